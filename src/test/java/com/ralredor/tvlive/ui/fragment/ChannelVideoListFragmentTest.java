package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SelectProvinceActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;
import com.ralredor.tvlive.ui.tools.FragmentFactory;
import com.ralredor.tvlive.localchannel.event.ChannelChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.esaysidebar.bean.CitySortModel;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** A channel group's page of the home TV tab: the channels of that group from the local store. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVideoListFragmentTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() throws Exception {
        LoginUserManager.getInstance().setWxOpenId("");
        LoginUserManager.getInstance().setWxUnionId("");
        for (String group : new String[]{"testws", "testcctv", AppConstants.channelGroupIds[2]}) {
            DbManager.getInstance().delChannelsByTypeId(group);
        }
        PreferenceStore.getInstance().removeKeys("KEY_DSJ_USER_SELECT_LOCATION_CITY_CODE", "KEY_DSJ_USER_SELECT_LOCATION_PROVINCE_CODE",
                "KEY_DSJ_USER_SELECT_LOCATION_CITY_NAME", "KEY_DSJ_USER_SELECT_LOCATION_CITY_SHORT_NAME");
        Field chosen = LocationRepository.class.getDeclaredField("userLocation");
        chosen.setAccessible(true);
        chosen.set(LocationRepository.getInstance(), null);
        server.close();
    }

    @Test
    public void groupPageListsTheChannelsOfItsGroup() throws Exception {
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(
                inGroup("ws-hn", "湖南卫视", "testws"), inGroup("ws-zj", "浙江卫视", "testws"), inGroup("cctv1", "CCTV-1", "testcctv")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonFragment page = FragmentFactory.createChannelFragment(new ChannelType("testws", "卫视"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        RecyclerView list = ((ChannelVideoListFragment) page).mChannelVideoListRv;
        CatalogueSession.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("湖南卫视", ((ChannelEntity) ((ChannelVideoListAdapter) list.getAdapter()).getItem(0)).getName());
    }

    /** Local channels: the province card opens the province chooser, whose answer switches the list to that province. */
    @Test
    public void localPageSwitchesToTheChosenProvince() throws Exception {
        String local = AppConstants.channelGroupIds[2];
        ChannelEntity beijing = inGroup("bjws", "北京卫视", local);
        beijing.setChannelArea("110000");
        ChannelEntity hunan1 = inGroup("hnjs", "湖南经视", local);
        hunan1.setChannelArea("430000");
        ChannelEntity hunan2 = inGroup("hnds", "湖南都市", local);
        hunan2.setChannelArea("430000");
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(beijing, hunan1, hunan2));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelVideoListFragment page = (ChannelVideoListFragment) FragmentFactory.createChannelFragment(new ChannelType(local, "地方"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.mChannelVideoListRv;
        CatalogueSession.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right_btn);
        assertEquals("北京", card.getText().toString());
        card.performClick();
        Intent choose = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectProvinceActivity chooser = Robolectric.buildActivity(SelectProvinceActivity.class, choose).setup().get();
        RecyclerView provinces = chooser.findViewById(2131298763);
        int hunan = DbManager.getInstance().getNationLocalAllProvinces().stream().map(AreaEntity::getShortName).collect(Collectors.toList()).indexOf("湖南");
        RecyclerView.ViewHolder cell = provinces.getAdapter().createViewHolder(provinces, provinces.getAdapter().getItemViewType(hunan));
        ((RecyclerView.Adapter) provinces.getAdapter()).onBindViewHolder(cell, hunan);
        cell.itemView.performClick();

        // The home screen hands the chooser's answer to its pages.
        page.onActivityResult(0, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        CatalogueSession.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("湖南经视", ((ChannelEntity) ((ChannelVideoListAdapter) list.getAdapter()).getItem(1)).getName());
        assertEquals("430000", LoginUserManager.getInstance().getWxUnionId());
    }

    /** Local channels by city: the city page lists the stored local channels of the user's chosen city. */
    @Test
    public void cityPageListsTheChannelsOfTheChosenCity() throws Exception {
        String local = AppConstants.channelGroupIds[2];
        ChannelEntity changsha = inGroup("csxw", "长沙新闻", local);
        changsha.setChannelArea("430000");
        changsha.setCity("430100");
        ChannelEntity beijing = inGroup("bjxw", "北京新闻", local);
        beijing.setChannelArea("110000");
        beijing.setCity("110100");
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(changsha, beijing));
        CitySortModel city = new CitySortModel();
        city.setCode("430100");
        city.setParentCode("430000");
        city.setName("长沙市");
        city.setShortName("长沙");
        LocationRepository.getInstance().saveUserLocation(city);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalFragmentNew page = (LocalFragmentNew) FragmentFactory.createChannelFragment(new ChannelType(AppConstants.channelGroupIds[1], "本地"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(CatalogueSession.await(() -> shows(page.getView(), "长沙新闻")));
        assertFalse(shows(page.getView(), "北京新闻"));
    }

    /** A city whose province has no channels: the page stops loading and shows its head alone. */
    @Test
    public void cityPageWithoutChannelsStopsLoading() throws Exception {
        EventBus.getDefault().removeStickyEvent(ChannelChangeEvent.class);
        CitySortModel city = new CitySortModel();
        city.setCode("650100");
        city.setParentCode("650000");
        city.setName("乌鲁木齐市");
        city.setShortName("乌鲁木齐");
        LocationRepository.getInstance().saveUserLocation(city);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalFragmentNew page = (LocalFragmentNew) FragmentFactory.createChannelFragment(new ChannelType(AppConstants.channelGroupIds[1], "本地"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(CatalogueSession.await(() -> page.mLoadingProgress.getVisibility() == View.GONE));
    }

    /** Local channels by region: a move to a region without local channels lists none of the old region's. */
    @Test
    public void regionWithoutLocalChannelsListsNoneOfThePreviousRegion() throws Exception {
        ChannelEntity haikou = inGroup("hkxw", "海口新闻", AppConstants.channelGroupIds[2]);
        haikou.setChannelArea("460000");
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(haikou));
        assertEquals(1, DbManager.getInstance().getLocalAreaByRegionId("460100").size());

        List<ChannelEntity> lhasa = DbManager.getInstance().getLocalAreaByRegionId("540100");
        assertTrue(lhasa == null || lhasa.isEmpty());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static ChannelEntity inGroup(String id, String name, String group) {
        ChannelEntity channel = CatalogueSession.channel(id, name);
        channel.setParentItemId(group);
        return channel;
    }
}
