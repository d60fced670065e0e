/*
 * Holds an int and a Map and, on subscription, passes both with the subscriber to
 * getCommunityMessages.
 */
package com.talrevik.experttool.domain;

import java.util.Map;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$40 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final int arg$2;
    private final Map arg$3;

    private ProjectDomain$$Lambda$40(ProjectDomain projectDomain, int i, Map map) {
        this.arg$1 = projectDomain;
        this.arg$2 = i;
        // The map reference is stored as given and not copied, so any change made to it before
        // subscription is what getCommunityMessages sees.
        this.arg$3 = map;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, int i, Map map) {
        return new ProjectDomain$$Lambda$40(projectDomain, i, map);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, int i, Map map) {
        return new ProjectDomain$$Lambda$40(projectDomain, i, map);
    }

    @Override
    public void call(Object obj) {
        // This runs again for every subscription, with the same int and map.
        this.arg$1.getCommunityMessages(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
