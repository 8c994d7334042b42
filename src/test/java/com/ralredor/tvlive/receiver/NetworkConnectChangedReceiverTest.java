package com.ralredor.tvlive.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.ralredor.tvlive.status.WifiStatus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectivityBroadcastsSetTheWifiStatusAndTellTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        List<String> heard = new ArrayList<>();
        receiver.setListener(heard::add);
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        receiver.onReceive(context, broadcast);
        assertEquals("WIFI_STATUS_WIFI", WifiStatus.wifiDisconnect);

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        receiver.onReceive(context, broadcast);
        assertEquals("WIFI_STATUS_DISCONNECT", WifiStatus.wifiDisconnect);
        assertEquals(List.of("WIFI_STATUS_WIFI", "WIFI_STATUS_DISCONNECT"), heard);
    }
}
