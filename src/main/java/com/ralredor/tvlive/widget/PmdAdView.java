/*
 * Draws a stroked rounded rectangle with a ring of dots along it, and animates the dots by moving
 * their colors one position per tick. startAnimation sets the pixel size, then computeDotPositions
 * turns that size, the corner radius and dotCount into dot centers. An RxJava interval then
 * advances colorOffset and invalidates the view on the main thread. onDraw reads dotPositions,
 * dotColors and colorOffset, which the tick callback also changes; both run on the main thread.
 * The ticker is disposed when the animation restarts and when the view is detached.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PmdAdView extends View {
    private Paint paint = null;
    private Disposable refreshSubscription;
    /**
     * Pixel size used to lay out the dots. When startAnimation is given 0, the next tick replaces
     * it with getWidth()/getHeight().
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    //圆角半径
    private float cornerRadius = 0;
    //线的宽度
    private float strokeWidth = 0;
    //圆点半径
    private float dotRadius = 0;
    //标准圆点颜色
    private int dotColor = 0xffd88341;
    //圆点个数
    private int dotCount = 0;
    //圆点流水换色标准（彩色圆点移动一位的时间）
    private long frameIntervalMs = 0;
    //自动计算出的圆心坐标
    private List<PointF> dotPositions = new ArrayList<>();
    //可以随意指定颜色数组
    private List<Integer> dotColors = new ArrayList<>();
    /**
     * Advanced by one on each tick. A draw that happens before the first tick sees -1, which the
     * guard in onDraw clamps to 0.
     */
    private int colorOffset = -1;

    public PmdAdView(Context context) {
        this(context, null);
    }

    public PmdAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PmdAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Reads styleable values by index. The sizes are integer dp values converted to pixels, and
     * the speed is the tick period in ms (default 300). Also seeds four default cycle colors,
     * which setColors can replace.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PmdAdView);
        //小圆点颜色
        int defaultDotColor = a.getInt(0, 0xff888888);
        //半径
        dotRadius = DisplayUtil.dpToPx(context, a.getInt(1, 0));
        //默认圆点颜色
        dotColor = a.getColor(5, 0xfff3a43c);
        //圆角
        cornerRadius = DisplayUtil.dpToPx(context, a.getInt(4, 0));
        //线的宽度
        strokeWidth = DisplayUtil.dpToPx(context, a.getInt(6, 0));

        //圆点个数
        dotCount = a.getInt(3, 0);
        //速度
        frameIntervalMs = a.getInt(2, 300);
        // The array is recycled only after every attribute has been read from it.
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);

        dotColors.add(0xffff0000);
        dotColors.add(0xffffff00);
        dotColors.add(0xff0000ff);
        dotColors.add(0xff00ff00);

    }

    /*****
     *
     * 通过流水占比，循环计算出每个圆点坐标
     *
     */
    private void computeDotPositions() {

        // Rebuilds the list from scratch. If dotCount, the width or the height is 0, the list
        // stays empty and onDraw draws nothing.
        dotPositions.clear();
        if (dotCount > 0 && viewWidth > 0 && viewHeight > 0) {
            //4个角的周长
            float r = cornerRadius;
            // Dots run on a track inset by r/2: straight edges of length side minus 2r, joined by
            // quarter arcs of radius r/2, so the four arcs add up to π·r. itemLength divides that
            // perimeter evenly by dotCount.
            float radiansCircleLength = (float) (r * Math.PI);
            // Example: w=200, h=100, r=20, dotCount=10 gives a perimeter of
            // 400+62.83+200-160=502.83, so itemLength≈50.28.
            float itemLength = (viewWidth * 2 + radiansCircleLength + viewHeight * 2 - r * 8) / dotCount;

            List<Integer> xitems = new ArrayList<>();
            float remainLength = viewWidth - r * 2;
            // Each segment gets floor(length/itemLength) dots, and the remainder (residueLen)
            // carries into the next segment so spacing stays even across corners. In the example
            // the top edge is 160 long, giving 3 dots after the first and a remainder of about
            // 9.15.
            float residueLen = remainLength % itemLength;
            int sideLength = (int) ((remainLength - residueLen) / itemLength);
            //上一段剩余的长度
            float startResidue;

            xitems.add(sideLength);

            PointF leftPointF = new PointF();
            leftPointF.x = r;
            leftPointF.y = r / 2;
            // Dot 0 always sits at the start of the straight top edge, so that edge holds
            // sideLength + 1 dots.
            dotPositions.add(leftPointF);

            for (int i = 0; i < sideLength; i++) {
                PointF pf = new PointF();
                pf.x = r + itemLength * (i + 1);
                pf.y = r / 2;
                dotPositions.add(pf);
            }

            remainLength = radiansCircleLength / 4;
            remainLength += residueLen;

            // startResidue is how far the track has run past the last dot, so this segment's first
            // dot lands itemLength - startResidue into it.
            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);

            xitems.add(sideLength);

            //右侧圆角坐标生成
            double angleDegree = -90.0;   //初始在上方
            float angleLength = 90.F;   //角度的跨度
            float conLength = radiansCircleLength / 4;
            for (int i = 0; i < sideLength; i++) {
                float itemLen = itemLength - startResidue;     //第一个点特殊处理(获取单位移动角度)
                // Converts arc distance to degrees as distance × 90 / quarter-arc length. Only the
                // first step is shortened by the carried remainder. The angle starts at -90°, the
                // top of the corner circle centered at (w-r, r).
                angleDegree += itemLen * angleLength / conLength;
                startResidue = 0;
                PointF pf = new PointF();
                double radians = angleDegree * Math.PI / 180;
                // Points lie on a circle of radius r/2 around the corner center, matching the
                // inset of the straight edges.
                pf.x = viewWidth - r + (float) (r / 2 * Math.cos(radians));
                pf.y = r + (float) (r / 2 * Math.sin(radians));
                dotPositions.add(pf);
            }
            //向下移动，添加右侧点
            remainLength = viewHeight - r * 2;
            remainLength += residueLen;
            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            // In the example, the arc (15.71) plus 9.15 is shorter than itemLength, so that corner
            // gets no dot and 24.86 carries on. The right edge then gets one dot at y = 20 + 50.28
            // - 24.86 ≈ 45.42.
            sideLength = (int) ((remainLength - residueLen) / itemLength);

            xitems.add(sideLength);

            for (int i = 0; i < sideLength; i++) {
                PointF pf = new PointF();
                pf.x = viewWidth - r / 2;
                // The first dot is offset from the start of the segment; each later dot is one
                // itemLength below the dot added before it.
                if (i == 0) {
                    pf.y = r + itemLength - startResidue;
                } else {
                    pf.y = dotPositions.get(dotPositions.size() - 1).y + itemLength;
                }
                dotPositions.add(pf);
            }

            //下方圆角坐标生成
            angleDegree = 0.0;
            angleLength = 90.F;   //角度的跨度
            conLength = radiansCircleLength / 4;
            remainLength = radiansCircleLength / 4;
            remainLength += residueLen;

            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);

            xitems.add(sideLength);

            for (int i = 0; i < sideLength; i++) {
                float itemLen = itemLength - startResidue;     //第一个点特殊处理
                angleDegree += itemLen * angleLength / conLength;
                startResidue = 0;
                PointF pf = new PointF();
                double radians = angleDegree * Math.PI / 180;
                pf.x = viewWidth - r + (float) (r / 2 * Math.cos(radians));
                pf.y = viewHeight - r + (float) (r / 2 * Math.sin(radians));
                dotPositions.add(pf);
            }
            //向左移动，添加下侧点
            remainLength = viewWidth - r * 2;
            remainLength += residueLen;
            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);

            xitems.add(sideLength);

            for (int i = 0; i < sideLength; i++) {
                PointF pf = new PointF();
                pf.x = viewWidth - r;
                pf.y = viewHeight - r / 2;
                if (i == 0) {
                    // The bottom edge runs right to left, so x decreases from w - r.
                    pf.x = viewWidth - r - (itemLength - startResidue);
                } else {
                    pf.x = dotPositions.get(dotPositions.size() - 1).x - itemLength;
                }
                dotPositions.add(pf);
            }
            //左下方弧形
            remainLength = radiansCircleLength / 4;
            remainLength += residueLen;

            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);
            xitems.add(sideLength);

            // The lower-left corner starts at 90°, around the center (r, h-r).
            angleDegree = 90.0;
            angleLength = 90.F;   //角度的跨度
            conLength = radiansCircleLength / 4;
            for (int i = 0; i < sideLength; i++) {
                float itemLen = itemLength - startResidue;     //第一个点特殊处理(获取单位移动角度)
                angleDegree += itemLen * angleLength / conLength;
                startResidue = 0;
                PointF pf = new PointF();
                double radians = angleDegree * Math.PI / 180;
                pf.x = r + (float) (r / 2 * Math.cos(radians));
                pf.y = viewHeight - r + (float) (r / 2 * Math.sin(radians));
                dotPositions.add(pf);
            }
            //向上移动，添加左侧点
            remainLength = viewHeight - r * 2;
            remainLength += residueLen;
            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);

            xitems.add(sideLength);
            for (int i = 0; i < sideLength; i++) {
                PointF pf = new PointF();
                pf.x = r / 2;
                if (i == 0) {
                    // The left edge runs upward, so y decreases from h - r.
                    pf.y = viewHeight - r - (itemLength - startResidue);
                } else {
                    pf.y = dotPositions.get(dotPositions.size() - 1).y - itemLength;
                }
                dotPositions.add(pf);
            }
            //左上方弧形
            remainLength = radiansCircleLength / 4;
            remainLength += residueLen;
            startResidue = residueLen;
            residueLen = remainLength % itemLength;
            sideLength = (int) ((remainLength - residueLen) / itemLength);
            xitems.add(sideLength);

            // The upper-left corner sweeps from 180° toward 270°, closing the loop back toward dot
            // 0.
            angleDegree = 180.0;
            angleLength = 90.F;   //角度的跨度
            conLength = radiansCircleLength / 4;
            for (int i = 0; i < sideLength; i++) {
                float itemLen = itemLength - startResidue;     //第一个点特殊处理(获取单位移动角度)
                angleDegree += itemLen * angleLength / conLength;
                startResidue = 0;
                PointF pf = new PointF();
                double radians = angleDegree * Math.PI / 180;
                pf.x = r + (float) (r / 2 * Math.cos(radians));
                pf.y = r + (float) (r / 2 * Math.sin(radians));
                dotPositions.add(pf);
            }
            xitems.clear();
        }
    }

    /*******
     *
     *
     * 开始动画，外部可以强制指定像素宽高
     */
    public void startAnimation(int w, int h) {
        // Disposes any earlier ticker so repeated starts do not stack several timers on one view.
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
        viewWidth = w;
        viewHeight = h;
        computeDotPositions();   //计算坐标
        // Emits up to Integer.MAX_VALUE ticks: the first after 1000 ms, then one every
        // frameIntervalMs. The timer runs on the io scheduler, but the consumer runs on the main
        // thread, where view calls are allowed.
        refreshSubscription = Observable.intervalRange(0, Integer.MAX_VALUE, 1000, frameIntervalMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        // A size of 0 is filled from the measured size here, and positions are
                        // computed lazily once they can be.
                        if (viewWidth == 0) {
                            viewWidth = getWidth();
                        }

                        if (viewHeight == 0) {
                            viewHeight = getHeight();
                        }
                        if (dotPositions.isEmpty()) {
                            computeDotPositions();
                        }
                        try {
                            // Dot i draws color (colorOffset + i) % n, so each increment moves
                            // every color to the previous dot. The pattern therefore travels
                            // against the clockwise order of the dots.
                            colorOffset++;
                            invalidate();
                        } catch (Exception e) {
                            LogUtil.d("Tag", Log.getStackTraceString(e));
                        }
                    }
                });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker so it no longer invalidates a detached view.
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotPositions.isEmpty()) {
            return;
        }
        //画矩形形状
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The border uses the same r/2 inset and r/2 corner radius as the dot track, so the dots
        // sit on the stroke.
        RectF rectF = new RectF(cornerRadius / 2,cornerRadius / 2,viewWidth - cornerRadius / 2,viewHeight - cornerRadius / 2);
        canvas.drawRoundRect(rectF, this.cornerRadius / 2, this.cornerRadius / 2, paint);

        // If setColors was given null or an empty list, only the border is drawn.
        if (dotColors.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dotPositions.size(); i++) {
            // Keeps the modulo index non-negative; for instance, an offset of -1 becomes 0 at i=0.
            if (colorOffset + i < 0) {
                colorOffset = 0 - i;
            }
            // Example: colorOffset 5 with 4 colors gives dot 0 color index 1 and dot 1 index 2.
            paint.setColor(dotColors.get((colorOffset + i) % dotColors.size()));
            canvas.drawCircle(dotPositions.get(i).x, dotPositions.get(i).y, dotRadius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Replaces the cycle colors; null or an empty list clears them, which hides the dots. The
     * change shows on the next invalidate.
     */
    public void setColors(List<Integer> colorList) {
        dotColors.clear();
        if (null != colorList && !colorList.isEmpty()) {
            dotColors.addAll(colorList);
        }
    }

}
