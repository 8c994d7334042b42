package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells its ScrollListener the new vertical offset each time it scrolls.
 */
public class RecommendNestScroll extends NestedScrollView {

    private ScrollListener listener;

    public RecommendNestScroll(Context context) {
        super(context);
    }

    public RecommendNestScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendNestScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }
}
