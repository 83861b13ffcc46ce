/*
 * Shows and cancels notifications that the user cannot clear, all posted on one app-wide channel
 * that is created on first use on API 26 and above.
 */
package com.ralvarex.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Every notification here uses this channel id, so the channel is created once and later calls
     * reuse it.
     */
    private static final String CHANNEL_ID = "ralvarex";

    private NotificationUtils() {
    }

    /**
     * Shows (or replaces) notification id with a title; it stays until cancelNotification,
     * the user cannot swipe it away. contentIntent may be null.
     */
    public static void showSimpleTextNotificationManualClear(Context context, int id, int icon, String title,
                                                             PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions the builder's channel id is not used.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // The channel is named after the app's label and has low importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(title)
                .setOngoing(true)
                .setAutoCancel(false);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();
        // Together with setOngoing, this flag keeps the notification through a swipe or a
        // clear-all; only cancelNotification removes it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Posting with an id already shown replaces that notification.
        manager.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must be the one passed to showSimpleTextNotificationManualClear.
        manager.cancel(id);
    }
}
