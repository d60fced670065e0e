package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and two ints so loadProjectList runs only on subscription. The ints are
 * fixed at creation.
 */
final /* synthetic */ class ProjectDomain$$Lambda$3 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final int arg$2;
    private final int arg$3;

    private ProjectDomain$$Lambda$3(ProjectDomain projectDomain, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, int i, int i2) {
        return new ProjectDomain$$Lambda$3(projectDomain, i, i2);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, int i, int i2) {
        return new ProjectDomain$$Lambda$3(projectDomain, i, i2);
    }

    @Override
    public void call(Object obj) {
        // The two ints share a type, so swapping them still compiles. Their order must match
        // loadProjectList's parameters.
        this.arg$1.loadProjectList(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
