package com.talrevik.experttool.model.dto;

/**
 * The action of a push payload: type tells what value holds (an id or a url).
 */
public class PushActionVO {
	private int type;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
