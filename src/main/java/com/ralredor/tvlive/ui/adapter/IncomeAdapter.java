/*
 * Pages income fragments, one per entry in titles. Each page's fragment is created from its title,
 * tagged with that title when instantiated, and tracked by position until the pager destroys it.
 */
package com.ralredor.tvlive.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.base.AbsFragmentStatePagerAdapter;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.ui.tools.FragmentFactory;

import java.util.ArrayList;

public class IncomeAdapter extends AbsFragmentStatePagerAdapter {

    /**
     * Holds live page fragments by position; instantiateItem adds to it and destroyItem removes
     * from it.
     */
    private SparseArray<CommonFragment> fragments = new SparseArray<>();
    private ArrayList<String> titles = new ArrayList<>();

    protected IncomeAdapter() {
        // Passes a null FragmentManager to the base pager adapter.
        super(null);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createIncomeFragment(titles.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String tag = titles.get(position);
        // Unlike the home pager, this passes false as the base method's third argument.
        CommonFragment fragment = (CommonFragment) super.instantiateItem(container, position, false);
        fragment.setFragmentTag(tag);
        fragments.put(position, fragment);
        return fragment;
    }
}
