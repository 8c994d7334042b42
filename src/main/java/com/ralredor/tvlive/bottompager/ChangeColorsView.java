/*
 * Draws color ripples: each circle starts at 2dp around a point and grows by a thirtieth of the
 * view's diagonal on every draw. Once a circle reaches the diagonal, the view's background becomes
 * its color and the circle is removed. Drawing keeps invalidating the view while any circle is
 * left, so a tab color change spreads out from the touch and then stays as the background.
 */
package com.ralredor.tvlive.bottompager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ChangeColorsView extends View{

    /**
     * Set by onMeasure to the view's diagonal in pixels. It is 0 until then, so any circle drawn
     * before the first measure finishes at once.
     */
    private float maxRadius;
    private Paint paint;


    /**
     * Circles are drawn in insertion order, so a newer ripple paints over older ones.
     */
    List<ColorCircle> circles;

    private Context context;
    public ChangeColorsView(Context context) {
        super(context);
        initView(context);
    }


    public void addCircle(int color, float x, float y){
        ColorCircle circle = new ColorCircle();
        circle.color = color;
        // Starts small; onDraw grows it on each frame.
        circle.radius = DisplayUtil.dpToPx(context, 2.0f);
        circle.x = x;
        circle.y = y;
        circles.add(circle);
        invalidate();
    }
    void initView(Context context){
        this.context = context;
        circles = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        setFitsSystemWindows(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<ColorCircle> cir = circles.iterator();
        while (cir.hasNext()){
            ColorCircle circle = cir.next();
            paint.setColor(circle.color);
            if (circle.radius < maxRadius){
                // About 30 draws reach the edge. For a 1080×150 view the diagonal is about 1090px,
                // so each draw adds about 36px.
                circle.radius += maxRadius / 30f;
                canvas.drawOval(new RectF(circle.x - circle.radius, circle.y-circle.radius,
                        circle.x + circle.radius, circle.y + circle.radius), paint);
            }else {
                // Setting the background keeps the final color after the circle is removed. The
                // rectangle covers the view in this same frame.
                this.setBackgroundColor(circle.color);
                canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),  paint);
                cir.remove();
            }
            // Requests another frame for each circle still being drawn. When the list is empty,
            // nothing invalidates and the animation stops.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The diagonal is the farthest distance between two points in the view, so a circle this
        // large covers the whole view from any start point inside it.
        maxRadius = (float) Math.sqrt((width * width + height * height));
    }

    class ColorCircle {
        public int color;
        public float x;
        public float y;
        public float radius;
    }
}
