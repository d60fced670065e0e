package com.talrevik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares text to WeChat through the system share intent. Without WeChat installed the user picks
 * the app to share with.
 */
public class ShareUtil {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static boolean weChatInstalled;

	/**
	 * Looks up whether WeChat is installed; call it before postToWeChat.
	 */
	public static void initWeChat(Activity activity, Context appContext) {
		weChatInstalled = appContext.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
	}

	/**
	 * Shares message and url, with title as the subject; a message that already holds the url is
	 * shared as it is.
	 */
	public static void postToWeChat(Activity activity, String title, String message, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, message.contains(url) ? message : message + " " + url);
		activity.startActivity(weChatInstalled ? intent.setPackage(WECHAT_PACKAGE) : Intent.createChooser(intent, title));
	}
}
