/*
 * Provides the session handling behind LoginHandler, built on an AuthService and a shared
 * UserSessionHolder. refreshSession logs in again with the stored token credentials and replaces
 * the stored session with one built from the response. logout reads the last user id, clears the
 * session, and then opens LoginActivity either as a fresh task or only when it is not already on
 * top.
 */
package com.talrevik.experttool.domain;

import android.content.Context;
import android.content.Intent;

import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.UnexpectedResponseException;
import com.talrevik.common.exception.UserSessionExpiredException;
import com.talrevik.common.network.LoginHandler;
import com.talrevik.common.repository.UserSessionHolder;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.service.AuthService;
import com.talrevik.experttool.ui.activity.LoginActivity;

public class LoginHelper implements LoginHandler {

    protected Context context;
    protected AuthService authService;
    protected UserSessionHolder sessionHolder;

    public LoginHelper(Context context, AuthService authService, UserSessionHolder sessionHolder) {
        this.context = context;
        this.authService = authService;
        this.sessionHolder = sessionHolder;
    }

    @Override
    public boolean refreshSession() throws NetworkAccessException, UnexpectedResponseException,
            ApiFailureException, UserSessionExpiredException {
        if (!sessionHolder.hasSession()) {
            throw new UserSessionExpiredException();
        }

        // The cast assumes the holder stores a UserSession; any other type throws
        // ClassCastException.
        UserSession session = (UserSession) sessionHolder.getSession();

        // Any exception from loginWithToken propagates unchanged, and saveSession is then never
        // reached, so the old session stays stored.
        LoginResult loginRes = authService.loginWithToken(session.getCountryCode(), session.getUsername(),
                session.getTokenPassword());
        ExpertInfo expertInfo = loginRes.expertInfo;

        // Relogin success, save the refreshed user session
        UserSession userSession = new UserSession(
                expertInfo.expertId, expertInfo.mobile, loginRes.tokenPassword, session.getCountryCode());

        // The country code is carried over from the old session, while the id, mobile and token
        // password come from the login response.
        sessionHolder.saveSession(userSession);
        // Always true on return; failures are reported only through the declared exceptions.
        return true;
    }

    @Override
    public void logout(boolean restart) {
        // When restart is true, LoginActivity is opened in a fresh task with a flag to restart
        // MainActivity after closing; otherwise LoginActivity is opened only if it is not on top

        Intent intent = new Intent();
        // Defaults to 0 when no session is stored, so the extra is set in every case.
        long userId = 0;
        UserSession session = (UserSession) sessionHolder.getSession();
        if (session != null) {
            userId = session.getUserId();
        }
        intent.putExtra("extra_last_user_id", userId);

        // Runs after the user id is read, which needs the session, and before either branch, so
        // the session is cleared even when no activity gets started.
        sessionHolder.clearSession();
        if (restart) {
            intent.setClass(context, LoginActivity.class);
            // NEW_TASK allows starting from a non-activity context, and with CLEAR_TASK it
            // discards the task's existing activities so LoginActivity becomes the root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_state_main_activity_after_close", true);
            context.startActivity(intent);
        } else if (!LoginActivity.class.getName().equals(SystemUtils.getTopActivityName(context))) {
            // If LoginActivity is not on top then start it
            Context appContext = App.getInstance().getCurrentActivity();
            // When no activity is current, nothing is started, but the session stays cleared.
            if (appContext != null) {
                intent.setClass(appContext, LoginActivity.class);
                appContext.startActivity(intent);
            }
        }
    }
}
