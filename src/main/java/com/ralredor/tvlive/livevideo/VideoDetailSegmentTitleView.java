/*
 * Tangram cell that shows a single bold segment heading. The TextView is built in code inside the
 * constructor, so it already exists before any lifecycle call. cellInited sets a fixed color and a
 * 16sp size. postBindView writes the text from the cell's "segmentTitle" parameter and makes it
 * bold. The unbind hook does nothing.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailSegmentTitleView extends RelativeLayout implements ITangramViewLifeCycle {

    private TextView titleView;

    public VideoDetailSegmentTitleView(Context context) {
        this(context, null);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Color and size are set once per cell init, so a rebind through postBindView leaves them
        // as they are.
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    public void postBindView(BaseCell cell) {
        titleView.setText(cell.optStringParam("segmentTitle"));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public VideoDetailSegmentTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailSegmentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indents the title 15dp from the left and 5dp from the top, with no right or bottom
        // padding.
        setPadding(DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 5), 0, 0);
        titleView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the wrap-content title to the parent's start edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(titleView, layoutParams);
    }

}
