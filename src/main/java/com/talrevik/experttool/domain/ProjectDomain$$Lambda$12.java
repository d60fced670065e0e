package com.talrevik.experttool.domain;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, two strings and an int so updateInvestment runs when an Observable built on this
 * object is subscribed.
 */
final /* synthetic */ class ProjectDomain$$Lambda$12 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;

    private ProjectDomain$$Lambda$12(ProjectDomain projectDomain, String str, String str2, int i) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$12(projectDomain, str, str2, i);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2, int i) {
        return new ProjectDomain$$Lambda$12(projectDomain, str, str2, i);
    }

    @Override
    public void call(Object obj) {
        // The two string arguments share a type, so swapping them still compiles. Their order must
        // match updateInvestment's parameters.
        this.arg$1.updateInvestment(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
