/*
 * Wraps LelinkSourceSDK as a process-wide singleton: construction configures and binds the SDK and
 * registers the browse, connect and player listeners held in fields. Each SDK callback is turned
 * into an android Message whose what is a numeric event code and whose obj is a CastMessage with
 * text and an optional payload, sent to a handler on the main looper. That handler wraps both in a
 * CastUpdateEvent and posts it to the default EventBus, so UI code subscribes to events instead of
 * SDK callbacks. Public methods browse, connect, play and control through the same SDK instance;
 * playMedia needs setCastPlayPath first.
 */
package com.ralredor.tvlive.media.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralredor.tvlive.entity.CastUpdateEvent;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CastManager {
    /**
     * Cleared by release, so the next getInstance builds a new manager and binds the SDK again.
     */
    private static CastManager instance;

    /**
     * Created on the main looper in the constructor; every listener callback routes through it, so
     * EventBus posting happens on the main thread.
     */
    private CastEventHandler handler;
    /**
     * Media URL used by playMedia; null or empty makes playMedia do nothing.
     */
    private String castPlayPath;
    /**
     * Last list delivered by onBrowse, replaced wholesale on each callback and possibly null.
     */
    private List<LelinkServiceInfo> browsedDevices;

    public void setCastPlayPath(String path){
        this.castPlayPath = path;
    }

    private Message buildTextMessage(int what, String text) {
        return buildMessage(what, text, null);
    }

    /**
     * handleMessage casts obj back to CastMessage, so every event message must be built here;
     * Message.obtain takes a pooled Message.
     */
    private Message buildMessage(int what, String text, Object payload) {
        CastMessage castMessage = new CastMessage();
        castMessage.text = text;
        castMessage.payload = payload;

        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = castMessage;
        return msg;
    }

    /**
     * Unsynchronized lazy creation; context is used only when the instance is first built and
     * ignored on later calls.
     */
    public static CastManager getInstance(Context context) {
        if (instance == null) {
            instance = new CastManager(context);
        }
        return instance;
    }

    /**
     * The listener fields are initialized before this body runs, so initSdk registers non-null
     * listeners.
     */
    private CastManager(Context context) {
        handler = new CastEventHandler(Looper.getMainLooper());
        initSdk(context);
    }

    //step1: 初始化SDK
    private void initSdk(Context context) {
        LelinkSourceSDK.getInstance().setSdkInitInfo(context, "YOUR_APP_ID", "YOUR_APP_SECRET").bindSdk();
        //step2: 设置各监听事件
        LelinkSourceSDK.getInstance()
            .setBindSdkListener(bindSdkListener)
            .setBrowseResultListener(browseListener)
            .setConnectListener(connectListener)
            .setNewPlayListener(newPlayerListener)
            .setDebugMode(false);
    }

    private IBindSdkListener bindSdkListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean b) {
            // Runs when the bind callback arrives, whatever its boolean result, and sets an SDK
            // option by its numeric id.
            LelinkSourceSDK.getInstance().setOption(1048649, false);
        }
    };

    /**
     * SDK exceptions are logged and swallowed; devices are reported later through
     * browseListener.onBrowse.
     */
    public void startBrowse2() {
        LogUtil.debug("hpplay","<--------------------------------Dsj App start to browse-------------------------------->");
        try {
            LelinkSourceSDK.getInstance().startBrowse();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    public void stopBrowse2(){
        LogUtil.debug("hpplay","<--------------------------------Dsj App stop to browse-------------------------------->");
        try {
            LelinkSourceSDK.getInstance().stopBrowse();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Hands the handler to HandlerUtil.cancelAll; unlike release, it leaves the SDK bound and the
     * singleton in place.
     */
    public void releaseHandler() {
        CastEventHandler eventHandler = handler;
        if (eventHandler != null) {
            HandlerUtil.cancelAll(eventHandler);
        }
    }

    //扫描回调
    private IBrowseListener browseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> result) {
            LogUtil.debug("DsjCastFlow", "onBrowse callback is calling..." + Thread.currentThread().getName());
            if (result == null || result.isEmpty()) {
                LogUtil.debug("DsjCastFlow", "onBrowse callback. devices list is empty.");
            } else {
                for(LelinkServiceInfo info : result) {
                    LogUtil.debug("DsjCastFlow", "onBrowse callback. device info: " + info.getName());
                }
            }
            // Stored before the result code is checked, so getBrowsedDevices returns this list
            // even after an error result.
            browsedDevices = result;
            // -1 and -2 are reported as code 2; any other code sends code 1 with one line per
            // device (name, uid, types) plus a separator, but only when the list is non-null, so
            // an empty list sends just the separator.
            if (resultCode != -1 && resultCode != -2) {
                LogUtil.debug("CastManager_Tag", "browse success");
                StringBuffer sb = new StringBuffer();
                if (browsedDevices != null) {
                    for (LelinkServiceInfo device : browsedDevices) {
                        sb.append("name：" + device.getName()).append(" uid: " + device.getUid()).append(" type:" + device.getTypes()).append("\n");
                    }
                    sb.append("---------------------------\n");
                    if (handler != null) {
                        handler.sendMessage(buildTextMessage(1, sb.toString()));
                    }
                }
            } else {
                if (handler != null) {
                    LogUtil.debug("CastManager_Tag", "browse error:Auth error");
                    handler.sendMessage(buildTextMessage(2, "搜索错误:Auth错误"));
                }
            }
        }
    };

    public List<LelinkServiceInfo> getBrowsedDevices(){
        return browsedDevices;
    }

    /**
     * Reads connections from the SDK instead of tracking them here.
     */
    public List<LelinkServiceInfo> getConnectedDevices(){
        return LelinkSourceSDK.getInstance().getConnectInfos();
    }

    //设置连接监听
    public void setConnectListener2(IConnectListener listener) {
        // Null is ignored; a non-null listener goes to the same SDK setter initSdk used for the
        // internal connectListener.
        if (listener != null) {
            LelinkSourceSDK.getInstance().setConnectListener(listener);
        }
    }

    //连接监听回调
    private IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int errorCode) {
            LogUtil.debug("CastManager_Tag", "onConnect, deviceName:" + info.getName());
            if (handler != null) {
                String type = "";
                // The type label comes from errorCode: 1 gives Lelink, 3 gives DLNA, anything else
                // gives IM.
                if (errorCode == 1) {
                    type = "Lelink";
                } else if (errorCode == 3) {
                    type = "DLNA";
                } else if (errorCode == 1) {
                    type = "NEW_LELINK";
                } else {
                    type = "IM";
                }
                String text = "";
                // A device with an empty name is reported as a pin-code connection; code 10
                // carries the LelinkServiceInfo as payload so receivers know which device
                // connected.
                if (TextUtils.isEmpty(info.getName())) {
                    text = "pin码连接" + type + "成功";
                } else {
                    text = info.getName() + "连接" + type + "成功";
                }
                LogUtil.debug("CastManager_Tag", "onConnect,text: " + text);
                handler.sendMessage(buildMessage(10, text, info));
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int errorCode, int extra) {
            LogUtil.debug("CastManager_Tag", "onDisconnect:" + info.getName() + " disConnectType:" + errorCode + " extra:" + extra);
            // Only two codes produce events: 212000 sends code 11, 212010 sends code 12 with a
            // text chosen by extra; other codes are only logged.
            if(errorCode == 212000) {
               if (handler != null) {
                   String text = "";
                   if (TextUtils.isEmpty(info.getName())) {
                       text = "pin码连接断开";
                   } else {
                       text = info.getName() + "连接断开";
                   }
                   handler.sendMessage(buildTextMessage(11, text));
               }
            } else if (errorCode == 212010) {
                // An extra outside 212011 to 212015 leaves text null, and code 12 is still sent
                // with that null text.
                String text = null;
                if (extra == 212011) {
                    text = info.getName() + "连接失败";
                } else if (extra == 212012) {
                    text = info.getName() + "等待确认";
                } else if (extra == 212013) {
                    text = info.getName() + "连接拒绝";
                } else if (extra == 212014) {
                    text = info.getName() + "连接超时";
                } else if (extra == 212015) {
                    text = info.getName() + "连接黑名单";
                }
                if (handler != null) {
                    handler.sendMessage(buildTextMessage(12, text));
                }
            }
        }
    };

    public void connect2(LelinkServiceInfo info) {
        LelinkSourceSDK.getInstance().connect(info);
    }

    //断开连接
    public void disConnect2(LelinkServiceInfo info) {
        LelinkSourceSDK.getInstance().disConnect(info);
    }

    /**
     * Playback callbacks map to event codes: start 20, pause 21, completion 22, stop 23, seek 24,
     * position 25, error 26, loading 27.
     */
    private INewPlayerListener newPlayerListener = new INewPlayerListener() {


        @Override
        public void onStart(CastBean bean) {
            LogUtil.debug("CastManager_Tag", "onStart:");
            if (handler != null) {
                handler.sendMessage(buildTextMessage(20, "开始播放"));
            }
        }

        @Override
        public void onPause(CastBean bean) {
            LogUtil.debug("CastManager_Tag", "onPause");
            if (handler != null) {
                handler.sendMessage(buildTextMessage(21, "暂停播放"));
            }
        }

        @Override
        public void onStop(CastBean bean) {
            LogUtil.debug("CastManager_Tag", "onStop");
            if (handler != null) {
                handler.sendMessage(buildTextMessage(23, "播放结束"));
            }
        }

        @Override
        public void onCompletion(CastBean bean,int errorCode) {
            LogUtil.debug("CastManager_Tag", "onCompletion");
            if (handler != null) {
                handler.sendMessage(buildTextMessage(22, "播放完成"));
            }
        }

        @Override
        public void onError(CastBean bean,int errorType, int errorCode) {
            LogUtil.debug("CastManager_Tag", "onError what:" + errorType + " extra:" + errorCode);
            // The default text survives only for errorType 211010 or 210010 with errorCode 211027;
            // every other path overwrites it.
            String desc = "投屏码模式不支持抢占";
            // Example: errorType 210000 with errorCode 210001 sends code 26 with the
            // file-not-found text; with 210002 it sends code 26 with null text.
            if (errorType == 210000) {
                if (errorCode == 210001) {
                    desc = "文件不存在";
                } else if (errorCode == 210004) {
                    desc = "IM TV不在线";
                } else if (errorCode == 210002) {
                    desc = null;
                } else if (errorCode == 210003) {
                    desc = "IM不支持的媒体类型";
                } else {
                    desc = "未知";
                }
            } else if (errorType == 211000) {
                if (errorCode == 211001) {
                    desc = "不支持镜像";
                } else if (errorCode == 211002) {
                    desc = "镜像权限拒绝";
                } else if (errorCode == 211004) {
                    desc = "设备不支持镜像";
                } else if (errorCode == 211026) {
                    desc = "请输入投屏码";
                } else {
                    desc = null;
                }
            } else if (errorType == 211010) {
                if (errorCode == 211012) {
                    desc = "获取镜像信息出错";
                } else if (errorCode == 211011) {
                    desc = "获取镜像端口出错";
                } else if(errorCode == 211026){
                    // errorCode 211026 here sends code 28 and returns, so no code 26 follows; the
                    // same holds under 210010, where 22100 sends code 29 instead.
                    if (handler != null) {
                        handler.sendMessage(buildTextMessage(28, "请输入投屏码"));
                    }
                    return;
                } else if (errorCode != 211027) {
                    desc = null;
                }
            } else if (errorType == 210010) {
                if (errorCode == 210012) {
                    desc = "播放无响应";
                } else if(errorCode == 211026){
                    if (handler != null) {
                        handler.sendMessage(buildTextMessage(28, "请输入投屏码"));
                    }
                    return;
                } else if(errorCode == 22100){
                    if (handler != null) {
                        handler.sendMessage(buildTextMessage(29, "老乐联不支持数据透传,请升级接收端的版本！"));
                    }
                    return;
                } else if (errorCode != 211027) {
                    desc = null;
                }
            } else if (errorType == 210030) {
                if (errorCode == 210012) {
                    desc = "退出播放无响应";
                } else {
                    desc = null;
                }
            } else if (errorType == 210020) {
                if (errorCode == 210012) {
                    desc = "暂停无响应";
                } else {
                    desc = null;
                }
            } else if (errorType == 210040 && errorCode == 210012) {
                desc = "恢复无响应";
            } else {
                desc = null;
            }
            // Every path reaching this point sends code 26, even when desc is null.
            if (handler != null) {
                handler.sendMessage(buildTextMessage(26, desc));
            }
        }

        @Override
        public void onLoading(CastBean bean) {
            LogUtil.debug("CastManager_Tag", "onLoading...");
            if (handler != null) {
                handler.sendMessage(buildTextMessage(27, "开始加载"));
            }
        }

        @Override
        public void onSeekComplete(CastBean bean,int position) {
            LogUtil.debug("CastManager_Tag", "onSeekComplete position:" + position);
            if (handler != null) {
                handler.sendMessage(buildTextMessage(24, "设置进度"));
            }
        }

        @Override
        public void onPositionUpdate(CastBean bean,long duration, long position) {
            LogUtil.debug("CastManager_Tag", "onPositionUpdate duration:" + duration + " position:" + position);
            // Payload layout is {duration, position}: duration 300 and position 45 arrive as
            // long[]{300, 45}.
            long[] value = new long[]{duration, position};
            if (handler != null) {
                handler.sendMessage(buildMessage(25, "进度更新", value));
            }
        }

        @Override
        public void onVolumeChanged(CastBean bean,float percent) {
            LogUtil.debug("CastManager_Tag", "onVolumeChanged percent:" + percent);
        }

        // The string info is appended to a rate label and sent as code 31; type is ignored.
        @Override
        public void onInfo(CastBean bean,int type, String info) {
           if(handler!=null){
              String big = "当前倍率:"+info;
              handler.sendMessage(buildTextMessage(31, big));
           }
        }

        @Override
        public void onInfo(CastBean bean,int type, int extra) {
            LogUtil.debug("CastManager_Tag", "onInfo what:" + type + " extra:" + extra);
            // Only type 300002 produces an event: code 30 with a success text when extra is
            // 300003, a failure text otherwise.
            if (type == 300002) {
                String desc = null;
                if (extra == 300003) {
                    desc = "截图完成";
                } else {
                    desc = " 截图失败";
                }
                if (handler != null) {
                    handler.sendMessage(buildTextMessage(30, desc));
                }
            }
        }
    };



    /**
     * Returns silently without a device or a path; otherwise sends castPlayPath with type 102
     * through startPlay.
     */
    public void playMedia(LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        if(TextUtils.isEmpty(castPlayPath)) {
            return;
        }
        LogUtil.debug("CastManager_Tag","playMedia... mCastPlayPath: " + castPlayPath);
        startPlay(castPlayPath, 102, info);
    }


    public boolean hasCastPlayPath() {
        return !TextUtils.isEmpty(castPlayPath);
    }

    public String getCastPlayPath() {
        return castPlayPath;
    }

    /**
     * 开始播放
     *
     * @param mediaUrl   媒体地址
     * @param from       媒体类型
     * @param serviceInfo      目标设备
     */
    private void startPlay(String mediaUrl, int from, LelinkServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
            lelinkPlayerInfo.setType(from);
            lelinkPlayerInfo.setUrl(mediaUrl);
            lelinkPlayerInfo.setLelinkServiceInfo(serviceInfo);
            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
        }
    }
    
    
    /**
     * The steps share one try, so if an SDK call throws, the rest, including clearing instance,
     * are skipped and the exception is only logged.
     */
    public void release() {
        try {
            LelinkSourceSDK.getInstance().stopBrowse();
            LelinkSourceSDK.getInstance().stopPlay();
            LelinkSourceSDK.getInstance().unBindSdk();
            if (handler != null) {
                // Drops every pending message for this handler, so events queued before teardown
                // are not posted.
                handler.removeCallbacksAndMessages(null);
            }
            instance = null;
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    private static class CastEventHandler extends Handler {
        public CastEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any Throwable from the cast or the EventBus post is caught and logged instead of
                // leaving handleMessage.
                CastUpdateEvent e = new CastUpdateEvent(msg.what, (CastMessage) msg.obj);
                EventBus.getDefault().post(e);
            } catch (Throwable e) {
               LogUtil.error(e);
            }
        }
    }

    /**
     * The control methods below forward directly to the SDK and keep no state here.
     */
    public void pause2() {
        LelinkSourceSDK.getInstance().pause();
    }

    //恢复播放
    public void resume2() {
        LelinkSourceSDK.getInstance().resume();
    }

    //进度调整
    public void seekTo2(int pos) {
        LelinkSourceSDK.getInstance().seekTo(pos);
    }

    public void stopPlay2() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    //设置音量调大
    public void addVolume2() {
        LelinkSourceSDK.getInstance().addVolume();
    }

    //设置音量调小
    public void subVolume2() {
        LelinkSourceSDK.getInstance().subVolume();
    }
}
