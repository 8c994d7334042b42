package com.zenvimex.dlna.service;

/** Device changes seen by the DMC service (online, offline, updated). */
public interface IDmcCallback {
    void notify_dmr_device_changed(DlnaDevice device);

    void notify_dms_device_changed(DlnaDevice device);
}
