/*
 * Draws a row of round page dots near the bottom-right corner of the view: every dot is painted
 * with the unselected paint, then the current one is painted over with the selected paint.
 * onSizeChanged fixes the rightmost dot's center and onDraw lays the dots out leftwards from it.
 * The highlighted index is not stored but pulled from the IndexProvider on each draw. Callers set
 * the count with setItemSize and call onPageScrolled to trigger a repaint.
 */
package com.ralredor.tvlive.banner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralredor.tvlive.utils.DisplayUtil;

public class IndicatorView extends View {
    /**
     * 未选中时的画笔
     */
    private Paint unselectedPaint;
    /**
     * 选中时的画笔
     */
    private Paint selectedPaint;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 小圆点间距
     */
    private int dotSpacing = 0;

    /**
     * 小圆点大小
     */
    private int dotSize = 0;

    /**
     * 小圆点Y轴最大坐标
     */
    private int centerY = 0;

    /**
     * 小圆点X轴最大坐标
     */
    private int startX = 0;

    /**
     * Item数量
     */
    private int itemCount = 0;

    /**
     * 顶部高度
     */
    private int topOffset = 0;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Sizes are converted to pixels once here; dotSize is a diameter and is halved when it is
        // drawn as a radius.
        topOffset = DisplayUtil.getInstance().getContentOffset();
        dotSize = DisplayUtil.dpToPx(context, 5.0F);
        dotSpacing = DisplayUtil.dpToPx(context, 4.0F);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        // 选中颜色
        selectedPaint.setColor(0xff3bacf7);
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(true);
        // 未选中颜色
        unselectedPaint.setColor(0xffc8c8c8);
    }


    //更新位置
    public void onPageScrolled(boolean isReverse, float positionOffset) {
        // A redraw is enough, since onDraw asks the provider for the current index every time.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制未选中指示器
        for (int i = 0; i < itemCount; i++) {
            // Dot i is centered i steps left of startX, where a step is dotSize + dotSpacing; with
            // a 10 px dot and an 8 px gap, dot 2 of 3 sits 36 px left of startX.
            canvas.drawCircle(startX - i * (dotSize + dotSpacing), centerY, dotSize / 2f, unselectedPaint);
        }

        //当前页面指示器
        int index ;
        IndexProvider indexProvider = listener;
        if (indexProvider != null) {
            index = indexProvider.getIndex();
            // An index outside 0..itemCount-1 leaves every dot unselected, and so does any index
            // when itemCount is 0.
            if (index >= 0 && index < itemCount) {
                // Indices count from the left: with itemCount 3, index 0 lands two steps left of
                // startX and index 2 lands on startX, covering the matching unselected dot.
                canvas.drawCircle(startX - (itemCount - 1 - index) * (dotSize + dotSpacing), centerY, dotSize / 2f, selectedPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rightmost dot's right edge and the dots' bottom edge each sit 14 dp inside the view;
        // before the first size pass both coordinates are 0.
        startX = w - DisplayUtil.dpToPx(context, 14.0F) - dotSize / 2;
        centerY = h - DisplayUtil.dpToPx(context, 14.0F) - dotSize / 2;
    }

    private IndexProvider listener;

    public void setItemSize(int count) {
        this.itemCount = count;
    }

    public void setListener(IndexProvider listener) {
        this.listener = listener;
    }

    /**
     * It is queried on every draw, so its answer must already reflect the page being shown.
     */
    public interface IndexProvider {
        int getIndex();
    }
}
