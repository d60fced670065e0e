/*
 * Pairs a page of community messages with the ExpertInfo map, keyed by expert id, that goes with
 * them.
 */
package com.talrevik.experttool.model;

import com.talrevik.experttool.model.dto.ExpertInfo;

import java.util.List;
import java.util.Map;

public class CommunityMessageList {
    public List<CommunityMessage> messages;
    public Map<Long,ExpertInfo> expertInfos;
}
