package com.talrevik.experttool.model.dto;

/**
 * Defaults to false when the value is never set.
 */
public class IsUserNameExistResult {
	public boolean isExist;
}
