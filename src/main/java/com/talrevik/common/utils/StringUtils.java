package com.talrevik.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

	/**
	 * @return true for null, "" and text of whitespace only
	 */
	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	/**
	 * @return true for null and ""
	 */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * @return true when text is one or more digits
	 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/**
	 * A password holds printable ASCII characters only: letters, digits and symbols, no spaces.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[\\x21-\\x7E]+");
	}

	/**
	 * @return true when text is a single latin letter
	 */
	public static boolean isLetter(String text) {
		return text != null && text.matches("[a-zA-Z]");
	}

	/**
	 * Splits comma-separated text, keeping empty fields: "1,,3" gives ["1", "", "3"]. Null or
	 * empty text gives an empty list.
	 */
	public static List<String> splitToList(String text) {
		List<String> list = new ArrayList<>();
		if (!isEmpty(text)) {
			Collections.addAll(list, text.split(",", -1));
		}
		return list;
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into a label relative to now: 刚刚, N分钟前, N小时前, then
	 * "MM-dd HH:mm" within this year and "yyyy-MM-dd" before it. Text that doesn't parse is
	 * returned unchanged.
	 */
	public static String formatTimeLabel(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException | RuntimeException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * Cuts text to at most length characters, marking a cut with "...".
	 */
	public static String truncateWithEllipsis(String text, int length) {
		if (text == null || text.length() <= length) {
			return text;
		}
		return text.substring(0, length) + "...";
	}

	/**
	 * @return the last path segment of url, e.g. "a.png" for "http://host/files/a.png?v=1"
	 */
	public static String getFileNameFromUrl(String url) {
		return Uri.parse(url).getLastPathSegment();
	}

	/**
	 * @return the UTF-8 text of an asset file, or "" when it can't be read
	 */
	public static String readAssetText(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
