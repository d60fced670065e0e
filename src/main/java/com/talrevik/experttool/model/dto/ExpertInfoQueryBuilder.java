package com.talrevik.experttool.model.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.xebia.android.freezer.Freezer;
import fr.xebia.android.freezer.QueryBuilder;
import fr.xebia.android.freezer.QueryLogger;

import java.util.List;

/**
 * Fluent filter over EXPERTINFO. Column methods return a selector bound to that column's name, and
 * or, and, beginGroup and endGroup append connectors. Each of these returns a builder so calls can
 * chain.
 */
public class ExpertInfoQueryBuilder extends QueryBuilder
{

  public ExpertInfoQueryBuilder() {}

  public ExpertInfoQueryBuilder(boolean named, QueryLogger logger){
	  super();
	  this.named = named;
	  this.logger = logger;
  }

  /**
   * The column name comes from ExpertInfoColumns.dbId rather than a literal, so it follows any
   * renaming there.
   */
  public NumberSelector<ExpertInfoQueryBuilder,Long> dbId() {
    return new NumberSelector<ExpertInfoQueryBuilder,Long>(this, ExpertInfoColumns.dbId.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Long> expertId() {
    return new NumberSelector<ExpertInfoQueryBuilder,Long>(this, ExpertInfoColumns.expertId.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> address() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.address.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> authLevel() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.authLevel.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> avatar() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.avatar.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> avatarThumb() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.avatarThumb.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> company() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.company.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> countryCode() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.countryCode.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> createTime() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.createTime.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> expertType() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.expertType.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> followSum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.followSum.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> introduction() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.introduction.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> isInvestmentInfoCompleted() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.isInvestmentInfoCompleted.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> isMobileVerified() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.isMobileVerified.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> isRecommend() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.isRecommend.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> isShow() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.isShow.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> mobile() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.mobile.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> name() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.name.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> nickname() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.nickname.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> origin() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.origin.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> price() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.price.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> professional() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.professional.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> recommendTime() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.recommendTime.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> serviceNum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.serviceNum.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> status() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.status.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> updateTime() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.updateTime.getName());
  }

  public StringSelector<ExpertInfoQueryBuilder> userName() {
    return new StringSelector<ExpertInfoQueryBuilder>(this, ExpertInfoColumns.userName.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> voteSum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.voteSum.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> investmentNum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.investmentNum.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> topicNum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.topicNum.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> projectNum() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.projectNum.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> isJoined() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.isJoined.getName());
  }

  public NumberSelector<ExpertInfoQueryBuilder,Integer> userAuthenticationProgress() {
    return new NumberSelector<ExpertInfoQueryBuilder,Integer>(this, ExpertInfoColumns.userAuthenticationProgress.getName());
  }

  public ExpertInfoQueryBuilder or() {
    super.appendOr();
    return this;
  }

  public ExpertInfoQueryBuilder and() {
    super.appendAnd();
    return this;
  }

  public ExpertInfoQueryBuilder beginGroup() {
    super.appendBeginGroup();
    return this;
  }

  public ExpertInfoQueryBuilder endGroup() {
    super.appendEndGroup();
    return this;
  }

  public List<ExpertInfo> asList() {
    return execute();
  }

  /**
   * Runs the whole query and keeps only the first row. Returns null when nothing matches.
   */
  public ExpertInfo first() {
    List<ExpertInfo> list = asList();
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * Only ExpertInfoColumns constants can be passed, so only their names reach the ORDER BY text.
   */
  public ExpertInfoQueryBuilder sortAsc(ExpertInfoColumns column) {
    super.appendSortAsc(" EXPERTINFO .", column.getName());
    return this;
  }

  public ExpertInfoQueryBuilder sortDesc(ExpertInfoColumns column) {
    super.appendSortDesc(" EXPERTINFO .", column.getName());
    return this;
  }

  /**
   * The column name is spliced into the SQL because identifiers cannot be bound as ? parameters.
   * Filter values still travel separately through constructArgs(). When no row matches, SQL sum
   * gives NULL instead of a number.
   */
  public float sum(ExpertInfoColumns column) {
    Cursor cursor = Freezer.getInstance().open().getDatabase()
      .rawQuery("select sum(EXPERTINFO." + column.getName() + ") from EXPERTINFO " + constructQuery(), constructArgs());
    // An aggregate query without GROUP BY always returns one row, so this move lands on it.
    cursor.moveToNext();
    float sum = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return sum;
  }

  /**
   * As with sum, min over zero matching rows is NULL in SQL, not a real minimum.
   */
  public float min(ExpertInfoColumns column) {
    Cursor cursor = Freezer.getInstance().open().getDatabase()
      .rawQuery("select min(EXPERTINFO." + column.getName() + ") from EXPERTINFO " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float min = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return min;
  }

  /**
   * max over zero matching rows is NULL in SQL, not a real maximum.
   */
  public float max(ExpertInfoColumns column) {
    Cursor cursor = Freezer.getInstance().open().getDatabase()
      .rawQuery("select max(EXPERTINFO." + column.getName() + ") from EXPERTINFO " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float max = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return max;
  }

  /**
   * The result is read as float, so a fractional mean survives. For example, values 2 and 3 give
   * 2.5. No matching rows gives NULL in SQL.
   */
  public float average(ExpertInfoColumns column) {
    Cursor cursor = Freezer.getInstance().open().getDatabase()
      .rawQuery("select avg(EXPERTINFO." + column.getName() + ") from EXPERTINFO " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float average = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return average;
  }

  /**
   * Counts distinct _id values under the same filter that asList uses. Because _id is the primary
   * key, this equals asList().size() for the same builder.
   */
  public int count() {
    Cursor cursor = Freezer.getInstance().open().getDatabase()
      .rawQuery("select count(distinct(EXPERTINFO._id)) from EXPERTINFO " + constructQuery(), constructArgs());
    cursor.moveToNext();
    int count = cursor.getInt(0);
    cursor.close();
    Freezer.getInstance().close();
    return count;
  }

  /**
   * Logs the exact SQL and arguments before running them. All rows are copied out before the
   * cursor is closed, so the returned list stays usable afterwards.
   */
  private List<ExpertInfo> execute() {
    SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
    String sql = "select distinct EXPERTINFO.* from EXPERTINFO " + constructQuery();
    String[] args = constructArgs();
    if (logger != null) {
      logger.onQuery(sql, args);
    }

    Cursor cursor = db.rawQuery(sql, args);

    List<ExpertInfo> list = ExpertInfoCursorHelper.get(cursor, db);
    cursor.close();
    // Throughout this class, Freezer.getInstance().close() comes after the last use of the database handle and
    // after the cursor is closed.
    Freezer.getInstance().close();
    return list;
  }
}
