package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and one string so getInvestmentInfo runs only when an Observable built on
 * this object is subscribed.
 */
final /* synthetic */ class ProjectDomain$$Lambda$17 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;

    private ProjectDomain$$Lambda$17(ProjectDomain projectDomain, String str) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$17(projectDomain, str);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$17(projectDomain, str);
    }

    @Override
    public void call(Object obj) {
        // The same string is passed on every subscription, and each subscriber triggers its own
        // call.
        this.arg$1.getInvestmentInfo(this.arg$2, (Subscriber) obj);
    }
}
