/*
 * Wraps a list of LeaguerEntity items; the package-private field stays null until
 * setConnectionsList stores a list reference.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

public class ConnectionsListResult {
    List<LeaguerEntity> connectionsList;

    public List<LeaguerEntity> getConnectionsList() {
        return connectionsList;
    }

    public void setConnectionsList(List<LeaguerEntity> connectionsList) {
        this.connectionsList = connectionsList;
    }
}
