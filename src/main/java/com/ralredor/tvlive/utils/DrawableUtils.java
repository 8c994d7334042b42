/*
 * Builds GradientDrawable backgrounds in code. The shapes are horizontal two-colour gradients,
 * vertical gradients, solid rounded rectangles, and stroked rectangles with per-corner radii.
 * createRoundRectStroke delegates to createRoundedStroke; the other methods configure a fresh
 * drawable and return it.
 */
package com.ralredor.tvlive.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * Both colours run left to right, and one radius applies to all four corners.
     */
    public static GradientDrawable createGradient(int startColor, int endColor, int cornerRadius) {
        int[] colors = new int[]{startColor, endColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * 按左上、右上、左下、右下的顺序设置圆角
     */
    public static GradientDrawable createRoundedStroke(float leftTop, float rightTop, float leftBottom, float rightBottom, int fillColor,
                                              int strokeWidth, int strokeColor) {
        // GradientDrawable reads radii as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. The parameters arrive with leftBottom before rightBottom, so
        // they are reordered here. Repeating each value gives circular corners.
        float[] radii = {leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        return gradientDrawable;
    }
    /**
     * 按左上、右上、左下、右下的顺序设置圆角
     */
    public static GradientDrawable createRoundedGradientStroke(float leftTop, float rightTop, float leftBottom, float rightBottom,int startColor, int endColor,
                                              int strokeWidth, int strokeColor) {
        // The same corner reordering as in createRoundedStroke. Here the fill is the left-to-right
        // gradient rather than a solid colour.
        float[] radii = {leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom};
        int[] colors = new int[]{startColor, endColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        return gradientDrawable;
    }
    public static GradientDrawable createRoundRectSolid(float cornerRadius, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(fillColor);
        return gradientDrawable;
    }

    public static GradientDrawable createRoundRectStroke(int cornerRadius, int fillColor, int strokeWidth, int strokeColor) {
        // Widens the int radius to float and applies it to all four corners.
        return createRoundedStroke(cornerRadius,cornerRadius,cornerRadius,cornerRadius,fillColor,strokeWidth,strokeColor);
    }

    public static GradientDrawable createTopBottomGradient(int[] gradientColors) {
        // The array is used as given, so any number of colours is spread from top to bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        return gradientDrawable;
    }
}
