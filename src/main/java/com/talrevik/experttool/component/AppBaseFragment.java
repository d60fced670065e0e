/*
 * Fragment base whose getComponents returns the application-wide Components instance held by the
 * App singleton.
 */
package com.talrevik.experttool.component;

import com.talrevik.common.component.BaseFragment;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;

/**
 * Provide utilities for subclasses.
 *
 */
@SuppressWarnings("WeakerAccess")
public class AppBaseFragment extends BaseFragment {

	protected Components getComponents() {
		return App.getInstance().getComponents();
	}
}
