/*
 * Adapts refreshNotifications into an RxJava Func1: each Long input is passed to that method, and
 * its return value becomes the function's output.
 */
package com.talrevik.experttool.domain;

import rx.functions.Func1;

final class ProjectDomain$$Lambda$45 implements Func1 {
    private final ProjectDomain arg$1;

    private ProjectDomain$$Lambda$45(ProjectDomain projectDomain) {
        this.arg$1 = projectDomain;
    }

    public static Func1 lambdaFactory$(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$45(projectDomain);
    }

    private static Func1 $m$0(ProjectDomain projectDomain) {
        return new ProjectDomain$$Lambda$45(projectDomain);
    }

    @Override
    public Object call(Object obj) {
        // The cast requires the upstream value to be a Long.
        return this.arg$1.refreshNotifications((Long) obj);
    }
}
