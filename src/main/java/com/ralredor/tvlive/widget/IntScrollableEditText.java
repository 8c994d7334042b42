package com.ralredor.tvlive.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line input that scrolls its own text: while its text can scroll, a drag on it is kept
 * from the scrolling parent.
 */
public class IntScrollableEditText extends AppCompatEditText {

    public IntScrollableEditText(Context context) {
        super(context);
    }

    public IntScrollableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntScrollableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the text is taller than the box, so that it scrolls. */
    public boolean canScrollText() {
        return canScrollVertically(1) || canScrollVertically(-1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null && canScrollText()) {
            int action = event.getActionMasked();
            boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            getParent().requestDisallowInterceptTouchEvent(!release);
        }
        return super.onTouchEvent(event);
    }
}
