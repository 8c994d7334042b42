/*
 * Holds a pull timestamp and ten arrays of DsjAdBean, one per named ad slot, with plain getters
 * and setters. Setters store the array reference as passed and getters return that same reference,
 * so a change to an element is seen by every holder, and any slot that is never set stays null.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.new_ad.DsjAdBean;

public class AdConfigBean {
    /**
     * Starts at 0 until setDataPullTime runs; nothing here fixes its unit or clock.
     */
    private long dataPullTime;
    /**
     * Any of these arrays can be null or empty, so check both before indexing.
     */
    private DsjAdBean[] frontPaster;
    private DsjAdBean[] homePopWindow;
    private DsjAdBean[] homeVipOperate;
    private DsjAdBean[] middlePaster;
    private DsjAdBean[] mine;
    private DsjAdBean[] pasterDocs;
    private DsjAdBean[] player;
    private DsjAdBean[] playerVipDocs;
    private DsjAdBean[] screen;
    private DsjAdBean[] videoVipDocs;

    public long getDataPullTime() {
        return dataPullTime;
    }

    public DsjAdBean[] getFrontPaster() {
        return frontPaster;
    }

    public DsjAdBean[] getHomePopWindow() {
        return homePopWindow;
    }

    public DsjAdBean[] getHomeVipOperate() {
        return homeVipOperate;
    }

    public DsjAdBean[] getMiddlePaster() {
        return middlePaster;
    }

    public DsjAdBean[] getMine() {
        return mine;
    }

    public DsjAdBean[] getPasterDocs() {
        return pasterDocs;
    }

    public DsjAdBean[] getPlayer() {
        return player;
    }

    public DsjAdBean[] getPlayerVipDocs() {
        return playerVipDocs;
    }

    public DsjAdBean[] getScreen() {
        return screen;
    }

    public DsjAdBean[] getVideoVipDocs() {
        return videoVipDocs;
    }

    public void setDataPullTime(long dataPullTime) {
        this.dataPullTime = dataPullTime;
    }

    public void setFrontPaster(DsjAdBean[] frontPaster) {
        this.frontPaster = frontPaster;
    }

    public void setHomePopWindow(DsjAdBean[] homePopWindow) {
        this.homePopWindow = homePopWindow;
    }

    public void setHomeVipOperate(DsjAdBean[] homeVipOperate) {
        this.homeVipOperate = homeVipOperate;
    }

    public void setMiddlePaster(DsjAdBean[] middlePaster) {
        this.middlePaster = middlePaster;
    }

    public void setMine(DsjAdBean[] mine) {
        this.mine = mine;
    }

    public void setPasterDocs(DsjAdBean[] pasterDocs) {
        this.pasterDocs = pasterDocs;
    }

    public void setPlayer(DsjAdBean[] player) {
        this.player = player;
    }

    public void setPlayerVipDocs(DsjAdBean[] playerVipDocs) {
        this.playerVipDocs = playerVipDocs;
    }

    public void setScreen(DsjAdBean[] screen) {
        this.screen = screen;
    }

    public void setVideoVipDocs(DsjAdBean[] videoVipDocs) {
        this.videoVipDocs = videoVipDocs;
    }
}
