/*
 * Touches still reach the children through normal dispatch; only this layout itself never takes
 * one.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 不消费任何触摸事件的FrameLayout
 */
public class NoEventFrameLayout extends FrameLayout {
    public NoEventFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NoEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false, even for ACTION_DOWN, passes an untaken touch back to the parent and keeps
     * the rest of that gesture from reaching this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
