package com.ralredor.tvlive.entity.coin;

import com.ralredor.tvlive.entity.resp.BaseRes;

/**
 * The answer of taking the coins of a carve: the number of coins received.
 */
public class CoinCarveGetCoinResponse extends BaseRes {

    private int data;

    public int getData() {
        return data;
    }
}
