package com.ralredor.tvlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a page when the screen is turned off and on again (locked and woken).
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    public interface ScreenListener {
        void screenOff();

        void screenOn();
    }

    private ScreenListener listener;

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenListener l = listener;
        if (l == null || intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            l.screenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            l.screenOn();
        }
    }
}
