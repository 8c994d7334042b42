// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smart.refresh.layout.api): every
// served build (2.0.5 to 2.1.0) is built on the old support library and does not link with AndroidX.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after delayed ms. */
    RefreshLayout finishRefresh(int delayed);
}
