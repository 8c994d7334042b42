package com.ralredor.tvlive.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.core.app.NotificationManagerCompat;

import com.ralredor.tvlive.service.MediaPlayerService;

/**
 * The app's notifications: whether the user allows them, the text colour of the background-play
 * notification, and clearing the notifications shown when playback stops or the app exits.
 */
public class NotificationCompatHelper {

    private final NotificationManagerCompat manager;

    public NotificationCompatHelper(Context context) {
        manager = NotificationManagerCompat.from(context.getApplicationContext());
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    /** Text colour for the background-play notification: light on a night-mode shade, dark otherwise. */
    public int getNotificationIcon(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? Color.WHITE : Color.BLACK;
    }

    public void cancelNotification() {
        manager.cancel(MediaPlayerService.NOTIFICATION_ID);
    }

    public void release() {
        cancelNotification();
    }
}
