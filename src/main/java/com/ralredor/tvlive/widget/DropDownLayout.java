/*
 * After every measure pass, offsets the first child upward by its own measured height. This puts
 * its bottom edge at this layout's top.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DropDownLayout extends ConstraintLayout {
    private View child;

    private int childHeight = 0;

    public DropDownLayout(Context context) {
        super(context, null);
    }

    public DropDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildAt(0) != null) {
            child = getChildAt(0);
            childHeight = child.getMeasuredHeight();
            // setY sets a translation, and this measure step repeats it each time, so an earlier
            // reposition of the child is undone on the next layout.
            child.setY(-childHeight);
        }
    }
}
