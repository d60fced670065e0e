/*
 * Adds an automatic re-login step on top of AbstractService's request pipeline. Each method it
 * declares publicly runs executeWithAutoLogin, which sends the request once. An expired-session
 * reply, or an isLogined value showing a stored session is no longer logged in, leads to
 * loginHandler.refreshSession and one repeat of the request. When login cannot be restored, the
 * stored session is cleared, loginHandler.logout(false) is called and UserSessionExpiredException
 * is thrown.
 */
package com.talrevik.common.network;

import com.alibaba.fastjson.JSONObject;
import com.talrevik.common.Environment;
import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.UnexpectedResponseException;
import com.talrevik.common.exception.UnexpectedResultException;
import com.talrevik.common.exception.UserSessionExpiredException;
import com.talrevik.common.repository.UserSessionHolder;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.Map;

public abstract class AutoLoginService extends AbstractService {
	
	/**
	 * At most three refreshSession() calls are made per request, and the fourth pass fails without
	 * calling it.
	 */
	public static final int MAX_LOGIN_RETRIES = 3;

	protected UserSessionHolder userSessionHolder;
	protected LoginHandler loginHandler;
	
	public AutoLoginService(OkHttpClient client, Environment environment, UserSessionHolder userSessionHolder,
			LoginHandler loginHandler) {
		super(client, environment);
		this.userSessionHolder = userSessionHolder;
		this.loginHandler = loginHandler;
	}

	public <T> T getWithAutoLogin(String action, boolean autoLogin, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		return executeWithAutoLogin(false, getHostProvider(), action, null, false, null, resultType, autoLogin, httpParams);
	}

	public void postWithAutoLogin(String action, boolean autoLogin, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		executeWithAutoLogin(true, getHostProvider(), action, null, false, null, null, autoLogin, httpParams);
	}

	public <T> T postWithAutoLoginAs(String action, boolean autoLogin, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		return executeWithAutoLogin(true, getHostProvider(), action, null, false, null, resultType, autoLogin, httpParams);
	}

	/**
	 * The server flag is passed on as autoLogin.
	 */
	@Override
	public void uploadFiles(String action, Map<String, File> files, boolean paramsInUrl, String octetStreamContentType, boolean server, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		executeWithAutoLogin(true, getHostProvider(), action, files, paramsInUrl, octetStreamContentType, null, server, httpParams);
	}

	@Override
	public <T> T uploadFilesAs(String action, Map<String, File> files, boolean paramsInUrl, String octetStreamContentType,
			boolean server, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		return executeWithAutoLogin(true, getHostProvider(), action, files, paramsInUrl, octetStreamContentType, resultType, server, httpParams);
	}

	protected <T> T executeWithAutoLogin(boolean put, HostProvider hostProvider, String action, Map<String, File> files, boolean paramsInUrl,
			String octetStreamContentType, Class<T> resultType, boolean autoLogin, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		// Keeps the first expired-session failure so it can be rethrown unchanged if the later
		// login fails.
		UserSessionExpiredException firstUnauthenticationException = null;
		JSONObject rootJsonObject = null;

		try {
			rootJsonObject = execute(put, hostProvider, action, files, paramsInUrl, octetStreamContentType, httpParams, false);
		} catch (UserSessionExpiredException e) {
			if (autoLogin) {
				firstUnauthenticationException = e;
			} else {
				throw e;
			}
		}

		if (firstUnauthenticationException == null) {
			// With no resultType the reply is not inspected, so isLogined is never checked on this
			// path.
			if (resultType == null) {
				return null;
			}
			/*-- parse the result object unless the server reports a lost login for a stored session --*/
			Integer isLogined = rootJsonObject.getInteger("isLogined");
			// Login starts only when isLogined is present, is not 1, and a session is stored. This
			// check does not consult autoLogin.
			if (isLogined == null || isLogined == 1 || !userSessionHolder.hasSession()) {
				return parseResult(rootJsonObject, resultType);
			}
		}

		/*-- attempt to login --*/
		int retries = 0;
		while (true) {
			boolean loggedIn = false;
			try {
				// The specific catches must precede catch (Exception), as Java requires.
				// ApiFailureException with code 11009, and UserSessionExpiredException, leave
				// loggedIn false and end the loop at once, while any other failure counts one
				// retry. For example, codes 500, 500 and then 11009 give two retries before the
				// session is cleared.
				loggedIn = retries < MAX_LOGIN_RETRIES && loginHandler.refreshSession();
			} catch (ApiFailureException e) {
				if (e.getCode() != 11009) {
					retries++;
					continue;
				}
			} catch (UserSessionExpiredException e) {
			} catch (Exception e) {
				retries++;
				continue;
			}

			// refreshSession returning false also ends here, without using up a retry.
			if (!loggedIn) {
				/*-- clear session data --*/
				userSessionHolder.clearSession();

				/*-- notify the uses that needs login --*/
				loginHandler.logout(false);

				// Rethrows the original expired-session exception when there was one, otherwise a
				// new one for the isLogined case.
				throw firstUnauthenticationException != null ? firstUnauthenticationException : new UserSessionExpiredException();
			}

			/*-- Repeat execution --*/
			try {
				// The request is repeated only once. A second expired-session reply is reported as
				// UnexpectedResultException instead of starting another login.
				rootJsonObject = execute(put, hostProvider, action, files, paramsInUrl, octetStreamContentType, httpParams, false);
			} catch (UserSessionExpiredException e) {
				throw new UnexpectedResultException("Logging should be successful, something was wrong on the server", e);
			}

			return resultType != null ? parseResult(rootJsonObject, resultType) : null;
		}
	}
}
