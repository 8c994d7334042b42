/*
 * A TextView that shifts its canvas so that a left compound drawable and the text are centered
 * together horizontally, or a top drawable and the text are centered together vertically.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    @Override
    protected void onDraw(Canvas canvas) {
        // 获取有效的Drawable位置
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];

        // A left drawable takes precedence, so the top one is not centered when both are set.
        if (leftDrawable != null) {
            // 计算文本宽度和间距
            float textWidth = getPaint().measureText(getText().toString());
            // For example, width 200 with 60px text, 8px padding and a 32px icon gives a total of
            // 100, so the content shifts right by 50.
            float totalWidth = textWidth + getCompoundDrawablePadding() + leftDrawable.getIntrinsicWidth();

            // 水平居中平移
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        } else if (topDrawable != null) {
            // 获取文本边界
            Rect textBounds = new Rect();
            // The height comes from the ink bounds of the whole text, treated as a single line.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

            // 计算文本高度和间距
            float textHeight = textBounds.height();
            float totalHeight = textHeight + getCompoundDrawablePadding() + topDrawable.getIntrinsicHeight();

            // 垂直居中平移
            canvas.translate(0, (getHeight() - totalHeight) / 2);
        }

        // 绘制内容（必须放在平移之后）
        super.onDraw(canvas);
    }

    protected DrawableCenterTextView() {
        super(null);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
