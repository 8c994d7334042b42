// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout), which links only
// against the old support library: the Tangram stand-in lays its cards out on one grid, each
// card's cells taking an equal share of a row (see TangramEngine).
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    /** Spans of a row: divisible by 1 to 6 columns. */
    public static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }
}
