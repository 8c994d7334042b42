/*
 * Attaches the ViewPager and PagerSlidingTabStrip found in the given root view to the two
 * ShortVideoFragment fields, and clears them again on unbind. findRequiredViewAsType looks up each
 * id in source and checks its class. The constructor must run before the fragment touches either
 * field.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ralredor.tvlive.R;

public class ShortVideoFragment_ViewBinding<T extends ShortVideoFragment> implements Unbinder{
    protected T target;

    @UiThread
    public ShortVideoFragment_ViewBinding(T target, View source){
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.short_video_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mVideoPagerTitle = Utils.findRequiredViewAsType(source, R.id.short_video_pager_title, "field 'mVideoPagerTitle'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws, because target is set to null at the end of the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPager = null;
        target.mVideoPagerTitle = null;
        this.target = null;
    }
}
