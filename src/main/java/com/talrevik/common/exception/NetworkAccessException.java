/*
 * Unchecked exception for a failed HTTP exchange. Its code holds the status that readBody passes,
 * such as 404, and stays 0 when executeCall wraps an IOException.
 */
package com.talrevik.common.exception;

/**
 * 建立网络访问失败的异常
 * 
 *
 */
public class NetworkAccessException extends RuntimeException {

	private int code = 0;
	
	public NetworkAccessException(String message, int code) {
		super(message);
		this.code = code;
	}

	public NetworkAccessException(Throwable throwable) {
		super(throwable);
	}
	
	public NetworkAccessException(Throwable throwable, int code) {
		super(throwable);
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

}
