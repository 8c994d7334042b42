package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansario.lib.remotecontrol.tool.util.KeyBoardSendUtil;
import com.ralredor.tvlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The remote's LAN devices: once Wi-Fi connects, the TVs that answer the scan are listed. */
@RunWith(RobolectricTestRunner.class)
public class WlanP2pDeviceActivityTest {

    @After
    public void tearDown() {
        KeyBoardSendUtil.getInstance().release(null);
        System.clearProperty(KeyBoardSendUtil.BROADCAST_PROPERTY);
    }

    @Test
    public void aTvAnsweringTheScanIsListed() throws Exception {
        System.setProperty(KeyBoardSendUtil.BROADCAST_PROPERTY, "127.0.0.1");
        try (DatagramSocket tv = new DatagramSocket(KeyBoardSendUtil.PORT, InetAddress.getLoopbackAddress())) {
            AtomicInteger answers = new AtomicInteger();
            Thread peer = new Thread(() -> {
                try {
                    // the TV answers every round of the scan
                    while (true) {
                        DatagramPacket hello = new DatagramPacket(new byte[512], 512);
                        tv.receive(hello);
                        byte[] here = "LRC|HERE|客厅电视".getBytes(StandardCharsets.UTF_8);
                        tv.send(new DatagramPacket(here, here.length, hello.getSocketAddress()));
                        answers.incrementAndGet();
                    }
                } catch (Exception ignored) {
                }
            });
            peer.start();

            WlanP2pDeviceActivity screen = Robolectric.buildActivity(WlanP2pDeviceActivity.class).setup().get();
            // the page is drawn before a TV answers: from then on only the main thread may change its views
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            screen.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
            shadowOf(Looper.getMainLooper()).idle();

            // the list as the next frames draw it, after the TV has answered two rounds: it is listed once
            RecyclerView devices = screen.findViewById(R.id.rv);
            for (int i = 0; i < 100 && (answers.get() < 2 || devices.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(1, devices.getChildCount());
            TextView name = devices.getChildAt(0).findViewById(R.id.tv_name);
            assertEquals("客厅电视", name.getText().toString());
        }
    }
}
