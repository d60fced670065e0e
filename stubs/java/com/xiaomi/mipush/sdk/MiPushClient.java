// Stands in for com.xiaomi.mipush.sdk.MiPushClient: no push service here, so registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
