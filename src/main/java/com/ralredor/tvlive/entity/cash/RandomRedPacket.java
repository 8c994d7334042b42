/*
 * Serializable bean for a red packet offer: images, popup text, a code, an enable flag, and start
 * and end times kept as strings. It has no logic, so each getter returns the stored value
 * unchanged.
 */
package com.ralredor.tvlive.entity.cash;

import java.io.Serializable;

public class RandomRedPacket implements Serializable {
    private String pic;
    private String popPic;
    private String popTip;
    private String code;
    /**
     * Start and end times stay raw strings; nothing here parses them or checks that one comes
     * before the other.
     */
    private String etime;
    private boolean enable;
    private String stime;

    public String getCode() {
        return code;
    }

    public String getEtime() {
        return etime;
    }

    public String getPic() {
        return pic;
    }

    public String getPopPic() {
        return popPic;
    }

    public String getPopTip() {
        return popTip;
    }

    public String getStime() {
        return stime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPopPic(String popPic) {
        this.popPic = popPic;
    }

    public void setPopTip(String popTip) {
        this.popTip = popTip;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
