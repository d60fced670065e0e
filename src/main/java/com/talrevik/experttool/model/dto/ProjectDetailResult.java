/*
 * Holds the detail of one project for the screen that shows it: project and investment names and
 * ids, a list of project dynamics, a member count with a member list, and a list of experts. Every
 * field starts unset, so the lists stay null until a setter fills them. The flag-like values
 * isDefaultProject, isManager and isOwner are kept as ints, and nothing here interprets them.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

public class ProjectDetailResult {
    private String name;
    private String investmentName;
    private long projectId;
    private long investmentId;
    private int isDefaultProject;
    private List<ProjectDynamicEntity> projectDynamicList;
    /**
     * Kept apart from leaguerList, and nothing here checks it against that list's size.
     */
    private int leaguerCount;
    /**
     * leaguerList and expertList have package access instead of private, so other classes in this
     * package can reach them without the setters.
     */
    List<LeaguerEntity> leaguerList;
    List<ExpertInfo> expertList;
    private int isManager;
    private int isOwner;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getInvestmentName() {
        return investmentName;
    }
    public void setInvestmentName(String investmentName) {
        this.investmentName = investmentName;
    }
    public long getProjectId() {
        return projectId;
    }
    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
    public long getInvestmentId() {
        return investmentId;
    }
    public void setInvestmentId(long investmentId) {
        this.investmentId = investmentId;
    }
    public int getIsDefaultProject() {
        return isDefaultProject;
    }
    public void setIsDefaultProject(int isDefaultProject) {
        this.isDefaultProject = isDefaultProject;
    }
    public List<ProjectDynamicEntity> getProjectDynamicList() {
        return projectDynamicList;
    }
    public void setProjectDynamicList(List<ProjectDynamicEntity> projectDynamicList) {
        this.projectDynamicList = projectDynamicList;
    }
    public int getLeaguerCount() {
        return leaguerCount;
    }
    public void setLeaguerCount(int leaguerCount) {
        this.leaguerCount = leaguerCount;
    }
	public List<LeaguerEntity> getLeaguerList() {
		return leaguerList;
	}
	public void setLeaguerList(List<LeaguerEntity> leaguerList) {
		this.leaguerList = leaguerList;
	}
	public List<ExpertInfo> getExpertList() {
		return expertList;
	}
	public void setExpertList(List<ExpertInfo> expertList) {
		this.expertList = expertList;
	}
	public int getIsManager() {
		return isManager;
	}
	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}
	public int getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}
}
