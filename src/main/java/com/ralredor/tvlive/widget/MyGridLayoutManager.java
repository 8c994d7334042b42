/*
 * GridLayoutManager that measures every item up front and sizes the RecyclerView to wrap them.
 * onMeasure calls measureItem for each position; measureItem writes the item's full size into the
 * shared measuredSize array, and onMeasure sums those sizes into lines of spanCount items.
 */
package com.ralredor.tvlive.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager {

    private int[] measuredSize  = new int[2];

    /**
     * The result includes margins and item decoration insets; a 100 px wide item with 8 px side
     * margins and 2 px of decoration on each side gives 100+16+4 = 120. The view goes back to the
     * recycler afterwards.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        try {
            View view = recycler.getViewForPosition(position);
            if (null != view) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                int width = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                int height = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                measuredSize[0] = width;
                measuredSize[1] = height;

                // 通过下面的方法获得itemdecoration
                Rect decorRect = new Rect();
                calculateItemDecorationsForChild(view, decorRect);
                measuredSize[0] += decorRect.left;
                measuredSize[0] += decorRect.right;
                measuredSize[1] += decorRect.top;
                measuredSize[1] += decorRect.bottom;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);

            int lineSize = getSpanCount(); // 行/列数量

            int mainSize = 0;
            int secondarySize = 0;

            int currentMainSize = 0;
            int currentSecondarySize = 0;

            // In a vertical grid, the items in a row add up their widths and the row height is
            // that of its tallest item; rows then stack, and the widest row sets the width. A
            // horizontal grid swaps these roles. With span 3 and five 100x50 items in a vertical
            // grid, the rows are 300x50 and 200x50, so the content is 300x100.
            for (int i = 0; i < getItemCount(); i++) {
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                measureItem(recycler, i, childWidthSpec, childHeightSpec, measuredSize);

                // 计算item总大小
                if (i % lineSize == 0) {
                    currentMainSize = measuredSize[0];
                    currentSecondarySize = measuredSize[1];
                } else if (getOrientation() == VERTICAL) {
                    currentMainSize += measuredSize[0];
                    currentSecondarySize = Math.max(currentSecondarySize, measuredSize[1]);
                } else {
                    currentMainSize = Math.max(currentMainSize, measuredSize[0]);
                    currentSecondarySize += measuredSize[1];
                }
                // A line closes at every spanCount-th item or at the last item, so a short final
                // line still counts.
                if (i % lineSize == (lineSize - 1) || i == getItemCount() - 1) {
                    // 一行终结，或者最后一个
                    if (getOrientation() == VERTICAL) {
                        mainSize = Math.max(mainSize, currentMainSize);
                        secondarySize += currentSecondarySize;
                    } else {
                        mainSize += currentMainSize;
                        secondarySize = Math.max(secondarySize, currentSecondarySize);
                    }
                }
            }

            // 如果我们要自己测量
            if (widthMode == View.MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, mainSize);
            } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
                widthSize = mainSize;
            }
            if (heightMode == View.MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, secondarySize);
            } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                heightSize = secondarySize;
            }

            setMeasuredDimension(widthSize, heightSize);
        } catch (Exception e) {
        }
    }

    /**
     * Sets a span count of one.
     */
    protected MyGridLayoutManager() {
        super(null, 1);
    }
}
