/*
 * Carries a tab group type, set at construction, plus a jump value that callers may attach
 * afterwards through its setter.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.new_ad.AdJumpValue;

public class AutoSwitchTabEvent {


    private String groupType;

    /**
     * Stays null unless setJumpValue is called, since the constructor sets only the group type.
     */
    private AdJumpValue jumpValue;


    public AutoSwitchTabEvent(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public AdJumpValue getJumpValue() {
        return jumpValue;
    }

    public void setJumpValue(AdJumpValue jumpValue) {
        this.jumpValue = jumpValue;
    }
}
