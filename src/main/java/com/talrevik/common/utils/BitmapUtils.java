package com.talrevik.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	/**
	 * Downloads url into dir/fileName.
	 *
	 * @return the path of the saved file, or null when the download failed
	 */
	public static String downloadFile(String url, String fileName, String dir) {
		File file = download(url, fileName, dir, null);
		return file == null ? null : file.getPath();
	}

	/**
	 * Downloads url into dir/fileName, sending cookie when it isn't empty, and has the media
	 * scanner add the file to the gallery.
	 */
	public static boolean downloadAndSaveToGallery(Activity activity, String url, String fileName, String dir, String cookie) {
		File file = download(url, fileName, dir, cookie);
		if (file == null) {
			return false;
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	/**
	 * Writes source to target as a JPEG of quality 80, scaled down by powers of two until its
	 * longer side is at most 1280 pixels.
	 */
	public static void compressImage(File source, File target) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
		if (bitmap == null) {
			throw new IOException("Can not decode image " + source);
		}
		FileOutputStream out = new FileOutputStream(target);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		bitmap.recycle();
	}

	private static File download(String url, String fileName, String dir, String cookie) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (!StringUtils.isEmpty(cookie)) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			File file = new File(dir, fileName);
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
