package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * The list is returned as stored, not copied. It is null until set.
 */
public class LeaguerListResult {
	List<LeaguerEntity> leaguerList;

	public List<LeaguerEntity> getLeaguerList() {
		return leaguerList;
	}

	public void setLeaguerList(List<LeaguerEntity> leaguerList) {
		this.leaguerList = leaguerList;
	}

}
