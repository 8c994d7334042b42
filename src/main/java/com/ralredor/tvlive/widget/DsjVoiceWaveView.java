/*
 * Draws a row of eleven dots that, while waving, stretch into vertical capsules mirrored about the
 * vertical centre. onLayout derives the centre, the band between minY and maxY, the step and the
 * dot radius from the view size, and the first onDraw builds the points from those values. Each
 * waving frame moves every point one step between minY and maxY, turns its position into an
 * amplitude and calls invalidate, so drawing repeats every frame until setWaving(false).
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DsjVoiceWaveView extends View {
    private Paint paint;
    private final List<PointF> points = new ArrayList<>();
    /**
     * Keyed by point index: the drawn y from updatePoint, and the current direction, where true
     * means y grows.
     */
    private final Map<Integer, Float> amplitudes = new HashMap<>();
    private final Map<Integer, Boolean> activeStates = new HashMap<>();

    private boolean waving = false;

    private float dotRadius = 5;
    private float centerX = 540;
    private float centerY = 120;
    private int maxY = 120;
    private int minY = 60;
    private float spacing = 2;

    public DsjVoiceWaveView(Context context) {
        this(context, null);
    }

    public DsjVoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjVoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawWave(Canvas canvas) {
        if (paint == null || canvas == null || points.isEmpty()) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            // Each point is advanced right before it is drawn, so the animation moves one step per
            // frame.
            updatePoint(point);
            float y = amplitudes.get(i);
            float top = y;
            // The capsule runs between y and its mirror 2 * centerY - y, with the smaller of the
            // two as its top.
            if (y > centerY) {
                top = centerY * 2 - y;
            }
            float bottom = y;
            if (!(y > centerY)) {
                bottom = centerY * 2 - y;
            }

            canvas.drawCircle(point.x, top, dotRadius, paint);
            canvas.drawCircle(point.x, bottom, dotRadius, paint);
            canvas.drawRect(new RectF(point.x - dotRadius, top, point.x + dotRadius, bottom), paint);
        }

        invalidate();
    }

    private void drawIdle(Canvas canvas) {
        if (paint == null || canvas == null || points.isEmpty()) {
            return;
        }
        for (PointF point : points) {
            canvas.drawCircle(point.x, centerY, dotRadius, paint);
        }
    }

    /**
     * Bounces y between minY and maxY, then maps it into a band of height true_line centred
     * between them; the band grows from 1/6 of the range at the outer points to the full range at
     * index 5. With height 240 (minY 24, maxY 216), index 0 swings between 104 and 136 and index 5
     * between 24 and 216.
     */
    private void updatePoint(PointF point) {
        int i = points.indexOf(point);
        boolean direction;

        if (activeStates.containsKey(i) && activeStates.get(i) != null) {
            direction = Boolean.TRUE.equals(activeStates.get(i));
        } else {
            // A point with no stored direction starts moving toward maxY.
            direction = true;
        }

        if (point.y <= minY) {
            direction = true;
        } else if (point.y >= maxY) {
            direction = false;
        }
        activeStates.put(i, direction);

        point.y += direction ? spacing : -spacing;

        // Indexes 0..5 give 1..6 and indexes 6..10 give 5..1, so the middle point peaks.
        int line = i + 1 > 6 ? 12 - (i + 1) : i + 1;
        int true_line = (maxY - minY) * line / 6;

        float kk = (maxY - point.y);
        float amplitude = minY + (maxY - minY - true_line) / 2f + (1 - kk / (maxY - minY)) * true_line;
        amplitudes.put(i, amplitude);
    }

    /**
     * Spaces the eleven points by centerX/10 across the middle half of the width: with centerX
     * 540, x runs from 270 to 810. Start heights ramp from maxY at both ends to minY at index 5,
     * so the points begin out of phase.
     */
    private void initPoints() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xFF2469FE);
            paint.setAntiAlias(true);
        }
        if (!points.isEmpty()) {
            points.clear();
        }

        if (!amplitudes.isEmpty()) {
            amplitudes.clear();
        }

        if (!activeStates.isEmpty()) {
            activeStates.clear();
        }

        for (int i = 0; i < 11; i++) {
            PointF point = new PointF();
            int m = i;
            if (i > 5) {
                m = 10 - i;
            }

            point.y = (maxY - (maxY - minY) * m / 5f);
            point.x = (centerX + (i - 5) * centerX / 10f);
            points.add(point);
        }
    }

    public void setWaving(boolean waving) {
        try {
            this.waving = waving;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Points are built lazily on the first draw, after layout has set the geometry.
            if (paint == null) {
                initPoints();
            }

            if (waving) {
                drawWave(canvas);
            } else {
                drawIdle(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With height 240 this gives maxY 216, minY 24, a step of 4.8 and a radius of 7.68, so a
        // point crosses the band in 40 frames.
        centerX = (right - left) / 2f;
        centerY = (bottom - top) / 2f;

        maxY = 9 * (bottom - top) / 10;
        minY = (bottom - top) / 10;

        spacing = (maxY - minY) / 40f;
        dotRadius = (maxY - minY) / 25f;
    }

    /**
     * Replaces the layout-derived centre until the next onLayout; points that already exist keep
     * their x.
     */
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
