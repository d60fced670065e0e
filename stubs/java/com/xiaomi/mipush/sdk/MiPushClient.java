// Stands in for com.xiaomi.mipush.sdk.MiPushClient: no push service here, so registering only records the call.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    /** The app id and key of the last registerPush call (null before any). */
    public static String registeredAppId, registeredAppKey;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
        registeredAppKey = appKey;
    }
}
