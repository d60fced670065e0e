package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and one int so getTip runs only on subscription, with the int
 * fixed at creation.
 */
final /* synthetic */ class ProjectDomain$$Lambda$2 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final int arg$2;

    private ProjectDomain$$Lambda$2(ProjectDomain projectDomain, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = i;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, int i) {
        return new ProjectDomain$$Lambda$2(projectDomain, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, int i) {
        return new ProjectDomain$$Lambda$2(projectDomain, i);
    }

    @Override
    public void call(Object obj) {
        // Each subscriber triggers its own call with the same int value.
        this.arg$1.getTip(this.arg$2, (Subscriber) obj);
    }
}
