// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves and
// whose service cannot be had here: how a trade page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;
    public final boolean clientTypeRequired;

    public AlibcShowParams(OpenType openType, boolean clientTypeRequired) {
        this.openType = openType;
        this.clientTypeRequired = clientTypeRequired;
    }
}
