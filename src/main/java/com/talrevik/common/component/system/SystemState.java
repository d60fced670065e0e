/*
 * Reports whether the device has an active network that is connected; when there is no active
 * network at all, it counts as not connected.
 */
package com.talrevik.common.component.system;

import android.content.Context;
import android.net.NetworkInfo;

import com.talrevik.common.utils.NetworkUtils;

public class SystemState {
	
	private Context context;
	
	public SystemState(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}
}
