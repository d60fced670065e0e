package com.talrevik.common;

import com.talrevik.common.network.HostProvider;

/**
 * Build and host settings read by ObjectPool; isDebug decides whether HTTP body logging is added.
 */
public interface Environment {
	String siteType = "website";


	// 应用当前版本Name
	String getVersionName();

	// 应用当前版本Code
	int getVersionCode();

	// 获取应用渠道
	String getChannel();

	// 获取是否是调试模式
	boolean isDebug();

	/**
	 * Api host
	 */
	HostProvider getApiHost();

	/**
	 * Web host
	 */
	HostProvider getWebHost();

	/**
	 * api key
	 */
	String getApiKey();

	/**
	 * app secret
	 */
	String getAppSecret();

	/**
	 * User agent of the app's requests and web pages
	 */

    String getUserAgent();

    String getAppId();

}
