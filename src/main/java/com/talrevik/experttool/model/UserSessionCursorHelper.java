/*
 * Converts between USERSESSION rows and UserSession objects, and runs raw inserts and updates on a
 * database the caller has already opened. fromCursor reads one row into a UserSessionEntity, and
 * listFromCursor runs every row of a cursor through it. toContentValues is the reverse mapping
 * that insert and update use. updateTime is written as text in the "yyyy-MM-dd HH:mm:ss" pattern
 * and parsed back with the same pattern.
 */
package com.talrevik.experttool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.DataBaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class UserSessionCursorHelper {

    public static UserSession fromCursor(Cursor cursor, SQLiteDatabase db) {
        // Creates the entity subclass so the _id column can be stored through the DataBaseModel
        // interface into sessionId.
        UserSession model = new UserSessionEntity();
        ((DataBaseModel) model).setDatabaseModelId(cursor.getLong(cursor.getColumnIndex("_id")));

        model.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));

        model.setUsername(cursor.getString(cursor.getColumnIndex("username")));

        model.setTokenPassword(cursor.getString(cursor.getColumnIndex("tokenPassword")));

        model.setCountryCode(cursor.getString(cursor.getColumnIndex("countryCode")));

        // A missing or unparsable time leaves updateTime at its default. The parse error is
        // printed and the row is still returned.
        try {
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            if (updateTime != null) {
                model.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updateTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static ContentValues toContentValues(UserSession model, String fieldName) {
        ContentValues values = new ContentValues();

        // "_field_name" is only added when a name is given; insert and update both pass null.
        if (fieldName != null) {
            values.put("_field_name", fieldName);
        }

        values.put("userId", ((UserSession) model).getUserId());

        values.put("username", ((UserSession) model).getUsername());

        values.put("tokenPassword", ((UserSession) model).getTokenPassword());

        values.put("countryCode", ((UserSession) model).getCountryCode());

        // A null time is left out of the values, so an update keeps the column's previous value
        // instead of clearing it.
        if (model.getUpdateTime() != null) {
            values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(model.getUpdateTime()));
        }
        return values;

    }

    public static List<UserSession> listFromCursor(Cursor cursor, SQLiteDatabase db) {

        List<UserSession> models = new ArrayList<UserSession>();

        // Starts from the first row whatever the cursor's current position, and reads until past
        // the last row.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            models.add(fromCursor(cursor, db));
        }
        return models;
    }

    public static long insert(SQLiteDatabase db, UserSession model) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; either value becomes the
        // model's sessionId.
        long id = db.insert("USERSESSION", null, toContentValues(model, null));
        model.sessionId = id;
        return id;
    }

    public static void insertAll(SQLiteDatabase db, List<UserSession> models) {
        for (UserSession model : models) {
            insert(db, model);
        }
    }

    public static long update(SQLiteDatabase db, UserSession model) {
        // Rewrites userId, username, tokenPassword, countryCode and, when set, updateTime in the
        // row whose _id equals sessionId.
        Long id = model.sessionId;
        if (id != null) {
            ContentValues values = toContentValues(model, null);
            db.update("USERSESSION", values, "_id = ?",
                    new String[]{String.valueOf(id)});
        }
        return id;

    }

    public static void updateAll(SQLiteDatabase db, List<UserSession> models) {
        for (UserSession model : models) {
            update(db, model);
        }
    }


}
