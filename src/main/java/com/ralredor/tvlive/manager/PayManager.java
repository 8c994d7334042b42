/*
 * Process-wide holder of payment callbacks: getInstance creates the single instance on first use,
 * and callers register and unregister listeners through addListener and removeListener.
 */
package com.ralredor.tvlive.manager;

import com.ralredor.tvlive.base.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 支付回调监听管理类
 */
public class PayManager {
    private static PayManager payManager = null;
    /**
     * Keeps insertion order and allows the same callback twice; remove drops only its first
     * occurrence.
     */
    List<BaseCallback> baseCallbackList = new ArrayList<>();

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (payManager == null) {
            synchronized (PayManager.class) {
                if (payManager == null) {
                    payManager = new PayManager();
                }
            }
        }
        return payManager;
    }

    public void addListener(BaseCallback baseCallback) {
        baseCallbackList.add(baseCallback);
    }

    public void removeListener(BaseCallback baseCallback) {
        baseCallbackList.remove(baseCallback);
    }
}
