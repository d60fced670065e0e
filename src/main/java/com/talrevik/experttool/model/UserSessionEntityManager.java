/*
 * Entry point for USERSESSION persistence. It supplies the create-table SQL, runs inserts,
 * updates, deletes and counts through the shared Freezer database, and hands out
 * UserSessionQueryBuilder instances for filtered reads. Each operation opens the database, makes
 * its one call and closes it, so the bulk methods open and close once per model. newQueryBuilder
 * passes on the logger set by setQueryLogger, while the static named builder gets none.
 */
package com.talrevik.experttool.model;

import android.database.Cursor;

import fr.xebia.android.freezer.DataBaseModel;
import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

public class UserSessionEntityManager
{

    /**
     * Create table statement for entity UserSession.
     *
     * @return an array of create statements.
     */
    public static String[] createTableStatements()
    {
        // Column names here must match UserSessionColumns and the keys UserSessionCursorHelper
        // reads and writes; _id is the autoincrement key that ends up in sessionId.
        return new String[] { "create table USERSESSION (_id integer primary key autoincrement, " +
                "userId " +
                "integer, " +
                "username " +
                "text, " +
                "tokenPassword " +
                "text, " +
                "countryCode " +
                "text, " +
                "updateTime " +
                "text)" };

    }

    /**
     * Upgrade table statement for entity UserSession.
     *
     * @return the upgrade statement
     */
    public static String getUpgradeSql() {
        return "";
    }

    QueryLogger queryLogger;

    public UserSessionQueryBuilder newQueryBuilder()
    {
        // Takes the logger current at creation time, so setQueryLogger must be called before
        // creating any builder that should log.
        return new UserSessionQueryBuilder(false, queryLogger);
    }

    public static UserSessionQueryBuilder newNamedQueryBuilder()
    {
        return new UserSessionQueryBuilder(true, null);
    }


    public long insert(UserSession model) {
        long id = UserSessionCursorHelper.insert(Freezer.getInstance().open().getDatabase(), model);
        // Every database call in this class and the query builder is followed by Freezer.getInstance().close();
        // keep that pairing when adding operations.
        Freezer.getInstance().close();
        return id;
    }

    public void insertAll(List<UserSession> models) {
        for (UserSession model : models) {
            insert(model);
        }
    }

    public long update(UserSession model){
        long id = UserSessionCursorHelper.update(Freezer.getInstance().open().getDatabase(), model);
        Freezer.getInstance().close();
        return id;
    }

    public void updateAll(List<UserSession> models) {
        for (UserSession model : models) {
            update(model);
        }
    }

    public void delete(UserSession model) {
        // The model must implement DataBaseModel, as UserSessionEntity does, or the cast fails;
        // the row is matched by that id.
        Freezer.getInstance().open().getDatabase().delete("USERSESSION",
                "_id = ?",
                new String[]{String.valueOf(((DataBaseModel) model).getDatabaseModelId())});
        Freezer.getInstance().close();
    }

    public void deleteAll()
    {
        Freezer.getInstance().open().getDatabase().execSQL("delete from USERSESSION");
        Freezer.getInstance().close();
    }

    public int count()
    {
        // count(*) always returns exactly one row, so moveToFirst lands on a readable value.
        Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select count(*) from USERSESSION", null);
        cursor.moveToFirst();
        int difCount = cursor.getInt(0);
        cursor.close();
        Freezer.getInstance().close();
        return difCount;
    }

    public void setQueryLogger(QueryLogger logger) {
        this.queryLogger = logger;
    }

}
