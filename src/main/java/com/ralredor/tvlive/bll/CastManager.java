package com.ralredor.tvlive.bll;

import android.app.Activity;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.link.HpplayLinkControl;
import com.selnofen.multiscreen.MultiScreenDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast targets of the older live tab: the multi-screen devices the player view found, and the
 * LeLink (Hpplay) devices that the link control finds on the network.
 */
public class CastManager {

    private static CastManager instance;
    private static final List<CastDeviceInfo> hpplayDevices = new ArrayList<>();

    private final List<MultiScreenDevice> devices = new ArrayList<>();

    public static synchronized CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }

    public synchronized void setDevices(List<MultiScreenDevice> found) {
        devices.clear();
        if (found != null) {
            devices.addAll(found);
        }
    }

    public synchronized List<MultiScreenDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    public static HpplayLinkControl getLinkControl() {
        return HpplayLinkControl.getInstance();
    }

    /** Starts a LeLink search; the devices it finds replace the list getHpplayDevices returns. */
    public static void refreshHpplayDevices(Activity activity) {
        getLinkControl().castServiceDiscovery(activity, new CastDeviceServiceCallback() {
            @Override
            public void onCastDeviceServiceAvailable(List<CastDeviceInfo> found) {
                synchronized (hpplayDevices) {
                    hpplayDevices.clear();
                    hpplayDevices.addAll(found);
                }
            }

            @Override
            public void onNoneCastDeviceService() {
                synchronized (hpplayDevices) {
                    hpplayDevices.clear();
                }
            }
        });
    }

    public static List<CastDeviceInfo> getHpplayDevices() {
        synchronized (hpplayDevices) {
            return new ArrayList<>(hpplayDevices);
        }
    }
}
