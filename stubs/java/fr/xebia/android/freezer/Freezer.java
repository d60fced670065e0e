// Stands in for fr.xebia.android.freezer.Freezer: the app's one SQLite database, made from the entity managers' tables.
package fr.xebia.android.freezer;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrevik.experttool.model.UserSessionEntityManager;
import com.talrevik.experttool.model.dto.DownLoadInfoEntityManager;
import com.talrevik.experttool.model.dto.ExpertInfoEntityManager;
import com.talrevik.experttool.model.dto.MyNotificationEntityManager;

public final class Freezer {
    private static Freezer instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private Freezer(Application application) {
        helper = new SQLiteOpenHelper(application, "freezer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String[] statements : new String[][]{UserSessionEntityManager.createTableStatements(),
                        ExpertInfoEntityManager.create(), MyNotificationEntityManager.create(), DownLoadInfoEntityManager.create()})
                    for (String sql : statements)
                        db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void onCreate(Application application) {
        instance = new Freezer(application);
    }

    public static Freezer getInstance() {
        return instance;
    }

    public synchronized Freezer open() {
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Keeps the database open: the polling thread and the UI thread use it at the same time. */
    public void close() {
    }
}
