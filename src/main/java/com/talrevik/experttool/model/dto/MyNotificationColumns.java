/*
 * Maps each MyNotification field to its column in MYNOTIFICATION.
 */
package com.talrevik.experttool.model.dto;

/**
 * 我的记录
 */
public enum MyNotificationColumns {
    /**
     * dbId is the only constant whose column name differs from its own name, because the key
     * column is _id.
     */
    dbId("_id"),
    createTime("createTime"),
    itemName("itemName"),
    moduleId("moduleId"),
    updateTime("updateTime"),
    expertId("expertId"),
    itemTime("itemTime"),
    lastReadId("lastReadId"),
    itemCount("itemCount"),
    itemId("itemId"),
    type("type"),
    clicked("clicked");
    
    private final String column_name;
    
    private MyNotificationColumns(String p_column_name) {
            this.column_name = p_column_name;
    }
    
    public String getName() {
            return column_name;
    }
}
