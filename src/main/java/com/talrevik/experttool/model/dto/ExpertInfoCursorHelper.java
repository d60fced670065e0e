package com.talrevik.experttool.model.dto;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ExpertInfo objects to and from rows of the EXPERTINFO table. The column names used here
 * must match those in ExpertInfoEntityManager.create().
 */
public final class ExpertInfoCursorHelper {

	/**
	 * Reads the row at the cursor's current position without moving the cursor. Each column is
	 * looked up by name, so a cursor lacking one gets index -1 and that read fails.
	 */
	public static ExpertInfo fromCursor(Cursor cursor, SQLiteDatabase db) {
		// An ExpertInfoEntity is built, not a plain ExpertInfo, because the DataBaseModel cast
		// below needs it.
		ExpertInfo item = new ExpertInfoEntity();
		((DataBaseModel) item).setDatabaseModelId(cursor.getLong(cursor
				.getColumnIndex("_id")));
		item.expertId = cursor.getLong(cursor
				.getColumnIndex("expertId"));
		item.address = cursor.getString(cursor
				.getColumnIndex("address"));
		item.authLevel = cursor.getInt(cursor
				.getColumnIndex("authLevel"));
		item.avatar = cursor.getString(cursor
				.getColumnIndex("avatar"));
		item.avatarThumb = cursor.getString(cursor
				.getColumnIndex("avatarThumb"));
		item.company = cursor.getString(cursor
				.getColumnIndex("company"));
		item.countryCode = cursor.getString(cursor
				.getColumnIndex("countryCode"));
		item.createTime = cursor.getString(cursor
				.getColumnIndex("createTime"));
		item.expertType = cursor.getInt(cursor
				.getColumnIndex("expertType"));
		item.followSum = cursor.getInt(cursor
				.getColumnIndex("followSum"));
		item.introduction = cursor.getString(cursor
				.getColumnIndex("introduction"));
		item.isInvestmentInfoCompleted = cursor
				.getInt(cursor
						.getColumnIndex("isInvestmentInfoCompleted"));
		item.isMobileVerified = cursor
				.getInt(cursor
						.getColumnIndex("isMobileVerified"));
		item.isRecommend = cursor.getInt(cursor
				.getColumnIndex("isRecommend"));
		item.isShow = cursor.getInt(cursor
				.getColumnIndex("isShow"));
		item.mobile = cursor.getString(cursor
				.getColumnIndex("mobile"));
		item.name = cursor.getString(cursor
				.getColumnIndex("name"));
		item.nickname = cursor.getString(cursor
				.getColumnIndex("nickname"));
		item.origin = cursor.getInt(cursor
				.getColumnIndex("origin"));
		item.price = cursor.getInt(cursor
				.getColumnIndex("price"));
		item.professional = cursor.getInt(cursor
				.getColumnIndex("professional"));
		item.recommendTime = cursor.getString(cursor
				.getColumnIndex("recommendTime"));
		item.serviceNum = cursor.getInt(cursor
				.getColumnIndex("serviceNum"));
		item.status = cursor.getInt(cursor
				.getColumnIndex("status"));
		item.updateTime = cursor.getString(cursor
				.getColumnIndex("updateTime"));
		item.userName = cursor.getString(cursor
				.getColumnIndex("userName"));
		item.voteSum = cursor.getInt(cursor
				.getColumnIndex("voteSum"));
		item.investmentNum = cursor.getInt(cursor
				.getColumnIndex("investmentNum"));
		item.topicNum = cursor.getInt(cursor
				.getColumnIndex("topicNum"));
		item.projectNum = cursor.getInt(cursor
				.getColumnIndex("projectNum"));
		item.isJoined = cursor.getInt(cursor
				.getColumnIndex("isJoined"));
		item.userAuthenticationProgress = cursor
				.getInt(cursor
						.getColumnIndex("userAuthenticationProgress"));

		return item;
	}

	/**
	 * Every call in this file passes null for tableName, so "_field_name" is never added here. _id
	 * is left out, so the database assigns it on insert and an update leaves it unchanged.
	 */
	public static ContentValues getValues(ExpertInfo obj, String tableName) {
		ContentValues values = new ContentValues();
		if (tableName != null) {
			values.put("_field_name", tableName);
		}
		values.put("expertId", obj.expertId);
		values.put("address", obj.address);
		values.put("authLevel", obj.authLevel);
		values.put("avatar", obj.avatar);
		values.put("avatarThumb", obj.avatarThumb);
		values.put("company", obj.company);
		values.put("countryCode", obj.countryCode);
		values.put("createTime", obj.createTime);
		values.put("expertType", obj.expertType);
		values.put("followSum", obj.followSum);
		values.put("introduction", obj.introduction);
		values.put(
				"isInvestmentInfoCompleted",
				obj.isInvestmentInfoCompleted);
		values.put("isMobileVerified",
				obj.isMobileVerified);
		values.put("isRecommend", obj.isRecommend);
		values.put("isShow", obj.isShow);
		values.put("mobile", obj.mobile);
		values.put("name", obj.name);
		values.put("nickname", obj.nickname);
		values.put("origin", obj.origin);
		values.put("price", obj.price);
		values.put("professional", obj.professional);
		values.put("recommendTime",
				obj.recommendTime);
		values.put("serviceNum", obj.serviceNum);
		values.put("status", obj.status);
		values.put("updateTime", obj.updateTime);
		values.put("userName", obj.userName);
		values.put("voteSum", obj.voteSum);
		values.put("investmentNum",
				obj.investmentNum);
		values.put("topicNum", obj.topicNum);
		values.put("projectNum", obj.projectNum);
		values.put("isJoined", obj.isJoined);
		values.put("userAuthenticationProgress",
				obj.userAuthenticationProgress);

		return values;
	}

	/**
	 * Walks from the first row to the end, so an empty cursor yields an empty list. The cursor is
	 * left open past its last row, and the caller must close it.
	 */
	public static List<ExpertInfo> get(Cursor cursor, SQLiteDatabase db) {
		List<ExpertInfo> arrayList = new ArrayList<ExpertInfo>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ExpertInfo item = fromCursor(cursor, db);
			arrayList.add(item);
		}
		return arrayList;
	}

	/**
	 * db.insert returns the new row id, or -1 when the insert fails. Either value is written into
	 * obj.dbId and returned.
	 */
	public static long insert(SQLiteDatabase db, ExpertInfo obj) {
		obj.dbId = db.insert("EXPERTINFO", null,
				getValues(obj, null));
		return obj.dbId;
	}

	/**
	 * Each object is inserted on its own with no enclosing transaction, so rows written before a
	 * failing one stay.
	 */
	public static void insert(SQLiteDatabase db, List<ExpertInfo> objs) {
		for (ExpertInfo obj : objs) {
			insert(db, obj);
		}
	}

	/**
	 * An object with a null dbId is skipped and nothing is written. Otherwise its row is matched
	 * by _id and every other column is overwritten.
	 */
	public static long update(SQLiteDatabase db, ExpertInfo obj) {
		Long id = obj.dbId;
		if (id != null) {
			db.update("EXPERTINFO",
					getValues(obj, null), "_id = ?",
					new String[] { String.valueOf(id) });
		}
		return id;
	}

	public static void update(SQLiteDatabase db, List<ExpertInfo> objs) {
		for (ExpertInfo obj : objs) {
			update(db, obj);
		}
	}
}
