package com.talrevik.experttool.model.dto;

import java.util.ArrayList;
import java.util.Map;

/**
 * The getters return the stored list and map themselves, not copies. Changes made through them
 * affect this object.
 */
public class FileListResult {
	ArrayList<FileEntity> uploadFileList;
	Map<String, UploadEntity> uploadMap;

	public ArrayList<FileEntity> getUploadFileList() {
		return uploadFileList;
	}

	public void setUploadFileList(ArrayList<FileEntity> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}

	public Map<String, UploadEntity> getUploadMap() {
		return uploadMap;
	}

	public void setUploadMap(Map<String, UploadEntity> uploadMap) {
		this.uploadMap = uploadMap;
	}
}
