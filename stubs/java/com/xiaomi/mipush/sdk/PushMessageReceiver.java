// Stands in for com.xiaomi.mipush.sdk.PushMessageReceiver: hands what the push service broadcasts to the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** A MiPushMessage or a MiPushCommandMessage. */
    public static final String EXTRA_MESSAGE = "message";
    /** For a MiPushMessage: "arrived" or "clicked" for a shown notification; absent for a pass-through message. */
    public static final String EXTRA_EVENT = "event";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (message instanceof MiPushCommandMessage)
            onCommandResult(context, (MiPushCommandMessage) message);
        else if (message instanceof MiPushMessage) {
            if ("clicked".equals(event))
                onNotificationMessageClicked(context, (MiPushMessage) message);
            else if ("arrived".equals(event))
                onNotificationMessageArrived(context, (MiPushMessage) message);
            else
                onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
