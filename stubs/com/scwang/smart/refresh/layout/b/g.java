// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smart.refresh.layout) as the
// app calls it under its ProGuard name (b.g): told when a refresh starts.
package com.scwang.smart.refresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.a.f;

public interface g {
    /** onRefresh */
    void b(@NonNull f refreshLayout);
}
