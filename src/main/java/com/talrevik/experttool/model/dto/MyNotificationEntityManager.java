/*
 * Runs whole-table operations on MYNOTIFICATION through the Freezer singleton: each method opens
 * the database, makes one statement or helper call, and closes it again. Row mapping is left to
 * MyNotificationCursorHelper and filtering to MyNotificationQueryBuilder, which select and where
 * create. A logger set by logQueries is passed only to builders made by select.
 */
package com.talrevik.experttool.model.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.DataBaseModel;
import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

/**
 * 我的记录
 */
public class MyNotificationEntityManager {

    QueryLogger logger;

    public static String[] create() {
        // Column names must match MyNotificationColumns, and _id is autoincrement so inserts leave
        // the key to SQLite.
        return new String[] {"create table MYNOTIFICATION (_id integer primary key autoincrement, createTime text, itemName text, moduleId integer, updateTime text, expertId integer, itemTime text, lastReadId integer, itemCount integer, itemId integer, type integer, clicked integer)"};
    }

    public static String update() {
        return "";
    }

    public MyNotificationQueryBuilder select() {
        // The builder gets this manager's logger as it is at the time of the call.
        return new MyNotificationQueryBuilder(false,logger);
    }

    /**
     * Static, so no logger is passed; the builder is created with named set to true.
     */
    public static MyNotificationQueryBuilder where() {
        return new MyNotificationQueryBuilder(true,null);
    }

    public long add(MyNotification p_myNotification) {
        SQLiteDatabase l_db = Freezer.getInstance().open().getDatabase();
        long l_id = MyNotificationCursorHelper.insert(l_db, p_myNotification);
        Freezer.getInstance().close();
        return l_id;
    }

    /**
     * Each item opens and closes the database by itself through add.
     */
    public void add(List<MyNotification> p_myNotifications) {
        for (MyNotification myNotification : p_myNotifications) {
            add(myNotification);
        }
    }

    public long update(MyNotification p_myNotification){
        SQLiteDatabase l_db=Freezer.getInstance().open().getDatabase();
        long l_count=MyNotificationCursorHelper.update(l_db, p_myNotification);
        Freezer.getInstance().close();
        return l_count;
    }

    public void update(List<MyNotification> p_myNotifications){
        for (MyNotification myNotification:p_myNotifications){
            update(myNotification);
        }
    }


    public void delete(MyNotification p_myNotification) {
        SQLiteDatabase l_db = Freezer.getInstance().open().getDatabase();
        // The id comes through a DataBaseModel cast, so the object must be a MyNotificationEntity,
        // such as one read by a query; a plain MyNotification throws ClassCastException.
        l_db.delete("MYNOTIFICATION",
                "_id = ?",
                new String[] { String.valueOf(((DataBaseModel) p_myNotification).getDatabaseModelId()) });
        Freezer.getInstance().close();
    }

    public void deleteAll() {
        SQLiteDatabase l_db = Freezer.getInstance().open().getDatabase();
        l_db.execSQL("delete from MYNOTIFICATION");
        Freezer.getInstance().close();
    }

    public int count() {
        int rows = 0;
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        // count(*) always returns exactly one row, so the first row is always there to read.
        Cursor c = db.rawQuery("select count(*) from MYNOTIFICATION", null);
        c.moveToFirst();

        // get the count of rows by retrieving the value
        // of the single column
        rows = c.getInt(0);
        c.close();

        Freezer.getInstance().close();
        return rows;
    }
    public void logQueries(QueryLogger p_logger){
        logger=p_logger;
    }

}
