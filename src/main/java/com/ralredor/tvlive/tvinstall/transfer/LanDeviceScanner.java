/*
 * Finds devices on the local IPv4 network that accept a TCP connection on port 64335. startScan
 * submits a ScanTask to a single-thread executor. The task probes the other host addresses sharing
 * the first three octets, records each responder by IP and announces it, then posts the full list.
 * The scanning and cancelled flags link UI calls to the running task: a soft stop only silences
 * callbacks, a later startScan reattaches to the same scan, and a hard stop also halts probing.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.device.ScanListener;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.NetworkUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 扫描局域网内可接收推送的设备，TCP连接
public class LanDeviceScanner {

    private static LanDeviceScanner instance;

    private boolean scanning; // 是否在扫描
    /**
     * Set by any stopScan and cleared by startScan; while it is true, the found-device and
     * final-list callbacks are suppressed, but probing goes on.
     */
    private boolean cancelled; // 中途是否放弃
    private ScanListener listener; // 回调接口
    private Context context;
    /**
     * Keyed by IP, so a host that answers twice is recorded and announced once; it is cleared when
     * a new scan starts and on a hard stop.
     */
    private Map<String, DeviceInfo> devices; // 记录新探索到的设备
    private long lastScanTime; // 本次扫描开始的时间
    private ExecutorService executor; // 扫描线程池
    private ScanTask task; // 扫描线程

    private LanDeviceScanner(Context context) {
        this.scanning = false;
        this.cancelled = false;
        this.devices = new HashMap<>();
        this.lastScanTime = 0;
        this.task = null;
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static LanDeviceScanner getInstance(Context context) {
        if (null == instance) {
            synchronized (LanDeviceScanner.class) {
                if (null == instance) {
                    instance = new LanDeviceScanner(context);
                }
            }
        }
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    // 开始扫描
    public void startScan(ScanListener listener) {
        this.listener = listener;

        // A scan already running is reused: the new listener is attached and gets the devices
        // found so far, and no second task is queued.
        if (scanning) {
            if (cancelled)   // 任务已经取消
                cancelled = false;
            if (devices.size() > 0 && null != this.listener) {
                // 当前已经探索到的设备信息
                this.listener.onDevicesUpdated(new ArrayList<>(devices.values()));
            }
            return;
        }

        scanning = true;
        cancelled = false;
        devices.clear(); // 清空已发现的设备
        task = new ScanTask();
        executor.execute(task); // 执行任务
    }

    // 停止扫描
    public void stopScan(boolean doStop) {
        // With doStop false, the task keeps probing silently and its results stay for the next
        // startScan. With true, the task stops before its next probe and the found devices are
        // discarded.
        cancelled = true;
        listener = null;
        if (doStop) {
            if (null != task) {
                task.cancel();
                task = null;
            }
            devices.clear();
            scanning = false;
        }
    }

    // 局域网设备扫描程序
    class ScanTask implements Runnable {
        private boolean stopped = false;

        // 扫描本机同一网段的所有可能IP地址，确定可连接的设备
        private void scanSubnet(InetAddress inetAddr) {
            String ip = inetAddr.getHostAddress();
            String[] parts = null;
            if (!TextUtils.isEmpty(ip)) {
                parts = ip.split("\\.");
            }

            try {
                if (parts != null && parts.length == 4) {
                    int last = Integer.parseInt(parts[3]);
                    if (last > 1) {
                        for (int i = last - 1; i >= 1 && i < 255; i--) {
                            if (stopped)
                                return;
                            String currIp = parts[0] + "." + parts[1] + "." + parts[2] + "." + i;
                            probeHost(currIp, 64335);
                        }
                    }
                    if (last < 254) {
                        for (int i = last + 1; i >= 1 && i < 255; i++) {
                            if (stopped)
                                return;
                            String currIp = parts[0] + "." + parts[1] + "." + parts[2] + "." + i;
                            probeHost(currIp, 64335);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }


        private void notifyResult() {
            // scanning is cleared at once, before the posted callback runs, so a startScan
            // arriving in between starts a fresh scan instead of reattaching.
            scanning = false;
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener && !cancelled && !stopped) {
                        listener.onDevicesScanned(new ArrayList<>(devices.values()));
                    }
                    scanning = false;
                }
            });
        }

        private void cancel() {
            stopped = true;
            onScanEnd();
        }

        // 尝试连接指定地址和端口，连接成功则记录该设备
        public boolean probeHost(String ip, int port) {
            try {
                // The 60 ms connect timeout bounds each probe, so 253 silent addresses cost at
                // most about 15 s of connect waits.
                final Socket server = new Socket();
                server.connect(new InetSocketAddress(ip, port), 60);
                InputStream is = server.getInputStream();
                OutputStream os = server.getOutputStream();
                // The connection only tests presence, so the streams and socket are closed at once
                // with no data exchanged.
                os.close();
                is.close();
                server.close();

                final DeviceInfo device = new DeviceInfo();
                device.name = "海信";
                device.ip = ip;
                if (!devices.containsKey(device.ip)) {
                    devices.put(device.ip, device);
                    if (null != listener && !cancelled && !stopped) {
                        listener.onDeviceFound(device);
                    }
                }
                return true;
            } catch (Exception ex) {
            }
            return false;
        }

        // 运行当前线程
        @Override
        public void run() {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                notifyResult();
                return;
            }

            lastScanTime = SystemClock.uptimeMillis();

            try {
                InetAddress localAddr = NetworkUtils.getLocalInetAddress(context);
                if (null == localAddr) {// 没有本机地址
                    notifyResult();
                    return;
                }
                scanSubnet(localAddr);
                // If the sweep was not stopped and took under 5 s, it waits 3 s more before
                // reporting.
                if (!stopped && SystemClock.uptimeMillis() - lastScanTime < 5000) {
                    Thread.sleep(3000);
                }
                onScanEnd();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Also reached after a caught exception, so the listener still gets a final list.
            notifyResult();
        }

        private void onScanEnd() {

        }
    }
}
