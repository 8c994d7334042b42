package com.hpplay.sdk.source.api;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast source SDK (not served; it drives a TV, which is not rebuilt). The TVs it
 * "finds" are the ones a run or test hands it: the system property lelink.devices lists them as
 * name|ip|uid entries separated by ';'. It reports connect, play, pause, seek and stop through the
 * listeners the app sets (an optional fourth field is the TV's brand), right away on the caller's thread; a device that is not on the list
 * fails to connect (212010/212011), and a play plays on the device handed in with it, which it
 * counts as connected from then on, or fails when that device is not on the list (210000/210004).
 */
public class LelinkSourceSDK {
    public static final String DEVICES_PROPERTY = "lelink.devices";
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private INewPlayerListener playerListener;
    private boolean bound;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private CastBean playing;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public LelinkSourceSDK bindSdk() {
        bound = true;
        if (bindListener != null) {
            bindListener.onBindCallback(true);
        }
        return this;
    }

    public void unBindSdk() {
        bound = false;
        connected.clear();
        playing = null;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setNewPlayListener(INewPlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public LelinkSourceSDK setDebugMode(boolean debug) {
        return this;
    }

    public void setOption(int option, Object... values) {
    }

    /** The devices handed in through lelink.devices. */
    private static List<LelinkServiceInfo> handedDevices() {
        List<LelinkServiceInfo> list = new ArrayList<>();
        String spec = System.getProperty(DEVICES_PROPERTY);
        if (TextUtils.isEmpty(spec)) {
            return list;
        }
        for (String entry : spec.split(";")) {
            String[] f = entry.split("\\|");
            if (f.length >= 2) {
                LelinkServiceInfo info = new LelinkServiceInfo(f[0], f[1], f.length > 2 ? f[2] : f[1]);
                if (f.length > 3) {
                    info.setDeviceBrand(f[3]);
                }
                list.add(info);
            }
        }
        return list;
    }

    public void startBrowse() {
        if (browseListener == null) {
            return;
        }
        if (!bound) {
            browseListener.onBrowse(-1, null);
            return;
        }
        List<LelinkServiceInfo> devices = handedDevices();
        for (LelinkServiceInfo d : devices) {
            d.setConnect(connected.contains(d));
        }
        browseListener.onBrowse(1, devices);
    }

    public void stopBrowse() {
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    public void connect(LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        if (bound && handedDevices().contains(info)) {
            markConnected(info);
            if (connectListener != null) {
                connectListener.onConnect(info, 1);
            }
        } else if (connectListener != null) {
            connectListener.onDisconnect(info, 212010, 212011);
        }
    }

    private void markConnected(LelinkServiceInfo info) {
        if (!connected.contains(info)) {
            connected.add(info);
        }
        info.setConnect(true);
    }

    public void disConnect(LelinkServiceInfo info) {
        if (info != null && connected.remove(info)) {
            info.setConnect(false);
            playing = null;
            if (connectListener != null) {
                connectListener.onDisconnect(info, 212000, 0);
            }
        }
    }

    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        LelinkServiceInfo target = playerInfo.getLelinkServiceInfo();
        CastBean bean = new CastBean();
        bean.url = playerInfo.getUrl();
        bean.mediaType = playerInfo.getType();
        bean.uid = target == null ? null : target.getUid();
        if (target == null || !bound || !handedDevices().contains(target)) {
            if (playerListener != null) {
                playerListener.onError(bean, 210000, 210004);
            }
            return;
        }
        markConnected(target);
        playing = bean;
        if (playerListener != null) {
            playerListener.onLoading(bean);
            playerListener.onStart(bean);
        }
    }

    public void pause() {
        if (playing != null && playerListener != null) {
            playerListener.onPause(playing);
        }
    }

    public void resume() {
        if (playing != null && playerListener != null) {
            playerListener.onStart(playing);
        }
    }

    public void seekTo(int position) {
        if (playing != null && playerListener != null) {
            playerListener.onSeekComplete(playing, position);
        }
    }

    public void stopPlay() {
        CastBean bean = playing;
        playing = null;
        if (bean != null && playerListener != null) {
            playerListener.onStop(bean);
        }
    }

    public void addVolume() {
        if (playing != null && playerListener != null) {
            playerListener.onVolumeChanged(playing, 0.1f);
        }
    }

    public void subVolume() {
        if (playing != null && playerListener != null) {
            playerListener.onVolumeChanged(playing, -0.1f);
        }
    }
}
