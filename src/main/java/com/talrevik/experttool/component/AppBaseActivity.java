/*
 * Activity base whose object pool is the application-wide Components held by the App singleton, so
 * pooled objects and getComponents return the same instance.
 */
package com.talrevik.experttool.component;

import com.talrevik.common.ObjectPool;
import com.talrevik.common.component.BaseActivity;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;

/**
 * Provide utilities for subclasses.
 *
 */
public class AppBaseActivity extends BaseActivity {

	@Override
    public ObjectPool createObjectPool() {
        return getComponents();
    }

	public Components getComponents() {
		return App.getInstance().getComponents();
	}
}
