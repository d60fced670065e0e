/*
 * Describes one comment on a topic: its text and timestamp, vote counters, the author's
 * identifiers and a reference object. Every field starts with a non-null default (zeros, empty
 * strings, an empty reference), and the setters store values as given without checking ranges or
 * the link between authorType and the id fields.
 */
package com.talrevik.experttool.model.dto;

public class TopicCommentEntity {
    private long commentId = 0; // 评论id
    private int commentTotal = 0; // 评论总数
    private String createTime = ""; // 时间，格式为YYYY-MM-DD HH:mm:ss
    private String content = ""; // 评论内容
    private int voteSum = 0; // 点赞数
    private int haveVote = 0; // 当前用户是否有点赞，大于0为true，否则false
    private int authorType = 0;// 评论人身份类型（为专家0，为评论人1）
    private long expertId = 0;// 专家id
    /**
     * expertId and memberId are independent; setting authorType neither clears nor requires either
     * one, so both may hold non-zero values.
     */
    private long memberId = 0;// 评论人e联付身份id
    /**
     * Allocated eagerly so getReference returns an object even when no reference was supplied; it
     * becomes null only if setReference(null) is called.
     */
    private CommentReferenceResult reference = new CommentReferenceResult(); // 评论引用实体对象
    private int referenceType = 0;  // 评论引用类型

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getVoteSum() {
        return voteSum;
    }

    public void setVoteSum(int voteSum) {
        this.voteSum = voteSum;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public CommentReferenceResult getReference() {
        return reference;
    }

    public void setReference(CommentReferenceResult reference) {
        this.reference = reference;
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

    public int getHaveVote() {
        return haveVote;
    }

    public void setHaveVote(int haveVote) {
        this.haveVote = haveVote;
    }
}
