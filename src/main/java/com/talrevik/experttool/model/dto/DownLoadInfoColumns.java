/*
 * Lists the download table's fields with their SQL column names; getName returns that text, so
 * dbId yields "_id", not "dbId".
 */
package com.talrevik.experttool.model.dto;

public enum DownLoadInfoColumns {
	/*下載List*/
	dbId ("_id"), 				/*下載表ID*/

	url				("url"),	/*下載Url*/

	fileName		("fileName"); 	/*下載的檔名*/

	private final String column_name;

	DownLoadInfoColumns(String column_name) {
		this.column_name = column_name;
	}

	public String getName() {
		return column_name;
	}
}
