package com.talrevik.experttool.model.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * isMobileValid 1 means the searched number is valid. The list starts empty, not null.
 */
public class ExpertListResult {
	private List<ExpertInfo> expertList = new ArrayList<ExpertInfo>();
	private int isMobileValid;

	public List<ExpertInfo> getExpertList() {
		return expertList;
	}

	public void setExpertList(List<ExpertInfo> expertList) {
		this.expertList = expertList;
	}

	public int getIsMobileValid() {
		return isMobileValid;
	}

	public void setIsMobileValid(int isMobileValid) {
		this.isMobileValid = isMobileValid;
	}
}
