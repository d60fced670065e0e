/*
 * Unchecked exception that AbstractService throws when a reply's content type, length, JSON
 * structure or body decoding is not as expected.
 */
package com.talrevik.common.exception;

/**
 * 非预期的应答，例如解析JSON报文发生格式错误的异常
 * 
 *
 */
public class UnexpectedResponseException extends RuntimeException {

	public UnexpectedResponseException() {
	}

	public UnexpectedResponseException(String message) {
		super(message);
	}

	public UnexpectedResponseException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public UnexpectedResponseException(Throwable throwable) {
		super(throwable);
	}
}
