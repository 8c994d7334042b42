package com.ralredor.tvlive.callback;

import android.view.View;

/**
 * Told by a paging layout manager where scrolling came to rest.
 */
public interface PageChangeListener {

    /** Scrolling rested on a page other than the last one it rested on. */
    void onPageSelected(int position, View view);

    /** Scrolling rested on the first page again. */
    void onFirstPageReselected();
}
