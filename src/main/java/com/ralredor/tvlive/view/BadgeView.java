/*
 * Draws a badge: a filled shape, a red circle by default, with the badgeCount string centred on it
 * in white. The constructor calls init, which builds the text and background paints and attaches
 * WRAP_CONTENT FrameLayout params carrying top-right gravity. onDraw then picks the background
 * shape from the shape field and draws the text with one shared baseline formula.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BadgeView extends View {
    /**
     * Shape codes pick the branch in onDraw; any other value matches the default case and draws
     * nothing.
     */
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_RECTANGLE = 2;
    private static final int SHAPE_OVAL = 3;
    private static final int SHAPE_ROUND_RECTANGLE = 4;
    private static final int SHAPE_SQUARE = 5;
    private Paint textPaint;
    private Paint backgroundPaint;
    private int shape = SHAPE_CIRCLE;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.RED;
    private String badgeCount ="";
    /**
     * Copied into the FrameLayout params in init, so a FrameLayout parent pins the badge to its
     * top-right corner.
     */
    private int gravity = (Gravity.TOP | Gravity.RIGHT);
    private int textSize;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private boolean enabledFlag =false;
    private RectF rect;

    public BadgeView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, for example 5 dp at density 1.5
     * gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(final Context context, final int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {

        // Converts 1 dp to whole pixels with the current density.
        textSize =dpToPx(context,1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // init backgroundPaint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;

        setLayoutParams(params);
        // The rectangle, oval and round-rectangle shapes take their bounds from this rect, built
        // from the measured size at the time init runs.
        rect  = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics =textPaint.getFontMetrics();
        // fontTotalHeight / 2 - descent moves the baseline so the glyph box is centred vertically.
        // With ascent -10, descent 3 and centre 20, the baseline is 20 + 6.5 - 3 = 23.5.
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        switch (shape) {

            case SHAPE_CIRCLE:
                // The radius is half the measured width, using integer division, so the circle
                // spans the full width.
                canvas.drawCircle((float) getMeasuredWidth() / 2, (float) getMeasuredHeight() / 2, getMeasuredWidth()/2,backgroundPaint);
                canvas.drawText(badgeCount,(float) getMeasuredWidth() / 2, (float) getMeasuredHeight() / 2 + fontTotalHeight / 2 -fontMetrics.descent,textPaint);
                break;

            case SHAPE_RECTANGLE:
                canvas.drawRect(rect,backgroundPaint);
                canvas.drawText(badgeCount,(float) getMeasuredWidth() / 2, (float) getMeasuredHeight() / 2 + fontTotalHeight / 2 -fontMetrics.descent,textPaint);
                break;
            case SHAPE_OVAL:
                canvas.drawOval(rect,backgroundPaint);
                canvas.drawText(badgeCount,(float) getMeasuredWidth() / 2, (float) getMeasuredHeight() / 2 +fontTotalHeight / 2 -fontMetrics.descent,textPaint);
                break;
            case SHAPE_ROUND_RECTANGLE:
                // Corner radii are 5 dp converted to pixels on each draw.
                canvas.drawRoundRect(rect, dpToPx(getContext(), 5), dpToPx(getContext(), 5), backgroundPaint);
                canvas.drawText(badgeCount,(float) getMeasuredWidth() / 2, (float) getMeasuredHeight() / 2 +fontTotalHeight / 2 -fontMetrics.descent,textPaint);
                break;

            case SHAPE_SQUARE:
                // Uses the shorter side as a square anchored at the top-left, and centres the text
                // in that square rather than in the whole view.
                int width = Math.min(getMeasuredHeight(), getMeasuredWidth());
                RectF tempRect = new RectF(0, 0, width, width);
                canvas.drawRect(tempRect, backgroundPaint);
                canvas.drawText(badgeCount, (float) width / 2, (float) width / 2 +fontTotalHeight / 2 -fontMetrics.descent,textPaint);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Keeps View's default measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
