package com.ralredor.tvlive.tvinstall.remote.service;

import android.content.Context;

import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.device.ScanListener;
import com.ralredor.tvlive.tvinstall.remote.client.TvClient;
import com.ralredor.tvlive.tvinstall.scan.SubnetProbe;
import com.tg.brick.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds TVs whose assistant service answers on the LAN (port 6095). isConnected tells whether a
 * search is running; once the user picked a TV (setDeviceSelected), a running search stops
 * reporting.
 */
public class ServiceManager {
    private static ServiceManager instance;
    private final Context context;
    private volatile boolean searching;
    private volatile boolean stopped;
    private volatile boolean deviceSelected;

    private ServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public void start(boolean search) {
        deviceSelected = false;
        if (search) {
            refresh(null);
        }
    }

    public boolean isConnected() {
        return searching;
    }

    public void setDeviceSelected(boolean selected) {
        deviceSelected = selected;
    }

    public void stopScan() {
        stopped = true;
    }

    public void refresh(final ScanListener listener) {
        if (searching) {
            return;
        }
        searching = true;
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DeviceInfo> devices = new ArrayList<>();
                SubnetProbe.scan(context, TvClient.PORT, 100, ip -> {
                    final DeviceInfo device = new DeviceInfo(ip, ip, TvClient.PORT);
                    devices.add(device);
                    if (listener != null && !deviceSelected) {
                        HandlerUtils.post(() -> listener.onDeviceFound(device));
                    }
                }, () -> stopped || deviceSelected);
                searching = false;
                if (listener != null && !stopped && !deviceSelected) {
                    HandlerUtils.post(() -> listener.onDevicesScanned(devices));
                }
            }
        }, "tv-search").start();
    }
}
