/*
 * Serializable bag of String lists: coin-tier bands, city tiers, the lastmon_active list and the
 * competitor list. Every getter returns the stored List reference itself, not a copy, and every
 * setter stores the caller's list as given. A caller that changes a returned list therefore
 * changes this config, and a list passed to a setter stays shared with whoever passed it. Any list
 * left out of the input, or never set, stays null, so each one needs a null check before
 * iteration.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

public class TeaConfig implements Serializable {
    private List<String> coinGainExtent;//金币小类-积分档位
    private List<String> coinHoldExtent;//金币小类-持有档位
    private List<String> coinConsumeExtent;//金币小类-消耗档位
    private List<String> newFrontierCities;//新一线城市
    private List<String> firstTierCities;//一线城市
    private List<String> secondTierCities;//二线城市
    private List<String> threeTierCities;//三线城市
    private List<String> fourTierCities;//四线城市
    private List<String> fiveTierCities;//五线城市
    /**
     * The underscore name carries through to the accessors as getLastmon_active and
     * setLastmon_active. Renaming the field without renaming them would break callers.
     */
    private List<String> lastmon_active;//上月活跃金币档位数
    private List<String> competitor;//竞争对手

    /**
     * Returns the live list. Adding or removing entries here alters the data seen by every other
     * holder of this TeaConfig.
     */
    public List<String> getCoinConsumeExtent() {
        return coinConsumeExtent;
    }

    public List<String> getCoinGainExtent() {
        return coinGainExtent;
    }

    public List<String> getCoinHoldExtent() {
        return coinHoldExtent;
    }

    public List<String> getCompetitor() {
        return competitor;
    }

    public List<String> getFirstTierCities() {
        return firstTierCities;
    }

    public List<String> getFiveTierCities() {
        return fiveTierCities;
    }

    public List<String> getFourTierCities() {
        return fourTierCities;
    }

    public List<String> getLastmon_active() {
        return lastmon_active;
    }

    public List<String> getNewFrontierCities() {
        return newFrontierCities;
    }

    public List<String> getSecondTierCities() {
        return secondTierCities;
    }

    public List<String> getThreeTierCities() {
        return threeTierCities;
    }

    /**
     * Keeps a reference to the given list, and null is accepted. Later changes the caller makes to
     * that list show through this config.
     */
    public void setCoinConsumeExtent(List<String> coinConsumeExtent) {
        this.coinConsumeExtent = coinConsumeExtent;
    }

    public void setCoinGainExtent(List<String> coinGainExtent) {
        this.coinGainExtent = coinGainExtent;
    }

    public void setCoinHoldExtent(List<String> coinHoldExtent) {
        this.coinHoldExtent = coinHoldExtent;
    }

    public void setCompetitor(List<String> competitor) {
        this.competitor = competitor;
    }

    public void setFirstTierCities(List<String> firstTierCities) {
        this.firstTierCities = firstTierCities;
    }

    public void setFiveTierCities(List<String> fiveTierCities) {
        this.fiveTierCities = fiveTierCities;
    }

    public void setFourTierCities(List<String> fourTierCities) {
        this.fourTierCities = fourTierCities;
    }

    public void setLastmon_active(List<String> lastmon_active) {
        this.lastmon_active = lastmon_active;
    }

    public void setNewFrontierCities(List<String> newFrontierCities) {
        this.newFrontierCities = newFrontierCities;
    }

    public void setSecondTierCities(List<String> secondTierCities) {
        this.secondTierCities = secondTierCities;
    }

    public void setThreeTierCities(List<String> threeTierCities) {
        this.threeTierCities = threeTierCities;
    }
}
