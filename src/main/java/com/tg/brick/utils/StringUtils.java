/*
 * Null-tolerant emptiness check and integer parsing with a fallback value.
 */
package com.tg.brick.utils;

public class StringUtils {
    /**
     * The literal text "null" in any letter case also counts as empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        } else if ("".equals(str)) {
            return true;
        } else if ("NULL".equals(str.toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * A null obj becomes "null" and returns defaultValue; "12" gives 12, while "1.5" fails to
     * parse and gives defaultValue.
     */
    public static int toInt(Object obj, int defaultValue) {
        if (isEmpty(String.valueOf(obj))) {
            return defaultValue;
        } else {
            try {
                return Integer.parseInt(String.valueOf(obj));
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }
}
