package com.ralredor.tvlive.widget.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The short-video feed's draw ad (item_sv_draw_ad): its load starts 500 ms after loadAd. */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoViewTest {

    private final boolean sdkWasInitialized = AppConfig.sdkInitialized;

    @After
    public void restoreSdkState() {
        AppConfig.sdkInitialized = sdkWasInitialized;
    }

    /** Scrolled away within 500 ms: the ad is not loaded into the gone view, and its answer skips nothing. */
    @Test
    public void aViewScrolledAwayBeforeItsLoadStartsLoadsNothing() {
        TtAdSdkHelper.getInstance().init(GlobalApplication.appContext, GlobalApplication.appContext.getString(R.string.dsj_ad_tt_app_id));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout feed = new FrameLayout(activity);
        activity.setContentView(feed);
        DrawVideoView view = new DrawVideoView(activity);
        feed.addView(view);
        List<String> heard = new ArrayList<>();
        view.loadAd((code, message) -> heard.add(message));

        feed.removeView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of(), heard);
    }
}
