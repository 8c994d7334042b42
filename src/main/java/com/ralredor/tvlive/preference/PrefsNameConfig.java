package com.ralredor.tvlive.preference;

/**
 * Package com.ralredor.tvlive.preference
 * Description SP文件命名
 */
public class PrefsNameConfig {
    /**
     * The preference file name. Changing it switches to a different file, so earlier values are no
     * longer read.
     */
    public static String prefsName = "DSJ_V1";
}
