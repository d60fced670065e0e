package com.talrevik.common.network;

/**
 * Logs the stored user in again for AutoLoginService, and sends the user to the login screen when
 * that is no longer possible.
 */
public interface LoginHandler {

	/**
	 * Logs in again with the stored session's credentials and saves the new session.
	 *
	 * @return true when the session was renewed
	 */
	boolean refreshSession();

	/**
	 * Clears the session and opens the login screen; restart starts it in a fresh task.
	 */
	void logout(boolean restart);
}
