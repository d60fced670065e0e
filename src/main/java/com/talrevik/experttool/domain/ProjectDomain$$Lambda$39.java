package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

/**
 * Holds two strings and two ints for a later call on a ProjectDomain.
 */
final class ProjectDomain$$Lambda$39 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;
    private final int arg$5;

    private ProjectDomain$$Lambda$39(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
        this.arg$5 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        return new ProjectDomain$$Lambda$39(projectDomain, str, str2, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        return new ProjectDomain$$Lambda$39(projectDomain, str, str2, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Same captured shape as the updateProjectExpert wrapper but forwards to updateInvestmentExpert;
        // strings and ints must keep captured order, and the call repeats per subscriber.
        this.arg$1.updateInvestmentExpert(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Subscriber) obj);
    }
}
