package com.talrevik.experttool.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded file. type runs from 1 (picture) to 7 (zip); downloadUrl is absolute. previewUrl
 * starts empty, not null, since callers test it with startsWith. title, commentTotal and topicId
 * come from the matching UploadEntity.
 */
public class FileEntity implements Parcelable {
	private long uploadId;
	private int type;
	private String fileExt;
	private String fileName;
	private String downloadUrl;
	private String previewUrl = "";
	private String title;
	private int commentTotal;
	private long topicId;
	private String createTime;

	public long getUploadId() {
		return uploadId;
	}

	public void setUploadId(long uploadId) {
		this.uploadId = uploadId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uploadId);
		dest.writeInt(this.type);
		dest.writeString(this.fileExt);
		dest.writeString(this.fileName);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.previewUrl);
		dest.writeString(this.title);
		dest.writeInt(this.commentTotal);
		dest.writeLong(this.topicId);
		dest.writeString(this.createTime);
	}

	public FileEntity() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected FileEntity(Parcel in) {
		this.uploadId = in.readLong();
		this.type = in.readInt();
		this.fileExt = in.readString();
		this.fileName = in.readString();
		this.downloadUrl = in.readString();
		this.previewUrl = in.readString();
		this.title = in.readString();
		this.commentTotal = in.readInt();
		this.topicId = in.readLong();
		this.createTime = in.readString();
	}

	public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
		@Override
		public FileEntity createFromParcel(Parcel source) {
			return new FileEntity(source);
		}

		@Override
		public FileEntity[] newArray(int size) {
			return new FileEntity[size];
		}
	};
}
