/*
 * Wraps getInvite so that it runs at subscribe time: the factory records three strings, and each
 * subscription forwards them with the subscriber. Resubscribing calls getInvite again with
 * identical values.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$41 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private ProjectDomain$$Lambda$41(ProjectDomain projectDomain, String str, String str2, String str3) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$41(projectDomain, str, str2, str3);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$41(projectDomain, str, str2, str3);
    }

    @Override
    public void call(Object obj) {
        // All three parameters are Strings, so correctness rests on the order in which they were
        // passed to lambdaFactory$.
        this.arg$1.getInvite(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
