// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves and
// whose service cannot be had here: told how a trade ended.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult result);

    void onFailure(int code, String message);
}
