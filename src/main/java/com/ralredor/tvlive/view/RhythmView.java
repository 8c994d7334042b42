package com.ralredor.tvlive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" mark of a channel row: three bars that rise and fall while the view is
 * selected and its animation is on, and stand still at mid height otherwise.
 */
public class RhythmView extends View {
    private static final int BARS = 3;
    private static final long FRAME_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean openAnimation;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            if (isAnimating()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2469FE);
    }

    /** Turns the bars' movement on or off; they move only while the view is also selected. */
    public void setOpenAnimation(boolean openAnimation) {
        this.openAnimation = openAnimation;
        restart();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        restart();
    }

    public boolean isAnimating() {
        return openAnimation && isSelected() && getVisibility() == VISIBLE;
    }

    private void restart() {
        removeCallbacks(tick);
        if (isAnimating()) {
            postDelayed(tick, FRAME_MS);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float barWidth = width / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar is at its own phase of a four-step rise and fall.
            int step = isAnimating() ? (frame + i) % 4 : 1;
            float fraction = (step == 3 ? 1 : step + 1) / 3f;
            float left = getPaddingLeft() + i * barWidth * 2;
            float bottom = getPaddingTop() + height;
            canvas.drawRect(left, bottom - height * fraction, left + barWidth, bottom, paint);
        }
    }
}
