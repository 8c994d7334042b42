/*
 * Holds two process-wide mutable flags, isReady and isEnabled, both initially false.
 */
package com.ralredor.tvlive.utils;

public class AppFlags {
    public static boolean isReady = false;

    public static boolean isEnabled = false;

}
