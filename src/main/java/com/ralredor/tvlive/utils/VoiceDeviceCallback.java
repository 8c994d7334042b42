/*
 * Callback through which a caller receives the VoiceDeviceInfo for a voice device.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;

public interface VoiceDeviceCallback {
    /**
     * 设备信息返回回调
     *
     * @param voiceDeviceInfo 设备信息
     */
    void onDeviceInfo(VoiceDeviceInfo voiceDeviceInfo);
}
