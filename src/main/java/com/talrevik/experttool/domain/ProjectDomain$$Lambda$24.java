package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and two strings so addApplyInvestment runs only on subscription, not when this object
 * is created.
 */
final /* synthetic */ class ProjectDomain$$Lambda$24 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;

    private ProjectDomain$$Lambda$24(ProjectDomain projectDomain, String str, String str2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2) {
        return new ProjectDomain$$Lambda$24(projectDomain, str, str2);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2) {
        return new ProjectDomain$$Lambda$24(projectDomain, str, str2);
    }

    @Override
    public void call(Object obj) {
        // Each subscription calls addApplyInvestment again. The two strings must stay in the order addApplyInvestment
        // expects.
        this.arg$1.addApplyInvestment(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
