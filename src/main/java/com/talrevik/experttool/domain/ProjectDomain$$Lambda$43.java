/*
 * Captures two ints and a Map for getTrendReminders and calls it, with the subscriber, each time
 * an Observable using this OnSubscribe is subscribed.
 */
package com.talrevik.experttool.domain;

import java.util.Map;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$43 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final int arg$2;
    private final int arg$3;
    private final Map arg$4;

    private ProjectDomain$$Lambda$43(ProjectDomain projectDomain, int i, int i2, Map map) {
        this.arg$1 = projectDomain;
        this.arg$2 = i;
        this.arg$3 = i2;
        // Only the map reference is kept, so its contents are read as they stand when
        // getTrendReminders runs.
        this.arg$4 = map;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, int i, int i2, Map map) {
        return new ProjectDomain$$Lambda$43(projectDomain, i, i2, map);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, int i, int i2, Map map) {
        return new ProjectDomain$$Lambda$43(projectDomain, i, i2, map);
    }

    @Override
    public void call(Object obj) {
        // The two ints share a type and depend on captured order.
        this.arg$1.getTrendReminders(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
