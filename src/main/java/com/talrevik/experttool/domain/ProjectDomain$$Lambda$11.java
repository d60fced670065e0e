package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, two strings and an int for a deferred updateProject call. The call is
 * deferred until subscription.
 */
final /* synthetic */ class ProjectDomain$$Lambda$11 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$11(ProjectDomain projectDomain, String str, String str2, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$11(projectDomain, str, str2, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$11(projectDomain, str, str2, i);
    }

    @Override
    public void call(Object obj) {
        // It runs once per subscription.
        this.arg$1.updateProject(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
