package com.talrevik.common.network;

import android.util.Log;

/**
 * Writes the HTTP log lines to logcat.
 */
public class NetworkLogger implements HttpLoggingInterceptor.Logger {

	@Override
	public void log(String message) {
		Log.d("Network", message);
	}
}
