package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows a list of hint lines one after another, scrolling up every few seconds. */
public class VerticalScrollTextview extends TextSwitcher {
    private static final long INTERVAL_MS = 3000;
    private final List<String> lines = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lines.size() > 1) {
                index = (index + 1) % lines.size();
                setText(lines.get(index));
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public VerticalScrollTextview(Context context) {
        this(context, null);
    }

    public VerticalScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setTextColor(0xFF666666);
            return tv;
        });
        setInAnimation(context, android.R.anim.slide_in_left);
        setOutAnimation(context, android.R.anim.slide_out_right);
    }

    /** Shows the lines from the first; null or empty clears the view. */
    public void setTextContent(List<String> content) {
        removeCallbacks(next);
        lines.clear();
        if (content != null) {
            lines.addAll(content);
        }
        index = 0;
        setCurrentText(lines.isEmpty() ? "" : lines.get(0));
        if (lines.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
