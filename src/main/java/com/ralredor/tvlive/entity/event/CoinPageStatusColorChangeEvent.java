package com.ralredor.tvlive.entity.event;

/**
 * The colour the coin page's status bar takes, as "#RRGGBB".
 */
public class CoinPageStatusColorChangeEvent {

    private String color;

    public CoinPageStatusColorChangeEvent(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
