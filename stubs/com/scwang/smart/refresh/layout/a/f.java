// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smart.refresh.layout) as the app
// calls it under its ProGuard name (a.f): every served build (2.0.5 to 2.1.0) is built on the
// old support library and does not link with AndroidX.
package com.scwang.smart.refresh.layout.a;

public interface f {
    /** finishRefresh(delayed): ends the refresh after delayed ms. */
    f b(int delayed);
}
