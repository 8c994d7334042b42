/*
 * Bean for values passed over a JS bridge: type, prize title, extra info, ad type, request id,
 * pid, log type and OS type.
 */
package com.ralredor.tvlive.entity.ads;

public class XiaomanJsBridgeBean {

    /**
     * type, prizeTitle, extInfo and osType are public, so they can be set directly as well as
     * through setters. The other four fields can be set only through setters.
     */
    public String type;

    public String prizeTitle;

    public String extInfo;

    private int adType;

    private String requestId;

    private String pid;

    private int logType;

    /**
     * Defaults to "1", not null, so a bean built without this value still returns "1".
     */
    public String osType = "1";

    public int getAdType() {
        return adType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public int getLogType() {
        return logType;
    }

    public String getOsType() {
        return osType;
    }

    public String getPid() {
        return pid;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getType() {
        return type;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
