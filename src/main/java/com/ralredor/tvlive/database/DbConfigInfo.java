/*
 * Static holder for two database version numbers, both starting at zero.
 */
package com.ralredor.tvlive.database;

public class DbConfigInfo {
    /**
     * 高版本
     */
    public static int dbNewVersion = 0;
    /**
     * 原版本
     */
    public static int dbOlderVersion = 0;
}
