// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): the outcome of
// one network's try within a mediated request.
package com.bytedance.msdk.api;

public class AdLoadInfo {
    private final String adnName;
    private final String errorCode;
    private final String errorMsg;

    public AdLoadInfo(String adnName, String errorCode, String errorMsg) {
        this.adnName = adnName;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getAdnName() {
        return adnName;
    }

    /** The kind of ad the network answered for (the stand-in answers none). */
    public String getAdType() {
        return "";
    }

    /** The name of a custom network, or "" for a built-in one. */
    public String getCustomAdnName() {
        return "";
    }

    public String getErrCode() {
        return errorCode;
    }

    public String getErrMsg() {
        return errorMsg;
    }
}
