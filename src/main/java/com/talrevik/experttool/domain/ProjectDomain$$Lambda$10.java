package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, two strings, a long and an int for a deferred addProject call. Nothing
 * runs until subscription.
 */
final /* synthetic */ class ProjectDomain$$Lambda$10 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final long arg$4;
    private final int arg$5;

    private ProjectDomain$$Lambda$10(ProjectDomain projectDomain, String str, String str2, long value, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = value;
        this.arg$5 = i;
    }

    /**
     * Passing an int as the long would still compile and widen to long, so keep the parameter
     * types matched.
     */
    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, long value, int i) {
        return new ProjectDomain$$Lambda$10(projectDomain, str, str2, value, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2, long value, int i) {
        return new ProjectDomain$$Lambda$10(projectDomain, str, str2, value, i);
    }

    @Override
    public void call(Object obj) {
        // Arguments go through in the order they were captured, and the cast assumes the object
        // passed in is always a Subscriber.
        this.arg$1.addProject(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Subscriber) obj);
    }
}
