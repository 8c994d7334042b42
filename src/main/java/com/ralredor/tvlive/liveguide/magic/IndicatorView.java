/*
 * Draws a row of round dots in the unselected colour. When both range bounds are positive, it
 * draws a pill shape from the first bound to the second in the selected colour. The pill is two
 * half-discs joined by a rectangle, all sharing centerY and radius. Colours are set through
 * setters, and the selected paint takes the new colour at the next draw.
 */
package com.ralredor.tvlive.liveguide.magic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends View {
    private Paint selectPaint;
    private Paint unselectPaint;
    private int selectColor = 0xFFFFFFFF;
    private int unselectColor = 0xFF263041;
    private int centerY = 0;
    private int radius = 0;
    private int[] rangeBounds = new int[2];
    private List<Integer> dotPositions = new ArrayList<>();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(selectColor);
        selectPaint.setStyle(Paint.Style.FILL);

        unselectPaint = new Paint();
        unselectPaint.setAntiAlias(true);
        unselectPaint.setColor(unselectColor);
        unselectPaint.setStyle(Paint.Style.FILL);

        // Dot and pill centres sit 5 dp plus one pixel below the view's top.
        centerY = DisplayUtil.dpToPx(GlobalApplication.getAppContext(), 5) + 1;
        int halfScreenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < dotPositions.size(); i++) {
            canvas.drawCircle(dotPositions.get(i), centerY, radius, unselectPaint);
        }
        // A bound of zero or less means no selection range, so only the dots are drawn.
        if (rangeBounds[0] <= 0 || rangeBounds[1] <= 0) {
            return;
        }
        // Reapplied on each draw so a colour from setSelectColor takes effect without rebuilding
        // the paint.
        selectPaint.setColor(selectColor);
        // Android angles start at three o'clock and run clockwise. Starting at 90 and sweeping 180
        // fills the left half-disc around the first bound; starting at 270 fills the right half
        // around the second.
        canvas.drawArc(buildRect(rangeBounds[0]), 90, 180, true, selectPaint);
        canvas.drawArc(buildRect(rangeBounds[1]), 270, 180, true, selectPaint);
        // Fills the band between the two arc centres at the full dot height, closing the pill.
        canvas.drawRect(new RectF(rangeBounds[0], centerY - radius, rangeBounds[1], centerY + radius), selectPaint);
    }

    /**
     * Builds the square of side 2 × radius centred on (left, centerY) that bounds each end arc.
     */
    private RectF buildRect(int left) {
        RectF rectF = new RectF();
        rectF.left = left - radius;
        rectF.right = left + radius;
        rectF.top = centerY - radius;
        rectF.bottom = centerY + radius;
        return rectF;
    }

    public void setSpace_Dp(float f_space) {

    }

    public void setSelect_Width_Dp(float f_selected_width) {

    }

    public void setCircle_Radiu_Dp(float f_radiu) {

    }

    public void setSelectColor(int color) {
        this.selectColor = color;
    }

    public void setUnSelectColor(int color) {
        this.unselectColor = color;
    }

}
