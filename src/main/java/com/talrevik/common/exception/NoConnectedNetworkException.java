/*
 * Unchecked exception for a missing network connection. The no-argument constructor loads its
 * message from the no-network string resource through SystemUtils.getContext(), so that context
 * must be available when it runs.
 */
package com.talrevik.common.exception;

import com.talrevik.common.R;
import com.talrevik.common.utils.SystemUtils;

/**
 * 网络不可用的异常
 * 
 *
 */
public class NoConnectedNetworkException extends RuntimeException {

	public NoConnectedNetworkException() {
		super(SystemUtils.getContext().getText(R.string.error_message_no_network).toString());
	}

	public NoConnectedNetworkException(String message) {
		super(message);
	}

	public NoConnectedNetworkException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public NoConnectedNetworkException(Throwable throwable) {
		super(throwable);
	}

}
