/*
 * Draws the view's text through its own StaticLayout, centred across the full view width, in place
 * of the TextView rendering. The layout is rebuilt in onSizeChanged from the text, text size and
 * colour current at that moment. onDraw only replays it, so it relies on a size change having
 * happened before the first draw.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CenterTextView extends androidx.appcompat.widget.AppCompatTextView {
    private TextPaint textPaint;
    private StaticLayout textLayout;
    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void buildLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        textLayout = new StaticLayout(getText(), textPaint,
                getWidth(), Layout.Alignment.ALIGN_CENTER, 1,
                0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textLayout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayout();
    }
}
