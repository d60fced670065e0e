package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * Both lists are null until set.
 */
public class InvestmentListFrontResult {
	private List<ProjectEntity> projectList;
	private List<InvestmentEntity> investmentList;

	public List<ProjectEntity> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<ProjectEntity> projectList) {
		this.projectList = projectList;
	}

	public List<InvestmentEntity> getInvestmentList() {
		return investmentList;
	}

	public void setInvestmentList(List<InvestmentEntity> investmentList) {
		this.investmentList = investmentList;
	}
}
