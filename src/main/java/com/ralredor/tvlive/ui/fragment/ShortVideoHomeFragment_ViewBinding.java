/*
 * Looks up the fragment's view fields by id in the root view and routes clicks on the sort button
 * to onViewClicked; unbind clears those fields and the click listener. findRequiredView throws
 * when an id is missing from the layout, and the message names the field.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;

public class ShortVideoHomeFragment_ViewBinding implements Unbinder {
    private ShortVideoHomeFragment target;

    /**
     * Kept separately so unbind can remove the click listener after the target's field has been
     * cleared.
     */
    private View viewTypeimg;

    @UiThread
    public ShortVideoHomeFragment_ViewBinding(final ShortVideoHomeFragment target, View source) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(source, R.id.shortvideo_tab_layout, "field 'mTab'", DsjTabLayout.class);
        View view = Utils.findRequiredView(source, R.id.shortvideo_typeimg, "field 'mTypeimg' and method 'onViewClicked'");
        target.mTypeimg = view;
        this.viewTypeimg = view;
        // DebouncingOnClickListener drops near-simultaneous repeat clicks, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shortvideo_viewpager, "field 'mViewPager'", FixFlashViewPager.class);
        target.shortvideoLoading = Utils.findRequiredViewAsType(source, R.id.shortvideo_loading_rel, "field 'shortvideoLoading'", RelativeLayout.class);
        target.homeEmptyImg = Utils.findRequiredViewAsType(source, R.id.home_empty_img, "field 'homeEmptyImg'", AppCompatImageView.class);
        target.homeEmptyTxt = Utils.findRequiredViewAsType(source, R.id.home_empty_txt, "field 'homeEmptyTxt'", TextView.class);
        target.mTabLayer = Utils.findRequiredView(source, R.id.tab_layer, "field 'mTabLayer'");
        target.mStatu = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mStatu'");
    }

    /**
     * Can run only once: a second call finds target null and throws IllegalStateException. For
     * this reason the fragment sets its unbinder to null after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShortVideoHomeFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mTab = null;
            target.mTypeimg = null;
            target.mViewPager = null;
            target.shortvideoLoading = null;
            target.homeEmptyImg = null;
            target.homeEmptyTxt = null;
            target.mTabLayer = null;
            target.mStatu = null;
            this.viewTypeimg.setOnClickListener(null);
            this.viewTypeimg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
