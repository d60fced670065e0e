package com.talrevik.common.repository;

import com.talrevik.common.model.BaseUserSession;

/**
 * Keeps the logged-in user's session.
 */
public interface UserSessionHolder {

	/**
	 * @return the stored session, or null when nobody is logged in
	 */
	BaseUserSession getSession();

	boolean hasSession();

	<T extends BaseUserSession> void saveSession(T session);

	void clearSession();
}
