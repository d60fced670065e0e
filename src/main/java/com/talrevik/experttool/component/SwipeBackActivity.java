/*
 * Adds swipe-right-to-go-back to every subclassing screen by wiring the SwipeBackHelper library
 * into the activity lifecycle: onCreate attaches the helper and a scroll listener, onPostCreate
 * completes its setup, and onDestroy releases it. Subclasses must call through to each override,
 * as @CallSuper enforces, or the helper is left half set up.
 */
package com.talrevik.experttool.component;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.talrevik.common.utils.ActivityUtils;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

/**
 * 右滑返回的基类Activity
 */
public class SwipeBackActivity extends AppTitleBarActivity {

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before getCurrentPage below, which reads the page state
        // this call sets up for this activity.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).addListener(new SwipeListener() {
            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScroll(float fractionAnchor, int fractionScreen) {
                // Called while the page is being dragged, so the soft keyboard is hidden as soon
                // as a swipe-back starts; repeated calls during the drag just hide it again.
                ActivityUtils.hideSoftInput(SwipeBackActivity.this);
            }

            @Override
            public void onScrollToClose() {
            }
        });
    }

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }
}
