/*
 * Runs looping view animations by starting a fresh animation from each finished one with its
 * endpoints swapped, and also runs a one-shot property animation along one axis. Each loop method
 * builds a view animation and attaches a listener whose end callback calls the same method with
 * start and end reversed. It then starts the animation on the view, so the view moves or rotates
 * back and forth until another animation replaces it. The oscillation entry point passes a
 * symmetric range into the private vertical loop.
 */
package com.ralredor.tvlive.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    /**
     * Start and end are pixel offsets along Y. Each pass slows down toward endY, then the end
     * callback starts the reverse pass, e.g. -10 to 10 and then 10 to -10. Every pass creates a
     * new animation and listener.
     */
    private void startSlideLoop(final View view, final int startY, final int endY, final long duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, startY, endY);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swapping the arguments is what reverses the direction instead of restarting from
                // startY.
                startSlideLoop(view, endY, startY, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * A type of 1 animates translationX and any other value animates translationY. The ints are
     * cast to float translation offsets and played once with no repeat.
     */
    public static void animateTranslation(View view, int start, int end, int type, long duration) {
        ObjectAnimator animator;
        if (type == 1)
            animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) start, (float) end});
        else
            animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) start, (float)end});

        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * RELATIVE_TO_SELF makes the pivot values fractions of the view's own size, so 0.5f, 0.5f
     * rotates about its centre. The angles alternate between passes, e.g. 0 to 360 and then 360 to
     * 0.
     */
    public void startRotateLoop(final View view, final long duration, final float startDegree, final float endDegree, final float pivotXValue, final float pivotYValue) {
        RotateAnimation rotateAnimation = new RotateAnimation(startDegree, endDegree,
                Animation.RELATIVE_TO_SELF, pivotXValue,
                Animation.RELATIVE_TO_SELF, pivotYValue);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(duration);
        // Holds the end angle after the pass finishes, so the next pass starts from where this one
        // stopped.
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startRotateLoop(view, duration,endDegree, startDegree,
                        pivotXValue, pivotYValue);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(rotateAnimation);
    }

    /**
     * Horizontal counterpart of the vertical loop: offsets apply on X and are swapped after each
     * pass.
     */
    public void startHorizontalSlideLoop(final View view, final int startX, final int endX, final long duration) {
        TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startHorizontalSlideLoop(view, endX, startX, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Moves the view between -amplitude and +amplitude pixels on Y, starting at -amplitude. A
     * negative amplitude only changes the side it starts from.
     */
    public void startVerticalOscillation(View view, int amplitude, long duration) {
        startSlideLoop(view, -amplitude, amplitude, duration);
    }
}
