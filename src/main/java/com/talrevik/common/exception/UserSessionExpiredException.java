/*
 * Unchecked exception for a lost login. The no-argument and cause-only constructors take their
 * message from the need-login string resource. parseApiResponse throws it on retcode 10011, and
 * AutoLoginService throws it when login cannot be restored.
 */
package com.talrevik.common.exception;

import com.talrevik.common.R;
import com.talrevik.common.utils.SystemUtils;

/**
 * 用户的会话过期的异常
 * 
 *
 */
public class UserSessionExpiredException extends RuntimeException {

	public UserSessionExpiredException() {
		super(SystemUtils.getContext().getText(R.string.error_message_user_need_login).toString());
	}

	public UserSessionExpiredException(String message) {
		super(message);
	}

	public UserSessionExpiredException(Throwable throwable) {
		super(SystemUtils.getContext().getText(R.string.error_message_user_need_login).toString(), throwable);
	}
	
	public UserSessionExpiredException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
