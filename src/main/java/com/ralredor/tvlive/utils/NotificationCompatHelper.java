package com.ralredor.tvlive.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notifications: whether the user allows them, and clearing the ones shown when the app
 * exits.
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
}
