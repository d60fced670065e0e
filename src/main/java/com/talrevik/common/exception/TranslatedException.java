/*
 * Unchecked exception whose message is either given directly or looked up by resource id. The
 * lookup uses SystemUtils.getContext() at construction time.
 */
package com.talrevik.common.exception;

import com.talrevik.common.utils.SystemUtils;

public class TranslatedException extends RuntimeException {

	public TranslatedException(int resId) {
		super(SystemUtils.getContext().getText(resId).toString());
	}

	public TranslatedException(int resId, Throwable throwable) {
		super(SystemUtils.getContext().getText(resId).toString(), throwable);
	}

	public TranslatedException(String message) {
		super(message);
	}

	public TranslatedException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
