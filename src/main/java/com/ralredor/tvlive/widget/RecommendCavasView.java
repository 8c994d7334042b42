/*
 * Draws a dark translucent rounded panel with a pulsing white circle, a centered prompt line and a
 * small play icon, and redraws every frame while shown. Drawing depends on the visible flag: while
 * it is false, invalidate is ignored and onDraw returns early. onVisibilityChanged sets the flag
 * either at once or 200 ms after the view becomes visible. onSizeChanged sets the center, corner
 * radius and icon size, and clears the cached text position so the text helpers recompute it on
 * the next draw.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.utils.DisplayUtil;

public class RecommendCavasView extends View {
    private float centerX;
    private float centerY;
    private Paint circlePaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    /**
     * Pulse phase: pulseStep counts frames up while expanding and back down afterwards, with pulse
     * = pulseStep × 0.2.
     */
    private boolean expanding = true;
    private int pulseStep = 0;
    private int textX = 0;
    private int textY = 0;
    private float cornerRadius = 0;
    private int[] size = new int[2];

    private boolean visible = false;
    /**
     * Sets visible before invalidating, because the invalidate override drops calls while visible
     * is false.
     */
    private Runnable delayedShowTask = new Runnable() {
        @Override
        public void run() {
            visible = true;
            invalidate();
        }
    };


    public RecommendCavasView(Context context) {
        this(context, null);
    }

    public RecommendCavasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCavasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int ckColor = context.getResources().getColor(R.color.black);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xAA000000);
        backgroundPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtil.spToPx(context, 12f));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setAlpha(255);
        circlePaint.setColor(ckColor);
    }

    /**
     * Renders the drawable into a new bitmap of size[0]×size[1] pixels, a size set by
     * onSizeChanged. It uses an alpha-capable config unless the drawable reports itself opaque.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 创建一个和drawable同样大小（和背景色）的图片
        Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);      //建立对应bitmap的画布
        drawable.setBounds(0, 0, size[0], size[1]);    //建立和drawable相同大小的区域
        drawable.draw(canvas);
        return bitmap;
    }

    private void getTextHeight() {
        if (textY > 0) {
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();//用来接收paint的各种度量值
        // Puts the baseline |ascent| + 40 px below the circle center, which clears the pulse ring
        // whose radius reaches about 35.
        textY = (int) (centerY + Math.abs(fontMetrics.ascent)) + 25 + 5 + 10;
    }

    private void getTextWidth() {
        if (textX > 0) {
            return;
        }
        String stringText = "点击立即播放";
        float textWidth = textPaint.measureText(stringText);//文本的宽度需要提供画笔
        float x = textWidth / 2;
        // Shifts left by half the measured width, rounded up, so the text is centered on centerX.
        textX = (int) (centerX - Math.ceil(x));
    }

    @Override
    public void invalidate() {
        // Drops redraw requests while hidden, which also stops the redraw loop that onDraw keeps
        // going.
        if (visible) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // 绘制底部背景
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, backgroundPaint);

        //中间扩散动画
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2f);
        circlePaint.setColor(getContext().getResources().getColor(R.color.white));
        canvas.drawCircle(centerX, centerY, 25f, circlePaint);
        // Expanding phase: the outer ring grows from radius 30 as its alpha fades, while the inner
        // disc shrinks. For example, pulse 10 gives a ring radius of 35, alpha 255-170=85 and a
        // disc radius of about 16.7.
        if (expanding) {
            pulseStep++;
            float pulse = pulseStep * 0.2f;
            circlePaint.setStrokeWidth(1.8f);
            circlePaint.setAlpha(255 - (int) (255 * pulse / 15));
            canvas.drawCircle(centerX, centerY, (pulse / 2) + 30,
                    circlePaint);

            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(centerX, centerY, 20 - (pulse / 3),
                circlePaint);
            // Turns around once pulse reaches 10, after about 50 frames.
            if (pulse >= 10) {
                expanding = false;
            }
            // Requesting the next frame from inside onDraw keeps the animation running
            // continuously while visible.
            invalidate();
        } else {
            // Shrinking phase: only the disc is drawn, and it grows back toward radius 20 as pulse
            // returns to 0.
            pulseStep--;
            float pulse = pulseStep * 0.2f;

            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(centerX, centerY, 20 - (pulse / 3),
                circlePaint);

            if (pulse <= 0) {
                expanding = true;
            }
            invalidate();
        }
        getTextWidth();
        getTextHeight();
        canvas.drawText("点击立即播放", textX, textY, textPaint);
        // Draws the icon with its top-left corner at the circle center.
        canvas.drawBitmap(drawableToBitmap(getResources().getDrawable(com.ralredor.tvlive.R.drawable.ic_image_recommend_play)), centerX,
            centerY, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: centerX is half the width rounded down, and centerY is two fifths of
        // the height.
        centerX = w / 2;
        centerY = h * 2 / 5;
        // Clears the cached text position so the next draw centers the text for the new size.
        textX = 0;
        textY = 0;
        cornerRadius = DisplayUtil.dpToPx(getContext(), 6f);
        size[0] = (int) Math.ceil(DisplayUtil.dpToPx(getContext(), 13.5f));
        size[1] = (int) Math.ceil(DisplayUtil.dpToPx(getContext(), 13f));
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(delayedShowTask);

        // Going from hidden to VISIBLE waits 200 ms before drawing. Any other change applies at
        // once, and every call first cancels a pending delayed show.
        if (!visible && visibility == VISIBLE ) {
            postDelayed(delayedShowTask, 200);
        } else {
            visible = visibility == VISIBLE;
        }
    }
}
