package com.talrevik.experttool.model.dto;

/**
 * type 1 is a topic (subtype by sourceJson.projectTopicType), 2 a photo topic, 3 a file.
 */
public class ProjectDynamicEntity {
	private int type;
	private String updateTime;
	private SourceJsonEntity sourceJson;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public SourceJsonEntity getSourceJson() {
		return sourceJson;
	}

	public void setSourceJson(SourceJsonEntity sourceJson) {
		this.sourceJson = sourceJson;
	}
}
