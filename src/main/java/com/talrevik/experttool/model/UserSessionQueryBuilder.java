/*
 * Fluent query over USERSESSION, built on Freezer's QueryBuilder. Selector methods return typed
 * selectors bound to one column, the connector methods append and, or and grouping, and the sort
 * methods append ordering; each returns this for chaining. The terminal calls list, first, count,
 * sum, min, max and avg each open the Freezer database and append constructQuery() after the table
 * name, with constructArgs() as bind arguments. They then read the result and close the database.
 * Only list, and first through it, report the query to the logger.
 */
package com.talrevik.experttool.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryBuilder;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

public class UserSessionQueryBuilder extends QueryBuilder {

    public UserSessionQueryBuilder() {
    }

    /**
     * named and logger are fields inherited from QueryBuilder; the no-arg constructor leaves them
     * at their defaults.
     */
    public UserSessionQueryBuilder(boolean named, QueryLogger logger) {
        this();
        this.named = named;
        this.logger = logger;
    }

    /**
     * Each selector takes its column name from UserSessionColumns, so the names stay in step with
     * the table definition.
     */
    public NumberSelector<UserSessionQueryBuilder, Long> idSelector()
    {
        return new NumberSelector<UserSessionQueryBuilder, Long>(this, UserSessionColumns.id.getColumnName());
    }

    public NumberSelector<UserSessionQueryBuilder, Long> userIdSelector()
    {
        return new NumberSelector<UserSessionQueryBuilder, Long>(this, UserSessionColumns.userId.getColumnName());
    }

    public StringSelector<UserSessionQueryBuilder> usernameSelector()
    {
        return new StringSelector<UserSessionQueryBuilder>(this, UserSessionColumns.username.getColumnName());
    }

    public StringSelector<UserSessionQueryBuilder> tokenPasswordSelector()
    {
        return new StringSelector<UserSessionQueryBuilder>(this, UserSessionColumns.tokenPassword.getColumnName());
    }

    public StringSelector<UserSessionQueryBuilder> countryCodeSelector()
    {
        return new StringSelector<UserSessionQueryBuilder>(this, UserSessionColumns.countryCode.getColumnName());
    }

    public DateSelector<UserSessionQueryBuilder> updateTimeSelector()
    {
        return new DateSelector<UserSessionQueryBuilder>(this, UserSessionColumns.updateTime.getColumnName());
    }

    public UserSessionQueryBuilder or(){
        super.appendOr();
        return this;
    }

    public UserSessionQueryBuilder and(){
        super.appendAnd();
        return this;
    }

    public UserSessionQueryBuilder beginGroup(){
        super.appendBeginGroup();
        return this;
    }

    public UserSessionQueryBuilder endGroup(){
        super.appendEndGroup();
        return this;
    }

    public List<UserSession> list() {
        return queryList();
    }

    /**
     * Runs the full list query and keeps only its first element, or returns null when nothing
     * matches.
     */
    public UserSession first() {
        List<UserSession> list = list();
        return list.isEmpty()?null:list.get(0);
    }

    public UserSessionQueryBuilder sortAsc(UserSessionColumns column){
        // The table prefix is passed along with the column so the ordering names
        // USERSESSION.<column>.
        super.appendSortAsc(" USERSESSION .", column.getColumnName());
        return this;
    }
    public UserSessionQueryBuilder sortDesc(UserSessionColumns column)
    {
        super.appendSortDesc(" USERSESSION .", column.getColumnName());
        return this;
    }

    /**
     * The column name is concatenated into the SQL, and only enum values can reach it. The
     * aggregate comes back as one row read as a float, so an integer total above 2^24, such as a
     * large userId sum, is rounded.
     */
    public float sum(UserSessionColumns column)
    {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor cursor = db.rawQuery("select sum(USERSESSION."+column.getColumnName()+") from USERSESSION " +
                constructQuery(),
                constructArgs());
        cursor.moveToNext();
        float result = cursor.getFloat(0);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }
    public float min(UserSessionColumns column)
    {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor cursor = db.rawQuery("select min(USERSESSION."+column.getColumnName()+") from USERSESSION " +
                constructQuery(),
                constructArgs());
        cursor.moveToNext();
        float result = cursor.getFloat(0);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }
    public float max(UserSessionColumns column)
    {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor cursor = db.rawQuery("select max(USERSESSION."+column.getColumnName()+") from USERSESSION " +
                constructQuery(),
                constructArgs());
        cursor.moveToNext();
        float result = cursor.getFloat(0);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }
    public float avg(UserSessionColumns column)
    {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor cursor = db.rawQuery("select avg(USERSESSION."+column.getColumnName()+") from USERSESSION " +
                constructQuery(),
                constructArgs());
        cursor.moveToNext();
        float result = cursor.getFloat(0);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }
    public int count()
    {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        // Counts distinct _id values, so a row the query yields more than once is counted once.
        Cursor cursor = db.rawQuery("select count(distinct(USERSESSION._id)) from USERSESSION "
                + constructQuery(),
                constructArgs());
        cursor.moveToNext();
        int result = cursor.getInt(0);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }

    private List<UserSession> queryList() {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        // distinct keeps each row once. Rows are converted by
        // UserSessionCursorHelper.listFromCursor before the cursor and database are closed,
        // because the cursor cannot be read after closing.
        String query = "select distinct USERSESSION.* from USERSESSION " + constructQuery();
        String[] args = constructArgs();
        // The logger receives the exact SQL and its bound arguments before the query runs.
        if (logger != null)
            logger.onQuery(query, args);
        Cursor cursor = db.rawQuery(query, args);
        List<UserSession> result = UserSessionCursorHelper.listFromCursor(cursor, db);
        cursor.close();
        Freezer.getInstance().close();
        return result;
    }

}
