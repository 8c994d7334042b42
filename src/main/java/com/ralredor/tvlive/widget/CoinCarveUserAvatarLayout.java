/*
 * Shows up to ten circular user avatars from URLs as an overlapping horizontal row. setAvatars
 * rebuilds all child ImageViews, sizing them from the width last recorded by onSizeChanged, and
 * starts an asynchronous image load for each that fills its view when ready. The current URL list
 * is saved into a Bundle with the parent state and replayed through setAvatars on restore.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CoinCarveUserAvatarLayout extends RelativeLayout {

    private static final String TAG = CoinCarveUserAvatarLayout.class.getSimpleName();


    /**
     * Computed once at class load from the application context, so that context must be set before
     * this class is first used.
     */
    private static final int maxAvatarSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 65);
    /**
     * Added to each child's width and height on top of the image size.
     */
    private static final int avatarOverlap = DisplayUtil.dpToPx(GlobalApplication.appContext, 5);
    private ArrayList<String> avatarUrls = new ArrayList<>();

    /**
     * Stays -1 until the first onSizeChanged; setAvatars then falls back to maxAvatarSize.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;


    public CoinCarveUserAvatarLayout(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public CoinCarveUserAvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setGravity(Gravity.CENTER);

    }


    public void setAvatars(List<String> avatarUrls) {

        int avatarCount = avatarUrls == null ? 0 : avatarUrls.size();
        // Null or empty input returns early and leaves the current avatars in place.
        if (avatarCount == 0) {
            return;
        }
        if (avatarCount > 10) {
            avatarUrls = avatarUrls.subList(0, 10);
            avatarCount = 10;
        }
        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);
        removeAllViews();
        int singleSize = -1;

        if (viewWidth != -1 && viewHeight != -1) {
            // Shrinks avatars as the count grows: a 300px-wide view with 10 avatars gives 300 *
            // 1.6 / 10 = 48px, below the 65dp cap.
            singleSize = Math.min(maxAvatarSize, (int) ((viewWidth * 1.6) / (avatarCount * 1.0f)));
        }
        singleSize = singleSize > 0 ? singleSize : maxAvatarSize;
        int leftMarginOffset = 0;
        Context context = getContext();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        for (String url : avatarUrls) {
            ImageView imageView = new ImageView(context);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (imageView != null) {
                        imageView.setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (imageView != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            // The builder is shared across iterations, so it is reset to drop the previous URL's
            // options.
            imageOptionsBuilder.reset();
            imageOptionsBuilder.url(url);
            imageOptionsBuilder.size(singleSize, singleSize);
            imageOptionsBuilder.placeholder(R.drawable.ic_coin_avatar_default);
            imageOptionsBuilder.circleCrop(true);
            imageLoader.load(context, target, imageOptionsBuilder.build());
            // All children align to the parent start and are shifted only by leftMargin.
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(singleSize + avatarOverlap, singleSize + avatarOverlap);
            layoutParams.addRule(ALIGN_PARENT_START);
            LogUtil.d(TAG, "leftMargin: " + leftMarginOffset);
            layoutParams.leftMargin = leftMarginOffset;
            // Each step is 7/16 of the avatar size, e.g. 48 * 7 / 16 = 21px, far less than the
            // child width, so neighbours overlap.
            leftMarginOffset += singleSize * 7 / 16;
            addView(imageView, layoutParams);
        }


        postInvalidate();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Expects the Bundle built by onSaveInstanceState; any other state type throws here
            // and is handed to super unchanged.
            Bundle bundle = (Bundle) state;
            Parcelable superData = bundle.getParcelable("super_data");
            avatarUrls = bundle.getStringArrayList("save_data");
            super.onRestoreInstanceState(superData);
        } catch (Exception e) {
            e.printStackTrace();
            super.onRestoreInstanceState(state);
        } finally {
            // Runs on both paths, rebuilding the row from whatever list the field now holds.
            if (avatarUrls != null && !avatarUrls.isEmpty()) {
                // pass a copy: setAvatars clears the field before adding the new urls
                setAvatars(new ArrayList<>(avatarUrls));
            }
        }

    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("save_data", avatarUrls);
            bundle.putParcelable("super_data", super.onSaveInstanceState());
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            return super.onSaveInstanceState();
        }

    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only records the size; avatars already laid out keep their size until the next
        // setAvatars call.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
        }
        LogUtil.d(TAG, "width: " + viewWidth+",height: " + viewHeight);
    }
}
