package com.ralredor.uicompat.scale;

/**
 * Sizes of the 1920x1080 design on this screen, for code that sizes views itself; the answers of
 * ScaleManager, which must have been initialized.
 */
public class ScreenScaler {
    private static final ScreenScaler INSTANCE = new ScreenScaler();

    public static ScreenScaler getInstance() {
        return INSTANCE;
    }

    /** A size that keeps its shape: scaled by the smaller of the two ratios. */
    public int scale(int size) {
        return ScaleManager.getInstance().scaleSize(size);
    }

    public int scaleWidth(int width) {
        return ScaleManager.getInstance().scaleWidth(width);
    }

    public int scaleHeight(int height) {
        return ScaleManager.getInstance().scaleHeight(height);
    }
}
