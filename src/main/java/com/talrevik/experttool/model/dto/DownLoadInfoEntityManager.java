package com.talrevik.experttool.model.dto;

import android.database.Cursor;

import fr.xebia.android.freezer.DataBaseModel;
import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

public class DownLoadInfoEntityManager {
	QueryLogger logger;

	/**
	 * Returns the DDL statements for the table. The column names must stay in step with
	 * DownLoadInfoColumns.
	 */
	public static String[] create( ) {
		String table		= "DOWNLOADINFO";
		String fields	 	= "_id integer primary key autoincrement, "
				+ "url text, "
				+ "fileName text";

		return new String[]{ "create table " + table + " (" + fields + ")" };
	}

	public static String update( ) {
		return "";
	}

	/**
	 * This builder carries the logger set by logQueries. The static where() builder never logs.
	 */
	public DownLoadInfoQueryBuilder select() {
		return new DownLoadInfoQueryBuilder(false, logger);
	}

	public static DownLoadInfoQueryBuilder where() {
		return new DownLoadInfoQueryBuilder(true, null);
	}
	/*Add Single*/
	public long add(DownLoadInfo entity) {
		// Every database use in this class is followed by Freezer.getInstance().close(). Keep the two calls
		// together.
		long ret = DownLoadInfoCursorHelper.insert(Freezer.getInstance().open().getDatabase(),entity);
		Freezer.getInstance().close();
		return ret;
	}

    /*Add List*/
	public void add( List<DownLoadInfo> list) {
		// Each element gets its own insert and its own Freezer.getInstance().close() call. No transaction is
		// opened here.
		for(DownLoadInfo entity: list){
			add(entity);
		}
	}

	/*Update Single*/
	public long update( DownLoadInfo entity ) {
		long ret = DownLoadInfoCursorHelper.update(Freezer.getInstance().open().getDatabase(),entity);
		Freezer.getInstance().close();
		return ret;
	}

	/*Update List*/
	public void update( List<DownLoadInfo> list) {
		for(DownLoadInfo entity: list){
			update(entity);
		}
	}

	/*Delete*/
	public void delete(DownLoadInfo entity) {
		// The entity must implement DataBaseModel, or the cast throws ClassCastException.
		Freezer.getInstance().open().getDatabase().delete("DOWNLOADINFO", "_id = ?", new String[]{String.valueOf( ( (DataBaseModel)entity).getDatabaseModelId() ) });
		Freezer.getInstance().close();
	}

	/*Delete All*/
	public void deleteAll( ) {
		Freezer.getInstance().open().getDatabase().execSQL("delete from DOWNLOADINFO");
		Freezer.getInstance().close();
	}

	/*Count All*/
	public int count( ) {
		// count(*) always returns exactly one row, so moveToFirst succeeds even when the table is
		// empty.
		Cursor cursor = Freezer.getInstance().open().getDatabase().rawQuery("select count(*) from DOWNLOADINFO", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		Freezer.getInstance().close();
		return count;
	}

	/*For Debug*/
	public void logQueries(QueryLogger logger) {
		this.logger = logger;
	}
}
