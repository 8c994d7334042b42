// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): loads
// self-rendered ads for a position; every load answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.NoAd;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private String vastClassName;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVastClassName(String className) {
        this.vastClassName = className;
    }

    public void loadData(int count) {
        if (listener != null) {
            NoAd.post(() -> listener.onNoAD(NoAd.error()));
        }
    }
}
