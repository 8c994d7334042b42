/*
 * Draws a days, hours, minutes and seconds countdown as four boxes with separators between them,
 * and counts down once per second with a java.util.Timer. XML attributes read in the constructor
 * set the sizes, colors and starting seconds, and say whether counting starts at once. onMeasure
 * sizes the view and records the vertical center that onDraw uses. onDraw then paints boxes,
 * digits and separators in that order. Each timer tick decrements remainingSeconds and requests a
 * redraw. Reaching zero fires the end callback and drops the timer, so startTimer can run again.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends View {

    /**
     * Box width and height in pixels, converted from dp at construction. Attributes can override
     * them.
     */
    private int digitWidth = dpToPx(80f);

    private int digitHeight = dpToPx(60f);

    /**
     * 倒计时数字方框圆角
     */
    private int cornerRadius = dpToPx(0f);

    private RectF barRect;

    private Paint bgPaint;

    private TextPaint textPaint;

    private TextPaint semicolonPaint;

    /**
     * 背景颜色
     */
    private int bgColor = Color.BLACK;

    /**
     * 文字颜色
     */
    private int textColor = Color.WHITE;

    /**
     * 文字大小
     */
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());

    /**
     * 分号颜色
     */
    private int semicolonColor = Color.BLACK;

    /**
     * 分号颜色大小
     */
    private int semicolonTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, getResources().getDisplayMetrics());

    /**
     * 数字方框间距
     */
    private int gap = dpToPx(20f);

    /**
     * 剩余倒计时(s)
     */
    private int remainingSeconds = 0;

    /**
     * Vertical center of the boxes, set only in onMeasure, so drawing before the first measure
     * pass uses 0.
     */
    private float centerY;

    /**
     * Left edge of the first box, recomputed at the start of each draw helper.
     */
    private int startX;

    private String currentText;

    private boolean autoStart = false;

    private Timer timer;

    /**
     * Number of boxes: days, hours, minutes, seconds. formatUnit has cases only for indexes 0 to
     * 3.
     */
    private int unitCount = 4;

    /**
     * Invoked on the Timer's background thread when the count reaches zero, with argument 0.
     */
    private BaseCallback countdownEndCallback;

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reused scratch rectangle for text bounds, to avoid allocating one per glyph draw.
     */
    private Rect textBounds = new Rect();

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 5dp at density 1.5
     * gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(float dp) {
        final float scale = getScreenDensity();
        return (int) (dp * scale + 0.5);
    }

    private float getScreenDensity() {
        return getResources().getDisplayMetrics().density;
    }

    private void drawSeparators(int count, Canvas canvas) {
        // Same centering formula as the other draw helpers. With 80px boxes, 20px gaps and 4 units
        // the content is 320 + 60 = 380px, and the leftover width is split evenly on both sides.
        int gapWidth = (getWidth() - digitWidth * count) - (gap) * (count - 1);
        startX = gapWidth / 2;
        currentText = ":";
        semicolonPaint.getTextBounds(":", 0, ":".length(), textBounds);
        for (int i = 0; i < count - 1; ++i) {
            // Centers each separator in the gap after box i. With startX 0, for i = 0 the gap
            // center is 100 - 10 = 90, midway between 80 and 100. Adding half the glyph height to
            // centerY puts the baseline near the middle.
            canvas.drawText(currentText, startX + (digitWidth + gap) * (i + 1) - gap / 2 - Layout.getDesiredWidth(currentText, semicolonPaint) / 2, centerY + textBounds.height() / 2, semicolonPaint);
        }

    }

    private void drawBackgrounds(int count, Canvas canvas) {
        // A radius of 0 is replaced by 5dp on the first draw and kept, so square corners can't be
        // set through the attribute.
        if (cornerRadius == 0) {
            cornerRadius = dpToPx(5f);
        }
        startX = ((getWidth() - digitWidth * count) - gap * (count - 1)) / 2;
        for (int i = 0; i < count; ++i) {
            // Box i spans startX + i * (gap + digitWidth) to that plus digitWidth, centered
            // vertically on centerY.
            barRect = new RectF(
                startX + (gap + digitWidth) * i,
                centerY - digitHeight / 2,
                startX + (gap + digitWidth) * i + digitWidth,
                centerY + digitHeight / 2
            );
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, bgPaint);
        }
    }

    private void drawDigits(int count, Canvas canvas) {
        startX = ((getWidth() - digitWidth * count) - gap * (count - 1)) / 2;
        for (int i = 0; i < count; ++i) {
            currentText = formatUnit(this.remainingSeconds, i);
            textPaint.getTextBounds(currentText, 0, currentText.length(), textBounds);
            // Horizontally centers the formatted text in box i by subtracting half its measured
            // width from the box center.
            canvas.drawText(currentText, startX + (digitWidth + gap) * i + digitWidth / 2 - Layout.getDesiredWidth(currentText, textPaint) / 2, centerY + textBounds.height() / 2, textPaint);
        }
    }

    /**
     * Splits the remaining seconds into one unit per index. For 90061 seconds: index 0 gives "1天",
     * index 1 gives 25 % 24 = "01", index 2 gives 1501 % 60 = "01", index 3 gives "01".
     */
    private String formatUnit(long seconds, int index) {
        // 处理零或负数情况
        if (seconds <= 0) {
            // When the count is zero or negative, every box shows zero, so a tick that overshoots
            // past 0 still draws cleanly.
            return index == 0 ? "0天" : "00";
        }

        // 计算各时间单位
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int sec = 0;

        switch (index) {
            case 0: // 天
                days = (int) (seconds / (24 * 3600));
                return days + "天";
            case 1: // 小时 (模24)
                hours = (int) (seconds / 3600) % 24;
                break;
            case 2: // 分钟 (模60)
                minutes = (int) (seconds / 60) % 60;
                break;
            case 3: // 秒 (模60)
                sec = (int) (seconds % 60);
                break;
            default:
                break;
        }

        // 格式化选择的时间单位
        int value = 0;
        switch (index) {
            case 1: value = hours;
                break;
            case 2: value = minutes;
                break;
            case 3: value = sec;
                break;
        }

        // Pads to two digits, so 5 becomes "05". The days value is not padded and is not capped.
        return new Formatter(Locale.getDefault()).format("%02d", value).toString();
    }

    /**
     * Reads the styleable attributes by raw index, falling back to the field defaults, then builds
     * the three paints. Paints must exist before any draw or color setter.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //获取TypedArray实例
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        //为一些简单变量初始化初始值

        gap = array.getDimensionPixelSize(2, gap);
        cornerRadius = array.getDimensionPixelSize(3, cornerRadius);
        textSize = array.getDimensionPixelSize(8, textSize);
        digitWidth = array.getDimensionPixelSize(9, digitWidth);
        digitHeight = array.getDimensionPixelSize(7, digitHeight);
        textColor = array.getColor(6, textColor);
        semicolonTextSize = array.getDimensionPixelSize(8, semicolonTextSize);
        semicolonColor = array.getColor(4, semicolonColor);

        bgColor = array.getColor(1, bgColor);

        // The starting seconds come from XML. If autoStart is set, the timer starts here, inside
        // the constructor.
        this.remainingSeconds = array.getInt(10, remainingSeconds);
        autoStart = array.getBoolean(0, autoStart);

        array.recycle();
        // Only the boxes are drawn with a fill; the view's own background is transparent.
        setBackgroundColor(Color.TRANSPARENT);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        semicolonPaint = new TextPaint();
        semicolonPaint.setColor(semicolonColor);
        semicolonPaint.setAntiAlias(true);
        semicolonPaint.setStrokeWidth(1);
        semicolonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        semicolonPaint.setTextSize(semicolonTextSize);

        if (autoStart) {
            startTimer();
        }
    }

    private TimerTask tickTask;

    // 已取消的TimerTask不能再次调度，每次启动都需新建
    private TimerTask createTickTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, not the UI thread.
                --remainingSeconds; // 剩余时间减 1 秒

                //UI更新需要在主线程中进行
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    post(() -> invalidate());
                } else {
                    invalidate();
                }

                // 检查是否结束
                if (remainingSeconds <= 0) {
                    if (countdownEndCallback != null) {
                        countdownEndCallback.call(0);
                    }
                    tickTask.cancel();   // 取消TimerTask任务 ★important★
                    timer.cancel(); // 取消Timer任务 ★important★
                    // Clearing timer lets a later startTimer or resetCountDown schedule a new
                    // timer.
                    timer = null;
                }
            }
        };
    }

    /**
     * <b>更新倒计时时间，并决定是否重置内部计时器</b>
     * <p>该方法提供了灵活的倒计时控制功能：</p>
     * <ul>
     *   <li>当需要动态调整已启动的倒计时时，设置restartTimer=false，系统将更新剩余时间但保持计时器继续运行</li>
     *   <li>当倒计时已结束或需要重新计时时，设置restartTimer=true，系统将取消当前计时并用新时间重新启动倒计时</li>
     * </ul>
     *
     * @param secondsLeft 新的剩余时间（秒）
     * @param restartTimer 是否用新时间重新启动计时器
     */
    public void resetCountDown(int secondsLeft, boolean restartTimer) {
        // Without restartTimer, only the value changes: a running timer keeps ticking from the new
        // value, a stopped one stays stopped, and no redraw is requested here.
        this.remainingSeconds = secondsLeft;
        if (restartTimer) {
            stopTimer(); // 确保旧计时器已终止 ★important★
            startTimer(); // 启动计时器
        }
    }

    /**
     * 开始倒计时
     *
     */
    public void startTimer() {
        // Does nothing while a timer exists or when there is nothing left to count. The first tick
        // fires one second after the call.
        if (timer == null && remainingSeconds > 0) {
            tickTask = createTickTask();
            timer = new Timer();
            timer.schedule(tickTask, 1000, 1000); // 每秒执行一次
        }
    }

    /**
     * 停止倒计时
     */
    public void stopTimer() {
        // tickTask is always set whenever timer is non-null, because startTimer assigns both
        // together.
        if (timer != null) {
            tickTask.cancel();   // 取消TimerTask任务 ★important★
            timer.cancel(); // 取消Timer任务 ★important★
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: boxes first, so the digits and separators are drawn on top of them.
        drawBackgrounds(unitCount, canvas);
        canvas.save();
        drawDigits(unitCount, canvas);
        canvas.save();
        drawSeparators(unitCount, canvas);
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width ignores the parent's width spec and is always content width plus horizontal
        // padding.
        float width = digitWidth * unitCount + (float) (unitCount - 1) * gap + (float) getPaddingLeft() + (float) getPaddingRight();
        float height;
        // With an exact height, the vertical padding is subtracted, so the measured height is
        // smaller than the one requested.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            height = (float) View.MeasureSpec.getSize(heightMeasureSpec) - (float) getPaddingTop() - (float) getPaddingBottom();
        } else {
            // Otherwise the view is the box height plus a 2dp margin.
            height = digitHeight + dpToPx(2f);
        }

        centerY = height / 2;
        this.setMeasuredDimension((int) width, (int) height);
    }

    /**
     * These color setters change the paint only; the change shows on the next redraw.
     */
    public void setBgPaintColor(int bgPaintColor) {
        this.bgPaint.setColor(bgPaintColor);
    }

    /**
     * Changes the count without starting or restarting the timer.
     */
    public void setCountDownTime(int countDownTime) {
        resetCountDown(countDownTime, false);
    }

    public void setCountdownEndCallback(BaseCallback countdownEndCallback) {
        this.countdownEndCallback = countdownEndCallback;
    }

    public void setSemicolonPaintColor(int semicolonPaintColor) {
        this.semicolonPaint.setColor(semicolonPaintColor);
    }

    public void setTextPaintColor(int textPaintColor) {
        this.textPaint.setColor(textPaintColor);
    }
}
