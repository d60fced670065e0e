package com.talrevik.experttool.model.dto;

/**
 * status 1 means closed. isChoose is set locally to mark the chosen entry and is not sent by the server.
 */
public class InvestmentEntity {
	private long investmentId;
	private String name;
	private long expertId;
	private int leaguerCount;
	private int projectCount;
	private int status;
	private int visibility;
	private int isManager;
	private int isOwner;
	private int isChoose;
	/**
	 * Every entity starts in the hot investment circles section.
	 */
	public String section = "热门投资圈"; // 所属分区名字

	public String getSection() {
		return section;
	}

	public long getInvestmentId() {
		return investmentId;
	}

	public void setInvestmentId(long investmentId) {
		this.investmentId = investmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public int getLeaguerCount() {
		return leaguerCount;
	}

	public void setLeaguerCount(int leaguerCount) {
		this.leaguerCount = leaguerCount;
	}

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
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

	public int getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}
}
