/*
 * Pairs an expert id with two int flags, isJoined and inProject, which share their names with
 * fields on ExpertInfo; all three start at zero and change only through the setters.
 */
package com.talrevik.experttool.model.dto;

public class ContactStatusEntity {

    private long expertId;

    private int isJoined;

    private int inProject;


    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getInProject() {
        return inProject;
    }

    public void setInProject(int inProject) {
        this.inProject = inProject;
    }
}
