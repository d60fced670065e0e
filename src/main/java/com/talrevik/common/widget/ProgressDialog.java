package com.talrevik.common.widget;

import android.app.Activity;
import android.app.Dialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Modal busy indicator over an activity: one at a time per activity, shown by show and closed by
 * dismiss.
 */
public class ProgressDialog {
    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity, CharSequence message, boolean cancelable) {
        Dialog dialog = dialogs.get(activity);
        if (dialog == null || !dialog.isShowing()) {
            dialogs.put(activity, android.app.ProgressDialog.show(activity, null, message, true, cancelable));
        }
    }

    public static void dismiss(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
