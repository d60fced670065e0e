/*
 * Captures a ProjectDomain and two strings through lambdaFactory$, then on each subscription
 * passes them, with the subscribing Subscriber, to updateInvestmentContactList.
 */
package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain and two strings so updateInvestmentContactList runs only when an Observable built
 * on this object is subscribed.
 */
final /* synthetic */ class ProjectDomain$$Lambda$27 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;

    private ProjectDomain$$Lambda$27(ProjectDomain projectDomain, String str, String str2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2) {
        return new ProjectDomain$$Lambda$27(projectDomain, str, str2);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2) {
        return new ProjectDomain$$Lambda$27(projectDomain, str, str2);
    }

    @Override
    public void call(Object obj) {
        // The argument is cast to a raw Subscriber, so anything else passed in throws
        // ClassCastException before updateInvestmentContactList runs. Subscribing twice repeats
        // the update with the same strings.
        this.arg$1.updateInvestmentContactList(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
