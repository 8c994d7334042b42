package com.ralredor.tvlive.utils.cash;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.cash.CashAccountInfoResponse;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

/**
 * The user's cash account as last answered by the server, kept in memory for the event reports.
 * A reply is kept only when it parses with errCode 0 and data; until then the account reads as
 * empty (all amounts 0).
 */
public final class CashCache {
    private static final CashCache INSTANCE = new CashCache();

    private volatile CashAccountInfoResponse.CashAccountInfo cash = new CashAccountInfoResponse.CashAccountInfo();

    private CashCache() {
    }

    public static CashCache getInstance() {
        return INSTANCE;
    }

    /**
     * @param json the body of the cash account reply
     */
    public void setCache(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            CashAccountInfoResponse response = GsonUtil.getInstance().fromJson(json, CashAccountInfoResponse.class);
            if (response != null && response.errCode == 0 && response.getData() != null) {
                cash = response.getData();
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public CashAccountInfoResponse.CashAccountInfo getCash() {
        return cash;
    }
}
