/*
 * Holds one InvestmentMessage together with two lookups keyed by string, one of investments and
 * one of projects.
 */
package com.talrevik.experttool.model.dto;

import java.util.HashMap;
import java.util.Map;

public class MessageResult {
	
	InvestmentMessage investmentMessageInfo;
	/**
	 * Both maps start empty, so the getters do not return null unless a setter is given null; the
	 * setters replace the map object instead of copying its entries.
	 */
	Map<String,InvestmentEntity> investmentMap=new HashMap<String, InvestmentEntity>();
	Map<String,ProjectEntity> projectMap=new HashMap<String, ProjectEntity>();
	
	public InvestmentMessage getInvestmentMessageInfo() {
		return investmentMessageInfo;
	}
	public void setInvestmentMessageInfo(InvestmentMessage investmentMessageInfo) {
		this.investmentMessageInfo = investmentMessageInfo;
	}
	public Map<String, InvestmentEntity> getInvestmentMap() {
		return investmentMap;
	}
	public void setInvestmentMap(Map<String, InvestmentEntity> investmentMap) {
		this.investmentMap = investmentMap;
	}
	public Map<String, ProjectEntity> getProjectMap() {
		return projectMap;
	}
	public void setProjectMap(Map<String, ProjectEntity> projectMap) {
		this.projectMap = projectMap;
	}
	
}
