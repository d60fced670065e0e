/*
 * Checks at startup whether the user can go on as logged in, and reports the answer once as a
 * boolean AutoLoginEvent on RxBus. run records its start time, then either stops early when no
 * session is stored or validates the session by fetching the expert profile with auto-login. The
 * caught exception type decides the outcome. Both notify paths wait until at least one second has
 * passed since startTime, and the logged-in path starts PollingService before that wait.
 */
package com.talrevik.experttool.domain;

import com.talrevik.common.component.rx.Event;
import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.NoConnectedNetworkException;
import com.talrevik.common.exception.UnexpectedResponseException;
import com.talrevik.experttool.App;
import com.talrevik.experttool.background.PollingService;
import com.talrevik.experttool.model.dto.ExpertInfoResult;
import com.talrevik.experttool.service.ProfileService;

public class InitThread extends Thread {

    /**
     * Set first thing in run and read by waitForMinimumDelay, so the one-second floor counts from
     * when the check began.
     */
    private long startTime;

    @Override
    public void run() {
        this.startTime = System.currentTimeMillis();

        // Check if no session logged in
        if (!App.getInstance().getComponents().getSessionHolder().hasSession()) {
            notifyNotLoggedIn();
            return;
        }

        // Refresh session, validate login state with server
        try {
            // The returned profile is discarded; only whether the call throws matters here.
            App.getInstance().getComponents().getProfileService().getWithAutoLogin(ProfileService.Api.GET_EXPERT, true, ExpertInfoResult.class, null);
            notifyLoggedIn();
        } catch (Exception e) {
            // Any exception type not matched in these branches, runtime exceptions included, ends
            // in notifyNotLoggedIn.
            if (e instanceof ApiFailureException) {
                // Error code 900002 still counts as logged in
                if (((ApiFailureException) e).getCode() == 900002) {
                    notifyLoggedIn();
                } else {
                    notifyNotLoggedIn();
                }
            } else if (e instanceof NoConnectedNetworkException || e instanceof NetworkAccessException
                    || e instanceof UnexpectedResponseException) {

                // Network failures keep the stored session logged in
                notifyLoggedIn();

            } else {
                notifyNotLoggedIn();
            }
        }
    }

    private void waitForMinimumDelay() {
        long currTime = System.currentTimeMillis();

        // Elapsed duration in millisec
        long remainDelay = currTime - startTime;
        // Example: if 300 ms have passed since startTime, the thread sleeps 700 ms; at 1000 ms or
        // more it returns at once.
        if (remainDelay < 1000) {
            try {
                sleep(1000 - remainDelay);
            } catch (InterruptedException e) {
            }
        }
    }

    private void notifyLoggedIn() {
        // A stored session is kept, so start polling as a fresh login does.
        PollingService.start();
        waitForMinimumDelay();
        // Posted only after polling has started and the minimum delay has passed.
        RxBus.getInstance().postQueued(new AutoLoginEvent(true));
    }

    private void notifyNotLoggedIn() {
        waitForMinimumDelay();
        RxBus.getInstance().postQueued(new AutoLoginEvent(false));
    }

    /**
     * Holds true when the app should continue as logged in, and false when it should show login.
     */
    public static class AutoLoginEvent extends Event<Boolean> {

        public AutoLoginEvent(Boolean value) {
            super(value);
        }
    }
}
