package com.ralredor.tvlive.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvlive.view.BadgeView;

/**
 * Puts a small red dot (a BadgeView) on the top right corner of a view, in the FrameLayout that
 * holds it; a view whose parent is not a FrameLayout gets no dot.
 */
public class BadgeHelper {

    private final Context context;

    private BadgeHelper(Context context) {
        this.context = context;
    }

    public static BadgeHelper with(Context context) {
        return new BadgeHelper(context);
    }

    /**
     * Shows the dot on target; a second call for the same target adds no second dot.
     */
    public void showBadge(View target) {
        if (context == null || target == null || !(target.getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout parent = (FrameLayout) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return;
            }
        }
        int size = Math.round(8 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.END;
        BadgeView badge = new BadgeView(context);
        parent.addView(badge, params);
    }
}
