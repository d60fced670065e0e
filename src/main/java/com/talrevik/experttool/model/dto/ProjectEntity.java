/*
 * Holds one project row for a list, along with two display fields. showBadge and section are
 * public and are changed directly as well as through section's accessors.
 */
package com.talrevik.experttool.model.dto;

public class ProjectEntity {
	private String name;
	private long projectId;
	private long investmentId;
	private long expertId;
	private String investmentName;
	private int status;
	private int leaguerCount;
	private int topicCount;
	/**
	 * Kept as an int, as in ProjectDetailResult, and nothing here interprets its values.
	 */
	private int isDefaultProject;
	/**
	 * No accessor, so callers read and write it directly; it defaults to false.
	 */
	public boolean showBadge;//是否显示Badge
	/**
	 * Every project starts in the default section named by this literal until setSection or direct
	 * assignment changes it.
	 */
	public String section = "热门项目"; // 所属分区名字

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public String getInvestmentName() {
		return investmentName;
	}

	public void setInvestmentName(String investmentName) {
		this.investmentName = investmentName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLeaguerCount() {
		return leaguerCount;
	}

	public void setLeaguerCount(int leaguerCount) {
		this.leaguerCount = leaguerCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public int getIsDefaultProject() {
		return isDefaultProject;
	}

	public void setIsDefaultProject(int isDefaultProject) {
		this.isDefaultProject = isDefaultProject;
	}
}
