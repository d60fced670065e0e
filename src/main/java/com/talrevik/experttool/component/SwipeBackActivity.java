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

    /**
     * Subclasses overriding this must call super. The helper is set up only after the parent's
     * onCreate has run.
     */
    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.b(this);
        SwipeBackHelper.a(this).a(new SwipeListener() {
            @Override
            public void a() {
            }

            @Override
            public void a(float fractionAnchor, int fractionScreen) {
                // Each call of this two-argument callback hides the soft input; the other two
                // callbacks do nothing.
                ActivityUtils.hideSoftInput(SwipeBackActivity.this);
            }

            @Override
            public void b() {
            }
        });
    }

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.c(this);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.d(this);
    }
}
