package com.ralredor.tvlive.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolling page of the voice remote that can cover itself with a circle growing from a button
 * (Circle) and shrink it back (BackCircle), for the "read me" help transition.
 */
public class VoiceAnimationLayout extends NestedScrollView {
    public enum AnimaType {
        Circle, BackCircle
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View begin;
    private int visibleTop;
    private int visibleBottom;
    private float radius;
    private ValueAnimator animator;

    public VoiceAnimationLayout(Context context) {
        this(context, null);
    }

    public VoiceAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2469FE);
        setWillNotDraw(false);
    }

    /** The view the circle grows from. */
    public void setBegin(View view) {
        begin = view;
    }

    /** The part of the content now on screen, in content coordinates. */
    public void setVisibleArea(int top, int bottom) {
        visibleTop = top;
        visibleBottom = bottom;
    }

    public void playAnima(AnimaType type) {
        if (animator != null) {
            animator.cancel();
        }
        float full = (float) Math.hypot(getWidth(), Math.max(getHeight(), visibleBottom - visibleTop));
        animator = type == AnimaType.Circle ? ValueAnimator.ofFloat(0f, full) : ValueAnimator.ofFloat(radius, 0f);
        animator.setDuration(400);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getScrollY() + getHeight() / 2f;
        if (begin != null) {
            int[] me = new int[2];
            int[] it = new int[2];
            getLocationInWindow(me);
            begin.getLocationInWindow(it);
            cx = it[0] - me[0] + begin.getWidth() / 2f;
            cy = getScrollY() + it[1] - me[1] + begin.getHeight() / 2f;
        }
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
