package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, a string and two ints for a deferred getTopicComments call. Each
 * subscription repeats the call.
 */
final /* synthetic */ class ProjectDomain$$Lambda$19 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final int arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$19(ProjectDomain projectDomain, String str, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$19(projectDomain, str, i, i2);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$19(projectDomain, str, i, i2);
    }

    @Override
    public void call(Object obj) {
        // The two ints share a type, so swapping them still compiles. Their order must match
        // getTopicComments's parameters.
        this.arg$1.getTopicComments(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
