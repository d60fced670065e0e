/*
 * Bundles reminder rows with the ExpertInfo map, keyed by expert id, that
 * TrendRemind.updateExpertInfo reads to fill each row's referrer details.
 */
package com.talrevik.experttool.model;

import com.talrevik.experttool.model.dto.ExpertInfo;

import java.util.List;
import java.util.Map;

public class TrendRemindList {

    public TrendRemindList(List<TrendRemind> reminds, Map<Long,ExpertInfo> expertInfos){
        this.reminds = reminds;
        this.expertInfos = expertInfos;
    }
    public List<TrendRemind> reminds;
    public Map<Long,ExpertInfo> expertInfos;
}
