/*
 * Builds a reminder row from a MyReference reply record. fromMyReference copies the ids and
 * content, formats the time and chooses the display text by referenceType. updateExpertInfo later
 * fills the referrer's name, avatar and authentication flag from an ExpertInfo map. Because these
 * are two separate steps, name and avatarThumb stay null until updateExpertInfo is called.
 */
package com.talrevik.experttool.model;

import com.talrevik.common.utils.JsonUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.dto.CommentReference;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.MyReference;
import com.talrevik.experttool.model.dto.TrendRemindReference;
import com.talrevik.experttool.utils.ResourceUtils;

import java.util.Map;

public class TrendRemind {
    public long myReferenceId;
    public long sourceId;
    public long referrerId;
    public long relatedId;
    public String name;
    public String avatarThumb;
    public boolean authenticated;
    public String title;
    public String text;
    public String createTime;
    public String content;

    public void updateExpertInfo(Map<Long,ExpertInfo> expertInfos){
        // expertInfos must contain referrerId; any authLevel above zero counts as authenticated.
        ExpertInfo info = expertInfos.get(referrerId);
        name = info.name;
        avatarThumb = info.avatarThumb;
        authenticated = info.authLevel>0;
    }

    /**
     * expertId is the viewing user's id. It is compared with the commented-on author to choose
     * between the "my comment" wording and the wording that names the other user.
     */
    public static TrendRemind fromMyReference(MyReference r, long expertId){
        TrendRemind trendRemind = new TrendRemind();
        trendRemind.myReferenceId = r.myReferenceId;
        trendRemind.sourceId = r.sourceId;
        trendRemind.referrerId = r.referrerId;
        trendRemind.content = r.content;
        trendRemind.createTime = StringUtils.formatTimeLabel(r.createTime);
        if(r.referenceType==0){ //回复话题
            trendRemind.text = ResourceUtils.formatString(R.string.text_reply_my_topic, r.sourceTitle);
        }
        else if(r.referenceType==8){ //回复评论
            // For type 8 the reference field is JSON, parsed into a CommentReference that carries
            // the original comment's author id, name and content.
            CommentReference reference = JsonUtils.toJavaObject(r.reference,CommentReference.class);
            if(reference.expertId==expertId) {
                trendRemind.text = ResourceUtils.formatString(R.string.text_reply_my_comment, reference.content);
            }
            else{
                trendRemind.text = ResourceUtils.formatString(R.string.text_reply_user_comment, reference.name, reference.content);
            }
        }
        else {
            // Every other type parses the reference as a TrendRemindReference and shows its
            // notSupport text unchanged.
            TrendRemindReference reference = JsonUtils.toJavaObject(r.reference, TrendRemindReference.class);
            trendRemind.text = reference.notSupport;
        }
        return trendRemind;
    }
}
