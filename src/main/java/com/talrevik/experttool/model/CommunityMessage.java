/*
 * Flattens a server InvestmentMessage into a display row by looking up the admin expert, the
 * target expert and the module name in maps passed in by the caller. fromInvestmentMessage is the
 * only builder. It copies the message ids, type, status and content, reads ExpertInfo for names,
 * avatars and authentication flags, and picks the investment or project map by moduleType. equals
 * and hashCode both use only investmentMessageId and status, so two rows for the same message with
 * the same status are equal whatever their other fields hold.
 */
package com.talrevik.experttool.model;

import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentInfoResult;
import com.talrevik.experttool.model.dto.InvestmentMessage;
import com.talrevik.experttool.model.dto.ProjectInfoResult;

import java.util.Map;

public class CommunityMessage {
    public long investmentMessageId;
    public long adminExpertId;
    public String adminName;
    public String adminAvatarThumb;
    public boolean adminAuthenticated;
    public long tgtExpertId;
    public String tgtName;
    public String tgtAvatarThumb;
    public boolean tgtAuthenticated;
    public int moduleType;
    public long moduleId;
    public String moduleName;
    public int type;
    public int status;
    public String content;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommunityMessage that = (CommunityMessage) o;

        if (investmentMessageId != that.investmentMessageId) return false;
        return status == that.status;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, the same fold
        // Long.hashCode uses; e.g. id 1 gives 1, then 31 * 1 + status.
        int result = (int) (investmentMessageId ^ ( investmentMessageId >>> 32));
        result = 31 * result + status;
        return result;
    }

    public static CommunityMessage fromInvestmentMessage(InvestmentMessage message, Map<Long, InvestmentInfoResult> investmentInfoMap,
                                                          Map<Long, ProjectInfoResult> projectInfoMap, Map<Long, ExpertInfo> expertInfoMap) {
        CommunityMessage communityMessage = new CommunityMessage();
        communityMessage.investmentMessageId = message.investmentMessageId;
        //admin info is only filled in when an admin expert is set
        if(message.adminExpertId>0) {
            // expertInfoMap must hold an entry for every positive admin id and for the target id;
            // when adminExpertId is zero or negative the admin fields stay 0, null and false.
            ExpertInfo expertInfo = expertInfoMap.get(message.adminExpertId);
            communityMessage.adminExpertId = message.adminExpertId;
            communityMessage.adminName = expertInfo.name;
            communityMessage.adminAvatarThumb = expertInfo.avatarThumb;
            // Any authLevel above zero counts as authenticated.
            communityMessage.adminAuthenticated = expertInfo.authLevel > 0;
        }
        ExpertInfo tgtExpertInfo = expertInfoMap.get(message.tgtExpertId);
        communityMessage.tgtExpertId = message.tgtExpertId;
        communityMessage.tgtName = tgtExpertInfo.name;
        communityMessage.tgtAvatarThumb = tgtExpertInfo.avatarThumb;
        communityMessage.tgtAuthenticated = tgtExpertInfo.authLevel > 0;

        communityMessage.status = message.status;
        communityMessage.type = message.type;
        communityMessage.content = message.content;

        communityMessage.moduleId = message.moduleId;
        communityMessage.moduleType = message.moduleType;
        // moduleId is looked up in the map that matches moduleType, so the investment map must
        // contain it for 34 and the project map for 35; any other type aborts the whole conversion
        // with an exception.
        switch (message.moduleType) {
            case 34: //Investment
                communityMessage.moduleName = investmentInfoMap.get(message.moduleId).getName();
                break;
            case 35: //Project
                communityMessage.moduleName = projectInfoMap.get(message.moduleId).name;
                break;
            default:
                throw new IllegalArgumentException("moduleType should be 34 or 35");
        }
        return communityMessage;
    }
}
