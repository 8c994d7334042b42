package com.selnofen;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** Counts an event of the ad module in the app's analytics. */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void report(Context context, String event, Map<String, String> values) {
        Logger.info("StatsReporter", event + " " + values);
        MobclickAgent.onEvent(context, event, values);
    }
}
