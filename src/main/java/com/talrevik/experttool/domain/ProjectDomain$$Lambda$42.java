/*
 * Defers updateApplyDeclined until subscription, capturing two longs with an int between them.
 * Every subscription sends the same stored values and the new subscriber to that method, which
 * repeats the update.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$42 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final long arg$2;
    private final int arg$3;
    private final long arg$4;

    private ProjectDomain$$Lambda$42(ProjectDomain projectDomain, long j, int i, long j2) {
        this.arg$1 = projectDomain;
        this.arg$2 = j;
        this.arg$3 = i;
        this.arg$4 = j2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, long j, int i, long j2) {
        return new ProjectDomain$$Lambda$42(projectDomain, j, i, j2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, long j, int i, long j2) {
        return new ProjectDomain$$Lambda$42(projectDomain, j, i, j2);
    }

    @Override
    public void call(Object obj) {
        // The longs fill the first and third slots, and exchanging them at the factory call would
        // still compile.
        this.arg$1.updateApplyDeclined(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
