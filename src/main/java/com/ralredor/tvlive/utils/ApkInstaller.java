package com.ralredor.tvlive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the app's downloads and logs.
 */
public class ApkInstaller {

    /**
     * Today's date as yyyyMMdd, the name of the day's log file.
     */
    public static String getDateStamp() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
