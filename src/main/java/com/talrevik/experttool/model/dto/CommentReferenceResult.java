package com.talrevik.experttool.model.dto;

/**
 * What a comment quotes: name and content of the quoted comment, commentReference for the comment
 * that one quoted in turn, and notSupport, the text shown for a reference type the app can't show.
 */
public class CommentReferenceResult {
	private String notSupport;
	private String name;
	private String content;
	private CommentReferenceResult commentReference;

	public String getNotSupport() {
		return notSupport;
	}

	public void setNotSupport(String notSupport) {
		this.notSupport = notSupport;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public CommentReferenceResult getCommentReference() {
		return commentReference;
	}

	public void setCommentReference(CommentReferenceResult commentReference) {
		this.commentReference = commentReference;
	}
}
