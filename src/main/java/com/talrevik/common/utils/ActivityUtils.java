package com.talrevik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for activities, screen sizes and SharedPreferences values.
 */
public class ActivityUtils {

	/**
	 * @return the stored string, or null when the key is absent
	 */
	public static String getString(SharedPreferences prefs, String key) {
		return prefs.getString(key, null);
	}

	public static void putString(SharedPreferences prefs, String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * @return the stored int, or 0 when the key is absent
	 */
	public static int getInt(SharedPreferences prefs, String key) {
		return prefs.getInt(key, 0);
	}

	public static void putInt(SharedPreferences prefs, String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	/**
	 * @return the stored boolean, or false when the key is absent
	 */
	public static boolean getBoolean(SharedPreferences prefs, String key) {
		return prefs.getBoolean(key, false);
	}

	public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * @return the screen width in pixels
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * @return true while the activity is neither finishing nor destroyed
	 */
	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Drops the WebView config callback that older WebView versions keep in a static field, and
	 * with it the reference to the last activity that showed a WebView.
	 */
	public static void clearWebViewConfigCallback() {
		ReflectionUtils.setFieldValueSilently("android.webkit.BrowserFrame", null, "sConfigCallback", null);
	}

	/**
	 * Returns the file behind a picked uri. Content uris are copied into the cache dir, because
	 * their data need not be a readable file.
	 *
	 * @return the file, or null when the content can't be read
	 */
	public static File getFileFromUri(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		File file = new File(activity.getCacheDir(), "picked_image");
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
