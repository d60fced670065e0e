/*
 * Gathers what is returned for a single topic: identifiers, type and text, a reference, counters,
 * the current user's vote flag, the newest comments and a map of expert details. Collections and
 * strings start empty, so getters return non-null values unless a setter is given null. The class
 * only stores values; it does not compute counts, format dates or relate the reference fields to
 * each other, so callers fill each field themselves.
 */
package com.talrevik.experttool.model.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 查询观点详情 返回结果实体
 */
public class TopicDetailResult {
    private long topicId = 0; // 观点id
    private long expertId = 0; // 专家id
    private long memberId = 0; // e联付身份id
    private int type = -1; // 观点类型（-1：没设定、0：热点预测、1：技术策略、2：个股分析、3：实时点评、4：市场点评、5：股市热点、6：专栏文章、7：资产组合）
    /**
     * Defaults to -1 while the other ids default to 0, so code testing whether a value was filled
     * in has to check -1 here and 0 elsewhere.
     */
    private long supportMemberId = -1; // 服务对象e联付身份id
    private long investId = 0; // 投资团队id
    private String title = ""; // 观点标题
    private String shareUrl = ""; // 分享（H5地址）链接
    private String brief = ""; // 简介
    private int referenceType = 0; // 引用类型（0：无引用，1：个股，2：个股组合，3：观点，暂时只支持个股和无引用）
    private String content = ""; // 引用内容（引用个股则为个股code，引用个股组合则为个股组合id）
    /**
     * The setter accepts a list of any size; nothing here limits it to one entry.
     */
    private List<TopicCommentEntity> commentList = new ArrayList<>(); // 最新评论（1条）
    /**
     * Entries are stored as given and are not checked against expertId or the authors in
     * commentList.
     */
    private Map<String, ExpertInfo> expertMap = new HashMap<>(); // 专家map
    /**
     * Independent of commentList: a topic with 37 comments can report a commentTotal of 37 while
     * commentList holds a single entry.
     */
    private int commentTotal = 0; // 评论总数
    private int voteSum = 0; // 点赞数
    private int haveVote = 0; // 当前用户是否有点赞，大于0为true，否则false
    private String topicDateTime = ""; // 观点发表时间，格式为YYYY-MM-DD HH:mm:ss
    /**
     * Stored as given; no code here derives it from memberId or expertId.
     */
    private int authorType = 0;// 评论人身份类型为专家0为评论人1

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(int referenceType) {
        this.referenceType = referenceType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the live list, so adding to it changes this result directly.
     */
    public List<TopicCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<TopicCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public Map<String, ExpertInfo> getExpertMap() {
        return expertMap;
    }

    public void setExpertMap(Map<String, ExpertInfo> expertMap) {
        this.expertMap = expertMap;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getVoteSum() {
        return voteSum;
    }

    public void setVoteSum(int voteSum) {
        this.voteSum = voteSum;
    }

    public String getTopicDateTime() {
        return topicDateTime;
    }

    public void setTopicDateTime(String topicDateTime) {
        this.topicDateTime = topicDateTime;
    }

    public int getHaveVote() {
        return haveVote;
    }

    public void setHaveVote(int haveVote) {
        this.haveVote = haveVote;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getSupportMemberId() {
        return supportMemberId;
    }

    public void setSupportMemberId(long supportMemberId) {
        this.supportMemberId = supportMemberId;
    }

    public long getInvestId() {
        return investId;
    }

    public void setInvestId(long investId) {
        this.investId = investId;
    }
}
