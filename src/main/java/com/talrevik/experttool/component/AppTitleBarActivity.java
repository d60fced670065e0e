package com.talrevik.experttool.component;

import com.talrevik.common.ObjectPool;
import com.talrevik.common.component.TitleBarActivity;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;
import com.talrevik.experttool.utils.CommonAPIUtils;

/**
 * Checks on onStop whether the app has left the foreground, and sends a message
 * to the API server in onResume when the app comes back to the foreground.
 *
 */
public class AppTitleBarActivity extends TitleBarActivity {
	
	/**
	 * Starts true so that the first onResume after creation does not register the push device.
	 */
	private boolean appActive = true;

	@Override
	protected ObjectPool createObjectPool() {
		return getComponents();
	}

	public Components getComponents() {
		return App.getInstance().getComponents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only false after onStop saw the whole app leave the foreground; the device is then
		// registered again with "turnover".
		if (!appActive) {
			appActive = true;
			CommonAPIUtils.registerPushDevice("turnover");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Tests the whole app rather than this activity, so moving between the app's own screens
		// keeps appActive true.
		if(!SystemUtils.isAppInForeground(App.getInstance())){
			appActive = false;
		}  else {
			appActive = true;
		}
	}
}
