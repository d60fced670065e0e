/*
 * Captures the arguments for addInvestmentExpert, two strings and an int, and runs that method
 * only when an Observable built on this OnSubscribe is subscribed. Every subscription repeats the
 * call with the captured values and the new subscriber.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$38 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$38(ProjectDomain projectDomain, String str, String str2, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$38(projectDomain, str, str2, i);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$38(projectDomain, str, str2, i);
    }

    @Override
    public void call(Object obj) {
        // The two strings share a type and depend on captured order.
        this.arg$1.addInvestmentExpert(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
