/*
 * Keeps one string and, on each subscription, passes it with the subscriber to
 * getInvestmentMessageDetail, so the lookup waits until subscribe time and repeats for every
 * subscriber.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$44 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;

    private ProjectDomain$$Lambda$44(ProjectDomain projectDomain, String str) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$44(projectDomain, str);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str) {
        return new ProjectDomain$$Lambda$44(projectDomain, str);
    }

    @Override
    public void call(Object obj) {
        // The subscriber arrives through the raw call(Object) and is cast before it is forwarded.
        this.arg$1.getInvestmentMessageDetail(this.arg$2, (Subscriber) obj);
    }
}
