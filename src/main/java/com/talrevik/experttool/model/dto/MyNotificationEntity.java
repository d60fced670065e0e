/*
 * Gives MyNotification the DataBaseModel id accessors, backed by dbId, so the cursor helper and
 * the manager can cast to it.
 */
package com.talrevik.experttool.model.dto;

import fr.xebia.android.freezer.DataBaseModel;

/**
 * 我的记录
 */
public class MyNotificationEntity extends MyNotification implements DataBaseModel{

    @Override
    public long getDatabaseModelId() {
        return this.dbId;
    }

    @Override
    public void setDatabaseModelId(long l_id) {
        this.dbId=l_id;
    }
}
