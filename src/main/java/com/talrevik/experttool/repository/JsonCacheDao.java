/*
 * Caches objects and lists as JSON text files in the app's cache directory, one file per key named
 * after the key plus .json. Reads parse the file with fastjson and return null when the file is
 * missing or reading or parsing fails. Writes serialize with fastjson and overwrite the file,
 * logging failures instead of throwing them to the caller.
 */
package com.talrevik.experttool.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class JsonCacheDao {
	private static final Logger logger = LoggerFactory.getLogger();
	private Context context;

	public JsonCacheDao(Context context) {
		this.context = context;
	}

	public boolean exists2(String key) {
		File cacheFile = getCacheFile(key);

		return cacheFile.exists();
	}

	public <T> T readObject(String key, Class<T> type) {
		T t = null;

		File cacheFile = getCacheFile(key);

		if (cacheFile.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(cacheFile);
				// The buffer is sized from available() and filled by one read, and new String
				// decodes with the platform default charset, the same charset getBytes uses in
				// writeObject.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);

				String jsonString = new String(buffer);

				t = JSON.parseObject(jsonString, type);
			} catch (Exception e) {
				logger.error(e, "Reading cache file %s failed.", cacheFile);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		// Null when the file is absent or any step above threw.
		return t;
	}

	/**
	 * Same read path as readObject, but parses a JSON array into a list of the given element type;
	 * null on a missing file or a failure.
	 */
	public <T> List<T> readList(String key, Class<T> type){
		List<T> list = null;

		File cacheFile = getCacheFile(key);

		if (cacheFile.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(cacheFile);
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);

				String jsonString = new String(buffer);

				list = JSON.parseArray(jsonString, type);
			} catch (Exception e) {
				logger.error(e, "Reading cache file %s failed.", cacheFile);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		return list;
	}

	public void writeObject(String key, Object object) {
		File cacheFile = getCacheFile(key);

		try {
			// createNewFile returns false without error if the file already exists; the stream
			// opened below then truncates and rewrites it.
			cacheFile.createNewFile();
		} catch (IOException e) {
			logger.error(e, "Can not create cache file for key %s.", key);
			return;
		}

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(cacheFile);

			String jsonString = JSON.toJSONString(object);
			outputStream.write(jsonString.getBytes());
			outputStream.flush();
		} catch (Exception e) {
			logger.error(e, "Writing cache file %s failed.", cacheFile);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void delete3(String key) {
		File cacheFile = getCacheFile(key);

		cacheFile.delete();
	}

	public void clearAll() {
		// Only files ending in .json are deleted, so other files in the cache directory stay.
		for (File file : context.getCacheDir().listFiles(JsonCacheDao::isJsonFile)) {
			file.delete();
		}
	}

	private static boolean isJsonFile(File dir, String name) {
		return name.endsWith(".json");
	}

	@NonNull
	private File getCacheFile(String key) {
		File cacheDir = context.getCacheDir();
		// For key "profile" this yields the file profile.json inside the cache directory.
		return new File(cacheDir, key + ".json");
	}
}
