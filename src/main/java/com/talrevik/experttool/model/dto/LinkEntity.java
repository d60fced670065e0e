/*
 * Carries a link id, link text and an integer type, with defaults of "0", an empty string and 0,
 * so an unset field reads as a value rather than null.
 */
package com.talrevik.experttool.model.dto;

/**
 * LinkId dto
 */
public class LinkEntity {
    private String linkId = "0";
    private String linkStr = "";
    private int type = 0;
    
    public String getLinkId() {
        return linkId;
    }
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
    public String getLinkStr() {
        return linkStr;
    }
    public void setLinkStr(String linkStr) {
        this.linkStr = linkStr;
    }
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
    
}
