package com.talrevik.experttool.component;

import android.support.annotation.CallSuper;

/**
 * Base Activity for screens that require an authorized user; starts the login flow
 * on resume when there is no session.
 *
 */
public class ForceLoginActivity extends AppBaseActivity {

	/**
	 * Subclasses overriding onResume must call super, or the login check is skipped.
	 */
	@CallSuper
	@Override
	protected void onResume() {
		super.onResume();
		requireLogin();
	}

	private void requireLogin() {
		// Checked on every resume, not only on create, so a session lost while paused is caught on
		// return.
		if (!getComponents().getSessionHolder().hasSession()) {
			getComponents().getLoginHandler().logout(false);
		}
	}
}
