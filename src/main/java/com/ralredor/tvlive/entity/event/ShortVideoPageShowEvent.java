/*
 * Carries one int translation Y value, fixed at construction with no setter.
 */
package com.ralredor.tvlive.entity.event;

public class ShortVideoPageShowEvent {

    public ShortVideoPageShowEvent(int translationY) {
        this.translationY = translationY;
    }

    public int getTranslationY() {
        return translationY;
    }

    private int translationY;
}
