package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.LauncherSession;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.event.UserChannelChangeDispatchEvent;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SelectProvinceActivity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** The TV tab's pages from the start: each lists its channels on its first visit, whichever way it is reached. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    private StubServer server;
    private ActivityController<SplashHomeActivity> launcher;

    @Before
    public void consentGiven() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/tvtab"));
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
    }

    @After
    public void close() throws Exception {
        LauncherSession.close(launcher);
        DbManager.getInstance().delChannelsByTypeId("-2");
        DbManager.getInstance().getRadioChannelDao().deleteAllRadioCache();
        LoginUserManager.getInstance().setWxOpenId("");
        LoginUserManager.getInstance().setWxUnionId("");
        server.close();
    }

    /** Starts the home screen and waits, on the main looper's clock, for the TV tab's pages. */
    private HomeTabFragment tvTab() throws Exception {
        launcher = LauncherSession.launch();
        SplashHomeActivity activity = launcher.get();
        assertTrue(await(() -> activity.isHomeFragmentShown() && activity.getHomeFragment().getHomeTabFragment().getRecommendFragment() != null));
        return activity.getHomeFragment().getHomeTabFragment();
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int t = 0; t < 300 && !condition.call(); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        return condition.call();
    }

    /** Taps the tab of this group, as the user does, and waits for its page to show this many rows. */
    private static Fragment open(HomeTabFragment tvTab, String group, int rows) throws Exception {
        tvTab.tabsPager.getTabTextView(tvTab.indexOfChannelType(group)).performClick();
        assertTrue(group, await(() -> tvTab.getCurrentFragment() != null && tvTab.getCurrentFragment().getView() != null
                && list(tvTab.getCurrentFragment()).getAdapter().getItemCount() == rows));
        return tvTab.getCurrentFragment();
    }

    private static RecyclerView list(Fragment page) {
        if (page instanceof ChannelVideoListFragment) {
            return ((ChannelVideoListFragment) page).mChannelVideoListRv;
        }
        return page instanceof RadioFragment ? ((RadioFragment) page).mRadioRv : ((SelfBuildFragment) page).mMovieList;
    }

    /** 推荐 → 本地频道, a far tab: it lists 北京's channels; 福建 picked in its card lists Fujian's. */
    @Test
    public void aFarTabListsItsChannelsAndItsProvinceCardSwitchesThem() throws Exception {
        HomeTabFragment tvTab = tvTab();
        Fragment local = open(tvTab, AppConstants.channelGroupIds[2], 2);
        RecyclerView channels = list(local);
        assertEquals("北京新闻", ((ChannelEntity) ((ChannelVideoListAdapter) channels.getAdapter()).getItem(1)).getName());

        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 1080, 1920);
        TextView card = channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right_btn);
        card.performClick();
        ShadowActivity.IntentForResult choose = shadowOf(local.getActivity()).getNextStartedActivityForResult();
        SelectProvinceActivity chooser = Robolectric.buildActivity(SelectProvinceActivity.class, choose.intent).setup().get();
        RecyclerView provinces = chooser.findViewById(2131298763);
        int fujian = DbManager.getInstance().getNationLocalAllProvinces().stream().map(AreaEntity::getShortName).collect(Collectors.toList()).indexOf("福建");
        RecyclerView.ViewHolder cell = provinces.getAdapter().createViewHolder(provinces, provinces.getAdapter().getItemViewType(fujian));
        ((RecyclerView.Adapter) provinces.getAdapter()).onBindViewHolder(cell, fujian);
        cell.itemView.performClick();
        shadowOf(local.getActivity()).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        assertTrue(await(() -> channels.getAdapter().getItemCount() == 3));
        assertEquals("福建综合", ((ChannelEntity) ((ChannelVideoListAdapter) channels.getAdapter()).getItem(1)).getName());
    }

    /** 自建 lists the user's own channels (after its entry row), 广播 the server's radio list. */
    @Test
    public void ownAndRadioTabsListTheirEntries() throws Exception {
        ChannelEntity own = CatalogueSession.channel("own-1", "我的自建台");
        own.setParentItemId("-2");
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(own));
        HomeTabFragment tvTab = tvTab();

        assertTrue(open(tvTab, AppConstants.channelGroupIds[3], 2) instanceof SelfBuildFragment);
        RadioFragment radio = (RadioFragment) open(tvTab, AppConstants.channelGroupIds[6], 2);
        assertEquals("中国之声", ((RadioChannel) ((RadioFragment.RadioAdapter) list(radio).getAdapter()).getItem(0)).getName());
    }

    /** A channel the user adds to 自建 while its page is open shows there once the change is announced. */
    @Test
    public void aChannelAddedToOwnShowsOnItsOpenPage() throws Exception {
        ChannelEntity own = CatalogueSession.channel("own-1", "我的自建台");
        own.setParentItemId("-2");
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(own));
        HomeTabFragment tvTab = tvTab();
        Fragment page = open(tvTab, AppConstants.channelGroupIds[3], 2);

        ChannelEntity added = CatalogueSession.channel("own-2", "新自建台");
        added.setParentItemId("-2");
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(added));
        EventBus.getDefault().postSticky(new UserChannelChangeDispatchEvent());

        assertTrue(await(() -> list(page).getAdapter().getItemCount() == 3));
    }
}
