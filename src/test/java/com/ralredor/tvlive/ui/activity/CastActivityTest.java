package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.event.CastDeviceEvent;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.utils.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The cast page: the TVs found on the Wi-Fi are listed; the one picked goes to the play page. */
@RunWith(RobolectricTestRunner.class)
public class CastActivityTest {

    @After
    public void tearDown() {
        CastManager.getInstance(RuntimeEnvironment.getApplication()).release();
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty(LelinkSourceSDK.DEVICES_PROPERTY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTvFoundOnTheWifiIsPicked() {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, "Living room|192.0.2.7|tv-1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.goCastPage(host);
        CastActivity cast = Robolectric.buildActivity(CastActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView devices = cast.findViewById(2131298754);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 1200);
        devices.getChildAt(0).findViewById(R.id.connect_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CastDeviceEvent picked = EventBus.getDefault().getStickyEvent(CastDeviceEvent.class);
        assertEquals("Living room", picked.getLelinkServiceInfo().getName());
        assertTrue(cast.isFinishing());
    }
}
