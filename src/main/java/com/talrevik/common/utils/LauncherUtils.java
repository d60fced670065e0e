package com.talrevik.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Home-screen shortcuts through the launcher's shortcut broadcast and favorites table.
 */
public class LauncherUtils {

	/**
	 * @return true when the launcher lists a shortcut titled with the string nameRes; false also
	 *         when the launcher doesn't share its favorites
	 */
	public static boolean hasShortcut(Context context, int nameRes) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://com.android.launcher3.settings/favorites?notify=true"),
					new String[]{"title"}, "title=?", new String[]{context.getString(nameRes)}, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Asks the launcher for a shortcut that starts this app, named by nameRes with the icon
	 * iconRes.
	 */
	public static void addShortcut(Context context, int nameRes, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
