package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.callback.FragmentLifecycleListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The headless fragment passes its host's lifecycle on to the listener it is given. */
@RunWith(RobolectricTestRunner.class)
public class LifeListenerFragmentTest {

    @Test
    public void theHostsLifecycleReachesTheListener() {
        List<String> heard = new ArrayList<>();
        LifeListenerFragment fragment = new LifeListenerFragment();
        fragment.setLifecycleListener(new FragmentLifecycleListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                heard.add("create");
            }

            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onResume() {
                heard.add("resume");
            }

            @Override
            public void onPause() {
                heard.add("pause");
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }

            @Override
            public void onDestroy() {
                heard.add("destroy");
            }
        });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(fragment, "life").commitNow();
        host.pause().stop().destroy();

        assertEquals(List.of("create", "start", "resume", "pause", "stop", "destroy"), heard);
    }
}
