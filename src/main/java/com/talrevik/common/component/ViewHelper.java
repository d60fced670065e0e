/*
 * Bundles the feedback an activity shows the user, namely toasts, a progress dialog and error
 * messages, together with finishing, around one Activity given at construction. Every method acts
 * on that same activity.
 */
package com.talrevik.common.component;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.talrevik.common.widget.ProgressDialog;

public class ViewHelper {
    protected Activity activity;

    public ViewHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True shows the progress dialog for this activity and false dismisses it.
     */
    public void showProgress(boolean show) {
        if (show) {
            ProgressDialog.show(activity, null, true);
        } else {
            ProgressDialog.dismiss(activity);
        }
    }

    public void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastAtTop(int resId) {
        Toast t = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
        // Places the toast at the top centre, 200 pixels below the top edge, instead of the
        // default position.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        t.show();
    }

    public void showToastAtTop(String message) {
        Toast t = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        t.show();
    }

    public void showError(Throwable e) {
        // Shows the throwable's localized message as a short toast.
        Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    public void finishActivity() {
        activity.finish();
    }
}
