/*
 * A view that paints the color string given to setColor, either as a solid fill or as a vertical
 * gradient from that color at the top to transparent at the bottom. It records its size on each
 * layout and draws no fill until it has a non-empty color and a non-zero size.
 */
package com.ralredor.tvlive.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HomeGradientView extends View {

    private Paint paint;
    private String color = null;
    private int viewHeight;
    private int viewWidth;
    private boolean solid = false;

    public HomeGradientView(Context context) {
        this(context, null);
    }

    public HomeGradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This light grey background shows under the fill and whenever no fill is drawn.
        setBackgroundColor(0xFFF5F5F5);
    }

    private Shader createGradient(int color) {
        // The gradient ends at 0, fully transparent, at viewHeight; CLAMP keeps the end colors
        // beyond that range.
        return new LinearGradient(0, 0, 0, viewHeight, color, 0, Shader.TileMode.CLAMP);
    }

    /**
     * The string must be accepted by Color.parseColor or onDraw throws IllegalArgumentException;
     * invalidate redraws with the new color.
     */
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(color) || viewWidth == 0 || viewHeight == 0) {
            super.onDraw(canvas);
            return;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        // 绘制
        int co = Color.parseColor(color);
        if (solid) {
            paint.setShader(null);
            paint.setColor(co);
            canvas.drawPaint(paint);
        } else {
            paint.setShader(createGradient(co));
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

    /**
     * The new mode takes effect on the next draw, because this method does not call invalidate
     * itself.
     */
    public void setState(boolean solid) {
        this.solid = solid;
    }
}
