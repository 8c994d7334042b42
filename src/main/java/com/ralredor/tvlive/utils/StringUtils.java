/*
 * Maps null strings to the empty string and leaves other values unchanged.
 */
package com.ralredor.tvlive.utils;

public class StringUtils {
    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }
}
