/*
 * Banner view that acts as its own page callback. Each page selection and item binding is
 * forwarded to an external BannerCallback when one is set. Otherwise, items holding a Material are
 * shown as a single stretched image loaded from the material's picture URL.
 */
package com.ralredor.tvlive.banner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvlive.common.callback.BannerCallback;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.ui.MaterialImageView;

public class OperateBannerBaseView extends RvBanner implements BannerCallback {

    public OperateBannerBaseView(Context context) {
        this(context, null);
    }

    public OperateBannerBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateBannerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {

        // Without an external callback, a page change has no effect here.
        if (callback != null) {
            callback.onPageSelected(position);
        }
    }

    @Override
    public void bindItem(FrameLayout layout, Object data) {
        if (callback != null) {
            callback.bindItem(layout, data);
        } else {
            // Data that is not a Material leaves the layout's current children in place.
            if (!(data instanceof Material)) return;
            // Clearing first keeps a reused layout from stacking one extra image per bind.
            layout.removeAllViews();
            Material material = (Material) data;
            MaterialImageView imageView = new MaterialImageView(layout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            layout.addView(imageView, params);
            // The image itself never takes focus, whether or not the device is in touch mode.
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
            imageView.loadUrl(material.getPicUrl());
        }
    }
}
