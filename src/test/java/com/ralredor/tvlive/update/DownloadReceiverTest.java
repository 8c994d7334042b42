package com.ralredor.tvlive.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's "download complete" reaches the manifest receiver, which hands the download on in the app. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Test
    public void finishedDownloadIsHandedOnWithItsId() {
        Application app = RuntimeEnvironment.getApplication();
        List<Long> handedOn = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handedOn.add(intent.getLongExtra("EXTRA_ID", -1));
            }
        };
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(app);
        local.registerReceiver(listener, new IntentFilter("RECEIVER_UPDATE_APP"));
        try {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            local.unregisterReceiver(listener);
        }
        assertEquals(List.of(42L), handedOn);
    }
}
