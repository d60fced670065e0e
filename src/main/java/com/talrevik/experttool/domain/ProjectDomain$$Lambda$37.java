package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

/**
 * Captures the arguments for updateProjectExpert so the call waits until subscription.
 */
final class ProjectDomain$$Lambda$37 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;
    private final int arg$5;

    private ProjectDomain$$Lambda$37(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
        this.arg$5 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        return new ProjectDomain$$Lambda$37(projectDomain, str, str2, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, int i, int i2) {
        return new ProjectDomain$$Lambda$37(projectDomain, str, str2, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Every subscriber triggers a further updateProjectExpert call with the same values; the
        // strings and the ints each share a type, so their order is fixed only here.
        this.arg$1.updateProjectExpert(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Subscriber) obj);
    }
}
