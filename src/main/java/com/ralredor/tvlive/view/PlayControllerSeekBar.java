/*
 * Custom seek bar for playback that draws a track, a played range, a secondary range, a thumb line
 * and time labels, and changes progress from D-pad keys and touch drags. The constructor loads
 * resource defaults through initDefaults, lets XML attributes override them, and scales sizes with
 * ScaleManager. Setters clamp progress to the range below max and call invalidate, and onDraw
 * rebuilds every bound from the current fields. Input starts tracking, moves progress through
 * setProgress, and on release calls onStopTrackingTouch and then onProgressChanged on the
 * listener. In seekBarMode the labels show clock times derived from the current time instead of
 * elapsed m:ss.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralredor.tvlive.R;
import com.ralredor.uicompat.scale.ScaleManager;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.Calendar;
import java.util.Locale;

public class PlayControllerSeekBar extends View {
    private Drawable thumbLineDrawable;
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private Drawable secondProgressDrawable;
    /**
     * Half of the amount by which the thumb line is taller than the track, set by
     * computeThumbOffset. It lifts the thumb so the thumb is centred on the track.
     */
    private float thumbOffset;
    private int progressHeight;
    private int thumbLineHeight;
    private int thumbLineWidth;
    private int thumbTextColor;
    private int thumbTextSize;
    private int totalInfoTextColor;
    private int totalInfoTextSize;
    private int thumbTextSpaceRang;
    private int infoSpaceRang;
    private boolean seekBarMode;
    private boolean totalTimeVisible = true;
    private int progress;
    private int secondProgress;
    private int max;
    /**
     * Mutable rects reused on every draw, so onDraw and drawInfo reassign all four edges before
     * each use.
     */
    private Rect progressRect;
    private Rect infoRect;
    private int activePointerId = 255;
    private float downX;
    /**
     * Milliseconds moved per D-pad press, chosen by updateSeekStep from max.
     */
    private int seekStep;
    private int touchSlop;
    private SeekBarListener listener;
    /**
     * True between startTrackingTouch and stopTrackingTouch. It selects the drag path in
     * onTouchEvent.
     */
    private boolean tracking;
    /**
     * Makes onMeasure apply ScaleManager to the width on the first pass only.
     */
    private boolean scaleApplied = false;

    private ScaleManager scaler = ScaleManager.getInstance();
    /**
     * Static, so all instances share it. drawInfo sets alpha, shadow, size and colour before each
     * text it draws.
     */
    private static final Paint paint = new Paint(
            Paint.ANTI_ALIAS_FLAG);

    public PlayControllerSeekBar(Context context) {
        this(context, null);
    }

    public PlayControllerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults must be in place first, because each attribute read falls back to the current
        // field value.
        initDefaults();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayControllerSeekBar, defStyle, 0);
        thumbLineHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_thumbLineHeight, thumbLineHeight));
        thumbLineWidth = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_thumbLineWidth, thumbLineWidth));
        thumbTextSpaceRang = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_thumbTextSpaceRang, thumbTextSpaceRang));

        if (a.hasValue(R.styleable.PlayControllerSeekBar_thumbLineBackground)) {
            thumbLineDrawable = a.getDrawable(R.styleable.PlayControllerSeekBar_thumbLineBackground);
        }
        thumbTextColor = a.getColor(R.styleable.PlayControllerSeekBar_thumbTextColor, thumbTextColor);
        thumbTextSize = scaler.scaleSize((float) a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_thumbTextSize, thumbTextSize));

        progressHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_progressHeight, progressHeight));
        if (a.hasValue(R.styleable.PlayControllerSeekBar_backgroundDrawable)) {
            backgroundDrawable = a.getDrawable(R.styleable.PlayControllerSeekBar_backgroundDrawable);
        }

        if (a.hasValue(R.styleable.PlayControllerSeekBar_progressDrawable)) {
            progressDrawable = a.getDrawable(R.styleable.PlayControllerSeekBar_progressDrawable);
        }

        if (a.hasValue(R.styleable.PlayControllerSeekBar_secondProgressDrawable)) {
            secondProgressDrawable = a.getDrawable(R.styleable.PlayControllerSeekBar_secondProgressDrawable);
        }

        totalInfoTextSize = scaler.scaleSize((float) a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_totalInfoTextSize, totalInfoTextSize));
        totalInfoTextColor = a.getColor(R.styleable.PlayControllerSeekBar_totalInfoTextColor, totalInfoTextColor);
        infoSpaceRang = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.PlayControllerSeekBar_infoSpaceRang, infoSpaceRang));

        a.recycle();
        // Runs after both heights are final, since the offset is derived from them.
        computeThumbOffset();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Minimum horizontal travel before a move that has not yet started tracking becomes a
        // drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int getInfoSpaceRang() {
        return infoSpaceRang;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public Drawable getProgressRangeDrawable() {
        return progressDrawable;
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    public Drawable getSecondProgressRangeDrawable() {
        return secondProgressDrawable;
    }

    public Drawable getThumbLineDrawable() {
        return thumbLineDrawable;
    }

    public int getThumbLineHeight() {
        return thumbLineHeight;
    }

    public int getThumbLineWidth() {
        return thumbLineWidth;
    }

    public int getThumbTextColor() {
        return thumbTextColor;
    }

    public int getThumbTextSize() {
        return thumbTextSize;
    }

    public int getThumbTextSpaceRang() {
        return thumbTextSpaceRang;
    }

    public int getTotalInfoTextColor() {
        return totalInfoTextColor;
    }

    public int getTotalInfoTextSize() {
        return totalInfoTextSize;
    }

    /**
     * Scales a length by a ratio, for example a width of 1000 and a ratio of 0.25 give 250.
     */
    private float multiplyRatio(float value, double ratio) {
        return (float) (value * ratio + .0D);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        int width;
        // the width is scaled only on the first measure pass
        if (scaleApplied) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = ScaleManager.getInstance().scaleWidth(
                    MeasureSpec.getSize(widthMeasureSpec));
            scaleApplied = true;
        }

        // Height fits the track, the rounded-up thumb overhang and two label rows. For example 15
        // + ceil(7.5) + (35 + 15) * 2 = 123.
        int heightMax = progressHeight + (int) Math.ceil(thumbOffset)
                + (thumbTextSize + thumbTextSpaceRang) * 2;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(width);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMax = MeasureSpec.getSize(heightMax);
        }
        setMeasuredDimension(width, heightMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float progressRatio = 0F;
        float seconaryProgressRatio = 0F;
        // The track starts below one label row (text size plus spacing), which leaves room for the
        // total-time label above it.
        float top = thumbTextSize + thumbTextSpaceRang;
        progressRect.left = 0;
        progressRect.top = (int) top;
        progressRect.right = getWidth();
        progressRect.bottom = (int) (progressHeight + top);
        // The background always spans the full width.
        backgroundDrawable.setBounds(progressRect);
        backgroundDrawable.draw(canvas);
        // With max 0 the ratio stays 0, so the played range has zero width.
        if (max != 0) {
            progressRatio = (float) progress / max;
        }
        // The played range runs from 0 to width * progress / max. For example width 1000, max
        // 3600000 and progress 900000 give right = 250.
        progressRect.right = (int) multiplyRatio(width, progressRatio);
        progressDrawable.setBounds(progressRect);
        progressDrawable.draw(canvas);
        if (max != 0) {
            seconaryProgressRatio = (float) secondProgress / max;

        }
        // When the secondary value is ahead, its range begins where the played range ends. With
        // secondProgress 1800000 in the example it spans 250 to 500. Otherwise it reuses the
        // played range's bounds and is drawn over it.
        if (secondProgress > progress) {
            progressRect.left = (int) multiplyRatio(width, progressRatio);
            progressRect.right = (int) multiplyRatio(width, seconaryProgressRatio);
        }
        secondProgressDrawable.setBounds(progressRect);
        secondProgressDrawable.draw(canvas);
        drawInfo(top, width, canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A disabled or hidden bar leaves keys to the default handling.
        if (!isEnabled() || getVisibility() != VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        // Each left or right key-down, key repeats included, reports the start of tracking.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                && listener != null) {
            listener.onStartTrackingTouch();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // setProgress clamps an overshoot. At 5000 with a step of 10000, left lands on 0.
                if (progress > 0) {
                    setProgress(progress - seekStep);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Stepping right is clamped by setProgress to max - 1.
                if (progress < max) {
                    setProgress(progress + seekStep);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isEnabled() || getVisibility() != VISIBLE) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                // The listener hears the final progress only on key release, not on each step.
                setProgress(progress);
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sums each character's width rounded up, so the result can exceed the string's real width. It
     * is 0 for null or empty text.
     */
    private int measureTextWidth(Paint paint, String sText) {
        int iRet = 0;
        if (sText != null && sText.length() > 0) {
            int len = sText.length();
            float[] widths = new float[len];
            paint.getTextWidths(sText, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Turns milliseconds into m:ss without wrapping minutes into hours. For example 3723000 ms
     * gives 3723 s, which is 62:03.
     */
    private String formatTime(int time) {
        int s = time / 1000;
        int m = s / 60;
        int sec = s % 60;
        String newSec = String.format(Locale.getDefault(), "%1$02d", sec);
        return String.format(Locale.getDefault(), "%1$d:%2$s", m, newSec);
    }

    /**
     * Formats the millisecond timestamp with the pattern held in the time_shift_date_format string
     * resource.
     */
    private String formatDate(long data) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(data);
        long time = data;
        String timeString = DateFormat.format(getResources()
                .getString(R.string.time_shift_date_format), time).toString();
        return timeString;
    }

    private void drawInfo(float top, float width, Canvas canvas) {
        float progressRatio = 0F;
        if (max != 0) {
            progressRatio = (float) progress / max;
        }
        // Centres the thumb line on the progress position and then clamps it inside the view. For
        // example 1000 * 0.25 - 5 / 2 = 247.5.
        float thumX = multiplyRatio(width, progressRatio) - thumbLineWidth / 2.0F;
        if (thumX < 0) {
            thumX = 0;
        } else if (thumX + thumbLineWidth > getWidth()) {
            thumX = getWidth() - thumbLineWidth;
        }
        // Raising the thumb by thumbOffset above the track top centres a thumb taller than the
        // track on it.
        float thumbLineTop = (float) (thumbTextSize + thumbTextSpaceRang)
                - thumbOffset;
        thumbLineDrawable.setBounds((int) thumX, (int) thumbLineTop,
                (int) (thumX + thumbLineWidth),
                (int) (thumbLineTop + thumbLineHeight));
        thumbLineDrawable.draw(canvas);
        String infoText;
        paint.setAlpha(255);
        // The rect is filled over the same bounds as the thumb line with the shared paint.
        infoRect.left = (int) thumX;
        infoRect.top = (int) thumbLineTop;
        infoRect.right = (int) (thumX + thumbLineWidth);
        infoRect.bottom = (int) (thumbLineTop + thumbLineHeight);
        paint.setShadowLayer(0, 10, 0, Color.WHITE);
        canvas.drawRect(infoRect, paint);
        // In date mode the label is the clock time (max - progress) ms before now. With max
        // 3600000 and progress 3000000 that is 10 minutes ago.
        if (seekBarMode) {
            long date = System.currentTimeMillis() - (max - progress);
            infoText = formatDate(date);
        } else {
            infoText = formatTime(progress);
        }
        paint.setTextSize(thumbTextSize);
        paint.setColor(thumbTextColor);
        // Centres the label on the thumb, then keeps it within the view's left and right edges.
        float x = thumX + thumbLineWidth / 2.0F
                - measureTextWidth(paint, infoText) / 2;
        int textWidth = measureTextWidth(paint, infoText);
        if (x + textWidth > getWidth()) {
            x = getWidth() - textWidth;
        } else if (x < 0) {
            x = 0;
        }
        // The progress label's baseline sits one spacing above the bottom, below the track.
        canvas.drawText(infoText, x, getHeight() - thumbTextSpaceRang, paint);
        // The total label is right-aligned above the track. In date mode it shows the current time
        // as the right end of the range.
        if (totalTimeVisible) {
            if (seekBarMode) {
                infoText = formatDate(System.currentTimeMillis());
            } else {
                infoText = formatTime(max);
            }
            paint.setTextSize(totalInfoTextSize);
            paint.setColor(totalInfoTextColor);
            int width0 = measureTextWidth(paint, infoText);
            x = getWidth() - width0;
            canvas.drawText(infoText, x, top - thumbTextSpaceRang, paint);
        }
    }

    public void setBackgroundRangeDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        invalidate();
    }

    /**
     * The value is scaled before the comparison, so a redraw happens only when the scaled value
     * changes.
     */
    public void setInfoSpaceRang(int infoSpaceRang) {
        int w = scaler.scaleWidth(infoSpaceRang);
        if (this.infoSpaceRang != w) {
            this.infoSpaceRang = w;
            invalidate();
        }
    }

    public synchronized void setMax(int max) {
        // Negative max becomes 0. Progress beyond the new max is pulled back below it.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();
            if (progress > max) {
                progress = max - 1;
            }
        }
        // The seek step is recomputed on every call, even when max did not change.
        updateSeekStep();
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to the range from 0 to max - 1 and redraws only when the value changes. It notifies
     * no listener.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        LogUtil.log("PlayControllerSeekBar", "progress:" + progress
                + " max:" + max);
        if (progress >= max) {
            progress = max - 1;
        }
        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
        }
    }

    public synchronized void setProgressPercent(int progressPercent) {
        if (progressPercent < 0) {
            progressPercent = 0;
        }
        LogUtil.log("PlayControllerSeekBar", "progressPercent:"
                + progressPercent + " max:" + max);
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        // Maps a percentage from 0 to 100 onto max, for example 50 of 3600000 gives 1800000. At
        // 100 the result is clamped to max - 1 by setProgress.
        setProgress((int) (progressPercent / 100D * max));
    }

    public void setProgressRangeDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        invalidate();
    }

    public void setSecondProgressRangeDrawable(Drawable secondProgressDrawable) {
        this.secondProgressDrawable = secondProgressDrawable;
    }

    public synchronized void setSecondaryProgress(int progress) {
        // Ignored until max is positive. Otherwise it is clamped like progress.
        if (max > 0) {
            if (progress < 0) {
                progress = 0;
            }
            LogUtil.log("PlayControllerSeekBar", "secondProgress:" + progress
                    + " max:" + max);
            if (progress >= max) {
                progress = max - 1;
            }
            if (progress != this.secondProgress) {
                this.secondProgress = progress;
                invalidate();
            }
        }
    }

    public synchronized void setSecondaryProgressPercent(int progressPercent) {
        if (progressPercent < 0) {
            progressPercent = 0;
        }
        LogUtil.log("PlayControllerSeekBar", "secondaryProgress:"
                + progressPercent + " max:" + max);
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        // Uses the same percentage mapping as setProgressPercent, applied to the secondary value.
        setSecondaryProgress((int) (progressPercent / 100D * max));
    }

    /**
     * enable seekbar to be a Date type seekbar
     */
    public void setSeekBarMode(boolean seekBarMode) {
        this.seekBarMode = seekBarMode;
        invalidate();
    }

    public void setThumbLineDrawable(Drawable thumbLineDrawable) {
        this.thumbLineDrawable = thumbLineDrawable;
        invalidate();
    }

    public void setThumbLineHeight(int thumbLineHeight) {
        int w = scaler.scaleHeight(thumbLineHeight);
        if (this.thumbLineHeight != w) {
            this.thumbLineHeight = w;
            invalidate();
        }
    }

    public void setThumbLineWidth(int thumbLineWidth) {
        int w = scaler.scaleWidth(thumbLineWidth);
        if (this.thumbLineWidth != w) {
            this.thumbLineWidth = w;
            invalidate();
        }
    }

    public void setThumbTextColor(int thumbTextColor) {
        if (thumbTextColor != this.thumbTextColor) {
            this.thumbTextColor = thumbTextColor;
            invalidate();
        }
    }

    public void setThumbTextSize(int thumbTextSize) {
        int w = scaler.scaleSize((float) thumbTextSize);
        if (w != this.thumbTextSize) {
            this.thumbTextSize = w;
            invalidate();
        }
    }

    public void setThumbTextSpaceRang(int thumbTextSpaceRang) {
        // Adds 2 to the spacing before scaling it.
        int w = scaler.scaleHeight(thumbTextSpaceRang + 2);
        if (this.thumbTextSpaceRang != w) {
            this.thumbTextSpaceRang = w;
            invalidate();
        }
    }

    public void setTotalInfoTextColor(int totalInfoTextColor) {
        if (totalInfoTextColor != this.totalInfoTextColor) {
            this.totalInfoTextColor = totalInfoTextColor;
            invalidate();
        }
    }

    public void setTotalInfoTextSize(int totalInfoTextSize) {
        int w = scaler.scaleSize((float) totalInfoTextSize);
        if (this.totalInfoTextSize != w) {
            this.totalInfoTextSize = w;
            invalidate();
        }
    }

    public void setTotalTimeVisible(boolean visible) {
        this.totalTimeVisible = visible;
        invalidate();
    }

    private void initDefaults() {
        // Resource defaults, not yet scaled. The constructor scales whichever value it keeps.
        thumbLineHeight = (int) getResources().getDimension(R.dimen.px_30);
        thumbLineWidth = (int) getResources().getDimension(R.dimen.px_5);
        thumbTextSpaceRang = (int) getResources().getDimension(R.dimen.px_15);
        thumbLineDrawable = getResources().getDrawable(R.drawable.white);
        thumbTextColor = getResources().getColor(R.color.white);
        thumbTextSize = (int) getResources().getDimension(R.dimen.px_35);
        progressHeight = (int) getResources().getDimension(R.dimen.px_15);
        backgroundDrawable = getResources().getDrawable(
                R.drawable.play_seek_bar_background);
        progressDrawable = getResources().getDrawable(
                R.drawable.shape_play_seek_bar_progress);
        secondProgressDrawable = getResources().getDrawable(
                R.drawable.play_seek_bar_second_progress);
        totalInfoTextSize = (int) getResources().getDimension(R.dimen.px_35);
        totalInfoTextColor = getResources().getColor(R.color.white);
        infoSpaceRang = (int) getResources().getDimension(R.dimen.px_15);
        // Allocated once here so onDraw and drawInfo can reuse them without allocating.
        progressRect = new Rect();
        infoRect = new Rect();
    }

    private void updateSeekStep() {
        // The step grows with length, treating max as milliseconds the way formatTime does. Limits
        // are 10 min, 30 min, 1 h, 1.5 h and 2 h, so a one-hour max (3600000) seeks 30 s per
        // press.
        if (max <= 600000)
            seekStep = 10000;
        else if (max <= 1800000)
            seekStep = 20000;
        else if (max <= 3600000)
            seekStep = 30000;
        else if (max <= 5400000)
            seekStep = 40000;
        else if (max <= 7200000)
            seekStep = 50000;
        else
            seekStep = 60000;
    }

    private void computeThumbOffset() {
        if (thumbLineHeight > progressHeight) {
            // For example a thumb 30 high on a 15-high track gives an offset of 7.5.
            thumbOffset = ((float) (thumbLineHeight - progressHeight)) / 2.0F;
        } else {
            thumbOffset = 0.0F;
        }
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateProgressFromEvent(MotionEvent event) {
        float progressRatio = 0;
        float width = getWidth();
        // Looks up the pointer recorded on ACTION_DOWN.
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
            // The tracked pointer has lifted, so the drag continues with a remaining one.
            pointerIndex = 0;
            activePointerId = event.getPointerId(pointerIndex);
        }
        float x = event.getX(pointerIndex);
        // Clamps x to the view width. For example x 300 of width 1200 gives a ratio of 0.25, so
        // progress becomes max / 4.
        if (x < 0)
            progressRatio = 0;
        else if (x > getWidth())
            progressRatio = 1;
        else {
            progressRatio = x / width;
        }
        setProgress((int) (progressRatio * max));
    }

    void startTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch();
        }
        tracking = true;
    }

    void stopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch();
        }
        // The call reports the final progress after onStopTrackingTouch.
        setProgress(progress);
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
        tracking = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() && getVisibility() == VISIBLE) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Follows the last pointer in the event and records where it went down, for the
                // slop check.
                activePointerId = event
                        .getPointerId(event.getPointerCount() - 1);
                int pointerIndex = event.findPointerIndex(activePointerId);
                downX = event.getX(pointerIndex);
                setPressed(true);
                // A touch-down starts tracking at once, so the first move is handled as a drag.
                startTrackingTouch();
                requestParentNoIntercept();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateProgressFromEvent(event);
                } else {
                    // When not tracking, a drag begins only once horizontal travel from downX
                    // passes the touch slop.
                    float moveX = event.getX(event
                            .findPointerIndex(activePointerId));
                    float xDiff = Math.abs(moveX - downX);
                    if (xDiff > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startTrackingTouch();
                        updateProgressFromEvent(event);
                        requestParentNoIntercept();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    updateProgressFromEvent(event);
                    stopTrackingTouch();
                    setPressed(false);
                } else {
                    // A release without tracking acts as a tap. Start, update and stop all run so
                    // the listener gets the full sequence.
                    startTrackingTouch();
                    updateProgressFromEvent(event);
                    stopTrackingTouch();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends tracking without reading a position from the event, so progress
                // stays where the last move left it.
                if (tracking) {
                    stopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Callbacks for input: onStartTrackingTouch when a drag or key press begins, then
     * onStopTrackingTouch followed by onProgressChanged with the final value.
     */
    public static interface SeekBarListener {
        void onProgressChanged(PlayControllerSeekBar seekBar, int progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
