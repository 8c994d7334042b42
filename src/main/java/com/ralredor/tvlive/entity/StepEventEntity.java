/*
 * Holds a single coin count, set once in the constructor.
 */
package com.ralredor.tvlive.entity;

public class StepEventEntity {
    private int coin;

    public StepEventEntity(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

}
