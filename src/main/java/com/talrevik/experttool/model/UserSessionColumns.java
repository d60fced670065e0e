/*
 * Maps each persisted UserSession property to its USERSESSION column name, with id mapping to the
 * "_id" key column; the query builder's selectors and sort methods take their column names from
 * here.
 */
package com.talrevik.experttool.model;

public enum UserSessionColumns {
    id("_id"),
    userId("userId"),
    username("username"),
    tokenPassword("tokenPassword"),
    countryCode("countryCode"),
    updateTime("updateTime");
    private final String columnName;

    UserSessionColumns(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return this.columnName;
    }
}
