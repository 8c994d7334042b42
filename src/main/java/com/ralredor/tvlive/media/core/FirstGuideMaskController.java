/*
 * Shows a two-step guide overlay that the caller places with attachTo. The constructor inflates
 * the mask, hides the second-step hint and loads a guide image sized to the screen width with a
 * 16:9 height. The image URL comes from the copy-writing config. Taps on the root drive the steps.
 * The first tap marks the first guide as seen and either moves to the speed hint, if its flag is
 * still set, or removes the mask. A tap in the second step marks that hint as seen and removes the
 * mask.
 */
package com.ralredor.tvlive.media.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.pelvavik.fusionsdk.R;

import org.json.JSONObject;

public class FirstGuideMaskController implements View.OnClickListener {
    private View rootView;
    private ViewGroup container;
    private ImageView hintImage;

    /**
     * This becomes true only when the first tap finds the speed hint still pending. The next tap
     * then ends the guide.
     */
    private boolean secondStep = false;

    public FirstGuideMaskController(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_first_guide_mask_view, null);
        container = rootView.findViewById(R.id.square_layout);
        hintImage = rootView.findViewById(R.id.right_slide_hint_image);
        hintImage.setVisibility(View.GONE);

        ImageView imageView = rootView.findViewById(R.id.iv_image);
        JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("app_other_config", false);
        String url = null;
        if (jsonObject != null) {
            url = jsonObject.optString("first_lanuch_controll_guide_volume_brightness");
        }
        int screenWidth = DisplayUtil.getScreenWidth(context);
        // The height is an integer 16:9 share of the width. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607, since 607.5 is truncated.
        int screenHeight = screenWidth * 9 / 16;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.setUrl(url);
        imageOptionsBuilder.setSize(screenWidth, screenHeight);
        imageOptionsBuilder.setPreserveAspect(true);
        imageOptionsBuilder.setCacheable(true);
        imageLoader2.display(imageView, imageOptionsBuilder.build());

        // First tap moves on to the speed hint if it is still pending, otherwise the mask is dismissed
        rootView.setOnClickListener(v -> {
            if (secondStep) {
                PreferenceStore.getInstance().setBooleanFlag("first_guide_mask_speed", false);
                removeFromParent();
            } else {
                // The first guide flag is cleared on the first tap in both branches, so it is
                // recorded even when the speed hint follows.
                PreferenceStore.getInstance().setBooleanFlag("first_guide_mask2", false);
                // An unset flag reads as true, which sends the first tap to the second step.
                boolean supportDoubleSpeed = PreferenceStore.getInstance().getBooleanOr("first_guide_mask_speed", true);
                if (supportDoubleSpeed) {
                    secondStep = true;
                    container.setVisibility(View.GONE);
                    hintImage.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hintImage.getLayoutParams();
                    // The right margin is 134dp in pixels minus the status bar height.
                    layoutParams.rightMargin = DisplayUtil.dpToPx(134F) - DisplayUtil.getStatusBarHeight(GlobalApplication.getAppInstance());
                } else {
                    removeFromParent();
                }
            }
        });
    }

    /**
     * This does nothing when the root is already detached, so it can run after the mask is gone.
     */
    public void removeFromParent() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * A null parent throws at once. The root is detached from any current parent before it is
     * added, because Android rejects adding a view that already has a parent.
     */
    public void attachTo(ViewGroup parentView) {
        if (parentView == null) {
            throw new NullPointerException("ViewGroup is null!!!");
        }
        if (rootView == null) {
            throw new IllegalArgumentException("Please inflate GuideMaskView first!");
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        parentView.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
