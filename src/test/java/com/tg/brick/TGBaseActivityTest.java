package com.tg.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tg.virtualbox.baseactivity.output.IVBBaseActivityProxy;
import com.tg.virtualbox.baseactivity.output.IVBOnAppStatusChangedListener;
import com.tg.virtualbox.baseactivity.output.VBAppStatusChangedObservable;
import com.tg.virtualbox.baseactivity.output.VBBaseActivity;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityConfig;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityInitTask;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TGBaseActivityTest {

    public static class ScreenActivity extends TGBaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            registerProxy(new IVBBaseActivityProxy() {
                @Override
                public void doOnCreate(VBBaseActivity a, Bundle b) {
                    steps.add("create");
                }

                @Override
                public void doOnStart(VBBaseActivity a) {
                    steps.add("start");
                }

                @Override
                public void doOnResume(VBBaseActivity a) {
                    steps.add("resume");
                }

                @Override
                public void doOnStop(VBBaseActivity a) {
                    steps.add("stop");
                }

                @Override
                public void doOnFinish(VBBaseActivity a) {
                    steps.add("finish");
                }

                @Override
                public void doOnDestroy(VBBaseActivity a) {
                    steps.add("destroy");
                }
            });
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        VBBaseActivityInitTask.init(new VBBaseActivityConfig.Builder().setApplication(app).build());
    }

    @Test
    public void screenRunsItsLifeThroughProxiesAndTheStack() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity screen = controller.get();
        assertSame(screen, VBBaseActivityStackManager.getTopActivity());
        assertSame(screen, VBBaseActivityStackManager.getActivityByName(ScreenActivity.class.getName()));

        screen.finish();
        assertTrue(VBBaseActivityStackManager.isEmpty());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("create", "start", "resume", "finish", "stop", "destroy"), screen.steps);
    }

    @Test
    public void lastScreenStoppingSendsTheAppToTheBackgroundAndBack() {
        final List<String> switches = new ArrayList<>();
        IVBOnAppStatusChangedListener listener = new IVBOnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                switches.add("foreground");
            }

            @Override
            public void onBackground() {
                switches.add("background");
            }
        };
        ActivityController<ScreenActivity> first = Robolectric.buildActivity(ScreenActivity.class).setup();
        ActivityController<ScreenActivity> second = Robolectric.buildActivity(ScreenActivity.class).setup();
        VBAppStatusChangedObservable.register(listener);
        first.pause().stop();
        assertTrue("another screen is still started", switches.isEmpty());

        second.pause().stop();
        first.start().resume();
        assertEquals(Arrays.asList("background", "foreground"), switches);

        first.pause().stop().destroy();
        second.destroy();
        VBAppStatusChangedObservable.unregister(listener);
    }
}
