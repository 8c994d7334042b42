package com.tg.brick.utils.systemstatusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBarCompatTest {
    private Activity activity;
    private Window window;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = activity.getWindow();
    }

    @After
    public void tearDown() {
        StatusBarExclude.exclude = false;
    }

    private boolean lightText() {
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void lightBarGetsDarkTextAndDarkBarLightText() {
        StatusBarCompat.setStatusBarColor(activity, Color.WHITE);
        assertEquals(Color.WHITE, window.getStatusBarColor());
        assertTrue(lightText());

        StatusBarCompat.setStatusBarColor(activity, 0xFF202020);
        assertEquals(0xFF202020, window.getStatusBarColor());
        assertFalse(lightText());
    }

    @Test
    public void transparentBarLetsTheLayoutRunUnderIt() {
        StatusBarCompat.setStatusBarColor(activity, Color.TRANSPARENT);
        int flags = window.getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    }

    @Test
    public void fullScreenOrExcludedWindowKeepsItsBar() {
        StatusBarCompat.setStatusBarColor(activity, Color.BLUE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(activity, Color.RED);
        assertEquals(Color.BLUE, window.getStatusBarColor());

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarExclude.exclude = true;
        StatusBarCompat.setStatusBarColor(activity, Color.RED);
        assertEquals(Color.BLUE, window.getStatusBarColor());
    }
}
