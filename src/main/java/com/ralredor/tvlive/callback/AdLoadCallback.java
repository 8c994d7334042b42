package com.ralredor.tvlive.callback;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Told how a request for GDT native ads ended: the ads (null when none were asked for), or the
 * error.
 */
public interface AdLoadCallback {
    void onAdLoaded(List<NativeUnifiedADData> ads);

    void onAdError(AdError error);
}
