package com.ralredor.tvlive.ad;

/**
 * The ad network an ad came from: Pangle (CSJ), GDT, Kuaishou (KS), the Fusion aggregator (LY).
 */
public enum AdSource {
    CSJ, GDT, KS, LY, UNKNOWN
}
