package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * The list is null until set. It is also written to the JSON cache, so it keeps a getter and setter.
 */
public class ProjectListResult {
	private List<ProjectEntity> projectList;

	public List<ProjectEntity> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<ProjectEntity> projectList) {
		this.projectList = projectList;
	}
}
