package com.talrevik.experttool.model.dto;

import fr.xebia.android.freezer.DataBaseModel;

public class ExpertInfoEntity extends ExpertInfo implements DataBaseModel
{

	/**
	 * The freezer library reads and writes the row id through these two methods.
	 */
	@Override
	public long getDatabaseModelId() {
		return dbId;
	}
	
	@Override
	public void setDatabaseModelId(long id){
		dbId=id;
	}

}
