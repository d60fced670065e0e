// Stands in for com.umeng.update.UmengUpdateAgent: no update service here, so every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    /** Whether a found update pops up by itself; with no update found there is never a popup. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for a new version; the answer goes to the listener. */
    public static void update(Context context) {
        if (listener != null)
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
    }

    /** A check that the user asked for. */
    public static void forceUpdate(Context context) {
        update(context);
    }

    /** Shows the update offer of a response; a check never returns one here, so there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
