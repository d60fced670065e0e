/*
 * Converts MyNotification objects to and from rows of the MYNOTIFICATION SQLite table. fromCursor
 * and get read rows into MyNotificationEntity objects, and getValues builds the column map that
 * insert and update write. Column names come from MyNotificationColumns, so they must stay in step
 * with the table created by MyNotificationEntityManager.create. Callers supply the open database
 * and own the cursor, and only get moves the cursor.
 */
package com.talrevik.experttool.model.dto;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的记录
 */
public final class MyNotificationCursorHelper {

    public static MyNotification fromCursor(Cursor p_cursor,SQLiteDatabase p_db) {
        // A MyNotificationEntity is built instead of a plain MyNotification because the next step
        // casts to DataBaseModel, which only the subclass implements; setDatabaseModelId writes
        // dbId.
        MyNotification l_entity = new MyNotificationEntity();
        ((DataBaseModel) l_entity).setDatabaseModelId(p_cursor.getLong(p_cursor
                .getColumnIndex(MyNotificationColumns.dbId.getName())));
        l_entity.createTime = p_cursor.getString(p_cursor.getColumnIndex(MyNotificationColumns.createTime.getName()));
        l_entity.itemName = p_cursor.getString(p_cursor.getColumnIndex(MyNotificationColumns.itemName.getName()));
        l_entity.moduleId = p_cursor.getLong(p_cursor.getColumnIndex(MyNotificationColumns.moduleId.getName()));
        l_entity.updateTime = p_cursor.getString(p_cursor.getColumnIndex(MyNotificationColumns.updateTime.getName()));
        l_entity.expertId = p_cursor.getLong(p_cursor.getColumnIndex(MyNotificationColumns.expertId.getName()));
        l_entity.itemTime = p_cursor.getString(p_cursor.getColumnIndex(MyNotificationColumns.itemTime.getName()));
        l_entity.lastReadId = p_cursor.getLong(p_cursor.getColumnIndex(MyNotificationColumns.lastReadId.getName()));
        l_entity.itemCount = p_cursor.getInt(p_cursor.getColumnIndex(MyNotificationColumns.itemCount.getName()));
        l_entity.itemId = p_cursor.getLong(p_cursor.getColumnIndex(MyNotificationColumns.itemId.getName()));
        l_entity.type = p_cursor.getInt(p_cursor.getColumnIndex(MyNotificationColumns.type.getName()));
        // clicked is stored as an integer; only a stored 1 reads back as true, and any other
        // value, 0 included, reads back as false.
        l_entity.clicked = ( 1 == p_cursor.getInt(p_cursor.getColumnIndex(MyNotificationColumns.clicked.getName())));
        return l_entity;
    }

    /**
     * _id is left out, so an insert lets the autoincrement key be assigned and an update never
     * rewrites the key; when p_name is not null an extra _field_name entry is added.
     */
    public static ContentValues getValues(MyNotification p_notification, String p_name) {
        ContentValues l_values = new ContentValues();
        if (null != p_name) {
            l_values.put("_field_name", p_name);
        }

        l_values.put(MyNotificationColumns.createTime.getName(), p_notification.createTime);
        l_values.put(MyNotificationColumns.itemName.getName(), p_notification.itemName);
        l_values.put(MyNotificationColumns.moduleId.getName(), p_notification.moduleId);
        l_values.put(MyNotificationColumns.updateTime.getName(), p_notification.updateTime);
        l_values.put(MyNotificationColumns.expertId.getName(), p_notification.expertId);
        l_values.put(MyNotificationColumns.itemTime.getName(), p_notification.itemTime);
        l_values.put(MyNotificationColumns.lastReadId.getName(), p_notification.lastReadId);
        l_values.put(MyNotificationColumns.itemCount.getName(), p_notification.itemCount);
        l_values.put(MyNotificationColumns.itemId.getName(), p_notification.itemId);
        l_values.put(MyNotificationColumns.type.getName(), p_notification.type);
        // The boolean is bound as 1 or 0, which fromCursor maps back to true or false.
        l_values.put(MyNotificationColumns.clicked.getName(), p_notification.clicked);
        return l_values;
    }
    public static List<MyNotification> get(Cursor p_cursor,SQLiteDatabase p_db) {
        List<MyNotification> l_myNotification = new ArrayList<MyNotification>();
        // Walks from the first row until it is past the last, so an empty cursor gives an empty
        // list; the cursor is left open for the caller to close.
        for (p_cursor.moveToFirst(); !p_cursor.isAfterLast(); p_cursor.moveToNext()) {
            l_myNotification.add(fromCursor(p_cursor,p_db));
        }
        return l_myNotification;
    }

    public static long insert(SQLiteDatabase p_db, MyNotification p_myNotification) {
        // The new row id goes back into dbId so that later update calls target the same row;
        // SQLiteDatabase.insert returns -1 on failure, and that value also ends up in dbId.
        p_myNotification.dbId = p_db.insert("MYNOTIFICATION", null, getValues(p_myNotification, null));
        return p_myNotification.dbId;
    }

    public static void insert(SQLiteDatabase p_db, List<MyNotification> p_myNotifications) {
        for (MyNotification myNotification : p_myNotifications) {
            insert(p_db, myNotification);
        }
    }

    /**
     * Matches the row by _id, so dbId must hold the id that insert assigned; it returns that id,
     * not the number of rows changed.
     */
    public static long update(SQLiteDatabase p_db, MyNotification p_myNotification) {
        Long id = p_myNotification.dbId;
        if (null != id) {
            p_db.update("MYNOTIFICATION", getValues(p_myNotification, null), "_id = ?", new String[] { String.valueOf(id) });
        }
        return id;
    }

    public static void update(SQLiteDatabase p_db, List<MyNotification> p_myNotifications) {
        for (MyNotification myNotification : p_myNotifications) {
            update(p_db, myNotification);
        }
    }
}
