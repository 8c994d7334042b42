/*
 * Supplies a fixed list of fragments and titles to a ViewPager through FragmentPagerAdapter. A
 * null fragment list counts as empty, and titles may be null or shorter than the fragment list.
 */
package com.ralredor.tvlive.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragments == null? 0 : mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Expects a non-null list and a position within getCount.
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = mTitles == null ? 0 : mTitles.size();
        // Any position without a title, including when titles are null, yields an empty title.
        if (position < 0 || position >= count) {
            return "";
        }
        return mTitles.get(position);
    }

}
