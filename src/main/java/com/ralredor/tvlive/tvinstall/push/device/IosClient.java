package com.ralredor.tvlive.tvinstall.push.device;

import android.content.Context;

import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.device.ScanListener;
import com.ralredor.tvlive.tvinstall.scan.SubnetProbe;
import com.tg.brick.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the LAN for TVs whose install receiver listens on the given port. isConnected tells
 * whether a search is running.
 */
public class IosClient {
    private final Context context;
    private final int port;
    private volatile boolean searching;
    private volatile boolean stopped;

    public IosClient(Context context, int port) {
        this.context = context.getApplicationContext();
        this.port = port;
    }

    public boolean isConnected() {
        return searching;
    }

    public void start(boolean search) {
        stopped = false;
        if (search && !searching) {
            refresh(null);
        }
    }

    public void stop() {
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
                SubnetProbe.scan(context, port, 100, new SubnetProbe.HostListener() {
                    @Override
                    public void onHost(String ip) {
                        final DeviceInfo device = new DeviceInfo(ip, ip, port);
                        devices.add(device);
                        if (listener != null) {
                            HandlerUtils.post(() -> listener.onDeviceFound(device));
                        }
                    }
                }, () -> stopped);
                searching = false;
                if (listener != null && !stopped) {
                    HandlerUtils.post(() -> listener.onDevicesScanned(devices));
                }
            }
        }, "ios-search").start();
    }
}
