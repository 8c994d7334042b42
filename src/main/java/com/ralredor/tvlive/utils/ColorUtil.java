/*
 * Converts between hex color strings and color ints and builds gradients. blendColors interpolates
 * two '#' strings byte by byte through hexToInt and toHexByte. parseColorSafe and both gradient
 * builders pass input through normalizeColor, which prepends an opaque alpha, before
 * Color.parseColor. isLightColor classifies an int by weighted brightness, and getDrawableColor
 * renders a drawable and reports one pixel through argbToHex.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.math.BigInteger;

public class ColorUtil {
    /**
     * Parses a hex string through BigInteger; a two-character byte such as "FF" gives 255.
     */
    private static int hexToInt(String hex) {
        BigInteger bigInteger = new BigInteger(hex, 16);
        return Integer.valueOf(bigInteger.toString());
    }

    /**
     * Turns a decimal string into lowercase hex padded to two digits: "10" becomes "0a" and "255"
     * becomes "ff".
     */
    private static String toHexByte(String num) {
        int i = Integer.parseInt(new BigInteger(num, 10).toString());
        String s = Integer.toHexString(i);
        if (TextUtils.isEmpty(s)) {
            s = "00";
        }

        if (s.length() == 1) {
            s = "0" + s;
        }

        return s;
    }

    //计算2点颜色渐变步长
    public static String blendColors(String start, String end, float step) {
        // A step at or below 0, or at or above 1, returns the matching input unchanged, without
        // any format check.
        if (step <= 0) {
            return start;
        } else if (step >= 1) {
            return end;
        } else if (start.contains("#") && end.contains("#") && start.length() == end.length() && (end.length() == 7 || end.length() == 9)) {
            // Both inputs must contain '#', have the same length and be 7 or 9 characters long, or
            // the result is "#ffffffff". A 6-digit body gets FF alpha so both sides become 8 hex
            // digits.
            start = start.replace("#", "");
            if (start.length() == 6) {
                start = "FF" + start;
            }

            end = end.replace("#", "");
            if (end.length() == 6) {
                end = "FF" + end;
            }

            String beststart;
            StringBuffer sb;
            blend:
            {
                sb = new StringBuffer();
                sb.append("#");
                beststart = start;
                String bestend = end;
                // Four channel pairs, in alpha, red, green, blue order.
                int len = start.length() / 2;
                int x = 0;

                while (true) {
                    if (x >= len) {
                        break blend;
                    }

                    int startInt;
                    int endInt;
                    // The last pair is read with substring to the end; for 8 digits that is the
                    // same two characters.
                    if (x * 2 + 2 >= beststart.length()) {
                        startInt = hexToInt(beststart.substring(x * 2));
                        endInt = hexToInt(bestend.substring(x * 2));
                    } else {
                        startInt = hexToInt(beststart.substring(x * 2, x * 2 + 2));
                        endInt = hexToInt(bestend.substring(x * 2, x * 2 + 2));
                    }

                    // Linear blend per channel, truncated to int. Blending "#000000" to "#FF0000"
                    // at step 0.5 gives red 255 * 0.5 = 127.5, which becomes 127 and then "7f", so
                    // the result is "#ff7f0000".
                    sb.append(toHexByte("" + (int) ((float) (endInt - startInt) * step + (float) startInt)));
                    ++x;
                }
            }

            end = sb.toString();
            return end;
        } else {
            return "#ffffffff";
        }
    }

    /**
     * Null or empty returns 0. Otherwise the normalized string goes to Color.parseColor, which
     * throws IllegalArgumentException for text it cannot read, and nothing here catches that.
     */
    public static int parseColorSafe(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        } else {
            colorStr = normalizeColor(colorStr);
            return Color.parseColor(colorStr);
        }
    }

    /**
     * Builds a left-to-right gradient from two normalized colors; unlike parseColorSafe there is
     * no empty check before Color.parseColor.
     */
    public static GradientDrawable createHorizontalGradient(String startColor, String endColor) {
        int start = Color.parseColor(normalizeColor(startColor));
        int end = Color.parseColor(normalizeColor(endColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setGradientType(0);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{start, end});
        return drawable;
    }

    /**
     * Same as the horizontal builder, but the gradient runs top to bottom.
     */
    public static GradientDrawable createVerticalGradient(String startColor, String endColor) {
        int start = Color.parseColor(normalizeColor(startColor));
        int end = Color.parseColor(normalizeColor(endColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setGradientType(0);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setColors(new int[]{start, end});
        return drawable;
    }

    /**
     * A 7-character "#RRGGBB" gains FF alpha ("#123abc" becomes "#FF123abc"), and other '#'
     * strings pass unchanged. Without '#', at most the first six characters are kept and "#FF" is
     * prefixed, so "12345678" becomes "#FF123456".
     */
    private static String normalizeColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return colorStr;
        } else {
            try {
                if (colorStr.startsWith("#")) {
                    if (colorStr.length() == 7) {
                        colorStr = "#FF" + colorStr.substring(1, 7);
                    }
                } else {
                    colorStr = "#FF" + colorStr.substring(0, Math.min(6, colorStr.length()));
                }
            } catch (Exception e) {
                return colorStr;
            }
            return colorStr;
        }
    }

    public static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        // i is 1 minus the weighted brightness 0.299R + 0.587G + 0.114B over 255, and alpha is
        // ignored. Grey 128 gives about 0.498 and counts as light, while 127 gives about 0.502 and
        // does not.
        double i = 1.0D - (0.299D * (double) red + 0.587D * (double) green + 0.114D * (double) Color.blue(color)) / 255.0D;
        return i < 0.5D;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap and returns the pixel at (2, 2)
     * as "#aarrggbb". It is synchronized on the class, so callers run one at a time.
     */
    public static synchronized String getDrawableColor(Drawable drawable) {
        String color = "";
        try {
            Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            int argb = bitmap.getPixel(2, 2);
            color = argbToHex(argb);
        } catch (Throwable e) {
            // Any failure returns defaultColor instead, such as a drawable with no positive
            // intrinsic size or one smaller than 3 pixels on a side.
            return defaultColor;
        }

        return color;
    }

    /**
     * Formats each channel as two lowercase hex digits in alpha, red, green, blue order:
     * 0xFF0A0B0C becomes "#ff0a0b0c".
     */
    public static String argbToHex(int argb) {
        StringBuffer sb = new StringBuffer();
        String alpha = Integer.toHexString(Color.alpha(argb));
        String red = Integer.toHexString(Color.red(argb));
        String green = Integer.toHexString(Color.green(argb));
        String blue = Integer.toHexString(Color.blue(argb));
        if (alpha.length() == 1) {
            alpha = "0" + alpha;
        }

        if (red.length() == 1) {
            red = "0" + red;
        }

        if (green.length() == 1) {
            green = "0" + green;
        }

        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        sb.append("#").append(alpha).append(red).append(green).append(blue);
        return sb.toString();
    }

    /**
     * Result of getDrawableColor when rendering the drawable or reading its pixel fails.
     */
    private static String defaultColor = "";
}
