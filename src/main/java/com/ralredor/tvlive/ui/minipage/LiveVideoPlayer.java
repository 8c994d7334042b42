/*
 * Builds a player view out of three child frames. A black container fills the whole layout and
 * holds the video. Two ad frames are full-width and wrap their content, and they are pinned to the
 * top of that container. Both ad frames are added after the container, so they draw above it. They
 * start hidden, and callers reach all three frames through the getters.
 */
package com.ralredor.tvlive.ui.minipage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.utils.ViewUtils;

public class LiveVideoPlayer extends ConstraintLayout {
    private FrameLayout playerContainer, gdtAdLayout, ttAdLayout;

    public LiveVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundResource(R.color.black);

        gdtAdLayout = new FrameLayout(context);
        ttAdLayout = new FrameLayout(context);
        // The container goes in first so it sits beneath both ad frames in drawing order.
        ViewUtils.addChildWithParams(this, playerContainer,
                new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The ad constraints below refer to this id, so it must be set before they are built.
        playerContainer.setId(View.generateViewId());

        ConstraintLayout.LayoutParams adLayoutParam = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adLayoutParam.startToStart = playerContainer.getId();
        adLayoutParam.endToEnd = playerContainer.getId();
        adLayoutParam.topToTop = playerContainer.getId();
        ViewUtils.addChildWithParams(this, gdtAdLayout, adLayoutParam);

        // A new params object is needed because each child must own its own LayoutParams.
        adLayoutParam = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adLayoutParam.startToStart = playerContainer.getId();
        adLayoutParam.endToEnd = playerContainer.getId();
        adLayoutParam.topToTop = playerContainer.getId();
        ViewUtils.addChildWithParams(this, ttAdLayout, adLayoutParam);

        // Both ad frames start hidden; callers must show one before ad content is visible.
        ViewUtils.hideViews(gdtAdLayout, ttAdLayout);
    }

    public FrameLayout getGdtAdLayout() {
        return gdtAdLayout;
    }

    public FrameLayout getPlayerContainer() {
        return playerContainer;
    }

    public FrameLayout getTtAdLayout() {
        return ttAdLayout;
    }

    public LiveVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so the child views exist after any constructor returns.
     */
    public LiveVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
