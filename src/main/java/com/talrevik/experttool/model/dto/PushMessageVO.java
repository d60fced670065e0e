/*
 * Holds a push message's alert text and its action; both start non-null, as an empty string and a
 * fresh PushActionVO.
 */
package com.talrevik.experttool.model.dto;

public class PushMessageVO {
	
	private String alert="";
	PushActionVO action=new PushActionVO();

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public PushActionVO getAction() {
		return action;
	}

	public void setAction(PushActionVO action) {
		this.action = action;
	}	
}
