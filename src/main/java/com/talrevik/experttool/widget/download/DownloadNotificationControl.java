package com.talrevik.experttool.widget.download;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Shows the progress of one file download as an ongoing notification. The notification id comes
 * from the url, so downloads of different files show side by side.
 */
public class DownloadNotificationControl {
    private final int id;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;
    private int lastPercent = -2;

    public DownloadNotificationControl(String url, Context context) {
        this.id = url.hashCode();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    public void start() {
        builder.setContentTitle("正在下载").setProgress(100, 0, true);
        manager.notify(id, builder.build());
    }

    /**
     * Repeated calls with the same percent are skipped. A negative percent (length unknown) shows
     * an indeterminate bar.
     */
    public void updateProgress(int percent, String fileName) {
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        builder.setContentTitle(fileName).setProgress(100, percent, percent < 0);
        if (percent >= 0) {
            builder.setContentText(percent + "%");
        }
        manager.notify(id, builder.build());
    }

    /**
     * Called when the download ends, whether it succeeded or failed, so the notification is removed.
     */
    public void finish(String fileName) {
        manager.cancel(id);
    }
}
