// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves and
// whose service cannot be had here: the SDK's life cycle. Since no trade ever opens, there is
// nothing to release.
package com.alibaba.baichuan.android.trade;

public final class AlibcTradeSDK {
    private AlibcTradeSDK() {
    }

    /** Releases what the SDK holds: nothing, as no trade session is ever opened. */
    public static void destory() {
        // no session was opened (AlibcTrade.show fails at once), so nothing is held
    }
}
