/*
 * Holds one topic as a list row: owner and organization ids, a recommend flag and title, type,
 * text fields, timestamps and counters. All fields have non-null defaults and are plain get/set
 * pairs with no checks, so any int, including values outside recommend's documented 0 and 1, is
 * stored unchanged.
 */
package com.talrevik.experttool.model.dto;

public class TopicEntity {
    private long topicId = 0; // 观点id
    private long expertId = 0; // 专家id
    private long organizationId = 0; // 所在投资部id
    private int recommend = 0; // 是否推荐0否1是
    /**
     * Defaults to -1, matching the default of TopicDetailResult.type, not 0.
     */
    private int type = -1; // 观点类型
    private String title = ""; // 观点题目
    private String createTime = ""; // 时间，格式为YYYY-MM-DD HH:mm:ss
    private String brief = ""; // 简介
    private String content = ""; // 观点内容
    private int referenceType = 0;  // 引用类型
    /**
     * commentTotal and commentSum are separate counters; setting one never updates the other, so
     * readers must know which one the data source filled.
     */
    private int commentTotal = 0;
    private int commentSum = 0; //评论总数
    private int voteSum = 0; // 点赞总数
    private int haveVote = 0; // 当前用户是否点赞(0没有1有)
    /**
     * topicDateTime and createTime are two separate strings with no conversion between them; both
     * start empty.
     */
    private String topicDateTime = "";
    /**
     * Stored apart from title; nothing here falls back to title when it is empty.
     */
    private String recommendTitle = "";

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

    public int getHaveVote() {
        return haveVote;
    }

    public void setHaveVote(int haveVote) {
        this.haveVote = haveVote;
    }

    public String getTopicDateTime() {
        return topicDateTime;
    }

    public void setTopicDateTime(String topicDateTime) {
        this.topicDateTime = topicDateTime;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }
}
