/*
 * Wraps loadDiscoveryList, which takes no argument besides the subscriber, so that it runs only
 * when subscribed and once for every subscriber.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$8 implements OnSubscribe {
    private final ProjectDomain arg$1;

    private ProjectDomain$$Lambda$8(ProjectDomain projectDomain) {
        this.arg$1 = projectDomain;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$8(projectDomain);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$8(projectDomain);
    }

    @Override
    public void call(Object obj) {
        // The raw subscriber object is cast before it is handed to loadDiscoveryList.
        this.arg$1.loadDiscoveryList((Subscriber) obj);
    }
}
