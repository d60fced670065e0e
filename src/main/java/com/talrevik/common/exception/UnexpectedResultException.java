/*
 * Unchecked exception that AutoLoginService throws when a repeated request still reports an
 * expired session after a successful login.
 */
package com.talrevik.common.exception;

/**
 * 非预期的结果
 * 
 *
 */
public class UnexpectedResultException extends RuntimeException {

	public UnexpectedResultException() {
	}

	public UnexpectedResultException(String message) {
		super(message);
	}

	public UnexpectedResultException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public UnexpectedResultException(Throwable throwable) {
		super(throwable);
	}
}
