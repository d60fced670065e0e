package com.talrevik.experttool.model.dto;

import android.database.Cursor;

import fr.xebia.android.freezer.DataBaseModel;
import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

public class ExpertInfoEntityManager {

	/**
	 * Each array entry is one SQL statement. _id autoincrements, and the other columns must keep
	 * the names used by ExpertInfoCursorHelper.
	 */
	public static String[] create() {
		return new String[] { "create table EXPERTINFO (_id integer primary key autoincrement, expertId integer, address text, authLevel integer, avatar text, avatarThumb text, company text, countryCode text, createTime text, expertType integer, followSum integer, introduction text, isInvestmentInfoCompleted integer, isMobileVerified integer, isRecommend integer, isShow integer, mobile text, name text, nickname text, origin integer, price integer, professional integer, recommendTime text, serviceNum integer, status integer, updateTime text, userName text, voteSum integer, investmentNum integer, topicNum integer, projectNum integer, isJoined integer, userAuthenticationProgress integer)" };
	}

	public static String update() {
		return "";
	}

	QueryLogger logger;

	/**
	 * The builder takes the logger set at this moment. A later logQueries call does not reach
	 * builders already made.
	 */
	public ExpertInfoQueryBuilder select() {
		return new ExpertInfoQueryBuilder(false, logger);
	}

	/**
	 * Builders made here carry no logger, so their queries are never logged.
	 */
	public static ExpertInfoQueryBuilder where() {
		return new ExpertInfoQueryBuilder(true, null);
	}

	public long add(ExpertInfo model) {
		long mdbId = ExpertInfoCursorHelper.insert(Freezer.getInstance().open()
				.getDatabase(), model);
		Freezer.getInstance().close();
		return mdbId;
	}

	/**
	 * Each model is added separately with no shared transaction. Models added before a failing one
	 * remain stored.
	 */
	public void add(List<ExpertInfo> models) {
		for (ExpertInfo model : models) {
			add(model);
		}
	}

	public long update(ExpertInfo model) {
		long mdbId = ExpertInfoCursorHelper.update(Freezer.getInstance().open()
				.getDatabase(), model);
		Freezer.getInstance().close();
		return mdbId;
	}

	public void update(List<ExpertInfo> models) {
		for (ExpertInfo model : models) {
			update(model);
		}
	}

	/**
	 * The model must implement DataBaseModel, such as an ExpertInfoEntity returned by a query. Any
	 * other ExpertInfo makes this cast throw ClassCastException.
	 */
	public void delete(ExpertInfo model) {
		Freezer.getInstance().open().getDatabase()
				.delete("EXPERTINFO", "_id = ?",
						new String[] { String.valueOf(((DataBaseModel) model).getDatabaseModelId()) });
		Freezer.getInstance().close();
	}

	public void deleteAll() {
		Freezer.getInstance().open().getDatabase().execSQL("delete from EXPERTINFO");
		Freezer.getInstance().close();
	}

	/**
	 * count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table.
	 */
	public int count() {
		Cursor cursor = Freezer.getInstance().open()
				.getDatabase()
				.rawQuery(
						"select count(*) from EXPERTINFO",
						null);
		cursor.moveToFirst();
		int ret = cursor.getInt(0);
		cursor.close();
		Freezer.getInstance().close();
		return ret;
	}

	public void logQueries(QueryLogger logger) {
		this.logger = logger;
	}
}
