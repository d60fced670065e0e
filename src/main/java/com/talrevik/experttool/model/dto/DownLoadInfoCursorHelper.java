/*
 * Converts between DownLoadInfo objects and rows of the DOWNLOADINFO table: it reads cursor rows
 * into DownLoadInfoEntity instances, builds ContentValues for writes, and runs inserts and updates
 * on a SQLiteDatabase the caller passes in. Column names come from DownLoadInfoColumns, so
 * renaming a column happens there. None of these methods opens or closes the database or the
 * cursor; the callers own both.
 */
package com.talrevik.experttool.model.dto;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

public final class DownLoadInfoCursorHelper {
	/**
	 * Fill a DownLoadInfo with the cursor.
	 */
	public static DownLoadInfo fromCursor(Cursor cursor, SQLiteDatabase db) {
		// A DownLoadInfoEntity is created so that the cast to DataBaseModel on the next line
		// succeeds; setDatabaseModelId stores the _id column into dbId.
		DownLoadInfo entity = new DownLoadInfoEntity();
		((DataBaseModel) entity).setDatabaseModelId(cursor.getLong(cursor.getColumnIndex(DownLoadInfoColumns.dbId.getName())));
		entity.url			= cursor.getString( cursor.getColumnIndex( DownLoadInfoColumns.url.getName() ) );
		entity.fileName		= cursor.getString( cursor.getColumnIndex( DownLoadInfoColumns.fileName.getName() ) );

		return entity;
	}

	/**
	 * Returns a ContentValues.
	 */
	public static ContentValues getValues(DownLoadInfo entity, String field_name) {
		ContentValues values = new ContentValues();
		// Insert and update both pass null, so their values hold only url and fileName and never
		// the extra key.
		if (field_name != null) {
			values.put("_field_name", field_name);
		}
		values.put(DownLoadInfoColumns.url.getName(), entity.url);
		values.put(DownLoadInfoColumns.fileName.getName(), entity.fileName);
		return values;
	}

	/**
	 * Fill list of DownLoadInfo with the cursor.
	 */
	public static List<DownLoadInfo> get(Cursor cursor, SQLiteDatabase db) {
		List<DownLoadInfo> objects = new ArrayList<DownLoadInfo>();
		// Reading always restarts at the first row, whatever the cursor's position was. An empty
		// cursor gives an empty list, because isAfterLast is already true.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			objects.add(fromCursor(cursor, db));
			cursor.moveToNext();
		}
		return objects;
	}

	/*Add*/
	public static long insert(SQLiteDatabase db, DownLoadInfo entity) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure. It is stored on the
		// entity so a later update or delete can target that row.
		entity.dbId = db.insert("DOWNLOADINFO", null, getValues(entity, null));
		return entity.dbId;
	}

	public static void insert(SQLiteDatabase db, List<DownLoadInfo> entities) {
		// Each element is a separate insert with no surrounding transaction, so a failure partway
		// leaves the earlier rows written.
		for (DownLoadInfo entity : entities) {
			insert(db, entity);
		}
	}

	/*Update*/
	public static long update(SQLiteDatabase db, DownLoadInfo entity) {
		Long id = entity.dbId;
		if (id != null) {
			// The row is matched by _id with a bound argument. The method returns the id, not the
			// number of changed rows.
			db.update("DOWNLOADINFO", DownLoadInfoCursorHelper.getValues(entity, null), "_id = ?", new String[]{String.valueOf(id)});
		}
		return id;
	}

	public static void update(SQLiteDatabase db, List<DownLoadInfo> entities) {
		for (DownLoadInfo entity : entities) {
			update(db, entity);
		}
	}
}
