/*
 * Event carrying an int state and a coin amount, both 0 unless set. state is fixed at
 * construction, while coin can be changed later through setCoin.
 */
package com.ralredor.tvlive.entity;

public class RefreshCoinEvent {

    public final static int Action_ShowRewardDialog = 201;
    public final static int Action_ShowCoinDialog = 202;

    private int state = 0;
    private int coin = 0;

    public RefreshCoinEvent(){}

    public RefreshCoinEvent(int state) {
        this.state = state;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getState() {
        return state;
    }
}
