// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): the size an
// express ad is asked for, in dp; FULL_WIDTH and AUTO_HEIGHT let the ad fill or fit.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
