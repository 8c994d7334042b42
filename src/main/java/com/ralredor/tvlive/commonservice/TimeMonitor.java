package com.ralredor.tvlive.commonservice;

import android.util.Log;

import java.util.HashMap;

public class TimeMonitor {
    private final String tag = TimeMonitor.class.getSimpleName();

    private HashMap<String, Long> laps = new HashMap<String, Long>();
    private long startTime = 0;
    private String runningLap = null;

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

    /**
     * Resets the monitor and starts timing lap: until end() the lap holds the moment it started
     * (epoch milliseconds).
     */
    public void start(String lap) {
        reset();
        runningLap = lap;
        laps.put(lap, startTime);
        Log.d(tag, lap + " started at " + startTime);
    }

    /**
     * Ends the lap begun by start(): it then holds the milliseconds it lasted. Without a running
     * lap nothing is recorded.
     */
    public void end() {
        if (runningLap != null) {
            recordLap(runningLap);
            runningLap = null;
        }
    }
}
