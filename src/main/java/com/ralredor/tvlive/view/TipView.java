package com.ralredor.tvlive.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A short tip shown over the middle of the screen for two seconds, then removed. */
public class TipView extends TextView {

    private static final long SHOW_MILLIS = 2000L;

    private TipView(Activity activity, String text) {
        super(activity);
        setText(text);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC000000);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public static void show(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TipView tip = new TipView(activity, text);
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(tip);
            }
        }, SHOW_MILLIS);
    }
}
