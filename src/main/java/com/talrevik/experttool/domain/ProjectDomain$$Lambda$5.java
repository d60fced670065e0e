/*
 * Stores a string and two ints and, when subscribed, forwards them with the subscriber to
 * getProjectFiles. The request happens at each subscription, never at construction, and repeats
 * for each new subscriber.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$5 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final int arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$5(ProjectDomain projectDomain, String str, int i, int i2) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$5(projectDomain, str, i, i2);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, int i, int i2) {
        return new ProjectDomain$$Lambda$5(projectDomain, str, i, i2);
    }

    @Override
    public void call(Object obj) {
        // The two ints are the same type, so their meaning depends solely on the order given to
        // lambdaFactory$.
        this.arg$1.getProjectFiles(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
