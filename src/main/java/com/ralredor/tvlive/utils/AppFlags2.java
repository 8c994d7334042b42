/*
 * Two process-wide static flags, both false until code sets them.
 */
package com.ralredor.tvlive.utils;

public class AppFlags2 {
    public static boolean enabled;
    public static boolean ready;
}
