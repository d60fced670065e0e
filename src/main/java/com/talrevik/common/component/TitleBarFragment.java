/*
 * Fragment version of the title bar setup: once its view is created, it finds the toolbar,
 * navigation button and title inside that view and fills them from the overridable hooks. Unlike
 * the activity version it is not abstract. Its theme and title lookups go through getActivity, so
 * they need the fragment to be attached. The views stay null until onViewCreated runs.
 */
package com.talrevik.common.component;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talrevik.common.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TitleBarFragment extends BaseFragment {
    public static final int NO_RESOURCE = -1;

    protected SimpleDraweeView navigateButton;
    protected TextView titleView;
    protected Toolbar toolbar;

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the fragment's own view is searched, so the title bar ids must be in the fragment
        // layout, not in the host activity's.
        toolbar = (Toolbar) view.findViewById(R.id.title_bar);
        if (getMenuResId() != NO_RESOURCE) {
            toolbar.inflateMenu(getMenuResId());
            toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItemClick(item));
        }

        navigateButton = (SimpleDraweeView) view.findViewById(R.id.button_navigate);
        navigateButton.setImageURI(Uri.parse("res:///" + getNavigateIconResId()));
        navigateButton.setOnClickListener(this::onNavigateButtonClick);

        titleView = (TextView) view.findViewById(R.id.text_title);
        // A title resource takes precedence; otherwise the host activity's title is used.
        if (getTitleResId() != NO_RESOURCE) {
            titleView.setText(getTitleResId());
        } else {
            titleView.setText(getTitleText());
        }
    }

    private void onNavigateButtonClick(View view) {
        onNavigateBack();
    }

    protected void hideNavigateButton() {
        navigateButton.setVisibility(View.GONE);
    }

    protected void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void setMenu(int menu, Toolbar.OnMenuItemClickListener listener) {
        // Clears the current items before inflating so they are not appended; NO_RESOURCE only
        // clears and keeps the earlier listener.
        Menu menu2 = toolbar.getMenu();
        if (menu2 != null) {
            menu2.clear();
        }
        if (menu != NO_RESOURCE) {
            toolbar.inflateMenu(menu);
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    protected int getNavigateIconResId() {
        // Reads the attribute from the host activity's theme; an unset attribute yields 0, and the
        // TypedArray is recycled afterward.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.toolbarNavigateButtonBackground});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        return resId;
    }

    protected int getMenuResId() {
        return NO_RESOURCE;
    }

    protected int getTitleResId() {
        return NO_RESOURCE;
    }

    protected String getTitleText() {
        // Falls back to the host activity's title, or to an empty string if it has none.
        return !TextUtils.isEmpty(getActivity().getTitle()) ? getActivity().getTitle().toString() : "";
    }

    protected void onNavigateBack() {
        viewHelper.finishActivity();
    }

    protected boolean onToolbarMenuItemClick(MenuItem item) {
        return false;
    }
}
