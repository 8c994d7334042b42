/*
 * Stacks four full-size children into a video frame. From bottom to top they are a black cover, an
 * empty container for the video surface, a black mask and an SvControlView. Touches on the control
 * view are passed to a replaceable ControlViewOpCallback. At first that callback is the control
 * view itself, and setOnControlViewOpCallback swaps it out. After a configuration change the cover
 * and mask are stretched back to full size.
 */
package com.ralredor.tvlive.ui.minipage;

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
import com.ralredor.tvlive.shortvideo.SvControlView;
import com.ralredor.tvlive.utils.ViewUtils;

public class SimpleVideoPlayer extends FrameLayout {

    /**
     * Returning true consumes the touch on the control view; false lets it pass on.
     */
    public interface ControlViewOpCallback {
        boolean onTouch(View v, MotionEvent ev);
    }

    private FrameLayout containerLayout;
    private View coverView, maskView;
    private SvControlView controlView;
    private ControlViewOpCallback opCallback;

    public SimpleVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The order children are added sets their drawing order, and the later children draw above the
     * earlier ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        coverView = new View(context);
        coverView.setBackgroundResource(R.color.black);
        ViewUtils.addChildWithParams(this, coverView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        containerLayout = new FrameLayout(context);
        ViewUtils.addChildWithParams(this, containerLayout,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundResource(R.color.black);
        ViewUtils.addChildWithParams(this, maskView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlView = new SvControlView(context);
        controlView.setListMode(false);
        controlView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The callback field is read on each touch, so a replacement set later takes
                // effect at once. With none set, the touch is not consumed.
                if (opCallback != null) {
                    return opCallback.onTouch(v, event);
                }
                return false;
            }
        });
        // The control view is its own starting callback, so its touch handling works before any
        // caller sets one.
        setOnControlViewOpCallback(controlView);
        ViewUtils.addChildWithParams(this, controlView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Restores MATCH_PARENT on the cover and mask. The video container and control view are left
     * as they are.
     */
    private void resetLayoutParams() {
        if (coverView != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) coverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                coverView.setLayoutParams(layoutParams);
            }
        }

        if (maskView != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) maskView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                maskView.setLayoutParams(layoutParams);
            }
        }
    }

    public SvControlView getControlView() {
        return controlView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetLayoutParams();
    }

    public void setOnControlViewOpCallback(ControlViewOpCallback callback) {
        opCallback = callback;
    }

    public SimpleVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so all four children exist after any constructor returns.
     */
    public SimpleVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
