package com.ralredor.tvlive.tvinstall.device;

import java.util.List;

/**
 * Results of a LAN search for TVs. A scanner calls the methods it knows; listeners implement the
 * ones they use.
 */
public interface ScanListener {
    default void onDeviceFound(DeviceInfo device) {
    }

    default void onDeviceLost(DeviceInfo device) {
    }

    default void onDeviceConnected(DeviceInfo device) {
    }

    default void onDeviceDisconnected(DeviceInfo device) {
    }

    default void onDeviceChanged(DeviceInfo device) {
    }

    /** Every device known so far. */
    default void onDevicesUpdated(List<DeviceInfo> devices) {
    }

    default void onDevicesFound(List<DeviceInfo> devices) {
    }

    /** The search ended with these devices. */
    default void onDevicesScanned(List<DeviceInfo> devices) {
    }

    default void onSearchFinished(List<DeviceInfo> devices) {
    }
}
