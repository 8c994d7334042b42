package com.ralredor.tvlive.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.interceptor.DsjEventInterceptor;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.preference.PreferenceStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DefaultActLifecycleCallbackTest {

    /** The callback is one object for the whole process: start each test with no screen counted. */
    @Before
    public void noScreenCounted() throws Exception {
        for (String name : new String[]{"mForegroundCount", "mConfigCount"}) {
            Field field = DefaultActLifecycleCallback.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(DefaultActLifecycleCallback.INSTANCE, 0);
        }
        Field background = DefaultActLifecycleCallback.class.getDeclaredField("mIsBackground");
        background.setAccessible(true);
        background.setBoolean(DefaultActLifecycleCallback.INSTANCE, false);
    }

    /** Leaving the last screen sends the app to background, coming back brings it to foreground; a rotation does neither. */
    @Test
    public void foregroundAndBackgroundSwitchesReachTheListeners() {
        List<String> switches = new ArrayList<>();
        IAppStatusChangeListener listener = new IAppStatusChangeListener() {
            @Override
            public void onForeground() {
                switches.add("foreground");
            }

            @Override
            public void onBackground() {
                switches.add("background");
            }
        };
        AppStatusChangedObservable.register(listener);
        try {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            screen.configurationChange(landscape);
            assertEquals(new ArrayList<String>(), switches);

            screen.pause().stop();
            screen.start().resume();
            assertEquals(List.of("background", "foreground"), switches);
        } finally {
            AppStatusChangedObservable.unregister(listener);
        }
    }

    /** With the user's consent, closing a screen reports how long it stayed open. */
    @Test
    public void closingAScreenReportsItsStayTime() throws Exception {
        List<EventFlowBuilder> pageViews = new ArrayList<>();
        DsjEvtUploaderAdmin.getManager().addEventInterceptor(new DsjEventInterceptor() {
            @Override
            public EventFlowBuilder filterEvent(EventFlowBuilder event) {
                if ("page_view".equals(event.getEventName())) {
                    pageViews.add(event);
                }
                return null;
            }
        });
        setConsent(true);
        try {
            long opened = System.currentTimeMillis();
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            Thread.sleep(1_100);
            screen.pause().stop().destroy();
            // A loaded machine can stall the test; the stay is then longer, in whole seconds.
            long open = (System.currentTimeMillis() - opened) / 1000;

            assertEquals(1, pageViews.size());
            String stay = null;
            for (ModelParams param : pageViews.get(0).getParamsList()) {
                if ("page_staytime".equals(param.getKey())) {
                    stay = String.valueOf(param.getValue());
                }
            }
            assertTrue(stay, stay != null && Long.parseLong(stay) >= 1 && Long.parseLong(stay) <= open);
        } finally {
            setConsent(false);
        }
    }

    private static void setConsent(boolean agreed) throws Exception {
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", agreed);
        Field agreeState = PrivateProtocolDialogManager.class.getDeclaredField("agreeState");
        agreeState.setAccessible(true);
        agreeState.setInt(PrivateProtocolDialogManager.getInstance(), agreed ? 1 : 0);
        Field cached = DefaultActLifecycleCallback.class.getDeclaredField("isUserAgreePrivacy");
        cached.setAccessible(true);
        cached.setBoolean(DefaultActLifecycleCallback.INSTANCE, agreed);
    }
}
