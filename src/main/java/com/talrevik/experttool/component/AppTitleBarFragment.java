/*
 * Abstract title-bar fragment base whose getComponents returns the shared Components instance held
 * by the App singleton.
 */
package com.talrevik.experttool.component;

import com.talrevik.common.component.TitleBarFragment;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;

/**
 * Provide utilities for subclasses.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class AppTitleBarFragment extends TitleBarFragment {

	protected Components getComponents() {
		return App.getInstance().getComponents();
	}
}
