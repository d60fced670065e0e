/*
 * Defers getMyInvestmentProjectList until subscription, keeping a boolean flag, a string and two
 * ints captured at creation. On each subscription, call forwards them unchanged with the
 * subscriber, so the same query repeats for every subscriber.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$4 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final boolean arg$2;
    private final String arg$3;
    private final int arg$4;
    private final int arg$5;

    private ProjectDomain$$Lambda$4(ProjectDomain projectDomain, boolean z, String str, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = z;
        this.arg$3 = str;
        this.arg$4 = i;
        this.arg$5 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, boolean z, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$4(projectDomain, z, str, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, boolean z, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$4(projectDomain, z, str, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Both ints have the same type, so only the order used in the lambdaFactory$ call fixes
        // their roles; swapping them compiles but changes the request.
        this.arg$1.getMyInvestmentProjectList(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Subscriber) obj);
    }
}
