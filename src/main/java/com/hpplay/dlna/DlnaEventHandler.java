/*
 * Drives a DLNA media controller from a Looper thread, where each Message's `what` code picks one
 * action: start or stop discovery, push a URL to the selected renderer, play, pause, stop, change
 * volume, seek, query status, or select a device. Message 1 creates the DMC service, and most
 * other actions need it. Actions on the renderer also need a selected `dmrDevice`, which message
 * 16 sets. Without one they log and return early. The inner callback refreshes the discovered
 * renderer list and keeps the `AppListManager` device list in step with it, broadcasting when
 * entries are added or removed. The cached volume and duration carry over between messages, so a
 * volume step or a seek builds on what earlier pushes and queries stored.
 */
package com.hpplay.dlna;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.MediaStateInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.net.NativeRunnable;
import com.hpplay.utils.AppListManager;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;
import com.zenvimex.dlna.service.DMCService;
import com.zenvimex.dlna.service.DMCService.DlnaDeviceEx;
import com.zenvimex.dlna.service.DlnaDevice;
import com.zenvimex.dlna.service.IDmcCallback;
import com.zenvimex.dlna.service.PositionInfo;
import com.zenvimex.dlna.service.TransportInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DlnaEventHandler extends Handler {

    /**
     * Weak, so the handler does not keep the Context alive. If it has been cleared, message 1 does
     * nothing.
     */
    private WeakReference<Context> contextRef;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Volatile because it is written in handleMessage and also read from DmcCallback.
     */
    private volatile DMCService dmcService;
    /**
     * The selected renderer, and every control call targets its udnString with instance 0. Only
     * message 16 sets it. It is cleared by message 2 and when the callback reports a renderer with
     * the same name going offline.
     */
    private DlnaDevice dmrDevice;
    /**
     * Latest result of getDmrDeviceList, replaced on every renderer-change notification. Message
     * 16 searches it by name.
     */
    private List<DlnaDeviceEx> deviceList;
    /**
     * Seconds reported by the last status query (13). If the renderer leaves a field empty or does
     * not answer, the previous value is reported again.
     */
    private int durationSeconds;
    private int positionSeconds;
    private DmcCallback dmcCallback;
    /**
     * It is the base for the ±5 steps of messages 10 and 11. It is re-read from the renderer after
     * audio and video pushes, in message 9 and in message 13.
     */
    private int volume;//当前音量
    /**
     * Total seconds of the current pushed media. It is reset to 0 before each push, and 0 means
     * unknown, which makes a seek (15) query the renderer again.
     */
    private int duration;

    /**
     * The handler runs on the given looper, so the service calls, which return results directly,
     * run on that looper's thread.
     */
    public DlnaEventHandler(Context context, Looper looper) {
        super(looper);
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Turns "H:MM:SS" into seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723. The result is 0
     * for null or empty input, for any number of fields other than three, or when Integer.valueOf
     * rejects a field, in which case the exception is logged. Hours have no upper bound, so
     * "100:00:00" gives 360000.
     */
    private int parseDuration(String duration) {
        int totalSecond = 0;
        if (!TextUtils.isEmpty(duration)) {
            String[] durationItems = duration.split(":");
            if (3 == durationItems.length && durationItems[0] != null && durationItems[1] != null && durationItems[2] != null) {
                try {
                    totalSecond = Integer.valueOf(durationItems[0]) * 60 * 60 + Integer.valueOf(durationItems[1]) * 60 + Integer.valueOf(durationItems[2]);
                } catch (Exception e) {
                    LeLog.w("DLNAEventHandler", e);
                }
            }
        }
        return totalSecond;
    }

    /**
     * msg.obj holds a different type for each code: ExecuteResultCallBack for 3–8, 14 and 15,
     * CastDeviceCallback for 13, and DeviceSelectListener for 16. Codes not listed are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LeLog.i("DLNAEventHandler", "handleMessage");
        if (dmrDevice != null) {
            LeLog.i("DLNAEventHandler", "DLNADmrDevice name-->" + dmrDevice.udnString);
        }
        switch (msg.what) {
            case 1://开始搜索
                if (contextRef.get() != null) {
                    LeLog.i("DLNAEventHandler", "begin to start DMC search service!!");
                    // Each message 1 replaces dmcService and dmcCallback with new instances, so
                    // device-change notifications then reach the new callback.
                    dmcService = new DMCService(contextRef.get());
                    dmcCallback = new DmcCallback();
                    dmcService.start_dmc_service(dmcCallback);
                }
                break;
            case 2://停止搜索
                if (dmcService != null) {
                    LeLog.i("DLNAEventHandler", "begin to stop DMC search service!!");
                    dmcService.stop_dmc_service();
                    dmcService = null;
                    // The selection is cleared with the service, so message 16 is needed again
                    // after discovery restarts.
                    dmrDevice = null;
                } else {
                    LeLog.i("DLNAEventHandler", "DMC search service is done");
                }
                break;
            // Pushes audio. It stops current playback only when the renderer answers a position
            // query, then sets the URI, plays at speed "1", reads the Master volume and parses the
            // total duration. No reply goes through msg.obj.
            case 3://推送音乐
                if (dmcService != null) {
                    if (dmrDevice == null) {
                        LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                        return;
                    }
                    Bundle bundle = msg.getData();
                    String pushMusicUrl = bundle.getString("key_url");
                    int progress = bundle.getInt("key_port");
                    ExecuteResultCallBack callback = (ExecuteResultCallBack) msg.obj;

                    LeLog.d("DLNAEventHandler", "music dlna name-->" + dmrDevice.nameString);
                    LeLog.d("DLNAEventHandler", "music url-->" + pushMusicUrl);

                    duration = 0;

                    LeLog.d("DLNAEventHandler", "music dlna udn-->" + dmrDevice.udnString);
                    // This query only decides whether a stop is sent first. A null answer skips
                    // the stop.
                    PositionInfo mediaPositionInfo = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                    LeLog.d("DLNAEventHandler", "mediaPositionInfo-->" + mediaPositionInfo);
                    if (mediaPositionInfo != null) {
                        LeLog.d("DLNAEventHandler", "music stop-->" + dmcService.stop(dmrDevice.udnString, 0));
                    }
                    //提供的音频
                    dmcService.setAVTransportURI(dmrDevice.udnString, 0, pushMusicUrl, null);
                    LeLog.d("DLNAEventHandler", "music play-->" + dmcService.play(dmrDevice.udnString, 0, "1"));

                    volume = dmcService.getVolume(dmrDevice.udnString, 0, "Master");
                    LeLog.i("DLNAEventHandler", "push music volume-->" + volume);

                    // Read right after play, the duration may still be empty, and parseDuration
                    // then gives 0.
                    PositionInfo mediaPositionInfo1 = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                    if (mediaPositionInfo1 != null) {
                        String duration = mediaPositionInfo1.duration;
                        LeLog.d("DLNAEventHandler", "music media play duration:" + duration);
                        this.duration = parseDuration(duration);
                    } else {
                        // When the renderer does not answer, both cached values drop to 0, so the
                        // next seek queries the duration again.
                        volume = 0;
                        duration = 0;
                    }
                }
                break;
            // Pushes video. The steps of the audio case are packed into a NativeRunnable, together
            // with the callback and the key_port value.
            case 4://推送视频
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                Bundle bundle = msg.getData();
                String videoUrl = bundle.getString("key_url");
                LeLog.i("DLNAEventHandler", "videoUrl-->" + videoUrl);
                int progress = bundle.getInt("key_port");
                ExecuteResultCallBack callback = (ExecuteResultCallBack) msg.obj;

                NativeRunnable receiverPushRunnable = new NativeRunnable(callback, progress) {
                    @Override
                    public Object doInBackground() {
                        duration = 0;
                        PositionInfo mediaPositionInfo = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                        if (mediaPositionInfo != null) {
                            dmcService.stop(dmrDevice.udnString, 0);
                        }

                        dmcService.setAVTransportURI(dmrDevice.udnString, 0, videoUrl, null);
                        dmcService.play(dmrDevice.udnString, 0, "1");

                        volume = dmcService.getVolume(dmrDevice.udnString, 0, "Master");
                        LeLog.i("DLNAEventHandler", "push video volume-->" + volume);

                        // Success here means only that the position query after play answered. The
                        // play result itself is not checked.
                        Boolean isSuccess = false;
                        PositionInfo mediaPositionInfo1 = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                        if (mediaPositionInfo1 != null) {
                            String duration = mediaPositionInfo1.duration;
                            LeLog.i("DLNAEventHandler", "video media play duration:" + duration);
                            // The qualified field name is needed because the local String
                            // `duration` hides the field in this block.
                            DlnaEventHandler.this.duration = parseDuration(duration);
                            isSuccess = true;
                        }
                        return isSuccess;
                    }
                };
                break;
            // Pushes an image with the same stop, set URI and play sequence. It does not read the
            // volume and sends no reply.
            case 5://推送图片
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                Bundle bm = msg.getData();
                String picUrl = bm.getString("key_url");
                int port = bm.getInt("key_port");
                ExecuteResultCallBack resultCallBack = (ExecuteResultCallBack) msg.obj;

                duration = 0;
                PositionInfo mediaPositionInfo2 = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                if (mediaPositionInfo2 != null) {
                    dmcService.stop(dmrDevice.udnString, 0);
                }
                LeLog.i("DLNAEventHandler", "imageUrl-->" + picUrl);
                dmcService.setAVTransportURI(dmrDevice.udnString, 0, picUrl, null);
                dmcService.play(dmrDevice.udnString, 0, "1");
                PositionInfo mediaPositionInfo3 = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                // An empty or unparsable duration leaves `duration` at 0.
                if (mediaPositionInfo3 != null) {
                    String duration = mediaPositionInfo3.duration;
                    LeLog.i("DLNAEventHandler", "image media play duration:" + duration);
                    this.duration = parseDuration(duration);
                }

                break;
            // Play at speed "1". A service result of 0 counts as success, and the callback
            // receives that flag together with the caller's key_port value.
            case 6: {//播放
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                int play = dmcService.play(dmrDevice.udnString, 0, "1");
                LeLog.i("DLNAEventHandler", "play int-->" + play);
                callback = (ExecuteResultCallBack) msg.obj;
                Bundle data = msg.getData();
                int resultPort = 0;
                if (data != null) {
                    resultPort = (Integer) data.get("key_port");
                }
                // The callback is optional, and without one no result is sent.
                if (callback != null) {
                    callback.onResultDate(play == 0 ? true : false, resultPort);
                }

                break;
            }
            // Pause, with the same reply pattern as play: 0 counts as success and key_port is sent
            // back.
            case 7: {//暂停
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                int pause = dmcService.pause(dmrDevice.udnString, 0);
                LeLog.i("DLNAEventHandler", "pause int-->" + pause + " name-->" + dmrDevice.nameString + " uuid-->" + dmrDevice.udnString);
                callback = (ExecuteResultCallBack) msg.obj;
                Bundle data = msg.getData();
                int resultPort = 0;
                if (data != null) {
                    resultPort = (Integer) data.get("key_port");
                }
                if (callback != null) {
                    callback.onResultDate(pause == 0 ? true : false, resultPort);
                }
                break;
            }
            // Stop, with the same reply pattern as play and pause.
            case 8: {//停止
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                int stop = dmcService.stop(dmrDevice.udnString, 0);
                LeLog.i("DLNAEventHandler", "stop int-->" + stop);
                callback = (ExecuteResultCallBack) msg.obj;
                Bundle data = msg.getData();
                int resultPort = 0;
                if (data != null) {
                    resultPort = (Integer) data.get("key_port");
                }
                if (callback != null) {
                    callback.onResultDate(stop == 0 ? true : false, resultPort);
                }
                break;
            }
            // Only refreshes the cached volume. Nothing is sent back.
            case 9://获取音量
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                this.volume = dmcService.getVolume(dmrDevice.udnString, 0, "Master");
                LeLog.i("DLNAEventHandler", "get volume:" + this.volume);
                break;
            case 10://音量加
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                // Steps the cached value rather than a fresh reading, capped at 100, e.g. 98
                // becomes 100.
                this.volume += 5;
                if (this.volume > 100) {
                    this.volume = 100;
                }
                dmcService.setVolume(dmrDevice.udnString, 0, "Master", this.volume);
                LeLog.i("DLNAEventHandler", "volume up:" + this.volume);
                break;
            case 11://音量减
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                // Floored at 0, e.g. 3 becomes 0.
                this.volume -= 5;
                if (this.volume < 0) {
                    this.volume = 0;
                }
                dmcService.setVolume(dmrDevice.udnString, 0, "Master", this.volume);
                LeLog.i("DLNAEventHandler", "volume down:" + this.volume);
                break;
            // Status query. It reads position, volume and transport state, fills a MediaStateInfo
            // and hands it to the CastDeviceCallback in msg.obj.
            case 13://获取接收端信息
                LeLog.i("DLNAEventHandler", "EVENT_RECEIVER_INFO");
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                PositionInfo positionInfo = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                if (positionInfo != null) {
                    LeLog.i("DLNAEventHandler", "current media url:" + positionInfo.trackURI +
                            ",total duration" + positionInfo.duration + ",current position:" + positionInfo.relTime);
                    LeLog.i("DLNAEventHandler", "总时长:" + positionInfo.duration + ",当前位置:" + positionInfo.relTime);
                    if (!TextUtils.isEmpty(positionInfo.duration)) {
                        // e.g. "00:01:30" gives 90; a value such as "NOT_IMPLEMENTED" or
                        // "00:01:30.5" gives 0 (see parseDuration).
                        durationSeconds = parseDuration(positionInfo.duration);
                    }
                    // e.g. a relTime of "00:00:45" gives positionSeconds 45.
                    if (!TextUtils.isEmpty(positionInfo.relTime)) {
                        positionSeconds = parseDuration(positionInfo.relTime);
                    }
                } else {
                    LeLog.i("DLNAEventHandler", "Notice Notice: receiver may offline,or not at the same network!!");
                    LeLog.i("DLNAEventHandler", "接收端掉线或者网络拓扑变换");
                }

                // Volume is re-read on every status query, so later ±5 steps start from the
                // renderer's actual level.
                this.volume = dmcService.getVolume(dmrDevice.udnString, 0, "Master");
                // State stays null when the renderer returns no transport info, and null is what
                // gets reported.
                String state = null;//播放状态
                TransportInfo transportInfo = dmcService.getTransportInfo(dmrDevice.udnString, 0);
                if (transportInfo != null) {
                    MediaStateInfo info = new MediaStateInfo();
                    state = transportInfo.state;
                    String status = transportInfo.status;
                    String speed = transportInfo.speed;
                    // All three fields being null is logged as the receiver being unreachable. The
                    // state passed on is null in that case too.
                    if (state == null && status == null && speed == null) {
                        LeLog.i("DLNAEventHandler", "Exception: reveiver may offline,or not at the same network!!");
                        LeLog.i("DLNAEventHandler", "接收端掉线或者网络拓扑变换");
                    } else {
                        LeLog.i("DLNAEventHandler", "state:" + transportInfo.state +
                                ",status:" + transportInfo.status +
                                ",speed:" + transportInfo.speed +
                                ",extra:" + transportInfo.describeContents());
                        LeLog.i("DLNAEventHandler", "播放状态:" + state);
                    }
                } else {
                    LeLog.i("DLNAEventHandler", "Notice: reveiver may offline,or not at the same network!!");
                    LeLog.i("DLNAEventHandler", "接收端掉线或者网络拓扑变换");
                }

                MediaStateInfo mediaStateInfo = new MediaStateInfo();
                mediaStateInfo.setPosition(positionSeconds);
                mediaStateInfo.setDuration(durationSeconds);
                mediaStateInfo.setState(state);
                mediaStateInfo.setCurrentvolume(volume);
                // The fixed maximum of 100 matches the caps used in messages 10, 11 and 14.
                mediaStateInfo.setVolumemax(100);
                CastDeviceCallback castDeviceCallback = (CastDeviceCallback) msg.obj;
                // Without a callback the gathered state is dropped.
                if (castDeviceCallback != null) {
                    castDeviceCallback.onDeviceCallback(mediaStateInfo);
                }
                break;
            case 14://设置音量
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                Bundle bb = msg.getData();
                int volume = bb.getInt("key_progress");
                int volumePort = bb.getInt("key_port");
                ExecuteResultCallBack resultCallBack1 = (ExecuteResultCallBack) msg.obj;
                // `this` is needed because the local `volume` hides the field. Values above 100
                // are capped, e.g. 150 becomes 100. No reply is sent.
                this.volume = volume;
                if (this.volume >= 100) {
                    this.volume = 100;
                }
                dmcService.setVolume(dmrDevice.udnString, 0, "Master", this.volume);
                break;
            // Seek, where key_progress is a percentage of the total duration.
            case 15://设置进度
                if (dmrDevice == null) {
                    LeLog.i("DLNAEventHandler", "未连接至有效设备,请确认");
                    return;
                }
                Bundle bm4 = msg.getData();
                int percent = bm4.getInt("key_progress");
                int port4 = bm4.getInt("key_port");
                ExecuteResultCallBack resultCallBack4 = (ExecuteResultCallBack) msg.obj;
                // The renderer is queried only when no duration is cached from a push or an
                // earlier seek.
                if (duration == 0) {
                    PositionInfo mediaPositionInfo7 = dmcService.getPositionInfo(dmrDevice.udnString, 0);
                    if (mediaPositionInfo7 != null) {
                        String duration = mediaPositionInfo7.duration;
                        LeLog.i("DLNAEventHandler", "media play duration:" + duration);
                        this.duration = parseDuration(duration);
                    }
                }

                if (duration != 0) {
                    // Integer division, e.g. a duration of 3723 at 50% gives 3723*50/100 = 1861,
                    // then 0 hours, 31 minutes and 1 second, formatted "00:31:01".
                    int seekSeconds = this.duration * percent / 100;
                    int pHour = seekSeconds / 60 / 60;
                    int pMinute = (seekSeconds - pHour * 60 * 60) / 60;
                    int pSecond = seekSeconds - pHour * 60 * 60 - pMinute * 60;
                    Formatter formatter = new Formatter();
                    String seekTime = formatter.format("%02d:%02d:%02d", pHour, pMinute, pSecond).toString();
                    // The target is sent as a relative time in "HH:MM:SS" form.
                    dmcService.seek(dmrDevice.udnString, 0, "REL_TIME", seekTime);
                    formatter.close();
                } else {
                    LeLog.i("DLNAEventHandler", "get the total duration of media failed,so do nothing!!");
                }
                break;
            // Device selection. It compares the requested HpplayLinkName with each renderer's
            // nameString, exact and case-sensitive, and the first match becomes dmrDevice.
            case 16://选择设备
                HpplayLinkActivity.DeviceSelectListener listener = (HpplayLinkActivity.DeviceSelectListener) msg.obj;
                CastDeviceInfo castDeviceInfo = null;
                Bundle deviceData = msg.getData();
                // getParcelable returns null when the key is absent, and selection then fails.
                Parcelable parcelable = deviceData.getParcelable("device");
                if (parcelable == null) {
                    castDeviceInfo = null;
                } else {
                    castDeviceInfo = (CastDeviceInfo) parcelable;
                }

                boolean isSucess = false;
                // With no discovered renderers yet, selection fails. On failure the earlier
                // dmrDevice stays selected.
                if (castDeviceInfo != null && deviceList != null && !deviceList.isEmpty()) {
                    LeLog.i("DLNAEventHandler", "selected DLNA device info-->" + castDeviceInfo.toString());
                    for (DlnaDeviceEx ex : deviceList) {
                        DlnaDevice dlnaDevice = ex.mDLNAMediaDevice;
                        // Entries without an attached device are skipped.
                        if (dlnaDevice == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(castDeviceInfo.getHpplayLinkName()) && !TextUtils.isEmpty(dlnaDevice.nameString) && castDeviceInfo.getHpplayLinkName().equals(dlnaDevice.nameString)) {
                            LeLog.i("DLNAEventHandler", "switch DLNA name -->" + dlnaDevice.nameString);
                            this.dmrDevice = dlnaDevice;
                            isSucess = true;
                            break;
                        }
                    }
                }
                LeLog.i("DLNAEventHandler", "listener start");
                // The listener is told about failures as well, with false and possibly a null
                // device info.
                if (listener != null) {
                    LeLog.i("DLNAEventHandler", "listener isSucess-->" + isSucess);
                    listener.onDeviceSelected(castDeviceInfo, isSucess);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives discovery events from the service. Only renderer (DMR) changes are handled.
     */
    private class DmcCallback implements IDmcCallback {


        /**
         * A device counts as online when a renderer with its name, compared case-insensitively, is
         * in the refreshed list, and as offline otherwise. Updating an entry in place sends no
         * broadcast. Only adding or removing an entry does.
         */
        @Override
        public void notify_dmr_device_changed(final DlnaDevice device) {
            // The list is refreshed even when the reported device is null.
            deviceList = dmcService.getDmrDeviceList();
            if (device != null) {
                // A missing or empty list ends the call here, before any online or offline
                // handling.
                if (deviceList == null || deviceList.isEmpty()) {

                    return;
                }

                // The shared device list is changed in place, so other users of AppListManager see
                // the updates.
                List<CastDeviceInfo> deviceInfos = AppListManager.getInstance().getDevicesTertiary();
                boolean isModified = false;//设备列表有变化时发送更新广播

                LeLog.i("DLNAEventHandler", "DlnaDevice NAME online-->" + device.nameString);
                boolean isOnline = false;

                int i = 0;
                for (; i < deviceList.size(); i++) {
                    DlnaDeviceEx ex = deviceList.get(i);
                    // Null entries are skipped, and names are compared case-insensitively.
                    if (ex != null && device.nameString.equalsIgnoreCase(ex.mDLNAMediaDevice.nameString)) {
                        isOnline = true;
                        break;
                    }
                }

                if (isOnline) {
                    boolean isMatched = false;

                    // First tries entries whose attached device has the same name. The first such
                    // entry gets the new device and its link name is set.
                    for (int j = 0; j < deviceInfos.size(); j++) {
                        CastDeviceInfo castDeviceInfo = deviceInfos.get(j);
                        if (castDeviceInfo != null) {

                            DlnaDevice deviceSn = castDeviceInfo.getDLNADevice();
                            if (deviceSn != null && device.nameString.equalsIgnoreCase(deviceSn.nameString)) {
                                deviceInfos.get(j).setDLNADevice(device);
                                isMatched = true;
                                deviceInfos.get(j).setHpplayLinkName(device.nameString);
                                break;
                            }

                        }
                    }
                    // If no attached device matched, entries are compared by link name instead,
                    // exact and case-sensitive.
                    if (!isMatched) {//若不匹配，则增加设备
                        boolean isExisted = false;
                        for (CastDeviceInfo deviceInfo : deviceInfos) {
                            if (deviceInfo.getHpplayLinkName().equals(device.nameString)) {
                                isExisted = true;
                                break;
                            }
                        }

                        if (!isExisted) {
                            // A new entry is added only when no entry has this link name, and this
                            // is one of the changes that triggers the broadcast.
                            CastDeviceInfo info = new CastDeviceInfo(device);
                            info.setHpplayLinkName(device.nameString);
                            deviceInfos.add(info);
                            isModified = true;
                        } else {
                            // Every entry with this link name is rebound to the new device, not
                            // just the first.
                            for (CastDeviceInfo deviceInfo : deviceInfos) {
                                if (device.nameString.equals(deviceInfo.getHpplayLinkName())) {
                                    deviceInfo.setDLNADevice(device);
                                }
                            }

                        }
                    }
                } else {//判断当前设备是否为选中成功的设备
                    if (dmrDevice != null) {
                        // Clearing the selection makes later control messages return early until
                        // message 16 selects a device again.
                        if (dmrDevice.nameString.equalsIgnoreCase(device.nameString)) {
                            LeLog.i("DLNAEventHandler", "current dmr device:" + dmrDevice.nameString + " report offline!!");
                            dmrDevice = null;
                        }
                    }

                    // An Iterator lets the entry be removed during traversal. Only the first match
                    // is removed.
                    Iterator<CastDeviceInfo> iterator = deviceInfos.iterator();
                    while (iterator.hasNext()) {

                        DlnaDevice deviceSn = iterator.next().getDLNADevice();
                        if (deviceSn != null && device.nameString.equalsIgnoreCase(deviceSn.nameString)) {
                            LeLog.i("DLNAEventHandler", deviceSn.nameString + "下线");
                            iterator.remove();
                            isModified = true;
                            break;
                        }
                    }
                }
                if (isModified) {
                    // Notifies listeners of this broadcast action that the device list changed.
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.updatedevicelist");
                    LeLog.i("DLNAEventHandler", "search device UPDATEDEVICELIST");
                }
            }
        }

        /**
         * Media server (DMS) changes are ignored.
         */
        @Override
        public void notify_dms_device_changed(DlnaDevice dlnaDevice) {
        }
    }
}
