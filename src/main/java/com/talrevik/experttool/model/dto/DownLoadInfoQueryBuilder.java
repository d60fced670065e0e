/*
 * Builds filtered queries over the DOWNLOADINFO table as a fluent chain. Column selectors, and/or
 * and grouping calls add to the inherited QueryBuilder state, and each terminal call turns that
 * state into SQL through constructQuery and constructArgs. Terminal calls either fetch rows, which
 * DownLoadInfoCursorHelper maps to objects, or compute one aggregate value. Each one opens the
 * shared Freezer database and closes it before returning.
 */
package com.talrevik.experttool.model.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryBuilder;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

public class DownLoadInfoQueryBuilder extends QueryBuilder {
	public DownLoadInfoQueryBuilder(){
		super();
	}

	/**
	 * Sets the named flag and logger on the base class. A non-null logger is handed each row query
	 * and its arguments in execute before the query runs.
	 */
	public DownLoadInfoQueryBuilder(boolean named, QueryLogger logger) {
		this();
		super.named = named;
		super.logger = logger;
	}

	/**
	 * Each selector gets the column's SQL name from DownLoadInfoColumns and returns this builder
	 * type, so the chain can go on after a condition.
	 */
	public NumberSelector<DownLoadInfoQueryBuilder, Long> dbId( ) {
		return new NumberSelector<DownLoadInfoQueryBuilder, Long>(this, DownLoadInfoColumns.dbId.getName());
	}

	public StringSelector<DownLoadInfoQueryBuilder> url( ) {
		return new StringSelector<DownLoadInfoQueryBuilder>(this, DownLoadInfoColumns.url.getName());
	}

	public StringSelector<DownLoadInfoQueryBuilder> fileName( ) {
		return new StringSelector<DownLoadInfoQueryBuilder>(this, DownLoadInfoColumns.fileName.getName());
	}

	public DownLoadInfoQueryBuilder or() {
		super.appendOr();
		return this;
	}

	public DownLoadInfoQueryBuilder and() {
		super.appendAnd();
		return this;
	}

	public DownLoadInfoQueryBuilder beginGroup() {
		super.appendBeginGroup();
		return this;
	}

	public DownLoadInfoQueryBuilder endGroup() {
		super.appendEndGroup();
		return this;
	}

	public List<DownLoadInfo> asList() {
		return execute();
	}

	public DownLoadInfo first() {
		List<DownLoadInfo> list = asList();
		// All matching rows are loaded and only the first is kept. The result is null when nothing
		// matches.
		return list.isEmpty() ? null : list.get(0);
	}

	public DownLoadInfoQueryBuilder sortAsc(DownLoadInfoColumns column) {
		// The table prefix and the column name go to the base class, which composes the sort
		// clause.
		super.appendSortAsc(" DOWNLOADINFO .", column.getName());
		return this;
	}

	public DownLoadInfoQueryBuilder sortDesc(DownLoadInfoColumns column) {
		super.appendSortDesc(" DOWNLOADINFO .", column.getName());
		return this;
	}

	public float sum(DownLoadInfoColumns column) {
		// Only the enum's column name is concatenated into the SQL. Filter values reach SQLite as
		// bound arguments from constructArgs.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select sum(DOWNLOADINFO." + column.getName() + ") from DOWNLOADINFO " + constructQuery(), constructArgs());
		// A new cursor sits before its first row, so moveToNext lands on the single row that the
		// aggregate select returns.
		cursor.moveToNext();
		float sum = cursor.getFloat(0);
		cursor.close();
		Freezer.getInstance().close();
		return sum;
	}

	public float min(DownLoadInfoColumns column) {
		// Same pattern as sum, with min. The value is read as a float, so an integer column also
		// comes back as a float.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select min(DOWNLOADINFO." + column.getName() + ") from DOWNLOADINFO " + constructQuery(), constructArgs());
		cursor.moveToNext();
		float sum = cursor.getFloat(0);
		cursor.close();
		Freezer.getInstance().close();
		return sum;
	}

	public float max(DownLoadInfoColumns column) {
		// Same pattern as sum, with max; the local variable keeps the name sum.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select max(DOWNLOADINFO." + column.getName() + ") from DOWNLOADINFO " + constructQuery(), constructArgs());
		cursor.moveToNext();
		float sum = cursor.getFloat(0);
		cursor.close();
		Freezer.getInstance().close();
		return sum;
	}

	public float average(DownLoadInfoColumns column) {
		// Same pattern as sum, with avg, which SQLite computes as a floating-point mean.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select avg(DOWNLOADINFO." + column.getName() + ") from DOWNLOADINFO " + constructQuery(), constructArgs());
		cursor.moveToNext();
		float sum = cursor.getFloat(0);
		cursor.close();
		Freezer.getInstance().close();
		return sum;
	}

	public int count() {
		// Counts distinct _id values among the matching rows. It is read with getInt, unlike the
		// float aggregates above.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select count(distinct(DOWNLOADINFO._id)) from DOWNLOADINFO " + constructQuery(), constructArgs());
		cursor.moveToNext();
		int sum = cursor.getInt(0);
		cursor.close();
		Freezer.getInstance().close();
		return sum;
	}

	private List<DownLoadInfo> execute() {
		SQLiteDatabase db 	= Freezer.getInstance().open().getDatabase();
		// The text from constructQuery follows the table name, and its placeholders are filled in
		// order from constructArgs. DISTINCT drops repeated rows from the result.
		String query 		= "select distinct DOWNLOADINFO.* from DOWNLOADINFO " + constructQuery();
		String[] args		= constructArgs();
		if (logger != null) {
			logger.onQuery(query, args);
		}
		Cursor cursor = db.rawQuery(query, args);
		// The whole cursor is mapped into objects before it is closed and Freezer is closed, so
		// the returned list no longer depends on the database.
		List<DownLoadInfo> objects = DownLoadInfoCursorHelper.get(cursor, db);
		cursor.close();
		Freezer.getInstance().close();
		return objects;
	}
}
