/*
 * Frame that stacks four full-size layers in the order added: a black cover, a container for the
 * video view, a second black cover and a SportEventPlayerControlView. Because later FrameLayout
 * children draw above earlier ones, the "top" cover lies beneath the video and the "bottom" cover
 * above it. Callers place an IjkVideoView with addVideoView and show or hide the covers to reveal
 * or mask the video. Touches on the control view are forwarded to a ControlViewTouchListener. The
 * constructor sets the control view itself as that listener, and setOnControlViewOpCallback can
 * replace it.
 */
package com.ralredor.tvlive.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvlive.utils.ViewUtils;

public class SportEventVideoPlayer extends FrameLayout {
    private View bottomCoverView;
    /**
     * Receives every touch on the control view; its return value decides whether the touch is
     * consumed before the control view's own onTouchEvent.
     */
    private ControlViewTouchListener controlViewOpCallback;
    private SportEventPlayerControlView controlView;
    private FrameLayout videoContainer;
    private View topCoverView;

    /**
     * Same shape as View.OnTouchListener, so touch handling can be swapped without replacing the
     * listener set on the control view.
     */
    public interface ControlViewTouchListener {
        boolean onTouch(View view, MotionEvent motionEvent);
    }

    public SportEventVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public SportEventVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportEventVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initViews(Context context) {
        this.topCoverView = new View(context);
        this.topCoverView.setBackgroundResource(R.color.black);
        // Added first, so it draws beneath the video container.
        ViewUtils.addChildWithParams(this, this.topCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.videoContainer = new FrameLayout(context);
        ViewUtils.addChildWithParams(this, this.videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.bottomCoverView = new View(context);
        this.bottomCoverView.setBackgroundResource(R.color.black);
        // Added after the video container, so while visible it hides the video.
        ViewUtils.addChildWithParams(this, this.bottomCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.controlView = new SportEventPlayerControlView(context);
        this.controlView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                // With no callback, false is returned, so the control view's own onTouchEvent
                // still handles the touch.
                if (SportEventVideoPlayer.this.controlViewOpCallback != null) {
                    return SportEventVideoPlayer.this.controlViewOpCallback.onTouch(v, event);
                }
                return false;
            }
        });
        // The control view serves as its own default touch callback; setting null later makes
        // every touch fall through.
        setOnControlViewOpCallback(this.controlView);
        ViewUtils.addChildWithParams(this, this.controlView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns both covers to match_parent in both dimensions; a cover without layout params is
     * skipped.
     */
    private void resetCoverLayoutParams() {
        if (this.topCoverView != null) {
            FrameLayout.LayoutParams topCoverLP = (FrameLayout.LayoutParams) this.topCoverView.getLayoutParams();
            if (topCoverLP != null) {
                topCoverLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
                topCoverLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
                this.topCoverView.setLayoutParams(topCoverLP);
            }
        }
        if (this.bottomCoverView != null) {
            FrameLayout.LayoutParams bottomCoverLP = (FrameLayout.LayoutParams) this.bottomCoverView.getLayoutParams();
            if (bottomCoverLP != null) {
                bottomCoverLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
                bottomCoverLP.height = FrameLayout.LayoutParams.MATCH_PARENT;
                this.bottomCoverView.setLayoutParams(bottomCoverLP);
            }
        }
    }

    /**
     * The video goes into the middle container rather than this frame, so it always sits between
     * the two covers.
     */
    public void addVideoView(IjkVideoView videoView) {
        ViewUtils.addChildWithParams(this.videoContainer, videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hideTopCover() {
        ViewUtils.hideViews(this.topCoverView);
    }

    public void hideBottomCover() {
        ViewUtils.hideViews(this.bottomCoverView);
    }

    public void showTopCover() {
        ViewUtils.showViews(this.topCoverView);
    }

    public SportEventPlayerControlView getControlView() {
        return this.controlView;
    }

    public void showBottomCover() {
        ViewUtils.showViews(this.bottomCoverView);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetCoverLayoutParams();
    }

    public void setOnControlViewOpCallback(ControlViewTouchListener controlViewOpCallback) {
        this.controlViewOpCallback = controlViewOpCallback;
    }
}
