package com.talrevik.experttool.model.dto;

/**
 * 消息提醒
 */
public class RemindItem {
    public int userId;// 用户ID

    /**
     * Nothing in this class limits type's values, and the int fields default to 0.
     */
    public int type;
    public int objectId;// 关联对象ID
    public String createTime;
    public String updateTime;

    public int status; // 0:无效 1:有效
}
