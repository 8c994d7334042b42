/*
 * Binds EpgMainFragment's tab layout and pager fields to views by id, and nulls them again on
 * unbind.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class EpgMainFragment_ViewBinding<T extends EpgMainFragment> implements Unbinder {

    protected T target;

    @UiThread
    public EpgMainFragment_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is not found or has the wrong type. The quoted
        // text names the field in that error.
        target.mTabsLayout = Utils.findRequiredViewAsType(view, R.id.epg_tabs, "field 'mTabsLayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(view, R.id.epg_viewpager, "field 'mViewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The fields are nulled so the fragment holds no views after its view is gone.
        T target = this.target;
        // Bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTabsLayout = null;
        target.mViewpager = null;
        this.target = null;
    }
}
