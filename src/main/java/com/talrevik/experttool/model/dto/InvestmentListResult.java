package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * The list is returned as stored, so callers share it. It is null until set.
 */
public class InvestmentListResult {
	private List<InvestmentEntity> investmentList;

	public List<InvestmentEntity> getInvestmentList() {
		return investmentList;
	}

	public void setInvestmentList(List<InvestmentEntity> investmentList) {
		this.investmentList = investmentList;
	}

}
