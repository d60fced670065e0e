/*
 * Wraps the list of project dynamics returned by a request; the list stays null until it is set.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * 工程动态返回结果
 */
public class ProjectDynamicResult {

    private List<ProjectDynamicEntity> projectDynamicList;


    public List<ProjectDynamicEntity> getProjectDynamicList() {
        return projectDynamicList;
    }

    public void setProjectDynamicList(List<ProjectDynamicEntity> projectDynamicList) {
        this.projectDynamicList = projectDynamicList;
    }

}
