/*
 * Defers a ProjectDomain.searchExperts call until subscription: lambdaFactory$ stores the domain
 * and three strings, and call passes them with the incoming subscriber. Nothing runs when the
 * instance is built, and every subscription repeats the search with the same stored strings.
 */
package com.talrevik.experttool.domain;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

final class ProjectDomain$$Lambda$33 implements OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private ProjectDomain$$Lambda$33(ProjectDomain projectDomain, String str, String str2, String str3) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    public static OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$33(projectDomain, str, str2, str3);
    }

    private static OnSubscribe $m$0(ProjectDomain projectDomain, String str, String str2, String str3) {
        return new ProjectDomain$$Lambda$33(projectDomain, str, str2, str3);
    }

    @Override
    public void call(Object obj) {
        // All three values are Strings, so only their captured order keeps each one in the right
        // parameter.
        this.arg$1.searchExperts(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
