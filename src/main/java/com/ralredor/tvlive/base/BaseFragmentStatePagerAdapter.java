/*
 * Supplies a replaceable list of fragments and titles to a ViewPager through
 * FragmentStatePagerAdapter. setFragments removes the old fragments from the manager, swaps in the
 * new lists and notifies the pager. Because getItemPosition reports every page as gone, each
 * change makes the pager rebuild all its pages.
 */
package com.ralredor.tvlive.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept so setFragments can remove the old fragments from this same manager.
     */
    private FragmentManager mFm;
    private List<Fragment> mFragments;
    private List<String> mTitles;


    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFm = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragments == null? 0 : mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is gone, so notifyDataSetChanged
        // destroys and recreates all pages instead of keeping old fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = mTitles == null ? 0 : mTitles.size();
        if (position < 0 || position >= count) {
            return "";
        }
        return mTitles.get(position);
    }


    public void setFragments(List<Fragment> fragments, List<String> titles) {
        // The old fragments are removed in one transaction and executed at once, so they have left
        // the manager before the pager asks for new items; this is skipped when no list was set.
        if (mFragments != null) {
            FragmentTransaction ft = mFm.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commit();
            mFm.executePendingTransactions();
        }

        mTitles = titles;
        mFragments = fragments;

        // Called after both lists are swapped so the pager reads the new count and items.
        notifyDataSetChanged();

    }
}
