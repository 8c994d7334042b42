/*
 * Width buckets in inches, each with an inclusive upper bound; getMatchType takes the first bucket
 * from REGULAR upward that fits, so 4.6 is REGULAR, 5.0 LARGE and 7.0 HUGE.
 */
package com.tg.brick.adaptive;

public enum UISizeType {

    // 窄
    REGULAR(4.6f),

    // 常规
    LARGE(6.2f),

    // 宽
    HUGE(9.0f),

    // 最大尺寸
    MAX(Float.MAX_VALUE),

    ;

    public float mMaxWidthInch;

    UISizeType(float maxWidthInch) {
        this.mMaxWidthInch = maxWidthInch;
    }

    public static UISizeType getMatchType(float widthInch) {
        if (REGULAR.isMatch(widthInch)) {
            return REGULAR;
        } else if (LARGE.isMatch(widthInch)) {
            return LARGE;
        } else if (HUGE.isMatch(widthInch)) {
            return HUGE;
        } else {
            // Also reached by NaN, since every comparison with it fails.
            return MAX;
        }
    }

    private boolean isMatch(float widthInch) {
        return widthInch <= mMaxWidthInch;
    }

    public float getMaxWidthInch() {
        return mMaxWidthInch;
    }
}
