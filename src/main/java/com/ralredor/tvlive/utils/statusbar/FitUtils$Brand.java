/*
 * Fixed set of device brand constants, with UNKNOWN as one of the values.
 */
package com.ralredor.tvlive.utils.statusbar;

/**
 * 品牌
 */
public enum FitUtils$Brand {
    UNKNOWN, HUAWEI, XIAO_MI, VIVO, OPPO, MEI_ZU,
    SAMSUNG, NOKIA, NEXUS,
}
