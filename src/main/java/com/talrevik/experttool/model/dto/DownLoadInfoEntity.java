/*
 * Adapts DownLoadInfo to Freezer's DataBaseModel by reading and writing its inherited dbId as the
 * model id.
 */
package com.talrevik.experttool.model.dto;

import fr.xebia.android.freezer.DataBaseModel;

public class DownLoadInfoEntity extends DownLoadInfo implements DataBaseModel {
	@Override
	public long getDatabaseModelId() {
		return dbId;
	}

	@Override
	public void setDatabaseModelId(long dbId) {
		this.dbId = dbId;
	}
}
