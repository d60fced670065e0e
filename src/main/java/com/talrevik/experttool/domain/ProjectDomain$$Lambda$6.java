/*
 * Defers getProjectPicList until subscription, capturing one string and two ints through
 * lambdaFactory$. Each subscription calls getProjectPicList with those values and the new
 * subscriber, so subscribing again repeats the request with identical arguments.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

/**
 * Same captured shape as ProjectDomain$$Lambda$5 but forwards to getProjectPicList.
 */
final class ProjectDomain$$Lambda$6 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final int arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$6(ProjectDomain projectDomain, String str, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$6(projectDomain, str, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$6(projectDomain, str, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Both ints share a type, and only the order used when creating the instance keeps each in
        // its intended parameter.
        this.arg$1.getProjectPicList(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
