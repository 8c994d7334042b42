/*
 * Keeps one TimeMonitor per integer id in a shared map, reached through a lazily built singleton;
 * getMonitor creates a monitor on first request for an id and reuses it afterwards.
 */
package com.ralredor.tvlive.commonservice;

import java.util.HashMap;

public class TimeMonitorManager {
    private HashMap<Integer, TimeMonitor> monitors = null;
    private static TimeMonitorManager instance;

    public TimeMonitorManager() {
        monitors = new HashMap<Integer, TimeMonitor>();
    }

    public synchronized static TimeMonitorManager getInstance() {
        if (instance == null) instance = new TimeMonitorManager();
        return instance;
    }

    public TimeMonitor getMonitor(int monitorId) {
        TimeMonitor monitor = monitors.get(monitorId);
        if (monitor == null) {
            monitor = new TimeMonitor(monitorId);
            monitors.put(monitorId, monitor);
        }

        return monitor;
    }

    /**
     * Anyone still holding the old monitor keeps its laps, while later lookups for this id get a
     * new, empty one.
     */
    public void resetMonitor(int monitorId) {
        if(monitors.get(monitorId) != null) monitors.remove(monitorId);
        getMonitor(monitorId);
    }
}
