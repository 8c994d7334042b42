/*
 * GridView that measures the full height of its content, for use inside a scrolling parent.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.widget.GridView;

import com.ralredor.tvlive.utils.LogUtil;

public class MultiGridView extends GridView {

    public MultiGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two
            // mode bits, so AT_MOST with it lets every row count toward the height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }
}
