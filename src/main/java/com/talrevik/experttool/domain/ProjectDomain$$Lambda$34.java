/*
 * Wraps getRecommendedExperts as an OnSubscribe: the factory captures the domain and three
 * strings, and each subscription calls getRecommendedExperts with them plus the incoming
 * subscriber. The work therefore starts at subscribe time rather than when the wrapper is built.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$34 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private ProjectDomain$$Lambda$34(ProjectDomain projectDomain, String str, String str2, String str3) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$34(projectDomain, str, str2, str3);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$34(projectDomain, str, str2, str3);
    }

    @Override
    public void call(Object obj) {
        // The raw call(Object) receives the subscriber untyped and casts it, while the strings
        // keep the order they were captured in.
        this.arg$1.getRecommendedExperts(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
