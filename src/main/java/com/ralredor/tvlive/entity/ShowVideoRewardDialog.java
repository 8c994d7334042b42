package com.ralredor.tvlive.entity;

public class ShowVideoRewardDialog {
    private int coin = 0;

    public int getCoin() {
        return coin;
    }

    public ShowVideoRewardDialog(int coin) {
        this.coin = coin;
    }
}
