/*
 * Default rule for the left edge, inside RecyclerNav, where the focused item should come to rest.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.view.View;

public class NavDefaultFocusItemOffsetListener
        implements RecyclerNav.NavFocusItemOffsetListener {

    // 2: center the focused item, 1: keep it where it is
    public int gravity = 2;

    @Override
    public int getFocusItemOffset(View focusView, RecyclerNav recyclerNav) {
        int offset = 0;
        if (gravity == 2) {
            // E.g. width 1000 and item 200 give 400, centring it; gravity 1 gives its own left, so
            // no scroll; other values give 0.
            offset = (recyclerNav.getWidth() - focusView.getWidth()) / 2;
        } else if (gravity == 1) {
            offset = focusView.getLeft();
        }
        return offset;
    }
}
