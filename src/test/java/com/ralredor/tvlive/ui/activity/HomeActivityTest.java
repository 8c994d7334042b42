package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralredor.tvlive.LauncherSession;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.TabPageBean;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoClickLickEvent;
import com.ralredor.tvlive.entity.event.FreshRecommendEvent;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.RecommendNewAdapter;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.ui.fragment.RecommendFragment;
import com.ralredor.tvlive.ui.fragment.UserCenterTabFragment;
import com.ralredor.tvlive.ui.fragment.WelcomeFragment;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.adutil.AdUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The home screen after consent: splash, then the bottom tabs, the TV tab's feed, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer server;
    private ActivityController<SplashHomeActivity> launcher;

    @Before
    public void consentGiven() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
    }

    @After
    public void close() throws Exception {
        LauncherSession.close(launcher);
        LoginUserManager.getInstance().clearLoginState();
        LoginUserManager.newInstance();
        server.close();
    }

    private SplashHomeActivity launch() {
        launcher = LauncherSession.launch();
        return launcher.get();
    }

    /** Runs the main looper over this much of its clock, giving worker threads real time too. */
    private static void run(long clockMs) throws InterruptedException {
        for (long t = 0; t < clockMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static boolean await(long clockMs, Callable<Boolean> condition) throws Exception {
        for (long t = 0; t < clockMs; t += 100) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            run(100);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    private static boolean hasFragment(SplashHomeActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the visible views under this one, in order. */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private SplashHomeActivity home() throws Exception {
        SplashHomeActivity activity = launch();
        assertTrue(await(30_000, () -> activity.isHomeFragmentShown()
                && activity.getHomeFragment().getHomeTabFragment().getRecommendFragment() != null));
        run(500);
        return activity;
    }

    /** The splash (with its ad) comes first, then home with the tabs in the configured order; tabs switch and reselect. */
    @Test
    public void splashThenHomeTabsSwitchAndReselect() throws Exception {
        // A start with the consent stored runs the ad set-up, which fetches the config document.
        GlobalApplication.getInstance().initAdSdk();
        assertTrue(await(20_000, () -> CopyWritingManager.getInstance().getActionObject("common_config_v3", false) != null));
        SplashHomeActivity activity = launch();
        assertTrue("splash first", hasFragment(activity, WelcomeFragment.class));
        assertFalse(activity.isHomeFragmentShown());
        assertEquals("ad, no ad-free placeholder", View.GONE, activity.findViewById(R.id.vip_splash_layout).getVisibility());

        assertTrue(await(30_000, activity::isHomeFragmentShown));
        assertFalse(hasFragment(activity, WelcomeFragment.class));
        HomeFragment home = activity.getHomeFragment();
        List<String> titles = new ArrayList<>();
        for (TabPageBean bean : home.getTabBeans()) {
            titles.add(bean.getTabTitle());
        }
        // config-document.json: short video shown, VIP tab toggled on
        assertEquals(List.of("电视", "短视频", "会员专区", "电视安装", "我的"), titles);
        assertTrue(home.getCurrentFragment() instanceof HomeTabFragment);

        ViewGroup bar = home.getView().findViewById(R.id.bottomTabLayout);
        bar.getChildAt(4).performClick();
        run(500);
        assertTrue(home.getCurrentFragment() instanceof UserCenterTabFragment);
        bar.getChildAt(4).performClick();
        run(500);
        assertTrue(home.getCurrentFragment() instanceof UserCenterTabFragment);
        bar.getChildAt(0).performClick();
        run(500);
        assertTrue(home.getCurrentFragment() instanceof HomeTabFragment);
        assertTrue(home.isFirstTabSelected());
    }

    /** The splash shown again by a new intent: once it ends, the home still handles each broadcast once. */
    @Test
    public void aSecondSplashHandlesEachBroadcastOnce() throws Exception {
        SplashHomeActivity activity = home();
        List<String> splash = new ArrayList<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                if (f instanceof WelcomeFragment) {
                    splash.add("shown");
                }
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                if (f instanceof WelcomeFragment) {
                    splash.add("ended");
                }
            }
        }, false);
        launcher.newIntent(new Intent().putExtra("jump_splash_page", true));
        assertTrue(await(30_000, () -> splash.equals(List.of("shown", "ended"))));
        run(500);

        ShadowToast.reset();
        LocalBroadcastManager.getInstance(GlobalApplication.appContext).sendBroadcastSync(new Intent("user_should_login_event"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The TV tab opens the recommendation feed, filled from the server's banners and materials; a material's tap follows its jump. */
    @Test
    public void tvTabShowsTheRecommendFeedFromServerData() throws Exception {
        SplashHomeActivity activity = home();
        HomeTabFragment tvTab = activity.getHomeFragment().getHomeTabFragment();
        assertNotNull(tvTab.getRecommendFragment());
        List<String> shown = new ArrayList<>();
        texts(tvTab.getRecommendFragment().getView(), shown);
        assertTrue(shown.toString(), shown.contains("新闻综合 正在直播"));   // banners.json
        assertTrue(shown.toString(), shown.contains("更多频道"));          // operate.json, home icons

        // operate.json: "体育" jumps (type 24) to the sports event "s1"
        View sports = clickable(find(tvTab.getRecommendFragment().getView(), "体育"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts of the home are not this test's subject
        }
        sports.performClick();
        run(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SportEventsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("运营位", next.getStringExtra("source"));
    }

    /**
     * The feed's hot block (hot-play.json) and its hot-channel rows (the channels' hotRank): a
     * channel card opens that channel's play page, as does a hot-channel cell.
     */
    @Test
    public void feedChannelCardsOpenTheChannelsPlayPage() throws Exception {
        SplashHomeActivity activity = home();
        RecommendFragment feed = activity.getHomeFragment().getHomeTabFragment().getRecommendFragment();
        RecyclerView list = feed.getRecyclerView();
        assertTrue(await(10_000, () -> list.getAdapter().getItemViewType(2) == 1));
        assertTrue(await(10_000, () -> feed.getView().findViewById(R.id.hot_recommend).findViewById(R.id.item_iv) != null));
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts of the home are not this test's subject
        }
        clickable(feed.getView().findViewById(R.id.hot_recommend).findViewById(R.id.item_iv)).performClick();
        run(300);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("n1", ((ChannelEntity) play.getSerializableExtra("info")).getChannelId());

        list.scrollToPosition(2);
        run(1_500);
        Thread.sleep(800);   // the feed takes a tap 800 ms after the last one
        clickable(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rc_item_name)).performClick();
        run(300);
        play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("s1", ((ChannelEntity) play.getSerializableExtra("info")).getChannelId());
    }

    /** A like given in the short-video player reaches that video's card in the feed, which is drawn again. */
    @Test
    public void aVideoLikedInThePlayerIsShownLikedInTheFeed() throws Exception {
        SplashHomeActivity activity = home();
        RecyclerView list = activity.getHomeFragment().getHomeTabFragment().getRecommendFragment().getRecyclerView();
        RecommendNewAdapter feed = (RecommendNewAdapter) list.getAdapter();
        assertTrue(await(10_000, () -> !feed.getShortVideos().isEmpty()));
        ShortVideo first = feed.getShortVideos().get(0);
        assertFalse(first.isLove());
        List<Integer> redrawn = new ArrayList<>();
        feed.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                redrawn.add(positionStart);
            }
        });

        // what the player posts once the server took the like
        EventBus.getDefault().postSticky(new ShortVideoClickLickEvent(first.getVideoId(), true));
        run(300);
        assertTrue(first.isLove());
        assertEquals(1, redrawn.size());
    }

    /** The recommendation switch in the settings reloads the feed: each row is there once, as before. */
    @Test
    public void aFeedReloadedFromTheSettingsShowsEachRowOnce() throws Exception {
        SplashHomeActivity activity = home();
        RecyclerView list = activity.getHomeFragment().getHomeTabFragment().getRecommendFragment().getRecyclerView();
        assertTrue(await(10_000, () -> list.getAdapter().getItemViewType(2) == 1));
        run(1_500);
        int rows = list.getAdapter().getItemCount();

        EventBus.getDefault().postSticky(new FreshRecommendEvent());
        run(1_500);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** The banner at the top of the feed (banners.json) shows its picture within the width of a portrait screen. */
    @Test
    public void theBannerPictureFitsTheScreenWidth() throws Exception {
        SplashHomeActivity activity = home();
        View banner = activity.getHomeFragment().getHomeTabFragment().getRecommendFragment().getView()
                .findViewById(R.id.home_banner);
        assertTrue(await(10_000, () -> bannerPictures(banner, new ArrayList<>()).size() > 0));
        for (ImageView picture : bannerPictures(banner, new ArrayList<>())) {
            assertTrue(picture.getLayoutParams().width + " px", picture.getLayoutParams().width
                    <= activity.getResources().getDisplayMetrics().widthPixels);
        }
    }

    /** A banner tapped by a signed-in user opens its page once: coming back to the TV tab does not tap it again. */
    @Test
    public void aBannersPageOpensOnceAndNotAgainOnReturn() throws Exception {
        Request login = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=13800000001&code=246810")).get().build();
        try (Response response = HttpClientHelper.executeSync(login)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
        }
        LoginUserManager.newInstance().syncUserInfo();
        SplashHomeActivity activity = home();
        Application app = RuntimeEnvironment.getApplication();
        View banner = activity.getHomeFragment().getHomeTabFragment().getRecommendFragment().getView()
                .findViewById(R.id.home_banner);
        assertTrue(await(10_000, () -> find(banner, "新闻综合 正在直播") != null));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts of the home are not this test's subject
        }
        clickable(find(banner, "新闻综合 正在直播")).performClick();
        run(300);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        launcher.pause().stop();
        launcher.restart().start().resume();
        run(1_000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The pictures of the banner pages: the image views in a page's content frame. */
    private static List<ImageView> bannerPictures(View view, List<ImageView> out) {
        if (view instanceof ImageView && ((View) view.getParent()).getId() == R.id.content_view) {
            out.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bannerPictures(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A channel group page whose content frame (content-frames.json) asks for type filtering shows the TV tab's filter button. */
    @Test
    public void newsPageShowsTheFilterButton() throws Exception {
        SplashHomeActivity activity = home();
        HomeTabFragment tvTab = activity.getHomeFragment().getHomeTabFragment();
        View filter = tvTab.getView().findViewById(R.id.tv_filter);
        assertEquals(View.GONE, filter.getVisibility());
        clickable(find(tvTab.getView(), "新闻")).performClick();
        assertTrue(await(10_000, () -> filter.getVisibility() == View.VISIBLE));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Back on the TV tab asks before leaving; its exit button closes the home screen. */
    @Test
    public void backFromHomeAsksThenExits() throws Exception {
        SplashHomeActivity activity = home();
        activity.onBackPressed();
        run(300);
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mExitDialog");
        assertNotNull(exit);
        assertFalse(activity.isFinishing());

        exit.getDialog().findViewById(R.id.back).performClick();
        run(300);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        run(300);
        exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mExitDialog");
        exit.getDialog().findViewById(R.id.cancel_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Without a config document the VIP tab stays out; the fixed tabs keep their order. */
    @Test
    public void withoutConfigTheVipTabStaysOut() throws Exception {
        SplashHomeActivity activity = launch();
        assertTrue(await(30_000, activity::isHomeFragmentShown));
        List<String> titles = new ArrayList<>();
        for (TabPageBean bean : activity.getHomeFragment().getTabBeans()) {
            titles.add(bean.getTabTitle());
        }
        assertEquals(List.of("电视", "短视频", "电视安装", "我的"), titles);
    }

    /** A signed-in user with ad-free time skips the splash ad: home comes at once. */
    @Test
    public void adFreeUserSkipsTheSplashAd() throws Exception {
        Request login = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=13800000003&code=135790")).get().build();
        try (Response response = HttpClientHelper.executeSync(login)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
        }
        LoginUserManager.newInstance().refreshUserInfo();
        assertTrue(await(20_000, AdUtil::isAdClosed));

        SplashHomeActivity activity = launch();
        assertTrue(activity.isHomeFragmentShown());
    }
}
