package com.ralredor.tvlive.tvinstall.manager;

import android.content.Context;

import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.device.ScanListener;
import com.ralredor.tvlive.tvinstall.scan.SubnetProbe;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the LAN for TVs whose push service listens on ApkPushManager.PORT. The listener hears
 * each TV as it is found (onDeviceFound, then onDevicesFound with all so far) and the whole list
 * at the end (onSearchFinished), on the searching thread.
 */
public class DeviceSearchManager {
    private static DeviceSearchManager instance;
    private final Context context;
    private final List<DeviceInfo> devices = new ArrayList<>();
    private volatile boolean searching;
    private volatile boolean stopped;

    private DeviceSearchManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceSearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSearchManager(context);
        }
        return instance;
    }

    public boolean isSearching() {
        return searching;
    }

    public synchronized List<DeviceInfo> getDevices() {
        return new ArrayList<>(devices);
    }

    /** clear: also forget the TVs found so far. */
    public void stopSearch(boolean clear) {
        stopped = true;
        if (clear) {
            synchronized (this) {
                devices.clear();
            }
        }
    }

    public void startSearch(final ScanListener listener) {
        if (searching) {
            return;
        }
        searching = true;
        stopped = false;
        synchronized (this) {
            devices.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SubnetProbe.scan(context, ApkPushManager.PORT, 100, ip -> {
                    DeviceInfo device = new DeviceInfo(ip, ip, ApkPushManager.PORT);
                    synchronized (DeviceSearchManager.this) {
                        devices.add(device);
                    }
                    if (listener != null) {
                        listener.onDeviceFound(device);
                        listener.onDevicesFound(getDevices());
                    }
                }, () -> stopped);
                searching = false;
                if (listener != null && !stopped) {
                    listener.onSearchFinished(getDevices());
                }
            }
        }, "push-search").start();
    }
}
