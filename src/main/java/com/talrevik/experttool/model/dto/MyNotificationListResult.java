/*
 * Holds a list of MyNotification records returned by a request.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * 对应数据返回类型
 */
public class MyNotificationListResult {

    public List<MyNotification> myNotificationList;
}
