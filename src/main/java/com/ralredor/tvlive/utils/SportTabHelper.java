/*
 * Builds and drives a sports tab strip over a ViewPager: bindSportData turns the type list of a
 * SportResponse into one SportListFragment page per type. It puts a "全部" tab in front and an
 * optional club tab from preferences at the end. The tab layout and pager must be set through
 * their setters before binding, and release drops them again. A page-change listener colours the
 * selected tab and tells a ClubTabListener whether the club tab or another one was picked, while
 * the inner adapter remembers the visible fragment so refreshCurrentFragment can reach it.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.sport.SportResponse;
import com.ralredor.tvlive.entity.sport.SportType;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.fragment.SportListFragment;
import com.ralredor.tvlive.widget.DsjSportTablayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SportTabHelper {

    /**
     * Null until the first successful bind; release clears its contents but keeps the reference.
     */
    private SportPagerAdapter pagerAdapter;
    private DsjSportTablayout tabLayout;
    private ViewPager viewPager;

    /**
     * Column id of the appended club tab, or "" when none was appended; isClubTab matches pages
     * against it.
     */
    private String clubColumnId;
    /**
     * Tab order shared by the tab views, the adapter pages and highlighting, so index i means the
     * same type in all three.
     */
    private List<SportType> sportTypes;
    private ClubTabListener listener;

    public ClubTabListener getListener() {
        return listener;
    }

    public void setListener(ClubTabListener listener) {
        this.listener = listener;
    }

    /**
     * 创建 Tab 视图
     *
     * @param context TAB 上下文
     * @param index   下标
     * @return Tab 对应的视图
     */
    public View createTabView(Context context, int index) {
        // The index must lie within sportTypes, so this works only after bindSportData has filled
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_item_view, null);
        AppCompatTextView title = view.findViewById(R.id.text);
        title.setText(sportTypes.get(index).getTitle());
        return view;
    }


    public void bindSportData(SportResponse data, FragmentManager supportFragmentManager) {
        // Does nothing until setTabLayout and setViewPager have been called, and again after
        // release.
        if (tabLayout == null || viewPager == null) {
            return;
        }
        if (data == null || data.typeEmpty()) {
            return;
        }
        sportTypes = data.getData().getTypeList();

        if (sportTypes == null) {
            sportTypes = new ArrayList<>();
        }

        // The added "全部" tab uses column id "0" and is added only when the response holds at least
        // one type. An empty list produces no tabs at all, since appendClubTab also skips empty
        // lists.
        if (!sportTypes.isEmpty()) {
            SportType allType = new SportType();
            allType.setTitle("全部");
            allType.setColumnId("0");
            sportTypes.add(0, allType);
        }
        appendClubTab(sportTypes);

        //noinspection deprecation
        pagerAdapter = new SportPagerAdapter(supportFragmentManager, viewPager.getContext());

        // The adapter copies the list into its own, so later changes to sportTypes do not reach
        // the pages.
        pagerAdapter.setTypes(sportTypes);


        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page; the loop below then replaces each
        // tab's view.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabSize(sportTypes.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards scroll progress so the custom tab layout can move its indicator between
                // tabs.
                tabLayout.scrollIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Club versus other is decided by column id, not by position, through isClubTab.
                if (getListener() != null) {
                    if (isClubTab(position)) {
                        getListener().onClubTabSelected();
                    } else {
                        getListener().onOtherTabSelected();
                    }
                }
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // 获取 Tab
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // 设置 Tab 视图
                tab.setCustomView(createTabView(tabLayout.getContext(), i));
                if (tab.getCustomView() != null) {
                    // Tab 父视图记录下标
                    ((View) tab.getCustomView().getParent()).setTag(i);
                }
            }
        }
        tabLayout.refreshTabViews();
        // Colours the first tab directly, because the listener above reacts only to later page
        // selections.
        highlightTab(0);

    }

    /**
     * After this, bindSportData returns early until new views are set, and the adapter drops its
     * types and current fragment.
     */
    public void release() {
        tabLayout = null;
        viewPager = null;
        if (pagerAdapter != null) {
            pagerAdapter.clear();
        }
    }

    public void refreshCurrentFragment() {
        if (pagerAdapter == null) {
            return;
        }
        SportListFragment currentFragment = pagerAdapter.getCurrentFragment();
        if (currentFragment != null) {
            // Acts on the fragment the pager last made primary; nothing happens before any page
            // has been shown.
            currentFragment.toggleEventBus(true);
        }
    }

    public void setTabLayout(DsjSportTablayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public interface ClubTabListener {
        void onClubTabSelected();

        void onOtherTabSelected();
    }

    private void appendClubTab(List<SportType> sportTypes) {
        if (sportTypes == null || sportTypes.isEmpty()) {
            clubColumnId = "";
            return;
        }
        // The club tab needs a positive config value and both a non-empty id and a non-empty title
        // in PreferenceStore; failing any check leaves clubColumnId as "".
        int ballClubTabConfig = PreferenceStore.getInstance().getInt("KEY_BALL_CLUB_TAB_CONFIG", 0);
        if (ballClubTabConfig <= 0) {
            clubColumnId = "";
            return;
        }
        String ballTabId = PreferenceStore.getInstance().getStringOr("KEY_BALL_CLUB_TAB_ID", "");
        String ballTabTitle = PreferenceStore.getInstance().getStringOr("KEY_BALL_CLUB_TAB_TITLE", "");
        if (TextUtils.isEmpty(ballTabId) || TextUtils.isEmpty(ballTabTitle)) {
            clubColumnId = "";
            return;
        }
        clubColumnId = ballTabId;
        SportType sportType = new SportType();
        sportType.setColumnId(ballTabId);
        sportType.setTitle(ballTabTitle);
        sportTypes.add(sportType);
    }

    private boolean isClubTab(int pos) {
        // Out-of-range positions, including any position while the list is unbound, are never the
        // club tab.
        int count = sportTypes == null ? 0 : sportTypes.size();
        if (pos < 0 || pos >= count) {
            return false;
        }
        String columnId = sportTypes.get(pos).getColumnId();
        return TextUtils.equals(clubColumnId, columnId);
    }

    private void highlightTab(int currentIndex) {
        if (tabLayout == null) {
            return;
        }
        if (sportTypes.isEmpty()) {
            return;
        }
        for (int i = 0; i < sportTypes.size(); i++) {
            // The selected index gets the first colour and every other tab the second; only tabs
            // whose custom view contains the text view are recoloured.
            int color = currentIndex == i ? 0xFF2469FE : 0xFF555555;
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                View customView = tab.getCustomView();
                if (customView.findViewById(R.id.text) != null) {
                    AppCompatTextView textView = customView.findViewById(R.id.text);
                    textView.setTextColor(color);
                }
            }
        }
    }


    private static class SportPagerAdapter extends FragmentPagerAdapter {

        private List<SportType> sportTypes;

        /**
         * The last object passed to setPrimaryItem, which is the page the pager currently shows.
         */
        private SportListFragment currentFragment;

        public SportPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            sportTypes = new ArrayList<>();
        }

        public SportListFragment getCurrentFragment() {
            return currentFragment;
        }

        public void clear() {
            currentFragment = null;
            sportTypes.clear();
            sportTypes = null;
        }

        /**
         * Copies into its own list and notifies the pager; null or empty input leaves zero pages.
         */
        public void setTypes(List<SportType> sportTypes) {
            this.sportTypes.clear();
            if (sportTypes != null && !sportTypes.isEmpty()) {
                this.sportTypes.addAll(sportTypes);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return sportTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new SportListFragment whose arguments carry its SportType under
            // "type".
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", sportTypes.get(position));
            return Fragment.instantiate(GlobalApplication.getAppInstance(), SportListFragment.class.getName(), bundle);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title for positions beyond the list.
            if (sportTypes.size() > position) {
                return sportTypes.get(position).getTitle();
            } else {
                return super.getPageTitle(position);
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                // A page object that is not a SportListFragment fails the cast and leaves
                // currentFragment null.
                currentFragment = (SportListFragment) object;
            } catch (Exception e) {
                currentFragment = null;
            }
            super.setPrimaryItem(container, position, object);
        }

    }


}
