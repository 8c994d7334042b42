/*
 * Holds one process-wide mutable flag, enabled, initially false.
 */
package com.ralredor.tvlive.utils;

public class PlayerFlags {

    public static boolean enabled = false;
}
