package com.tg.brick.adaptive;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tg.brick.TGBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdaptiveSizeTypeTest {

    public static class ScreenActivity extends TGBaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    @Before
    @After
    public void forgetDeviceClass() {
        AdaptiveUIUtils.sIsPad = null;
        AdaptiveUIUtils.sIsRegularPhone = null;
        AdaptiveUIUtils.sIsFoldPhone = null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void phoneIsRegularWhateverItsWidth() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertEquals(UISizeType.REGULAR, screen.getUISizeType());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void padSizeFollowsItsWidthAcrossARotation() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity screen = controller.get();
        final List<UISizeType> changes = new ArrayList<>();
        UISizeTypeChangeManager.IUISizeTypeChangeListener listener = changes::add;
        UISizeTypeChangeManager.getInstance().register(screen, listener);
        // 1280 px at 160 px per inch: 8 inches wide.
        assertEquals(UISizeType.HUGE, screen.getUISizeType());

        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xlarge-port-mdpi");
        Configuration portrait = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        screen.onConfigurationChanged(portrait);

        // 800 px: 5 inches wide.
        assertEquals(UISizeType.LARGE, screen.getUISizeType());
        assertEquals(1, changes.size());
        assertEquals(UISizeType.LARGE, changes.get(0));
        UISizeTypeChangeManager.getInstance().unregister(screen, listener);
    }
}
