/*
 * Holds the logged-in user session, cached in memory and stored as a row of an entity manager, and
 * ties the polling service and cookies to it. Saving replaces the stored rows with the new session
 * and starts PollingService; clearing stops polling, deletes the stored rows and empties the
 * cookie store.
 */
package com.talrevik.experttool.repository;

import com.talrevik.common.model.BaseUserSession;
import com.talrevik.common.repository.UserSessionHolder;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.background.PollingService;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.UserSessionEntityManager;

import java.net.CookieStore;

public class UserSessionDao implements UserSessionHolder {
	private UserSessionEntityManager userSessionManager;
	private CookieStore cookieStore;
	/**
	 * Volatile so the read at the end of loadSession, made outside the lock, sees the value
	 * another thread set.
	 */
	private volatile UserSession cachedSession;

	public UserSessionDao(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		userSessionManager = new UserSessionEntityManager();
	}

	@Override
	public BaseUserSession getSession() {
		return loadSession();
	}

	@Override
	public boolean hasSession() {
		return loadSession() != null;
	}

	public UserSession loadSession() {
		synchronized (DaoLock.getLock()) {
			// The stored row is loaded once and then served from memory; while no row is stored,
			// the query runs again on every call.
			if (cachedSession == null) {
				cachedSession = userSessionManager.newQueryBuilder().first();
			}
		}
		return cachedSession;
	}

	@Override
	public <T extends BaseUserSession> void saveSession(T session) {
		if (session instanceof UserSession) {
			synchronized (DaoLock.getLock()) {
				UserSession oldSession = loadSession();
				if (oldSession != null) {
					// Keep the previous token password when the new session has none
					if (StringUtils.isEmpty(((UserSession) session).getTokenPassword())) {
						((UserSession) session).setTokenPassword(oldSession.getTokenPassword());
					}
				}

				cachedSession = (UserSession) session;

				// Deleting all rows before inserting leaves the new session as the single stored
				// row.
				userSessionManager.deleteAll();
				userSessionManager.insert(cachedSession);

				PollingService.start();
			}
		} else {
			throw new IllegalArgumentException("Type of parameter 'userSession' should be UserSession");
		}
	}

	@Override
	public void clearSession() {
		synchronized (DaoLock.getLock()) {
			PollingService.stop();

			// Rows are deleted only when a session was cached, while cookies are cleared in either
			// case.
			if (cachedSession != null) {
				userSessionManager.deleteAll();
			}

			cachedSession = null;
			cookieStore.removeAll();
		}
	}
}
