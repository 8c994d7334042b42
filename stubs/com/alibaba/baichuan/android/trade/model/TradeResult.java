// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves and
// whose service cannot be had here: the result of a paid trade (never made here, since nothing is
// paid).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
    public final String orderId;

    public TradeResult(String orderId) {
        this.orderId = orderId;
    }
}
