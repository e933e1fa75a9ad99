/*
 * Singleton helper for notification channels and switch checks, guarded by API 26 (Android 8)
 * checks because channels exist only from there.
 */
package com.brabedex.doufu.util.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知渠道（Android 8 起）与通知开关；调用方式 NotificationUtils.INSTANCE.xxx
 */
public class NotificationUtils {

    public static final NotificationUtils INSTANCE = new NotificationUtils();

    private NotificationUtils() {
    }

    public void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel is created only when the id is unknown, so an existing channel keeps its
            // name and importance and repeat calls change nothing.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
        }
    }

    /** 应用通知总开关与该渠道都打开时为 true */
    public boolean areNotificationsEnabled(Context context, String channelId) {
        // The app-wide switch is checked first; when it is off, no channel matters.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
            // A channel the user set to IMPORTANCE_NONE counts as blocked, and a channel not yet
            // created counts as enabled.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Below Android 8 only the app-wide switch applies.
        return true;
    }
}
