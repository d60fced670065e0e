package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * An investment circle as GET /investment/investmentInfo returns it; also the value type of
 * InvestmentMessageResult.invesetmentMap, where only name is read.
 */
public class InvestmentInfoResult {
	private String name;
	private String description;
	private int documentCount;
	private int topicCount;
	private int projectCount;
	private long expertId;
	private int isManager;
	private int isOwner;
	private int leaguerCount;
	private List<LeaguerEntity> leaguerList;
	private int status;
	private int type;
	private int visibility;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDocumentCount() {
		return documentCount;
	}

	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}

	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
}
