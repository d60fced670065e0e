/*
 * Unchecked exception that parseApiResponse throws for a nonzero retcode. The message joins code
 * and text, so code 5 with "bad" gives "5:bad".
 */
package com.talrevik.common.exception;

public class ApiFailureException extends RuntimeException {

	private int code = 0;
	private String errorMessage;
	
	public ApiFailureException(String errorMessage, int code) {
		super(code +":"+ errorMessage);
		this.errorMessage = errorMessage;
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
}
