/*
 * Shows the shop's categories as tabs above a ViewPager, with one GoodsMainFragment page per
 * category. initView adds the page-change listener. initData then builds the pages and wires the
 * adapter and tab strip, so selecting a page recolors the tabs. Tab titles come from
 * ShopManager.getTitle by index, but the page count comes from the list built from
 * ShopManager.getTitleTabs. Title i and page i therefore match only if both sources list the
 * categories in the same order.
 */
package com.ralredor.tvlive.shop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.bll.ShopManager;
import com.ralredor.tvlive.entity.GoodsTitleTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城的多个分类导航
 */
public class GoodsTabFragment extends BaseFragment {
    @BindView(R.id.shopping_pager_title)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.shopping_view_pager)
    ViewPager mViewPager;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<GoodsTitleTabEntity> titles = new ArrayList<>();

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    /**
     * Treats the strip's first child as a LinearLayout holding one TextView per tab. For example,
     * with index 1 and three tabs, tab 1 gets shopping_title_select while tabs 0 and 2 get
     * shopping_title_default.
     */
    private void selectTab(int index) {
        LinearLayout tabStrip = (LinearLayout) mPagerSlidingTabStrip.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            if (index == i) {
                tab.setTextColor(getResources().getColor(R.color.shopping_title_select));
            } else {
                tab.setTextColor(getResources().getColor(R.color.shopping_title_default));
            }
        }
    }

    private void setupViewPager() {
        // Pages are added through this fragment's child fragment manager.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
        // Keeps up to three pages on each side of the current one alive, so with four categories
        // every page stays created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // onPageSelected only fires when the page changes, so the starting tab is colored directly
        // here.
        selectTab(mViewPager.getCurrentItem());
    }

    /**
     * Serves pages from the fragments list and asks ShopManager for each title on demand.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm, List<GoodsTitleTabEntity> titles) {
            super(fm);
            GoodsTabFragment.this.titles = titles;
        }

        public String titleAt(int index) {
            return ShopManager.getTitle(index);
        }

        @Override
        public int getCount() {
            // Reports zero pages until loadFragments has built the list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleAt(position);
        }

    }

    /**
     * Builds one page per title tab, passing ShopManager.getCateId(i) for index i. A null title
     * list leaves the page list empty, so the pager shows nothing.
     */
    private void loadFragments() {
        fragments = new ArrayList<>();
        titles = ShopManager.getTitleTabs();
        if (fragments != null && titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                GoodsMainFragment fragment = GoodsMainFragment.newInstance(ShopManager.getCateId(i));
                fragments.add(fragment);
            }
        }
    }

    @Override
    protected void initView() {
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData() {
        // Must run before setupViewPager, because the adapter's count reads the fragments list.
        loadFragments();
        setupViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodstab;
    }
}
