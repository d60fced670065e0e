package com.talrevik.experttool.model.dto;

/**
 * A downloaded file: url is where it came from, fileName the full local path it was saved to.
 * dbId is null until the row is inserted.
 */
public class DownLoadInfo {
	public Long dbId;
	public String url;
	public String fileName;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
