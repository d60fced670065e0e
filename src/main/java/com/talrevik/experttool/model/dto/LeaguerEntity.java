package com.talrevik.experttool.model.dto;

/**
 * inProject is public and also has a getter and setter. Both routes read and write the same field.
 */
public class LeaguerEntity {
	private long expertId;
	private long tgtExpertId;
	private int type;
	public int inProject;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public long getTgtExpertId() {
		return tgtExpertId;
	}

	public void setTgtExpertId(long tgtExpertId) {
		this.tgtExpertId = tgtExpertId;
	}

	public int getInProject() {
		return inProject;
	}

	public void setInProject(int inProject) {
		this.inProject = inProject;
	}
}
