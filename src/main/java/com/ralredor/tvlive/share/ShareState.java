/*
 * Keeps share progress in static volatile fields shared by all callers. startPending stamps the
 * start time, checkShareReady combines that stamp with the pending flag, and reset or clearShare
 * clears the flag, time and source. selectSource picks a source id by event index.
 */
package com.ralredor.tvlive.share;

public class ShareState {

    private static volatile boolean sharePending;
    private static volatile boolean shareReady;
    private static volatile long shareStartTime;

    private static volatile String shareSource = "";

    // ready once a pending share has lasted at least six seconds
    public static boolean checkShareReady() {
        shareReady = (System.currentTimeMillis() - shareStartTime >= 6 * 1000) && sharePending;
        return shareReady;
    }

    public static void clearShare() {
        reset();
    }

    public static String getShareSource() {
        return shareSource;
    }

    public static boolean isSharePending() {
        return sharePending;
    }

    public static void reset() {
        sharePending = false;
        shareStartTime = 0;
        shareSource = "";
    }

    private static final String[] sourceIds = {
            "ivtt_btn",
            "ivtt_list",
            "ivtt_actl",
            "ivtt_actr",
            "play_share",
            "depst_sharel",
            "depst_sharer",
            "task_share"
    };

    /**
     * Indexes at or past the table's end, such as 8, select an empty source. Only the upper bound
     * is checked.
     */
    public static void selectSource(int event) {
        if (event < sourceIds.length) {
            shareSource = sourceIds[event];
        } else {
            shareSource = "";
        }
    }

    public static void startPending() {
        sharePending = true;
        shareStartTime = System.currentTimeMillis();
    }

}
