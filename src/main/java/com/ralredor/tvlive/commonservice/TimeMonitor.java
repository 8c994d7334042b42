package com.ralredor.tvlive.commonservice;

import android.util.Log;

import java.util.HashMap;

public class TimeMonitor {
    private final String tag = TimeMonitor.class.getSimpleName();

    private HashMap<String, Long> laps = new HashMap<String, Long>();
    private long startTime = 0;

    public TimeMonitor(int id) {
        Log.d(tag, "init TimeMonitor id: " + id);

    }

    public HashMap<String, Long> getLaps() {
        return laps;
    }

    /**
     * Recording the same lap name again replaces its earlier value.
     */
    public void recordLap(String lap) {
        if(laps.get(lap) != null) laps.remove(lap);
        // Milliseconds since the last reset(); before any reset startTime is 0, so the lap equals
        // the current epoch time.
        long lapValue = System.currentTimeMillis() - startTime;
        Log.d(tag, lap + ": " + lapValue);
        laps.put(lap, lapValue);
    }

    public void reset() {
        if (laps.size() > 0) laps.clear();
        startTime = System.currentTimeMillis();
    }
}
