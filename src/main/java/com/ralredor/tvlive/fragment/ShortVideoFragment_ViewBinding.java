package com.ralredor.tvlive.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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

        target.mViewPager = Utils.a(source, R.id.short_video_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mVideoPagerTitle = Utils.a(source, R.id.short_video_pager_title, "field 'mVideoPagerTitle'", PagerSlidingTabStrip.class);
    }
}
