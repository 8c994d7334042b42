/*
 * Holder of four strings with defaults: yphdswitch "0", adHdType "4", and empty adHdSource and
 * playId, kept until the setters replace them. The fields are package-private, so code in the same
 * package can also set them directly.
 */
package com.hpplay.bean;

public class YPHDAd {
    String yphdswitch = "0";
    String adHdType = "4";
    String adHdSource = "";
    String playId = "";

    public String getAdHdSource() {
        return adHdSource;
    }

    public String getAdHdType() {
        return adHdType;
    }

    public String getPlayId() {
        return playId;
    }

    public String getYphdswitch() {
        return yphdswitch;
    }

    public void setAdHdSource(String adHdSource) {
        this.adHdSource = adHdSource;
    }

    public void setAdHdType(String adHdType) {
        this.adHdType = adHdType;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setYphdswitch(String yphdswitch) {
        this.yphdswitch = yphdswitch;
    }
}
