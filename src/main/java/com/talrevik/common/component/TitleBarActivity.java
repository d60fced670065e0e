/*
 * Base activity that wires up a toolbar, a navigation button and a title once the activity is
 * created, and lets subclasses shape them by overriding the resource and callback hooks. The
 * layout must contain title_bar, button_navigate and text_title. The protected views stay null
 * until onPostCreate runs, so the hide and set helpers work only after it.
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

public abstract class TitleBarActivity extends BaseActivity {
    public static final int NO_RESOURCE = -1;

    protected SimpleDraweeView navigateButton;
    protected TextView titleView;
    protected Toolbar toolbar;

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The lookups happen in onPostCreate, which runs after onCreate, so the subclass's content
        // view is already set.
        toolbar = (Toolbar) findViewById(R.id.title_bar);
        if (getMenuResId() != NO_RESOURCE) {
            toolbar.inflateMenu(getMenuResId());
            toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItemClick(item));
        }

        navigateButton = (SimpleDraweeView) findViewById(R.id.button_navigate);
        navigateButton.setImageURI(Uri.parse("res:///" + getNavigateIconResId()));
        navigateButton.setOnClickListener(this::onNavigateButtonClick);

        titleView = (TextView) findViewById(R.id.text_title);
        // A title resource takes precedence over getTitleText; with the default NO_RESOURCE, the
        // activity's own title is shown.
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
        // Existing items are cleared first so that inflating does not add to the old menu; passing
        // NO_RESOURCE only clears it and leaves the previous listener set.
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
        // getResourceId falls back to 0 when the theme lacks the attribute, and the TypedArray
        // must be recycled after use.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.toolbarNavigateButtonBackground});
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
        // Gives an empty string rather than null when the activity has no title.
        return !TextUtils.isEmpty(getTitle()) ? getTitle().toString() : "";
    }

    protected void onNavigateBack() {
        viewHelper.finishActivity();
    }

    protected boolean onToolbarMenuItemClick(MenuItem item) {
        return false;
    }
}
