package com.talrevik.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that covers the whole window with its content view, whose background dims the screen.
 * The view with regionId holds the popup's own controls; a tap anywhere else closes it.
 */
public class FullWindowBackgroundPopup extends PopupWindow {

    public FullWindowBackgroundPopup(View contentView, int regionId, boolean focusable) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
        contentView.setOnClickListener(v -> dismiss());
        // Taps inside the region stay with it instead of reaching the background.
        contentView.findViewById(regionId).setClickable(true);
    }

    /**
     * Shows the popup over the activity's window.
     */
    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
