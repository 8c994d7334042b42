/*
 * Moves a small icon along a cubic Bezier curve fitted to the view, growing it from nothing to
 * full size when forward and shrinking it when reversed. setForward computes four control points
 * from the current size and restarts; after startDelay ms the restart stamps startTime and seeds
 * trailPoints. onDraw then evaluates the curve at t = elapsed / (duration - startDelay), draws the
 * scaled icon there and invalidates itself until that span ends, drawing nothing while trailPoints
 * is empty.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BezierView extends View {



    private Paint paint;


    /**
     * Filled by computeControlPoints; the posted restart reads element 0, so setForward must run
     * before setDuration or the restart.
     */
    private List<Point> controlPoints = new ArrayList<>();
    private List<Point> trailPoints = new ArrayList<>();
    /**
     * Total length in ms; onDraw animates over duration minus startDelay, 2950 ms with the
     * defaults.
     */
    private float duration = 3000;
    private float startDelay = 50;
    private long startTime = 0;
    private int iconSize = 0;
    private boolean forward = true;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = DisplayUtil.dpToPx(context, 60);
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    private void restartAnimation() {
        trailPoints.clear();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // startTime is stamped when the delay ends, so t starts near 0 on the next frame.
                startTime = System.currentTimeMillis();
                trailPoints.clear();
                trailPoints.add(controlPoints.get(0));
                invalidate();
            }
        }, (long) startDelay);
    }

    private Bitmap scaleDrawable(Drawable drawable, float scaleRatio) {
        if (drawable == null) {
            return null;
        }
        if (!forward) {
            scaleRatio = 1 - scaleRatio;
        }

        // Side length is iconSize times the ratio, floored at 1 because Bitmap.createBitmap
        // rejects zero sizes, as happens at t = 0 when forward.
        int w = Math.round(iconSize * scaleRatio);
        w = w > 0 ? w : 1;
        int h = Math.round(iconSize * scaleRatio);
        h = h > 0 ? h : 1;
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    private void computeControlPoints() {
        controlPoints.clear();


        // Reads the laid-out size, so the points only reflect the view once it has been measured.
        int sw = getWidth();
        int sh = getHeight();

        int increaseHeight = sh / 6;


        // Forward: with sh = 600 (step 100) preH goes 600, 300, 100, 0, the last raised to
        // iconSize/2; x goes sw/2, 0, 3sw/4, sw/2.
        if (forward) {
            int preH = sh + (increaseHeight) * 4;
            int interval = 4;
            int halfIconSize = iconSize / 2;
            for (int i = 0; i < interval; i++) {
                Point p1 = new Point();
                p1.x = sw / 2 + (i % 3 == 0 ? 0 : (i > 1 ? sw / 4 : -sw / 2));
                preH += (i - interval) * increaseHeight;
                p1.y = preH > halfIconSize ? preH : halfIconSize;
                controlPoints.add(p1);
            }
        } else {

            // Reverse: x goes sw/2, 0, sw, sw/2 and y goes sh - iconSize/2, then sh minus 2, 4 and
            // 6 steps.
            for (int i = 0; i < 4; i++) {
                Point p1 = new Point();
                p1.x = sw / 2 + (i % 3 == 0 ? 0 : (i > 1 ? sw / 2 : -sw / 2));
                p1.y = sh - (i == 0 ? iconSize / 2 : i * 2 * increaseHeight);
                controlPoints.add(p1);
            }
        }

    }

    public void setForward(boolean forward) {
        this.forward = forward;
        computeControlPoints();
        restartAnimation();
    }

    List<Integer> pathX = new ArrayList<>();
    List<Integer> pathY = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trailPoints.isEmpty()) {
            return;
        }


        float duration = this.duration - startDelay;

        if (System.currentTimeMillis() - startTime >= duration) {
            trailPoints.clear();
            return;
        }
        long currentTime = System.currentTimeMillis() - startTime;
        float currentDuration = currentTime % duration;
        // t runs from 0 to just under 1 across that span; the check above ends the run before it
        // reaches 1.
        float t = currentDuration / duration;
        pathX.clear();
        pathY.clear();


        // De Casteljau: interpolate neighbouring points until a single point on the curve remains
        while (pathX.size() != 1 && pathY.size() != 1) {

            // The first pass reads the control points, later passes the previous level; with four
            // points the levels hold 3, 2, then 1 value, each truncated to int. At t = 0.5 with x
            // values 200, 0, 300, 200 they are 100, 150, 250, then 125, 200, then 162.
            if (pathX.isEmpty()) {
                for (int i = 0; i < controlPoints.size() - 1; i++) {
                    pathX.add((int) ((controlPoints.get(i).x * (1 - t)) + controlPoints.get(i + 1).x * t));
                    pathY.add((int) ((controlPoints.get(i).y * (1 - t)) + controlPoints.get(i + 1).y * t));
                }
            } else {
                List<Integer> listX = new ArrayList<Integer>();
                List<Integer> listY = new ArrayList<Integer>();
                listX.addAll(pathX);
                listY.addAll(pathY);
                pathX.clear();
                pathY.clear();

                for (int j = 0; j < listX.size() - 1; j++) {
                    pathX.add((int) ((listX.get(j) * (1 - t)) + listX.get(j + 1) * t));
                    pathY.add((int) ((listY.get(j) * (1 - t)) + listY.get(j + 1) * t));
                }

                listX.clear();
                listY.clear();

            }
        }

        Point p = new Point();
        p.x = pathX.get(0);
        p.y = pathY.get(0);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_praise_small);
        // Same flip that scaleDrawable applies to t, so left and top centre a bitmap of side
        // iconSize * scale on the curve point.
        float scale = forward ? t : 1 - t;
        int left = Math.round(pathX.get(0) - iconSize * scale / 2);
        int top = Math.round(pathY.get(0) - iconSize * scale / 2);
        canvas.drawBitmap(scaleDrawable(drawable, t), left, top, paint);
        trailPoints.add(p);
        invalidate();


    }


    public void setDuration(float duration) {
        this.duration = duration;
        startTime = System.currentTimeMillis();
        trailPoints.clear();
        restartAnimation();
    }

}
