/*
 * An ImageView that can clip everything it draws to a rectangle with rounded corners.
 * setRoundRadius stores one radius for all corners, and draw builds a path matching the view's
 * current size, clips the canvas to it, then lets ImageView draw inside the clip.
 */
package com.selnofen.volley.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundAngleImageView extends ImageView {

    private float topRadiusX = 0.0F;
    private float topRadiusY = 0.0F;
    private float bottomRadiusX = 0.0F;
    private float bottomRadiusY = 0.0F;

    public RoundAngleImageView(Context context) {
        super(context);
        // Only between API 12 and 20 inclusive does the view switch to a software layer, so the
        // clipPath in draw runs on a software canvas on those versions.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        }
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // Only topRadiusY is tested; setRoundRadius sets all four values alike, so a radius of
        // zero skips clipping and draws normally.
        if (topRadiusY != 0) {
            Path path = new Path();
            int width = this.getWidth();
            int height = this.getHeight();
            RectF rect = new RectF(0, 0, width, height);

            // The array holds x,y radius pairs for top-left, top-right, bottom-right, bottom-left;
            // setRoundRadius(8) makes every corner 8 pixels.
            path.addRoundRect(rect, new float[]{
                    this.topRadiusX, this.topRadiusY, this.topRadiusX, this.topRadiusY,
                    this.bottomRadiusX, this.bottomRadiusY,this.bottomRadiusX, this.bottomRadiusY
            }, Path.Direction.CW);

            // The clip is set before super.draw so the background and image are both cut to the
            // rounded shape.
            canvas.clipPath(path);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            super.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * 圆角理
     *
     * @param pixels 半径大小
     */
    public void setRoundRadius(float pixels) {
        // The value is in pixels; it takes effect at the next draw, as nothing here calls
        // invalidate.
        this.topRadiusX = pixels;
        this.topRadiusY = pixels;
        this.bottomRadiusX = pixels;
        this.bottomRadiusY = pixels;
    }

}
