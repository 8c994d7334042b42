/*
 * Logs debug text under the tag "DebugLog_tag", prefixed with an arrow.
 */
package com.ralredor.tvlive.utils;

public class DebugLog
{
    private static final String TAG =  DebugLog.class.getSimpleName() + "_tag";
    public static void logDebug(String text)
    {
        LogUtil.logWithTag(TAG, "---->"+text);
    }
}
