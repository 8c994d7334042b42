/*
 * Holds a static readiness flag, which GlobalApplication.onCreate resets to false, and a logDebug
 * hook whose body is empty.
 */
package com.ralredor.tvlive;

public class GlobalFlags {

    public static boolean isReady;

    public static void logDebug(String tag, String srcStr) {
    }
}
