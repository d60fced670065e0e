package com.talrevik.experttool.model.dto;

import java.util.List;
import java.util.Map;

/**
 * Plain public fields filled from a response. Each one stays null until assigned.
 */
public class InvestmentMessageResult {
	public Map<Long, InvestmentInfoResult> invesetmentMap;
	public List<InvestmentMessage> investmentMessageList;
	public Map<Long, ProjectInfoResult> projectMap;
}
