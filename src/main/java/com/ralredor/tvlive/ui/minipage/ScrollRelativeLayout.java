/*
 * A clipping layout that, after normal layout, shifts each child by pixel offsets keyed by the
 * child's view id. Children with no id are skipped. SparseIntArray.get returns 0 for a missing
 * key, so children without a stored offset stay where RelativeLayout placed them.
 */
package com.ralredor.tvlive.ui.minipage;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

public class ScrollRelativeLayout extends ClipSupportRelativeLayout {
    private SparseIntArray leftOffsets = new SparseIntArray();
    private SparseIntArray topOffsets = new SparseIntArray();


    public ScrollRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The offsets run after super.onLayout so they apply to the final positions, and they are
        // redone on every layout pass.
        super.onLayout(changed, l, t, r, b);
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID) {
                int left = leftOffsets.get(id);
                if (left != 0) {
                    child.offsetLeftAndRight(left);
                }
                int top = topOffsets.get(id);
                if (top != 0) {
                    child.offsetTopAndBottom(top);
                }
            }
        }
    }
}
