package com.hpplay.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.utils.AppListManager;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.net.InetAddress;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Finds LeLink TVs on the LAN by multicast DNS (service _leboremote._tcp). Each resolved TV is
 * added to AppListManager's device list; the callback (or, without one, the UPDATE_DEVICE
 * broadcast) hears about every change. If nothing is found within the search window the callback
 * hears onNoneCastDeviceService.
 */
public class HpplayCastDevice {
    private static final String TAG = HpplayCastDevice.class.getSimpleName();
    public static final String SERVICE_TYPE = "_leboremote._tcp.local.";
    private static final long SEARCH_WINDOW_MS = 8000;
    private final Context context;
    private final CastDeviceServiceCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile JmDNS jmdns;
    private final Object browseLock = new Object();
    private int browseGen;

    private final ServiceListener listener = new ServiceListener() {
        @Override
        public void serviceAdded(ServiceEvent event) {
            event.getDNS().requestServiceInfo(event.getType(), event.getName(), 3000);
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            List<CastDeviceInfo> devices = AppListManager.getInstance().getDevices();
            synchronized (AppListManager.getInstance()) {
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (event.getName().equals(devices.get(i).getHpplayLinkName())) {
                        devices.remove(i);
                    }
                }
            }
            notifyDevices();
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            CastDeviceInfo info = toDevice(event.getInfo());
            if (info == null) {
                return;
            }
            List<CastDeviceInfo> devices = AppListManager.getInstance().getDevices();
            synchronized (AppListManager.getInstance()) {
                boolean known = false;
                for (CastDeviceInfo d : devices) {
                    if (d.getDeviceIp().equals(info.getDeviceIp()) && d.getHpplayLinkName().equals(info.getHpplayLinkName())) {
                        d.updateCastDevice(info);
                        known = true;
                    }
                }
                if (!known) {
                    devices.add(info);
                }
            }
            notifyDevices();
        }
    };

    public HpplayCastDevice(Context context, CastDeviceServiceCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    static CastDeviceInfo toDevice(ServiceInfo si) {
        String[] hosts = si.getHostAddresses();
        if (hosts == null || hosts.length == 0) {
            return null;
        }
        CastDeviceInfo info = new CastDeviceInfo();
        info.setHpplayLinkName(si.getName());
        info.setDeviceIp(hosts[0]);
        info.setRemotePort(si.getPort());
        info.setDomain(si.getServer());
        info.setLelinkPort(intProp(si, "lelinkport", 0));
        info.setHpplayPort(intProp(si, "airplay", info.getHpplayPort()));
        info.setRaopPort(intProp(si, "raop", info.getRaopPort()));
        info.setMirrorPort(intProp(si, "mirror", info.getMirrorPort()));
        info.setVersion(intProp(si, "version", 0));
        info.setTvMac(si.getPropertyString("mac"));
        info.setChannel(si.getPropertyString("channel"));
        info.setPackageName(si.getPropertyString("packagename"));
        info.setDeviceid(si.getPropertyString("deviceid"));
        return info;
    }

    private static int intProp(ServiceInfo si, String key, int def) {
        String v = si.getPropertyString(key);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void notifyDevices() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<CastDeviceInfo> devices = AppListManager.getInstance().getDevices();
                if (callback == null) {
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.UPDATE_DEVICE");
                } else if (devices.isEmpty()) {
                    callback.onNoneCastDeviceService();
                } else {
                    callback.onCastDeviceServiceAvailable(devices);
                }
            }
        });
    }

    public void startBrowse() {
        final int gen;
        synchronized (browseLock) {
            gen = ++browseGen;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JmDNS dns = JmDNS.create(InetAddress.getByName(SystemUtils.getLocalIp()));
                    boolean current;
                    synchronized (browseLock) {
                        current = gen == browseGen;
                        if (current) {
                            jmdns = dns;
                        }
                    }
                    if (!current) {
                        dns.close();
                        return;
                    }
                    dns.addServiceListener(SERVICE_TYPE, listener);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }, "lelink-browse").start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null && AppListManager.getInstance().getDevices().isEmpty()) {
                    notifyDevices();
                }
            }
        }, SEARCH_WINDOW_MS);
    }

    public void stopBrowse() {
        handler.removeCallbacksAndMessages(null);
        final JmDNS dns;
        synchronized (browseLock) {
            browseGen++;
            dns = jmdns;
            jmdns = null;
        }
        if (dns != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dns.removeServiceListener(SERVICE_TYPE, listener);
                        dns.close();
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
            }, "lelink-browse-stop").start();
        }
    }
}
