package com.talrevik.experttool.model.dto;

/**
 * The topic an uploaded file belongs to, keyed in FileListResult.uploadMap by its uploadId.
 */
public class UploadEntity {
	private String title;
	private int commentTotal;
	private long topicId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
