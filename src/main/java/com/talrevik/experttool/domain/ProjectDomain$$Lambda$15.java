package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, a flag, a string and an int for a deferred getProjectDetail call. The values are
 * fixed when the factory is called.
 */
final /* synthetic */ class ProjectDomain$$Lambda$15 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final boolean arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$15(ProjectDomain projectDomain, boolean flag, String str, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = flag;
        this.arg$3 = str;
        this.arg$4 = i;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, boolean flag, String str, int i) {
        return new ProjectDomain$$Lambda$15(projectDomain, flag, str, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, boolean flag, String str, int i) {
        return new ProjectDomain$$Lambda$15(projectDomain, flag, str, i);
    }

    @Override
    public void call(Object obj) {
        // The flag comes first here, ahead of the string and the int. Keep this order matched to
        // getProjectDetail's parameters.
        this.arg$1.getProjectDetail(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
