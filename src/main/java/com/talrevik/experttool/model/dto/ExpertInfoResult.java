package com.talrevik.experttool.model.dto;

/**
 * Wrapper holding a single ExpertInfo. The field stays null until it is assigned.
 */
public class ExpertInfoResult {

	public ExpertInfo expertInfo;
}
