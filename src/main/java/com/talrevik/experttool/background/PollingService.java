/*
 * A background service that runs ProjectDomain's polling stream while started and cancels it on
 * request. Both start() and stop() go through startService, and stop() adds a turn-off extra so
 * that onStartCommand can unsubscribe before the service stops itself.
 */
package com.talrevik.experttool.background;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.talrevik.experttool.App;
import com.talrevik.experttool.component.AppBaseService;

public class PollingService extends AppBaseService {
    public static final String extraTurnOff = "extra_turn_off";
    private boolean started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service, so it stops instead of resuming
        // polling.
        if (intent == null) {
            stopSelf();
        } else {
            if (intent.getBooleanExtra(extraTurnOff, false)) {
                stopPolling();
                stopSelf();
            } else {
                // The started flag prevents a second subscription when start() is called again.
                if (!started) {
                    subscribeToPolling();
                    started = true;
                }

                return super.onStartCommand(intent, flags, startId);
            }
        }

        return START_NOT_STICKY;
    }

    private void subscribeToPolling() {
        rxHelper.subscribe(getComponents().getProjectDomain().startPolling(), PollingService::onPollComplete);
    }

    static void onPollComplete(Void v) {

    }

    private void stopPolling() {
        getRxHelper().unsubscribeAll();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start() {
        App.getInstance().startService(new Intent(App.getInstance(), PollingService.class));
    }

    public static void stop() {
        Intent intent = new Intent(App.getInstance(), PollingService.class);
        // Sending an intent instead of calling stopService lets onStartCommand unsubscribe first.
        intent.putExtra(extraTurnOff, true);
        App.getInstance().startService(intent);
    }
}
