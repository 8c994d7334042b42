/*
 * Converts color resources and color strings into ARGB ints and adjusts their alpha. String
 * parsing trims the input, goes through Color.parseColor, and on failure logs the error and
 * returns a caller-supplied default. getColorWithAlpha and the three-argument parseColor rebuild
 * the top alpha byte; getRGB splits an int into its red, green and blue channels.
 */
package com.tg.brick.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorRes;

public class ColorUtils {
    public static int INVALID = Integer.MAX_VALUE;

    public static final String TAG = "ColorUtils";

    public static int getColor(@ColorRes int colorId) {
        return UtilsConfig.getAppContext().getResources().getColor(
                colorId);
    }

    public static int getColor(@ColorRes int colorId, Context context) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Alpha is clamped to 0..255 and placed in the top byte. Example: alpha 0.5 gives 127, so
     * 0xFF112233 becomes 0x7F112233. For 255 the product overflows to a negative int, but its bits
     * are still 0xFF000000.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int alphaval = Math.max(0, Math.min(255, (int) (alpha * 255)));
        return (baseColor & 0xFFFFFF) + (alphaval) * 0x1000000;
    }

    public static boolean isValid(String colorStr) {
        try {
            if (TextUtils.isEmpty((colorStr))) {
                return false;
            }
            colorStr = colorStr.trim();
            Color.parseColor(colorStr);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return false;
    }

    public static int parseColor(String colorStr) {
        return parseColor(colorStr, 0);
    }

    /**
     * A result of 0 is treated as failure. A string that parses to 0 (#00000000) therefore also
     * falls back to defaultColor, and a failing fallback also gives 0.
     */
    public static int parseColor(String colorStr, String defaultColor) {
        int color = parseColor(colorStr, 0);
        if (color == 0 && !TextUtils.isEmpty(defaultColor)) {
            color = parseColor(defaultColor, 0);
        }

        return color;
    }

    /**
     * Null or empty input returns defaultColor without logging. A malformed string is logged and
     * also returns defaultColor.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        int color = defaultColor;
        try {
            if (!TextUtils.isEmpty((colorStr))) {
                colorStr = colorStr.trim();
                color = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return color;
    }

    /**
     * The parsed alpha is replaced and, unlike getColorWithAlpha, not clamped. Example: "#FF0000"
     * with alpha 0.5 gives argb(127, 255, 0, 0).
     */
    public static int parseColor(String colorStr, float alpha, int defaultColor) {
        int color = parseColor(colorStr, defaultColor);
        return Color.argb((int) (alpha *  255), (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
    }

    public static int[] getRGB(int valueOfColor) {
        int redBits = 16711680 & valueOfColor;
        int br = redBits >> 16;
        int greenBits = '\uff00' & valueOfColor;
        int bg = greenBits >> 8;
        int bb = valueOfColor & 255;
        return new int[]{br, bg, bb};
    }
}
