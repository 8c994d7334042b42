package com.ralredor.tvlive.utils.adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Banner ads (FeedAdHelper) after the ad set-up. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdHelperTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        AdTestSession.agreePrivacy();
        GlobalApplication.getInstance().initAdSdk();
        assertTrue(AdTestSession.awaitAdConfig());
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    /** The GDT banner asks its network, nothing fills: the caller falls back and the slot stays empty. */
    @Test
    public void bannerFallsBackWhenNothingFills() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> fallbacks = new ArrayList<>();
        FeedAdHelper helper = new FeedAdHelper();

        helper.showBannerAd(container, () -> fallbacks.add("banner"));

        assertTrue(AdTestSession.await(() -> !fallbacks.isEmpty()));
        assertEquals(List.of("banner"), fallbacks);
        assertEquals(0, container.getChildCount());
    }

    /**
     * The Pangle native feed (the channel list's banner) after the ad set-up: GroMore started first, the Pangle
     * inside it answers no fill, and the caller falls back.
     */
    @Test
    public void pangleFeedFallsBackWhenNothingFills() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> fallbacks = new ArrayList<>();

        new FeedAdHelper().showGdtBanner(container, () -> fallbacks.add("feed"));

        assertTrue(AdTestSession.await(() -> !fallbacks.isEmpty()));
        assertEquals(0, container.getChildCount());
    }

    /** The GDT feed asked twice, nothing fills either time: one ad_response per request, none more. */
    @Test
    public void gdtFeedReportsOneResponsePerRequest() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout adContainer = new FrameLayout(activity);
        adContainer.setId(R.id.feed_ad_container);
        ConstraintLayout placeholder = new ConstraintLayout(activity);
        placeholder.setId(R.id.feed_ad_parent);
        root.addView(adContainer);
        root.addView(placeholder);
        activity.setContentView(root);
        FeedAdLoader loader = new FeedAdLoader();
        loader.init(activity, root);

        loader.loadAd("", null, false);
        assertTrue(AdTestSession.await(() -> adResponses("no ad") == 1));
        loader.loadAd("", null, false);

        assertTrue(AdTestSession.await(() -> adResponses("no ad") == 2));
        assertEquals(2, adResponses(null));
    }

    /** The ad_response events the collector got, only those with this fail reason unless it is null. */
    private int adResponses(String failReason) throws Exception {
        int count = 0;
        for (JsonElement e : server.kept("applog-events")) {
            JsonObject event = e.getAsJsonObject();
            if ("ad_response".equals(event.get("event").getAsString()) && (failReason == null
                    || failReason.equals(event.getAsJsonObject("params").get("adGetFailReason").getAsString()))) {
                count++;
            }
        }
        return count;
    }
}
