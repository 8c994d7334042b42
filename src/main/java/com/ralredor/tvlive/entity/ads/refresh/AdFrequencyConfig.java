/*
 * Serializable holder for a refresh interval and an on/off switch; the getter links the two so the
 * interval is visible only while the switch is on.
 */
package com.ralredor.tvlive.entity.ads.refresh;

import java.io.Serializable;

public class AdFrequencyConfig implements Serializable {

    private int timer_frequency_user = 0;//刷新时间间隔
    private boolean timer_switch;//刷新开关

    public int getTimer_frequency_user() {
        // With the switch off this returns 0 whatever interval was stored, and the stored value
        // itself is left unchanged.
        if (timer_switch == false) return 0;
        return timer_frequency_user;
    }

    public boolean isTimer_switch() {
        return timer_switch;
    }

    public void setTimer_frequency_user(int timer_frequency_user) {
        this.timer_frequency_user = timer_frequency_user;
    }

    public void setTimer_switch(boolean timer_switch) {
        this.timer_switch = timer_switch;
    }
}
