package com.ralredor.tvlive.ui.tools;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a time line down the left edge of an income list: a grey line through all rows and a dot
 * beside each one, with the rows moved right to make room.
 */
public class TimelineRecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int leftSpace = Math.round(24 * density);
    private final float dotRadius = 4 * density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineRecyclerViewDecoration() {
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(density);
        dotPaint.setColor(Color.parseColor("#FF9B2E"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = leftSpace;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float x = parent.getPaddingLeft() + leftSpace / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(x, child.getTop(), x, child.getBottom(), linePaint);
            c.drawCircle(x, (child.getTop() + child.getBottom()) / 2f, dotRadius, dotPaint);
        }
    }
}
