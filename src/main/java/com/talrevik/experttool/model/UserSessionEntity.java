/*
 * Lets the persistence library track a UserSession by keeping its database id in the inherited
 * sessionId field through the DataBaseModel getter and setter.
 */
package com.talrevik.experttool.model;

import fr.xebia.android.freezer.DataBaseModel;

public class UserSessionEntity extends UserSession
        implements DataBaseModel {
    /**
     * {@inheritDoc}
     */
    @Override
    public long getDatabaseModelId() {
        return sessionId;
    }

    @Override
    public void setDatabaseModelId(long databaseModelId) {
        this.sessionId = databaseModelId;
    }
}
