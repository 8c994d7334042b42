/*
 * A mutable width and height holder with plain getters and setters; both values stay zero until
 * set.
 */
package com.ralredor.tvlive;

public class SizePair {

    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
