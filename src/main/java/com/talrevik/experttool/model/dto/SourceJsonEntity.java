/*
 * Holds one topic record as plain mutable fields, each read and written through a matching getter
 * and setter with no validation or conversion. Nothing is initialised, so numbers start at zero
 * and the strings and the file list start as null until a setter runs.
 */
package com.talrevik.experttool.model.dto;

import java.util.ArrayList;

public class SourceJsonEntity {
    private long topicId;
    private long expertId;
    private long tgtExpertId;
    private String createTime; // 时间
    private int commentTotal; // 评论数
    private int projectTopicType; // 观点类型
    private String title; // 观点内容
    private String brief; // 观点投资亮点
    /**
     * Package-private, so classes in the same package can assign it directly and skip
     * setUploadFileList; it stays null until set.
     */
    ArrayList<FileEntity> uploadFileList;
    /**
     * Kept apart from uploadFileList: neither setter updates the other, so a list of 3 files can
     * sit beside a total of 0 unless the caller sets both.
     */
    private int uploadFileTotal;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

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

    public long getTgtExpertId() {
        return tgtExpertId;
    }

    public void setTgtExpertId(long tgtExpertId) {
        this.tgtExpertId = tgtExpertId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getProjectTopicType() {
        return projectTopicType;
    }

    public void setProjectTopicType(int projectTopicType) {
        this.projectTopicType = projectTopicType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public ArrayList<FileEntity> getUploadFileList() {
        return uploadFileList;
    }

    public void setUploadFileList(ArrayList<FileEntity> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }

    public int getUploadFileTotal() {
        return uploadFileTotal;
    }

    public void setUploadFileTotal(int uploadFileTotal) {
        this.uploadFileTotal = uploadFileTotal;
    }
}
