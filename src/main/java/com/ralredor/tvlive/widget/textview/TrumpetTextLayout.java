package com.ralredor.tvlive.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "trumpet" line of the coin-split page: shows the given texts one after another, a new one
 * every three seconds, in a single line.
 */
public class TrumpetTextLayout extends FrameLayout {

    private static final long INTERVAL_MS = 3000L;

    private final List<String> texts = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            textView.setText(texts.get(index));
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public TrumpetTextLayout(Context context) {
        this(context, null);
    }

    public TrumpetTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrumpetTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the texts and starts again from the first. */
    public void setScrollTextData(List<String> data) {
        handler.removeCallbacks(next);
        texts.clear();
        if (data != null) {
            texts.addAll(data);
        }
        index = 0;
        textView.setText(texts.isEmpty() ? "" : texts.get(0));
        if (texts.size() > 1) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
