package com.talrevik.experttool.domain;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds a ProjectDomain, three strings and a Map for a deferred addPicTopic call.
 */
final /* synthetic */ class ProjectDomain$$Lambda$22 implements Observable.OnSubscribe {
    private final ProjectDomain arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;
    private final Map arg$5;

    private ProjectDomain$$Lambda$22(ProjectDomain projectDomain, String str, String str2, String str3, Map map) {
        this.arg$1 = projectDomain;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
        // Only the reference is stored, not a copy. Changes the caller makes to the map before
        // subscription are seen by addPicTopic.
        this.arg$5 = map;
    }

    public static Observable.OnSubscribe lambdaFactory$(ProjectDomain projectDomain, String str, String str2, String str3, Map map) {
        return new ProjectDomain$$Lambda$22(projectDomain, str, str2, str3, map);
    }

    private static Observable.OnSubscribe get$Lambda(ProjectDomain projectDomain, String str, String str2, String str3, Map map) {
        return new ProjectDomain$$Lambda$22(projectDomain, str, str2, str3, map);
    }

    @Override
    public void call(Object obj) {
        // Each subscription calls addPicTopic again with the same map object.
        this.arg$1.addPicTopic(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Subscriber) obj);
    }
}
