package com.ralredor.tvlive.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** The player screen's presenter: swipe gestures on the player. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @Test
    public void brightnessSwipeOpensTheSettingsScreenOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainPresenter.MainView view = (MainPresenter.MainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainPresenter.MainView.class}, (proxy, method, args) -> method.getName().equals("getActivity2") ? activity : null);
        MainPresenter presenter = new MainPresenter(view, null);

        presenter.adjustBrightness(true);
        presenter.adjustBrightness(true);
        presenter.adjustBrightness(true);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0.53f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
