/*
 * Captures two ints and runs loadInvestmentList with them and the subscriber on each subscription,
 * so loading starts only when something subscribes.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$7 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final int arg$2;
    private final int arg$3;

    private ProjectDomain$$Lambda$7(ProjectDomain projectDomain, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, int i, int i2) {
        return new ProjectDomain$$Lambda$7(projectDomain, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, int i, int i2) {
        return new ProjectDomain$$Lambda$7(projectDomain, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Swapping the two ints at the factory call would compile but pass them in each other's
        // place.
        this.arg$1.loadInvestmentList(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
