/*
 * Postpones addProjectExpert until subscription, holding the two strings and the int captured by
 * lambdaFactory$. Each subscriber triggers its own addProjectExpert call with those same values,
 * so subscribing twice repeats the operation.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$36 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$36(ProjectDomain projectDomain, String str, String str2, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$36(projectDomain, str, str2, i);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$36(projectDomain, str, str2, i);
    }

    @Override
    public void call(Object obj) {
        // The int is passed as stored, and the two strings rely on captured order because both are
        // String.
        this.arg$1.addProjectExpert(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
