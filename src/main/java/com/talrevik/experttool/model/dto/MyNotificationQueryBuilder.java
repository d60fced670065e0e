/*
 * Builds and runs filtered queries on MYNOTIFICATION on top of Freezer's QueryBuilder. Column
 * methods return selectors bound to this builder. or, and, beginGroup, endGroup and the sort
 * methods add to its state and return the builder so calls can be chained. The inherited
 * constructQuery and constructArgs turn that state into the SQL tail and its bound values. asList,
 * first and the aggregate methods each open the Freezer database, run one raw query made of a
 * fixed head plus that tail, close the cursor and the database, and return plain values.
 */
package com.talrevik.experttool.model.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryBuilder;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

/**
 * 我的记录
 */
public class MyNotificationQueryBuilder extends QueryBuilder {


    public MyNotificationQueryBuilder() {
    }

    /**
     * isNamed and logger go into the inherited named and logger fields; with a null logger execute
     * skips logging.
     */
    public MyNotificationQueryBuilder(boolean isNamed, QueryLogger logger) {
        this();
        this.named=isNamed;
        this.logger = logger;
    }
    /**
     * Each selector gets this builder and a column name from MyNotificationColumns, so the
     * conditions it adds land in this builder's query; the second type argument is the Java type
     * of that column's values.
     */
    public NumberSelector<MyNotificationQueryBuilder, Long> dbId() {
        return new NumberSelector<MyNotificationQueryBuilder, Long>(this,MyNotificationColumns.dbId.getName());
    }
    public StringSelector<MyNotificationQueryBuilder> createTime() {
        return new StringSelector<MyNotificationQueryBuilder>(this,MyNotificationColumns.createTime.getName());
    }
    public StringSelector<MyNotificationQueryBuilder> itemName() {
        return new StringSelector<MyNotificationQueryBuilder>(this,MyNotificationColumns.itemName.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Long> moduleId() {
        return new NumberSelector<MyNotificationQueryBuilder, Long>(this,MyNotificationColumns.moduleId.getName());
    }
    public StringSelector<MyNotificationQueryBuilder> updateTime() {
        return new StringSelector<MyNotificationQueryBuilder>(this,MyNotificationColumns.updateTime.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Long> expertId() {
        return new NumberSelector<MyNotificationQueryBuilder, Long>(this,MyNotificationColumns.expertId.getName());
    }
    public StringSelector<MyNotificationQueryBuilder> itemTime() {
        return new StringSelector<MyNotificationQueryBuilder>(this,MyNotificationColumns.itemTime.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Long> lastReadId() {
        return new NumberSelector<MyNotificationQueryBuilder, Long>(this,MyNotificationColumns.lastReadId.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Integer> itemCount() {
        return new NumberSelector<MyNotificationQueryBuilder, Integer>(this,MyNotificationColumns.itemCount.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Long> itemId() {
        return new NumberSelector<MyNotificationQueryBuilder, Long>(this,MyNotificationColumns.itemId.getName());
    }
    public NumberSelector<MyNotificationQueryBuilder, Integer> type() {
        return new NumberSelector<MyNotificationQueryBuilder, Integer>(this,MyNotificationColumns.type.getName());
    }
    /**
     * A boolean selector fits here because getValues stores clicked as 1 or 0.
     */
    public BooleanSelector<MyNotificationQueryBuilder> clicked() {
        return new BooleanSelector<MyNotificationQueryBuilder>(this,MyNotificationColumns.clicked.getName());
    }
    /**
     * The connectors only add to the builder's state, so they appear in the query in the order
     * they are called.
     */
    public MyNotificationQueryBuilder or() {
        this.appendOr();
        return this;
    }

    public MyNotificationQueryBuilder and() {
        this.appendAnd();
        return this;
    }

    public MyNotificationQueryBuilder beginGroup() {
        this.appendBeginGroup();
        return this;
    }

    public MyNotificationQueryBuilder endGroup() {
        this.appendEndGroup();
        return this;
    }

    public List<MyNotification> asList() {
        return execute();
    }

    /**
     * Runs the full query and keeps only the first row, returning null when nothing matches.
     */
    public MyNotification first() {
        List<MyNotification> entities = asList();
        return entities.isEmpty() ? null : entities.get(0);
    }

    public MyNotificationQueryBuilder sortAsc(MyNotificationColumns p_column) {
        // Passes the table prefix and the column name to the inherited sort step.
        this.appendSortAsc(" MYNOTIFICATION .",p_column.getName());
        return this;
    }

    public MyNotificationQueryBuilder sortDesc(MyNotificationColumns p_column) {
        this.appendSortDesc(" MYNOTIFICATION .",p_column.getName());
        return this;
    }

    /**
     * The column goes inside sum(...) in the fixed head, constructQuery is appended, and
     * constructArgs are bound to its placeholders. An aggregate query returns one row even when
     * nothing matches, so moveToNext lands on it; for example, rows with itemCount 2 and 3 give
     * 5.0, while no matching rows give an SQL NULL.
     */
    public float sum(MyNotificationColumns p_column) {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor c = db.rawQuery(new StringBuilder("select sum(MYNOTIFICATION.")
                .append(p_column.getName())
                .append(") from MYNOTIFICATION ")
                .append(this.constructQuery())
                .toString(),
                this.constructArgs());
        c.moveToNext();
        float rv = c.getFloat(0);
        c.close();
        Freezer.getInstance().close();
        return rv;
    }

    /**
     * Same shape as sum but with min; integer columns come back as float, so a smallest itemId of
     * 4 is returned as 4.0.
     */
    public float min(MyNotificationColumns p_column) {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor c = db.rawQuery(new StringBuilder("select min(MYNOTIFICATION.")
                .append(p_column.getName())
                .append(") from MYNOTIFICATION ")
                .append(this.constructQuery())
                .toString(),
                this.constructArgs());
        c.moveToNext();
        float rv = c.getFloat(0);
        c.close();
        Freezer.getInstance().close();
        return rv;
    }

    public float max(MyNotificationColumns p_column) {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor c = db.rawQuery(new StringBuilder("select max(MYNOTIFICATION.")
                .append(p_column.getName())
                .append(") from MYNOTIFICATION ")
                .append(this.constructQuery())
                .toString(),
                this.constructArgs());
        c.moveToNext();
        float rv = c.getFloat(0);
        c.close();
        Freezer.getInstance().close();
        return rv;
    }

    /**
     * SQL avg returns a real, so itemCount values 1 and 2 give 1.5.
     */
    public float average(MyNotificationColumns p_column) {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor c = db.rawQuery(new StringBuilder("select avg(MYNOTIFICATION.")
                .append(p_column.getName())
                .append(") from MYNOTIFICATION ")
                .append(this.constructQuery())
                .toString(),
                this.constructArgs());
        c.moveToNext();
        float rv = c.getFloat(0);
        c.close();
        Freezer.getInstance().close();
        return rv;
    }

    /**
     * Counts distinct _id values, so each matching row counts once; no matches give 0 rather than
     * NULL.
     */
    public int count() {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        Cursor c = db.rawQuery(new StringBuilder("select count(distinct(MYNOTIFICATION._id)) from MYNOTIFICATION ")
                .append(this.constructQuery())
                .toString(),
                this.constructArgs());
        c.moveToNext();
        int rv = c.getInt(0);
        c.close();
        Freezer.getInstance().close();
        return rv;
    }



    /**
     * When a logger is set, the exact SQL and its arguments are logged before they run. Rows are
     * read through MyNotificationCursorHelper.get while the database is still open, and only after
     * that are the cursor and the Freezer connection closed, because closing earlier would leave
     * nothing to read.
     */
    private List<MyNotification> execute() {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        String l_sql= new StringBuilder("select distinct MYNOTIFICATION.* from MYNOTIFICATION ")
                .append(this.constructQuery()).toString();
        String[] l_constructArray=this.constructArgs();
        if (null!=logger){
            logger.onQuery(l_sql,l_constructArray);
        }
        Cursor c = db.rawQuery(l_sql,l_constructArray);
        List<MyNotification> l_entities = MyNotificationCursorHelper.get(c, db);
        c.close();
        Freezer.getInstance().close();
        return l_entities;



    }

}
