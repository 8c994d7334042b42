package com.ralredor.tvlive;

/**
 * The ad SDKs whose set-up results are reported (see AdStatsReporter and AdSdkInitReporter).
 */
public enum AdSdkType {
    KS,
    GDT,
    TT,
    UNION_FUSION,
    UNION_GRO_MORE,
    UNION_TOP_ON
}
