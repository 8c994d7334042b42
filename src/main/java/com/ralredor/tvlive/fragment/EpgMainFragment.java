/*
 * Hosts six day pages of one channel's schedule in a ViewPager, with tab titles and custom tab
 * views from DayPagerAdapter. Pages run from oldest on the left to tomorrow on the right, and it
 * opens on today at position 4. Each page is an EpgDetailFragment given a day offset. On stop, the
 * reminders that the pages changed through EpgManager are saved. Each page selection is reported
 * to analytics with that tab's title.
 */
package com.ralredor.tvlive.fragment;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgMainFragment extends BackHandlerFragment {

    @BindView(R.id.epg_tabs)
    TabLayout mTabsLayout;

    @BindView(R.id.epg_viewpager)
    ViewPager mViewpager;

    private List<View> tabViews = new ArrayList<>();
    private ChannelEntity channel;

    private DayPagerAdapter pagerAdapter;
    private boolean initialized = false;

    /**
     * Filled by DayPagerAdapter's constructor and read by the tabs, the page titles and the
     * page-change listener, all by page position 0 to 5.
     */
    private String[] tabTitles = new String[6];

    public static EpgMainFragment newInstance(ChannelEntity channelEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channelEntity);
        EpgMainFragment fragment = new EpgMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setupWithViewPager builds the tabs from the adapter, so custom tab views must be set after
     * it, as initView does. A missing tab stops the loop early.
     */
    private void initTabs() {
        for (int i = 0; i < mTabsLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabsLayout.getTabAt(i);
            if (tabAt == null) {
                break;
            }
            tabAt.setCustomView(pagerAdapter.createTabView(i));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        channel = (ChannelEntity) getArguments().getSerializable("channel");
        pagerAdapter = new DayPagerAdapter(getChildFragmentManager(), context);
        // Keeps three pages on each side of the current one alive, so nearby days are not rebuilt
        // while swiping.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(pagerAdapter);
        // Position 4 is the today tab.
        mViewpager.setCurrentItem(4);
        mTabsLayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(pageChangeListener);
        initTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_play_epg;
    }

    /**
     * Consumes only the first back press it receives, returning true. initialized is never reset,
     * so every later press returns false.
     */
    @Override
    public boolean handleBackPress() {
        if(!initialized) {
            initialized = true;
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on stop keeps the reminder changes made on the day pages.
        EpgManager.getInstance().saveReminds(getActivity());
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Map<String, String> map = new HashMap<>();
            // The position indexes tabTitles directly and stays within range because there are
            // exactly six pages.
            map.put("epgTitle", tabTitles[position]);
            MobclickAgent.onEvent(context, "program_time",map);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        private Context context;

        final int pageCount = 6;

        /**
         * Maps page position to the offset handed to EpgDetailFragment. Today (position 4) gets 1,
         * so loadEpg(0) is called. Tomorrow (position 5) gets 0, giving loadEpg(-1). Position 0
         * gets 5, giving loadEpg(4).
         */
        private int[] dayOffsets = new int[]{5,4,3,2,1,0};

        DayPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            initTitles();
        }

        private void initTitles() {
            // The first two tabs take weekday names from TimeUtils.getWeekdayName(4) and (3). The
            // last four are fixed relative-day labels, ending with today and tomorrow.
            for (int i = 0; i <= 1; i++) {
                tabTitles[i] = TimeUtils.getWeekdayName(4 - i);
            }
            tabTitles[2] = "前天";
            tabTitles[3] = "昨天";
            tabTitles[4] = "今天";
            tabTitles[5] = "明天";
        }

        View createTabView(int position) {
            // Inflated without a parent, so TabLayout supplies the layout parameters once the view
            // is set on a tab.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_epg_main_tab, null);
            ((TextView) view.findViewById(R.id.tv_user_center_tab)).setText(tabTitles[position]);
            tabViews.add(view);
            return view;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return EpgDetailFragment.newInstance(channel,dayOffsets[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

}
}
