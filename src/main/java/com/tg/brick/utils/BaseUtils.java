package com.tg.brick.utils;

import java.util.Collection;

/** Emptiness checks under the brick utilities. */
public class BaseUtils {

    /** The source, or dest when the source is empty. */
    public static String emptyAs(String source, String dest) {
        return isEmpty(source) ? dest : source;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String[] str) {
        return str == null || str.length == 0;
    }

    public static boolean isEmpty(Collection<?> data) {
        return data == null || data.isEmpty();
    }
}
