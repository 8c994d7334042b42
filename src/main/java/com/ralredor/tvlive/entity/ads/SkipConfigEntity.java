/*
 * Holds two chance-and-channel pairs, kp and tp, and turns each pair into a yes or no through a
 * random draw.
 */
package com.ralredor.tvlive.entity.ads;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.Utils;

public class SkipConfigEntity {

    //开屏点击
    private String kpChannel;

    private float kpChance_android;

    private String tpChannel;

    private float tpChance_android;

    public float getKpChance_android() {
        return kpChance_android;
    }

    public String getKpChannel() {
        return kpChannel;
    }

    /**
     * Returns true, without a random draw, when the chance is 0 or less, the channel text is
     * empty, or DeviceInfoUtil rejects the comma-separated list. Otherwise it returns r >= chance
     * × 100.
     */
    public boolean getSplashTouch() {
        if(kpChance_android <= 0 || TextUtils.isEmpty(kpChannel)){
            return true;
        }

        if(!DeviceInfoUtil.isChannelAllowed(kpChannel,",")){
            return true;
        }

        int r = Utils.getRandom(100);
        // With chance 0.3 the threshold is 30. If getRandom(100) yields 0 to 99, the result is
        // false for draws 0 to 29.
        return r >= kpChance_android * 100;
    }

    public float getTpChance_android() {
        return tpChance_android;
    }

    public String getTpChannel() {
        return tpChannel;
    }

    /**
     * Same rule as getSplashTouch, using the tp channel and chance.
     */
    public boolean getTpTouch() {
        if(tpChance_android <= 0 || TextUtils.isEmpty(tpChannel)){
            return true;
        }

        if(!DeviceInfoUtil.isChannelAllowed(tpChannel,",")){
            return true;
        }
        int r = Utils.getRandom(100);
        return r >= tpChance_android * 100;
    }

    public void setKpChance_android(float kpChance_android) {
        this.kpChance_android = kpChance_android;
    }

    public void setKpChannel(String kpChannel) {
        this.kpChannel = kpChannel;
    }

    public void setTpChance_android(float tpChance_android) {
        this.tpChance_android = tpChance_android;
    }

    public void setTpChannel(String tpChannel) {
        this.tpChannel = tpChannel;
    }
}
