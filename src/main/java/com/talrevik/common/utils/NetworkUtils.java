package com.talrevik.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * @return the active network, or null when there is none
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/**
	 * @return the type of the active network, e.g. "WIFI" or "MOBILE", or "NONE"
	 */
	public static String getNetworkTypeName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "NONE" : info.getTypeName();
	}
}
