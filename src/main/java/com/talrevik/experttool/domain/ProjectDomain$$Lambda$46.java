/*
 * Defers syncNotifications until subscription; it captures only the ProjectDomain, so each
 * subscriber triggers a separate syncNotifications call.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$46 implements OnSubscribe {
    private final ProjectDomain arg$1;

    private ProjectDomain$$Lambda$46(ProjectDomain projectDomain) {
        this.arg$1 = projectDomain;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$46(projectDomain);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$46(projectDomain);
    }

    @Override
    public void call(Object obj) {
        // No other state is involved, and the subscriber, cast from the raw call(Object), is the
        // only argument.
        this.arg$1.syncNotifications((Subscriber) obj);
    }
}
