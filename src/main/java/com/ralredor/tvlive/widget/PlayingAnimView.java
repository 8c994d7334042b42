/*
 * Draws three vertical bars that pulse in height. The constructor adds the bars and one scaleY
 * animator per bar. startAnimations runs the animators only while autoPlay is set, the view is
 * attached and visible and they are not already playing, and stopAnimations cancels them. Attach,
 * detach and visibility callbacks drive both methods through the attached and playing flags.
 * onLayout places the bars and pins each bar's pivot to its bottom, so it shrinks toward its base.
 */
package com.ralredor.tvlive.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayingAnimView extends FrameLayout {

    private List<ObjectAnimator> animators = new ArrayList<>(3);
    private boolean autoPlay = true;
    private boolean attached;

    /**
     * Defaults to fully transparent, so bars stay invisible unless the styled attribute or
     * setPlayingStateColor supplies a colour.
     */
    private int barColor = 0x00FFFFFF;
    private boolean playing;

    public PlayingAnimView(Context context) {
        this(context, null);
    }

    public PlayingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    public PlayingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayingAnimView);
        // Index 0 is the first attribute declared in R.styleable.PlayingAnimView.
        barColor = a.getColor(0, 0x00FFFFFF);
        a.recycle();
        createBars();
    }

    public void setPlayingStateColor(int color) {
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            if (childView != null) {
                this.barColor = color;
                childView.setBackgroundColor(color);
            }
        }
    }

    private void setupAnimator(List<ObjectAnimator> animators, int index) {
        ObjectAnimator animator = new ObjectAnimator();
        animators.add(animator);
        // Each animator swings scaleY from 1.0 to 0.3 and back, forever, 800 ms each way.
        animator.setFloatValues(1.0f, 0.3f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(800L);
        // The target is the child at the same index, so addBar must run before this for that
        // index, as createBars does.
        animator.setTarget(getChildAt(index));
        animator.setPropertyName("scaleY");
    }

    private void createBars() {
        for (int index = 0; index < 3; index++) {
            addBar();
            setupAnimator(animators, index);
        }
    }

    private void addBar() {
        View view = new View(getContext());
        view.setBackgroundColor(barColor);
        addView(view);
    }

    private void cancelAnimator(ObjectAnimator animator) {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    private void startAnimator(ObjectAnimator animator) {
        if (animator != null && !animator.isStarted()) {
            Object o = animator.getTarget();
            if (o instanceof View) {
                // Resetting scale makes a restarted bar begin at full height rather than where it
                // was cancelled.
                resetScale((View) o);
            }
            animator.start();
        }
    }

    private void resetScale(View view) {
        view.setScaleY(1.0f);
    }

    private void startAnimations() {
        if (autoPlay && !playing && attached && getVisibility() == View.VISIBLE) {
            playing = true;
            // Shuffling changes which bar gets which delay on each start; the delays are
            // index*800*2/5, that is 0, 320 and 640 ms.
            Collections.shuffle(animators);
            for (int index = 0; index < 3; index++) {
                final ObjectAnimator animator = animators.get(index);
                long startDelayUnit = 800L;
                animator.setStartDelay((long) (index * startDelayUnit * 2.0F / 5.0F));
                startAnimator(animator);
            }
        }
    }

    private void stopAnimations() {
        if (!playing) {
            return;
        }
        playing = false;
        for (int index = 0; index < 3; index++) {
            final ObjectAnimator animator = animators.get(index);
            cancelAnimator(animator);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopAnimations();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int maxWidth = getMeasuredWidth();
        int maxHeight = getMeasuredHeight();
        // Width is split into sevenths and bars are placed at 0, 3 and 6 sevenths: a 70 px view
        // gives bars at 0–10, 30–40 and 60–70.
        int width = (int) (maxWidth * 1.0f / 7);
        for (int index = 0; index < 3; index++) {
            int indexWidth = width * 3 * index;
            View v = getChildAt(index);
            v.layout(indexWidth, 0, indexWidth + width, maxHeight);
            v.setPivotY(v.getHeight());
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires for ancestor changes; startAnimations still checks this view's
        // own visibility and attachment.
        if (visibility == View.VISIBLE) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }
}
