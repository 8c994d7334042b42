package com.ralredor.tvlive.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that keeps every touch it gets: a touch on its empty parts never reaches the views
 * behind it (the play page's operating frame over the channel list).
 */
public class AlwaysConsumeFrameLayout extends FrameLayout {

    public AlwaysConsumeFrameLayout(Context context) {
        super(context);
    }

    public AlwaysConsumeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysConsumeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
