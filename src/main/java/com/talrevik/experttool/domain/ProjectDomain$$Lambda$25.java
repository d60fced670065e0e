/*
 * Defers a getTopicDetail call on a ProjectDomain. The factory captures the receiver and its
 * arguments, and call forwards them with the Subscriber that RxJava passes in when an Observable
 * built from this OnSubscribe is subscribed.
 */
package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, a flag, a string and an int for a deferred getTopicDetail
 * call.
 */
final /* synthetic */ class ProjectDomain$$Lambda$25 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final boolean arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$25(ProjectDomain projectDomain, boolean flag, String str, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = flag;
        this.arg$3 = str;
        this.arg$4 = i;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, boolean flag, String str, int i) {
        return new ProjectDomain$$Lambda$25(projectDomain, flag, str, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, boolean flag, String str, int i) {
        return new ProjectDomain$$Lambda$25(projectDomain, flag, str, i);
    }

    @Override
    public void call(Object obj) {
        // The flag goes first, then the string and the int, and this order must match
        // getTopicDetail's parameters. Each subscription repeats the call.
        this.arg$1.getTopicDetail(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
