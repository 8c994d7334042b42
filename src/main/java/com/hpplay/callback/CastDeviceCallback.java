package com.hpplay.callback;

import com.hpplay.bean.MediaStateInfo;

/** Media state reported by the cast device (reverse channel or DLNA renderer query). */
public interface CastDeviceCallback {
    void onDeviceCallback(MediaStateInfo mediaStateInfo);
}
