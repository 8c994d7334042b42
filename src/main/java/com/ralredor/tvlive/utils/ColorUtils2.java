/*
 * Validates CSS-style hex color strings and swaps the alpha byte of color ints; validation only
 * checks for a leading '#' and a length of 7 or 9, not the digits themselves.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * <p>
 * 颜色工具类
 */
public class ColorUtils2 {
    /**
     * <p>
     * 获取css中颜色表示方式,如：#000000,#000000ff
     */
    public static String validColorOrDefault(String webCss) {
        // Null, empty, no leading '#' or any length other than 7 or 9 all fall back to "#ff0000".
        if (TextUtils.isEmpty(webCss) || (!webCss.startsWith("#")) || !(webCss.length() == 7 || webCss.length() == 9)) {
            return "#ff0000";
        } else {
            return webCss;
        }
    }

    /**
     * <p>
     * 如果主色值不合法,采用副色值
     */
    public static String pickValidColor(String mainColorSource, String minorColorSource) {
        // A '#' is prepended when missing, so "12345" becomes "#12345". That fails the length
        // check and is replaced by the minor color, which is not validated itself.
        if (!mainColorSource.contains("#")) {
            mainColorSource = "#" + mainColorSource;
        }
        if (!minorColorSource.contains("#")) {
            minorColorSource = "#" + minorColorSource;
        }
        if (TextUtils.isEmpty(mainColorSource) || (!mainColorSource.startsWith("#")) || !(mainColorSource.length() == 7 || mainColorSource.length() == 9)) {
            mainColorSource = minorColorSource;
        }
        return mainColorSource;
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0L, to = 255L) int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bits and replaces the top byte: 0xFF112233 with alpha 0x80 gives
        // 0x80112233.
        return color & 0x00ffffff | (alpha << 24);
    }
}
