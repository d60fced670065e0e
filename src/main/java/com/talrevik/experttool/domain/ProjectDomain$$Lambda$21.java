package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and three strings for a deferred addComment call. Nothing is sent
 * until an Observable built on this object is subscribed.
 */
final /* synthetic */ class ProjectDomain$$Lambda$21 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private ProjectDomain$$Lambda$21(ProjectDomain projectDomain, String str, String str2, String str3) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$21(projectDomain, str, str2, str3);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$21(projectDomain, str, str2, str3);
    }

    @Override
    public void call(Object obj) {
        // All three arguments are strings, so swapping them still compiles. Each subscription
        // removes again.
        this.arg$1.addComment(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
