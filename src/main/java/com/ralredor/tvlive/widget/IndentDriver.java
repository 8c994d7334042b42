package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider drawn from a drawable after each item, indented by insets (left, top, right,
 * bottom in px) whose area is filled with a background colour. Items before headerCount get no
 * divider.
 */
public class IndentDriver extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final int[] insets;
    private final Paint indentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerCount;

    /**
     * @param orientation {@link LinearLayoutManager#VERTICAL} (1) for a list running down,
     *                    {@link LinearLayoutManager#HORIZONTAL} (0) for one running across
     */
    public IndentDriver(Context context, int orientation, @DrawableRes int dividerRes, int[] insets,
                        int indentColor, int headerCount) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.insets = insets == null || insets.length < 4 ? new int[4] : insets;
        this.indentPaint.setColor(indentColor);
        this.headerCount = headerCount;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        return orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position >= headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = Math.max(size(), 0);
        } else {
            outRect.right = Math.max(size(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = Math.max(size(), 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == LinearLayoutManager.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            c.drawRect(left, top, right, bottom, indentPaint);
            divider.setBounds(left + insets[0], top + insets[1], right - insets[2], bottom - insets[3]);
            divider.draw(c);
        }
    }
}
