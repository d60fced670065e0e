/*
 * Holds one row of the MYNOTIFICATION table as public fields, which MyNotificationCursorHelper
 * reads from and writes to.
 */
package com.talrevik.experttool.model.dto;

/**
 * 我的记录
 */
public class MyNotification {
    /**
     * Row key in the _id column; MyNotificationCursorHelper.insert fills it in after a row is
     * added.
     */
    public long dbId;

    public long expertId;

    public long moduleId;

    /**
     * 记录项id
     */
    public long itemId;

    /**
     * 记录项名称
     */
    public String itemName;

    /**
     * 记录项时间
     */
    public String itemTime;

    public long lastReadId;

    public int itemCount;

    public int type;

    public boolean clicked;

    /**
     * 记录创建时间
     */
    public String createTime;

    /**
     * 记录修改时间
     */
    public String updateTime;

}
