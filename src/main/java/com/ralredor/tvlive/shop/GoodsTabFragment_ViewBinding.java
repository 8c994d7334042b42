/*
 * Binds GoodsTabFragment's tab strip and view pager by id, requiring each view to exist with the
 * expected type, and nulls both fields on unbind.
 */
package com.ralredor.tvlive.shop;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ralredor.tvlive.R;

public class GoodsTabFragment_ViewBinding<T extends GoodsTabFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsTabFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.shopping_pager_title, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shopping_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call throws IllegalStateException instead of
        // touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;

        this.target = null;
    }
}
