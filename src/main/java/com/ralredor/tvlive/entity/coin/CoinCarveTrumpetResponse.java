package com.ralredor.tvlive.entity.coin;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

/**
 * The latest receivers of a coin carve, for the trumpet line.
 */
public class CoinCarveTrumpetResponse extends BaseRes {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** A receiver's name and the coins received. */
    public static class Data {
        private String name;
        private int getCoin;

        public String getName() {
            return name;
        }

        public int getGetCoin() {
            return getCoin;
        }
    }
}
