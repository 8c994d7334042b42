/*
 * Exposes a single DLNA controller object whose methods turn casting requests (start, stop, push
 * media, playback, volume, seek, device switch) into Android Messages for a DlnaEventHandler
 * running on its own HandlerThread. Each request is identified by its integer what code, and its
 * arguments ride in a Bundle plus message.obj. startDMCService must run first, because every other
 * method checks mDLNAEventHandler and silently drops the request while it is null. Since one
 * Looper serves every message, requests are processed one at a time in the order they were sent.
 */
package com.hpplay.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.dlna.DlnaEventHandler;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.utils.LeLog;

public class DLNACastDevice {
    public static final String KEY_DEVICE = "device";
    /**
     * Bundle key under which every command method stores its delay argument, so the handler reads
     * the delay from here rather than from a separate field.
     */
    public static final String KEY_PORT = "key_port";
    public static final String KEY_PROGRESS = "key_progress";
    public static final String KEY_URL = "key_url";
    private static final String TAG = DLNACastDevice.class.getSimpleName();
    /**
     * True after the first start and false after stopDMCService, letting a later startDMCService
     * call send the start message again to the existing handler.
     */
    private boolean isStartService;
    private DlnaEventHandler mDLNAEventHandler;
    private HandlerThread mDLNAEventThread;
    private Handler mHanlder;

    /**
     * Class initialization of this holder creates the instance once, on the first getInstance
     * call, and the JVM guarantees that all callers see the same object.
     */
    private static class DLNACastDeviceHolder {
        private static final DLNACastDevice sInstance = new DLNACastDevice();
    }

    public static synchronized DLNACastDevice getInstance() {
        return DLNACastDeviceHolder.sInstance;
    }

    private DLNACastDevice() {
    }

    /**
     * Only the first call builds the thread and handler, and only that call's Context reaches
     * DlnaEventHandler. A later call reuses the existing handler and re-sends message 1 only after
     * stopDMCService has cleared isStartService.
     */
    public void startDMCService(Context context) {
        if (this.mDLNAEventThread == null) {
            LeLog.i(TAG, "start dmc thread");
            this.mDLNAEventThread = new HandlerThread(TAG);
            // The thread must be started before getLooper, because a HandlerThread only creates
            // its Looper when it runs.
            this.mDLNAEventThread.start();
            this.mDLNAEventHandler = new DlnaEventHandler(context, this.mDLNAEventThread.getLooper());
            this.mDLNAEventHandler.sendEmptyMessage(1);
            this.isStartService = true;
        } else if (!this.isStartService && this.mDLNAEventHandler != null) {
            this.mDLNAEventHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Keeps the thread and handler alive and only queues message 2, so startDMCService can restart
     * through the existing handler instead of building a new thread.
     */
    public void stopDMCService() {
        LeLog.d(TAG, "DLNA stopDMCService");
        if (this.mDLNAEventHandler != null) {
            this.isStartService = false;
            this.mDLNAEventHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Video, music and image pushes share one layout (URL and delay in the Bundle, callback in
     * obj) and differ only in their what code: 4, 3 and 5.
     */
    public void pushDLNAVideo(String url, ExecuteResultCallBack cb, int delay) {
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            bundle.putString(KEY_URL, url);
            // Message.obtain reuses a pooled Message where one is free. The Looper recycles it
            // after dispatch, so callers must not keep a reference to it.
            Message message = Message.obtain();
            message.setData(bundle);
            // The result callback travels as message.obj, so the handler thread can report the
            // outcome for this request.
            message.obj = cb;
            message.what = 4;
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    public void pushDLNAMusic(String url, ExecuteResultCallBack cb, int delay) {
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            bundle.putString(KEY_URL, url);
            Message message = Message.obtain();
            message.setData(bundle);
            message.obj = cb;
            message.what = 3;
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    public void pushDLNAImage(String url, ExecuteResultCallBack cb, int delay) {
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            bundle.putString(KEY_URL, url);
            Message message = Message.obtain();
            message.setData(bundle);
            message.obj = cb;
            message.what = 5;
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * play, pause and stop send what codes 6, 7 and 8 with only the delay and the callback, and no
     * URL.
     */
    public void play(ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA play");
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            Message message = Message.obtain();
            message.setData(bundle);
            message.what = 6;
            message.obj = cb;
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    public void pause(ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA pause");
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            Message message = Message.obtain();
            message.what = 7;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    public void stop(ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA pause");
        if (this.mDLNAEventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            Message message = Message.obtain();
            message.what = 8;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Queues message 9 with no data. Callers send it just before their own message, so the handler
     * processes it first.
     */
    private void getVolumeValue() {
        if (this.mDLNAEventHandler != null) {
            this.mDLNAEventHandler.sendEmptyMessage(9);
        }
    }

    public void volumeUp(ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA volumeUp");
        if (this.mDLNAEventHandler != null) {
            // The volume query must be queued before the adjustment message. Because both are sent
            // with no delay onto the same queue, message 9 is handled before message 10.
            getVolumeValue();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            Message message = Message.obtain();
            message.what = 10;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    public void volumeDown(ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (this.mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            Message message = Message.obtain();
            message.what = 11;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * The target volume goes under KEY_PROGRESS, the same key progressControl uses for its
     * position, and the what code (14) tells the handler how to read it.
     */
    public void volumeControl(int volume, ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (this.mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            bundle.putInt(KEY_PROGRESS, volume);
            Message message = Message.obtain();
            message.what = 14;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Unlike the other commands, this one takes a CastDeviceCallback and puts no delay in its
     * Bundle, so the what code 13 message arrives with an empty Bundle.
     */
    public void getMediaInfo(CastDeviceCallback cb) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (this.mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle bundle = new Bundle();
            Message message = Message.obtain();
            message.what = 13;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * For example, progressControl(90, cb, 0) queues message 9, then a what code 15 message whose
     * Bundle holds KEY_PROGRESS=90 and KEY_PORT=0.
     */
    public void progressControl(int progress, ExecuteResultCallBack cb, int delay) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (this.mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PORT, delay);
            bundle.putInt(KEY_PROGRESS, progress);
            Message message = Message.obtain();
            message.what = 15;
            message.obj = cb;
            message.setData(bundle);
            this.mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * The chosen device goes into the Bundle as a Parcelable under KEY_DEVICE, and the selection
     * listener goes in obj, so the handler can report the connection result.
     */
    public void switchDMRDevice(CastDeviceInfo device, HpplayLinkActivity.DeviceSelectListener connectListener) {
        if (this.mDLNAEventHandler != null) {
            Message message = Message.obtain();
            message.obj = connectListener;
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_DEVICE, device);
            message.setData(bundle);
            message.what = 16;
            this.mDLNAEventHandler.sendMessage(message);
        }
    }
}
