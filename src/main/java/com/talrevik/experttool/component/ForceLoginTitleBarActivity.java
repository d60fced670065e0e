package com.talrevik.experttool.component;

import android.support.annotation.CallSuper;

/**
 * Base Activity for screens that require an authorized user; starts the login flow
 * on resume when there is no session.
 *
 */
public class ForceLoginTitleBarActivity extends AppTitleBarActivity {

	/**
	 * Subclasses overriding onResume must call super, or the login check is skipped for this
	 * screen.
	 */
	@CallSuper
	@Override
	protected void onResume() {
		super.onResume();
		requireLogin();
	}

	private void requireLogin() {
		// Runs after the super call, so the foreground re-registration in AppTitleBarActivity
		// happens before any login start.
		if (!getComponents().getSessionHolder().hasSession()) {
			getComponents().getLoginHandler().logout(false);
		}
	}
}
