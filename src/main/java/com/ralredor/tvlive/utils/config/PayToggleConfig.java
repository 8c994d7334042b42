package com.ralredor.tvlive.utils.config;

/**
 * The "toggle_pay" copy-writing config: whether the VIP shop opens as the H5 pay page
 * (openH5Pay > 0) and that page's address.
 */
public class PayToggleConfig {

    private int openH5Pay;
    private String h5PayUrl;

    public int getOpenH5Pay() {
        return openH5Pay;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }
}
