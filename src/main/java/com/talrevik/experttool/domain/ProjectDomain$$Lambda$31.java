package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and one string so getInvestmentConnectionsList runs only on subscription, not when this
 * object is created.
 */
final /* synthetic */ class ProjectDomain$$Lambda$31 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;

    private ProjectDomain$$Lambda$31(ProjectDomain projectDomain, String str) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$31(projectDomain, str);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$31(projectDomain, str);
    }

    @Override
    public void call(Object obj) {
        // Each subscription calls getInvestmentConnectionsList again. Subscribing twice requests the list
        // twice.
        this.arg$1.getInvestmentConnectionsList(this.arg$2, (Subscriber) obj);
    }
}
