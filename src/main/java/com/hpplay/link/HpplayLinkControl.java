/*
 * Central singleton control point for casting media to remote screens. initHpplayLink must run
 * first: it checks the key, and until a key matches, almost every call becomes a silent no-op.
 * Connection commands, playback, volume and danmu settings go to the LeLinkSocketClient. Screen
 * mirroring runs through a MirrorController, photo display through an AirplayController on
 * background NativeRunnable tasks, and devices with an empty domain and a DLNA device go through
 * DLNACastDevice instead. The methods share mutable state (the current device, the mirror and
 * photo controllers, the photo-showing flag), so most of them are synchronized and stop one kind
 * of output before starting another.
 */
package com.hpplay.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.EnvConfig;
import com.hpplay.airplay.AirplayController;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.NetWarningCallBack;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.callback.ScreenCodeCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.callback.YPHDAdCallBack;
import com.hpplay.device.DLNACastDevice;
import com.hpplay.device.HpplayCastDevice;
import com.hpplay.device.NetworkStateService;
import com.hpplay.mirr.MirrorController;
import com.hpplay.net.NativeRunnable;
import com.hpplay.stats.StatsReporter;
import com.hpplay.utils.AppListManager;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.NativeLibExtractor;
import com.hpplay.utils.NetworkUtil;
import com.hpplay.utils.SslHttpFetcher;
import com.hpplay.utils.SystemUtils;
import com.ralredor.tvlive.config.ApiUrls;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Public methods are meant to be reached through getInstance; the constructors are private.
 */
public class HpplayLinkControl {
    /**
     * Push-type values for setPushType; discovery only checks for ONLY_MIRROR, which skips DLNA
     * discovery.
     */
    public static final int ONLY_MIRROR = 2;
    public static final int ONY_PUSH_VIDEO = 1;
    public static final int ALL_PUSH = -1;
    /**
     * Public position and media-type constants; PUSH_MUSIC is the type that castStartMediaPlay
     * routes to playMusic.
     */
    public static final int WATERMARK_LEFT = 0;
    public static final int WATERMARK_RIGHT = 1;
    public static final int PUSH_PHOTO = 3;
    public static final int PUSH_VIDEO = 4;
    public static final int PUSH_MUSIC = 5;

    /**
     * Starts as ALL_PUSH and is only replaced by setPushType, which accepts any int without
     * checking.
     */
    private int mTypePush = ALL_PUSH;
    /**
     * Lazily created singleton shared by both getInstance overloads; whichever overload runs first
     * picks the constructor.
     */
    private static HpplayLinkControl mHpplayLinkControl;
    /**
     * Socket client that carries connect, playback, volume and danmu commands; the no-arg
     * constructor sets it, and the connect paths set it again when it is null.
     */
    private LeLinkSocketClient mHpplayLinkConnectControl;
    /**
     * Discovery browser; castServiceDiscovery creates it and castServiceStopDiscovery stops it and
     * sets it back to null.
     */
    private HpplayCastDevice mHpplayCastDevice;
    private Intent mIntent;
    /**
     * Set only by the callback constructor, so it is non-null only when
     * getInstance(ScreenCodeCallBack) created the singleton.
     */
    private ScreenCodeCallBack mScreenCodeCallBack;

    /**
     * Created on demand inside the photo background tasks from mCastDeviceInfo, and dropped again
     * in quitPhotoPlay after release.
     */
    private AirplayController mPhotoCast;
    /**
     * Reused across mirror starts until castStopMirror closes it and sets it to null.
     */
    private MirrorController mHpplayCast;
    /**
     * Device chosen by the last connect or mirror call; castDisconnectDevice clears it, and the
     * DLNA checks and mirror guards read it.
     */
    private CastDeviceInfo mCastDeviceInfo;
    private HpplayWindowPlayCallBack mHpplayWindowPlayCallBack;

    private static final String TAG = HpplayLinkControl.class.getSimpleName();
    private Context mContext;
    /**
     * True until initHpplayLink accepts the key; while true, most public methods return at once,
     * and getters return false or null.
     */
    private boolean isKeyNotOpen = true;
    /**
     * Tracks whether a photo is on screen, so that mirroring, media play and disconnect can stop
     * the photo first.
     */
    private boolean isStartImage = false;

    /**
     * Only reached through getInstance(ScreenCodeCallBack); it does not assign
     * mHpplayLinkConnectControl, so the connect paths fill that field on demand.
     */
    private HpplayLinkControl(ScreenCodeCallBack screenCodeCallBack) {
        this.mScreenCodeCallBack = screenCodeCallBack;
    }

    /**
     * Takes the shared socket client at construction, so the forwarding methods can use it right
     * away.
     */
    private HpplayLinkControl() {
        mHpplayLinkConnectControl = LeLinkSocketClient.getInstance();
    }

    /**
     * Double-checked locking; the callback only takes effect if this call creates the instance,
     * and later calls return the existing object and ignore their argument.
     */
    public static HpplayLinkControl getInstance(ScreenCodeCallBack screenCodeCallBack) {
        if (mHpplayLinkControl == null) {
            synchronized (HpplayLinkControl.class) {
                if (mHpplayLinkControl == null) {
                    mHpplayLinkControl = new HpplayLinkControl(screenCodeCallBack);
                }
            }
        }
        return mHpplayLinkControl;
    }

    /**
     * Same lazy creation as the overload above, without a screen-code callback.
     */
    public static HpplayLinkControl getInstance() {
        if (mHpplayLinkControl == null) {
            synchronized (HpplayLinkControl.class) {
                if (mHpplayLinkControl == null) {
                    mHpplayLinkControl = new HpplayLinkControl();
                }
            }
        }
        return mHpplayLinkControl;
    }

    /**
     * Sets up the SDK: checks the key, switches to KitKat mode for certain host packages, starts
     * stats, a Wi-Fi name lookup, the network service and a remote configuration fetch. It can be
     * called again, and every call evaluates the key afresh.
     */
    public synchronized void initHpplayLink(final Context context, String key) {
        // A null context is rejected with an exception rather than a silent return, because every
        // later step needs it.
        if (null == context) {
            throw new RuntimeException("initHapplayLink param context not be null");
        }
        // Keeps the application context, which outlives the caller's activity and is what the
        // background tasks and service start use.
        mContext = context.getApplicationContext();

        NativeLibExtractor.extractNativeLibs(context);

        // The key must equal SystemUtils.md5Hash of the host's package name. For package
        // "com.example.app", any key other than that hash, a null or empty key, or a hashing
        // exception leaves the SDK closed.
        if (key == null || TextUtils.isEmpty(key) || context == null) {
            isKeyNotOpen = true;
        } else {
            try {
                String pn = context.getPackageName();
                String md5key = SystemUtils.md5Hash(pn);
                if (key.equals(md5key)) {
                    isKeyNotOpen = false;
                } else {
                    isKeyNotOpen = true;
                }
            } catch (Exception e) {
                isKeyNotOpen = true;
                LeLog.w(TAG, e);
            }
        }


        // KitKat mode bypasses the API-level and model checks in every mirror method, so it is
        // switched on here for host packages that need to mirror on older devices.
        if (mContext != null) {
            if (SystemUtils.isHappyCastPackage(mContext)) {
                SystemUtils.setKitKatMode(true);
            }
            if ("com.hpplay.lebo".equals(mContext.getPackageName())) {
                SystemUtils.setKitKatMode(true);
            }
        }


        // Stats reporting starts only after the key has been accepted.
        if (!isKeyNotOpen) {
            StatsReporter.init(mContext, key);
        }

        // Reads the Wi-Fi name in a NativeRunnable and caches it in SystemUtils; a failure is only
        // logged, and the cached name is then not updated.
        new NativeRunnable(null, 1) {
            @Override
            public Object doInBackground() {
                try {
                    SystemUtils.setWifiName(SystemUtils.getWifiName(mContext));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return null;
            }
        };

        // Starts NetworkStateService with an explicit Intent; mIntent keeps that Intent on the
        // instance.
        if (null != mContext) {
            mIntent = new Intent();
            mIntent.setClass(context, NetworkStateService.class);
            mContext.startService(mIntent);
        }

        // Fetch the remote list of fingerprints that need special handling
        new NativeRunnable(null, 101) {
            @Override
            public Object doInBackground() {
                String responseBody = null;
                try {
                    // The configuration host is the app's backend (config.ApiUrls), so a run points it at its own server.
                    responseBody = SslHttpFetcher.fetchUrl(ApiUrls.buildUrl("/phoneapi/andconf"), null);
                    // Expects a JSON object whose "data" array holds objects with a "kv" string. A
                    // missing array, bad JSON or a failed fetch throws inside the try and is only
                    // logged.
                    JSONObject object = new JSONObject(responseBody);
                    JSONArray dataArray = object.optJSONArray("data");
                    // Stops at the first "kv" value found inside Build.FINGERPRINT. For example,
                    // "kv":"generic" matches any fingerprint containing "generic" and sets
                    // SystemUtils.setRunning(true); without a match the flag is left as it was.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) dataArray.get(i);
                        String key = jsonObject.getString("kv");
                        if (Build.FINGERPRINT.contains(key)) {
                            SystemUtils.setRunning(true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return responseBody;
            }
        };

    }

    /**
     * Drops any current session first, then connects the given device. A DLNA device first goes
     * through DLNACastDevice's renderer switch, and the actual connect happens in the selection
     * callback with the device that callback supplies.
     */
    public synchronized void castConnectDevice(CastDeviceInfo castDeviceInfo, final ConnectStateCallback connectStateCallback) {
        // A closed SDK or a null device returns without calling connectStateCallback.
        if (isKeyNotOpen || castDeviceInfo == null) {
            return;
        }
        LeLog.i(TAG, "castConnectDevice");
        this.castDisconnectDevice();
        // A DLNA device is recognised by an empty domain together with a DLNA device object; every
        // DLNA branch in this class uses this same test.
        if (TextUtils.isEmpty(castDeviceInfo.getDomain()) && castDeviceInfo.getDLNADevice() != null) {
            HpplayLinkActivity.DeviceSelectListener deviceSelectListener = new HpplayLinkActivity.DeviceSelectListener() {
                @Override
                public void onDeviceSelected(CastDeviceInfo device, boolean b) {
                    // The listener disconnects again before connecting, because the selection
                    // callback can arrive after other calls have changed the session.
                    castDisconnectDevice();
                    if (null == mHpplayLinkConnectControl) {
                        mHpplayLinkConnectControl = LeLinkSocketClient.getInstance();
                    }
                    mCastDeviceInfo = device;
                    mHpplayLinkConnectControl.connectDevice(mContext, mCastDeviceInfo, connectStateCallback);
                }
            };
            DLNACastDevice.getInstance().switchDMRDevice(castDeviceInfo, deviceSelectListener);
        } else {
            LeLog.d(TAG, "castConnectDevice not dlna");
            castDisconnectDevice();
            // Reconnects only if the stored device differs in IP or in link name; an identical
            // device keeps the existing connection.
            if (null != mCastDeviceInfo) {
                if (!(mCastDeviceInfo.getDeviceIp().equals(castDeviceInfo.getDeviceIp())
                        && mCastDeviceInfo.getHpplayLinkName().equals(castDeviceInfo.getHpplayLinkName()))) {
                    if (null == mHpplayLinkConnectControl) {
                        mHpplayLinkConnectControl = LeLinkSocketClient.getInstance();
                    }
                    mCastDeviceInfo = castDeviceInfo;
                    mHpplayLinkConnectControl.connectDevice(mContext, mCastDeviceInfo, connectStateCallback);
                }
            } else {
                if (null == mHpplayLinkConnectControl) {
                    mHpplayLinkConnectControl = LeLinkSocketClient.getInstance();
                }
                mCastDeviceInfo = castDeviceInfo;
                mHpplayLinkConnectControl.connectDevice(mContext, mCastDeviceInfo, connectStateCallback);
            }
        }
    }

    /**
     * Tears down in a fixed order: stop discovery (unless the host is the package
     * SystemUtils.isHappyCastPackage detects), stop mirroring, quit the photo view, clear the
     * device and window callback, then release the socket client.
     */
    public synchronized void castDisconnectDevice() {
        if (isKeyNotOpen) {
            return;
        }
        LeLog.i(TAG, "castDisconnectDevice");
        if (mContext == null || !SystemUtils.isHappyCastPackage(mContext)) {
            castServiceStopDiscovery();
        }
        if (mCastDeviceInfo != null) {
            // Mirroring is stopped only while a device is still set, because castStopMirror itself
            // does nothing once mCastDeviceInfo is null.
            if (SystemUtils.isMirrorRunning()) {
                castStopMirror();
            }
        }
        // Quits the photo view if a controller exists or a photo is marked as showing;
        // quitPhotoPlay runs with no callback and param 0.
        if (null != mPhotoCast || (isStartImage)) {
            quitPhotoPlay(null, 0);
        }
        mCastDeviceInfo = null;
        mHpplayWindowPlayCallBack = null;
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.release();
        }
    }

    /**
     * Forwards the user's own danmu list to sendSelfDanmuList; numbers and placeMent are passed
     * through unchanged, and nothing happens without a socket client.
     */
    public synchronized void sendUserBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int numbers,
                                                final List<WebPushInfo> danmuInfos, final int placeMent) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.sendSelfDanmuList(executeResultCallBack, numbers, danmuInfos, placeMent);
        }
    }

    /**
     * Same as sendUserBeantoJSon, but for danmu from other users, through sendDanmuList.
     */
    public synchronized void sendOtherBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int numbers,
                                                 final List<WebPushInfo> danmuInfos, final int placeMent) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.sendDanmuList(executeResultCallBack, numbers, danmuInfos, placeMent);
        }
    }

    /**
     * Single-item form of the user's own danmu, through sendSelfDanmu.
     */
    public synchronized void sendUserSingleBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int numbers,
                                                      final WebPushInfo danmuInfo, final int placeMent) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.sendSelfDanmu(executeResultCallBack, numbers, danmuInfo, placeMent);
        }
    }

    /**
     * Single-item form of other users' danmu, through sendDanmu.
     */
    public synchronized void sendOtherSingleBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int numbers,
                                                       final WebPushInfo danmuInfo, final int placeMent) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.sendDanmu(executeResultCallBack, numbers, danmuInfo, placeMent);
        }
    }


    /**
     * Passes the seek target and instance straight to seekProgress, without changing their values.
     */
    public synchronized void castSeek(ExecuteResultCallBack executeResultCallBack, int seek, int instance) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.seekProgress(executeResultCallBack, seek, instance);
        }
    }

    /**
     * Forwards a play or pause toggle; the meaning of control and isPlay is left to togglePlay.
     */
    public synchronized void castPlayControl(ExecuteResultCallBack executeResultCallBack, int control, boolean isPlay) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.togglePlay(executeResultCallBack, control, isPlay);
        }
    }

    /**
     * Not gated by the key; it reports SystemUtils' mirror flag even before initialization.
     */
    public boolean getMirrorState() {
        return SystemUtils.isMirrorRunning();
    }

    /**
     * Not synchronized, unlike most forwarding methods; it passes the action string to
     * sendAdPassway.
     */
    public void sendYPHDAction(ExecuteResultCallBack executeResultCallBack, int control, String action) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.sendAdPassway(executeResultCallBack, control, action);
        }
    }

    /**
     * Not synchronized; it forwards an interactive ad request with the given control value.
     */
    public void sendIFYPYBHD(ExecuteResultCallBack executeResultCallBack, int control) {
        if (isKeyNotOpen) {
            return;
        }
        if (null != mHpplayLinkConnectControl) {
            mHpplayLinkConnectControl.requestInteractiveAd(executeResultCallBack, control);
        }
    }


    /**
     * Mirror start with explicit screen size. Under the same API gate as the other mirror methods
     * it returns silently, without a failure callback. The size is used only when no
     * MirrorController exists yet; a kept controller keeps its old size.
     */
    public synchronized void castStartMirror(Activity activity, MirrorStateCallback mirrorStateCallback, int ScreenWidth,
                                             int ScreenHeight, int density) {
        if (isKeyNotOpen) {
            return;
        }
        // The gate passes in KitKat mode; otherwise it blocks SDK below 21 (LOLLIPOP), and SDK
        // below 20 (KITKAT_WATCH) for models containing the checked string. For example, SDK 19
        // without KitKat mode is rejected.
        if (!SystemUtils.isKitKatMode() && ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            return;
        }
        // Does nothing while mirroring is already running or while no device is connected.
        if (!SystemUtils.isMirrorRunning() && mCastDeviceInfo != null) {
            if (isStartImage) {
                stopPhotoPlay(null, 0);
            }
            if (null == mHpplayCast) {
                mHpplayCast = new MirrorController(ScreenWidth, ScreenHeight, density);
            }
            mHpplayCast.openRecord(activity, mCastDeviceInfo, mirrorStateCallback);
        }
    }

    /**
     * Unlike the other overloads, this one reports every rejection through onMirrorFailed. When
     * mirroring is already running or no device is set, it still returns silently.
     */
    public synchronized void castStartMirror(Activity activity, final MirrorStateCallback mirrorStateCallback) {
        if (isKeyNotOpen) {
            if (null != mirrorStateCallback) {
                mirrorStateCallback.onMirrorFailed();
            }
            return;
        }
        LeLog.i(TAG, "sdk int-->" + Build.VERSION.SDK_INT);
        if (!SystemUtils.isKitKatMode()) {
            LeLog.i(TAG, "!Util.isHpplayTV()-->true");
            if (Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                LeLog.i(TAG, "Build.MODEL.contains(\"HUAWEI\") && Build.VERSION.SDK_INT < 20");
                if (null != mirrorStateCallback) {
                    mirrorStateCallback.onMirrorFailed();
                }
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                LeLog.i(TAG, "Build.VERSION.SDK_INT < 21");
                if (null != mirrorStateCallback) {
                    mirrorStateCallback.onMirrorFailed();
                }
                return;
            }
        }
        LeLog.d(TAG, "castStartMirror =---");
        if (!SystemUtils.isMirrorRunning()) {
            if (mCastDeviceInfo != null) {
                // A photo shown on the receiver is stopped before recording starts, so the two
                // outputs do not overlap.
                if (isStartImage) {
                    stopPhotoPlay(null, 0);
                }
                if (null == mHpplayCast) {
                    mHpplayCast = new MirrorController();
                }
                mHpplayCast.openRecord(activity, mCastDeviceInfo, mirrorStateCallback);
                LeLog.i(TAG, "openRecord after");
            }
        }

    }

    /**
     * Forwards an activity result to the mirror controller. Only request code 1 with RESULT_OK and
     * non-null data is passed on; every other result is dropped silently.
     */
    public synchronized void castStartMirrorResult(int requestCode, int resultCode, Intent data) {
        if (isKeyNotOpen) {
            return;
        }
        if (!SystemUtils.isKitKatMode() && ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            return;
        }
        if (mCastDeviceInfo == null) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (mHpplayCast != null && data != null) {
                    mHpplayCast.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Closes recording only when a device is set and mirroring is running. Setting the controller
     * to null afterwards makes the next start build a fresh one, so a new screen size can take
     * effect.
     */
    public synchronized void castStopMirror() {
        if (isKeyNotOpen) {
            return;
        }
        if (!SystemUtils.isKitKatMode() && ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            return;
        }
        if (mCastDeviceInfo != null && SystemUtils.isMirrorRunning()) {
            // closeRecord needs an instance, so one is created here if none exists.
            if (null == mHpplayCast) {
                mHpplayCast = new MirrorController();
            }
            mHpplayCast.closeRecord();
            mHpplayCast = null;
        }
    }

    /**
     * Sets the given device and starts mirroring to it in one call. Both branches store the
     * device, connect it when the client and context exist, and then open recording. The previous
     * device is replaced without calling castDisconnectDevice.
     */
    public synchronized void castStartMirror(Activity activity, final MirrorStateCallback mirrorStateCallback,
                                             CastDeviceInfo castDeviceInfo, final ConnectStateCallback connectStateCallback) {
        // Returns silently for a closed SDK, the API/model gate used by the other mirror methods,
        // or a null device.
        if (isKeyNotOpen ||
                (!SystemUtils.isKitKatMode()
                        && ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))
                || castDeviceInfo == null) {
            return;
        }
        if (isStartImage) {
            stopPhotoPlay(null, 0);
        }
        if (null == mHpplayCast) {
            mHpplayCast = new MirrorController();
        }
        if (mCastDeviceInfo == null) {
            mCastDeviceInfo = castDeviceInfo;
            if (mHpplayLinkConnectControl != null && mContext != null) {
                mHpplayLinkConnectControl.connectDevice(mContext, mCastDeviceInfo, connectStateCallback);
            }
            mHpplayCast.openRecord(activity, mCastDeviceInfo, mirrorStateCallback);
        } else {
            mCastDeviceInfo = castDeviceInfo;
            if (mHpplayLinkConnectControl != null && mContext != null) {
                mHpplayLinkConnectControl.connectDevice(mContext, mCastDeviceInfo, connectStateCallback);
            }
            mHpplayCast.openRecord(activity, mCastDeviceInfo, mirrorStateCallback);
        }
    }

    /**
     * Convenience form that passes instance 0.
     */
    public void castStartMediaPlay(ExecuteResultCallBack executeResultCallBack, int url, String control, int type) {
        castStartMediaPlay(executeResultCallBack, url, control, 0, type);
    }

    /**
     * Plays a media item, after stopping mirroring and any photo so that only one output runs.
     * Music on a non-DLNA device is sent only if the receiver supports music push; otherwise
     * nothing is sent.
     */
    public synchronized void castStartMediaPlay(ExecuteResultCallBack executeResultCallBack, int url, String control, int instance,
                                                int type) {
        LeLog.i(TAG, "castStartMediaPlay");
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            if (SystemUtils.isMirrorRunning()) {
                castStopMirror();
            }

            if (isStartImage) {
                stopPhotoPlay(null, 0);
            }
            // For PUSH_MUSIC, a DLNA device gets only playMusic. A non-DLNA receiver gets
            // playMusic plus setBackgroundPlay with param 9 and true, but only when
            // supportsMusicPush is true.
            if (type == PUSH_MUSIC) {
                if (mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) &&
                        mCastDeviceInfo.getDLNADevice() != null) {
                    mHpplayLinkConnectControl.playMusic(executeResultCallBack, url, control, instance);
                } else if (mHpplayLinkConnectControl.supportsMusicPush()) {
                    mHpplayLinkConnectControl.playMusic(executeResultCallBack, url, control, instance);
                    mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, 9, true);
                }
            } else {
                // Any other type is treated as video: DLNA gets only playVideo, and other
                // receivers also get setBackgroundPlay(…, 9, true).
                if (mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) &&
                        mCastDeviceInfo.getDLNADevice() != null) {
                    mHpplayLinkConnectControl.playVideo(executeResultCallBack, url, control, instance);
                } else {
                    mHpplayLinkConnectControl.playVideo(executeResultCallBack, url, control, instance);
                    mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, 9, true);
                }
            }
        }
    }

    /**
     * Forwards both control strings to sendVideoInfo unchanged.
     */
    public synchronized void castMediaPlayIsNext(ExecuteResultCallBack executeResultCallBack, int url, String control, String control2) {
        LeLog.i(TAG, "castMediaPlayIsNext");
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.sendVideoInfo(executeResultCallBack, url, control, control2);
        }
    }

    /**
     * Ends the photo session in a NativeRunnable whose boolean result goes to the callback. It
     * returns false when there is neither a controller nor a device; otherwise it stops any shown
     * photo, clears the flag, releases the controller and drops it.
     */
    public synchronized void quitPhotoPlay(final ExecuteResultCallBack executeResultCallBack,
                                           final int param) {
        new NativeRunnable(executeResultCallBack, param) {
            @Override
            public Object doInBackground() {
                if (mPhotoCast == null) {
                    if (mCastDeviceInfo == null) {
                        return false;
                    }
                    mPhotoCast = new AirplayController(mCastDeviceInfo);
                }
                if (isStartImage) {
                    stopPhotoPlay(null, 0);
                }
                isStartImage = false;
                boolean result = mPhotoCast.release();
                mPhotoCast = null;
                return result;
            }
        };

    }

    /**
     * Shows an image by URL. On a DLNA device it uses pushDLNAImage directly. Otherwise a
     * background task builds the AirplayController if needed, stops mirroring and calls showPhoto.
     * Not gated by the key.
     */
    public synchronized void startPhotoPlay(final ExecuteResultCallBack mExecuteResultCallBack,
                                            final int param, final String url) {
        if (mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null) {
            LeLog.i(TAG, "DLNA setPlayImage-->" + url);
            DLNACastDevice.getInstance().pushDLNAImage(url, mExecuteResultCallBack, param);
        } else {
            new NativeRunnable(mExecuteResultCallBack, param) {
                @Override
                public Object doInBackground() {
                    boolean result = false;
                    // A null or empty url returns false without touching mirroring or the photo
                    // flag.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        if (mPhotoCast == null) {
                            if (mCastDeviceInfo == null) {
                                return false;
                            }
                            mPhotoCast = new AirplayController(mCastDeviceInfo);
                        }
                        if (getMirrorState()) {
                            castStopMirror();
                        }
                        // The flag is set before showPhoto, so it stays true even when showPhoto
                        // returns false.
                        isStartImage = true;
                        result = mPhotoCast.showPhoto(url);
                    }
                    return result;
                }
            };

        }
    }

    /**
     * Stops the shown image: through DLNACastDevice.stop for DLNA devices, otherwise through
     * stopPlayback in a background task whose boolean result goes to the callback. The flag is
     * cleared before stopPlayback runs.
     */
    public synchronized void stopPhotoPlay(final ExecuteResultCallBack getCurrentPostionCallBack, final int param) {
        if (mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null) {
            DLNACastDevice.getInstance().stop(getCurrentPostionCallBack, param);
        } else {
            new NativeRunnable(getCurrentPostionCallBack, param) {
                @Override
                public Object doInBackground() {
                    if (mPhotoCast == null) {
                        if (mCastDeviceInfo == null) {
                            return false;
                        }
                        mPhotoCast = new AirplayController(mCastDeviceInfo);
                    }
                    isStartImage = false;
                    return mPhotoCast.stopPlayback();
                }
            };
        }
    }

    /**
     * Forwards a stop to the socket client; it does not clear the photo or mirror state kept here.
     */
    public synchronized void stopPlay(ExecuteResultCallBack executeResultCallBack, int param) {
        LeLog.i(TAG, "stopPlay");
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.stopCasting(executeResultCallBack, param);
        }
    }

    /**
     * Reports false while the SDK is closed or there is no client; otherwise it returns the
     * client's own connection state.
     */
    public boolean isConnect() {
        if (isKeyNotOpen) {
            return false;
        }
        if (mHpplayLinkConnectControl != null) {
            return mHpplayLinkConnectControl.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Not gated by the key; the value is read at the next castServiceDiscovery call.
     */
    public void setPushType(int pushType) {
        mTypePush = pushType;
    }

    public int getPushType() {
        return mTypePush;
    }

    /**
     * Registers the network warning callback on the socket client; it is ignored while closed or
     * without a client.
     */
    public synchronized void setNetWarningCallBack(NetWarningCallBack netWarningCallBack) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setNetWarningCallback(netWarningCallBack);
        }


    }

    /**
     * Sends a remote-control string with its param to the receiver.
     */
    public synchronized void setRemoteControl(ExecuteResultCallBack executeResultCallBack, int param, String control) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.sendRemoteControl(executeResultCallBack, param, control);
        }
    }

    /**
     * Registers the ad callback on the socket client.
     */
    public synchronized void setYPHDAdCallBack(YPHDAdCallBack yphdAdCallBack) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setAdCallback(yphdAdCallBack);
        }
    }

    /**
     * Asks the socket client whether the receiver supports danmu; false while closed or without a
     * client.
     */
    public boolean isHasWebPush() {
        if (isKeyNotOpen) {
            return false;
        }
        if (mHpplayLinkConnectControl != null) {
            return mHpplayLinkConnectControl.supportsDanmu();
        } else {
            return false;
        }
    }

    /**
     * The setWebPush methods below each forward one danmu display setting to the socket client,
     * unchanged, under the same key and null-client guards.
     */
    public synchronized void setWebPushVisibility(ExecuteResultCallBack executeResultCallBack, int param, boolean visibility) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuShow(executeResultCallBack, param, visibility);
        }
    }

    public synchronized void setWebPushOverlap(ExecuteResultCallBack executeResultCallBack, int param, boolean overlap) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuOverlap(executeResultCallBack, param, overlap);
        }
    }

    /**
     * Registers the transport callback on the socket client.
     */
    public synchronized void setTransportCallBack(TransportCallBack transportCallBack) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setTransportCallback(transportCallBack);
        }
    }

    public synchronized void setWebPushIsBottom(ExecuteResultCallBack executeResultCallBack, int param, boolean isBottom) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuBottom(executeResultCallBack, param, isBottom);
        }
    }

    /**
     * Pauses or resumes the danmu stream, depending on isplay.
     */
    public synchronized void setWebPushPlay(ExecuteResultCallBack executeResultCallBack, int param, boolean isplay) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuPlayPause(executeResultCallBack, param, isplay);
        }
    }

    /**
     * Maximum number of danmu lines, passed through as given.
     */
    public synchronized void setWebPushMaxLine(ExecuteResultCallBack executeResultCallBack, int param, int size) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuMaxLines(executeResultCallBack, param, size);
        }
    }

    public synchronized void setWebPushSize(ExecuteResultCallBack executeResultCallBack, int param, int size) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuFontSize(executeResultCallBack, param, size);
        }

    }

    public synchronized void setWebPushAlpha(ExecuteResultCallBack executeResultCallBack, int param, int alpha) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuAlpha(executeResultCallBack, param, alpha);
        }
    }

    /**
     * The speed value is a float and is passed through without range checks.
     */
    public synchronized void setWebPushSpeed(ExecuteResultCallBack executeResultCallBack, int param, float speed) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setDanmuSpeed(executeResultCallBack, param, speed);
        }
    }

    /**
     * Steps the volume up or down, depending on isAdd.
     */
    public synchronized void castDeviceVolume(ExecuteResultCallBack executeResultCallBack, int param, boolean isAdd) {
        LeLog.i(TAG, "castDeviceVolume");
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.adjustVolume(executeResultCallBack, param, isAdd);
        }
    }

    /**
     * Sets an absolute volume level from progress; this overload is not synchronized.
     */
    public void castDeviceVolume(ExecuteResultCallBack executeResultCallBack, int param, int progress) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setVolume(executeResultCallBack, param, progress);
        }
    }

    /**
     * For a DLNA device, it asks DLNACastDevice for media info with the callback; otherwise it
     * registers the callback on the socket client. Both paths need a non-null client.
     */
    public synchronized void castDeviceCallback(CastDeviceCallback castDeviceCallback) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            if (mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null) {
                DLNACastDevice.getInstance().getMediaInfo(castDeviceCallback);
            } else {
                mHpplayLinkConnectControl.setDeviceCallback(castDeviceCallback);
            }
        }
    }

    /**
     * Starts device discovery, or in AppListManager test mode reports the cached lists instead.
     * The HpplayCastDevice is built only once, so the callback from the first call stays in use
     * until castServiceStopDiscovery discards that instance.
     */
    public synchronized void castServiceDiscovery(Context context, CastDeviceServiceCallback castDeviceServiceCallback) {
        if (null == context || isKeyNotOpen) {
            return;
        }
        mContext = context.getApplicationContext();
        LeLog.w(TAG, "castServiceDiscovery HpplayLinkUtil.mBrowsing=" + AppListManager.isTestMode);
        if (AppListManager.isTestMode) {
            if (castDeviceServiceCallback != null) {
                // Test mode with a callback: it reports the main device list if it is non-empty,
                // else the tertiary list, and calls onNoneCastDeviceService only when both are
                // empty.
                if (AppListManager.getInstance().getDevices().size() > 0) {
                    castDeviceServiceCallback.onCastDeviceServiceAvailable(AppListManager.getInstance().getDevices());
                } else {
                    List<CastDeviceInfo> mCastDeviceInfoList = AppListManager.getInstance().getDevicesTertiary();
                    if (mCastDeviceInfoList == null || mCastDeviceInfoList.isEmpty()) {
                        castDeviceServiceCallback.onNoneCastDeviceService();
                    } else {
                        castDeviceServiceCallback.onCastDeviceServiceAvailable(mCastDeviceInfoList);
                    }
                }
            } else {
                // Test mode without a callback: the result goes out as a broadcast, with one
                // action when devices exist and another when none do.
                if (AppListManager.getInstance().getDevices().size() > 0) {
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.UPDATE_DEVICE");
                } else {
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.notedevice");
                }
            }
        } else {
            LeLog.w(TAG, "castServiceDiscovery mHpplayCastDevice=" + mHpplayCastDevice);
            if (null == mHpplayCastDevice) {
                mHpplayCastDevice = new HpplayCastDevice(context, castDeviceServiceCallback);
            }
            // DLNA discovery is skipped when the push type is ONLY_MIRROR or there is no network;
            // when it runs, the tertiary list is cleared first so that stale DLNA entries are not
            // reported.
            if (HpplayLinkControl.getInstance().getPushType() != HpplayLinkControl.ONLY_MIRROR) {
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    AppListManager.getInstance().getDevicesTertiary().clear();
                    DLNACastDevice.getInstance().startDMCService(context);
                }
            }
            // The secondary list is cleared and the private-net flag set before browsing starts,
            // so the results of this run build up from empty.
            AppListManager.isPrivateNet = true;
            AppListManager.getInstance().getDevicesSecondary().clear();
            mHpplayCastDevice.startBrowse();
            LeLog.w(TAG, "castServiceDiscovery mHpplayCastDevice.startBrowse()");
        }
    }

    /**
     * Stops browsing and discards the browser, so the next castServiceDiscovery creates a new one
     * with its new callback.
     */
    public synchronized void castServiceStopDiscovery() {
        if (isKeyNotOpen) {
            return;
        }
        LeLog.w(TAG, "castServiceStopDiscovery mHpplayCastDevice=" + mHpplayCastDevice + "HpplayLinkUtil.mBrowsing=" + AppListManager.isTestMode);
        if (mHpplayCastDevice != null) {
            LeLog.w(TAG, "castServiceStopDiscovery mHpplayCastDevice.stopBrowse()");
            mHpplayCastDevice.stopBrowse();
            mHpplayCastDevice = null;
            LeLog.w(TAG, "castServiceStopDiscovery mHpplayCastDevice = null");
        }
    }

    /**
     * Opens HpplayLinkActivity for a URL, with extras playurl, mediaType and pushType -1. The
     * callback is stored for getHpplayWindowPlayCallBack.
     */
    public synchronized void showHpplayWindow(Activity activity, String url,
                                              HpplayWindowPlayCallBack hpplayWindowPlayCallBack, int type) {
        if (isKeyNotOpen || activity == null) {
            return;
        }
        mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
        Intent i = new Intent(activity, HpplayLinkActivity.class);
        i.putExtra("playurl", url);
        i.putExtra("mediaType", type);
        i.putExtra("pushType", -1);
        activity.startActivity(i);
    }

    /**
     * Same as above, plus a start_position extra, and pushType 1 instead of -1.
     */
    public synchronized void showHpplayWindow(Activity activity, String url, int time,
                                              HpplayWindowPlayCallBack hpplayWindowPlayCallBack, int type) {
        if (isKeyNotOpen || activity == null) {
            return;
        }
        mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
        Intent i = new Intent(activity, HpplayLinkActivity.class);
        i.putExtra("playurl", url);
        i.putExtra("start_position", time);
        i.putExtra("pushType", 1);
        i.putExtra("mediaType", type);
        activity.startActivity(i);
    }

    /**
     * Opens the window without a URL, with pushType 2 and mediaType -1.
     */
    public synchronized void showHpplayWindow(Activity activity, HpplayWindowPlayCallBack hpplayWindowPlayCallBack) {
        if (isKeyNotOpen || activity == null) {
            return;
        }
        mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
        Intent i = new Intent(activity, HpplayLinkActivity.class);
        i.putExtra("pushType", 2);
        i.putExtra("mediaType", -1);
        activity.startActivity(i);
    }

    /**
     * Returns early only when the SDK is closed and there is no activity instance. Any exception
     * from dismiss, including one from a missing instance, is logged and swallowed.
     */
    public synchronized void dismissHpplayWindow() {
        if (isKeyNotOpen && null == HpplayLinkActivity.sInstance) {
            return;
        }
        try {
            HpplayLinkActivity.sInstance.dismiss();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Forwards the watermark position to setWatermark; not synchronized.
     */
    public void setWatermarkLocation(ExecuteResultCallBack executeResultCallBack, int param, int pos) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setWatermark(executeResultCallBack, param, pos);
        }
    }

    /**
     * Relays the authorization code to the screen-code callback, if one was set. Not gated by the
     * key.
     */
    public synchronized void sendScreenCode(AuthorizationCodeCallBack result) {
        if (null != mScreenCodeCallBack) {
            mScreenCodeCallBack.onAuthorizationCode(result);
        }
    }

    /**
     * Relays a connection refusal code to the same callback.
     */
    public synchronized void connectRefuse(int mCode) {
        if (null != mScreenCodeCallBack) {
            mScreenCodeCallBack.onConnectRefuse(mCode);
        }
    }

    /**
     * Turns log tracing and EnvConfig test mode on or off together.
     */
    public void setDebug(boolean mDebug) {
        LeLog.enableTrace(mDebug);
        EnvConfig.setTestMode(mDebug);
    }

    /**
     * Only English or Chinese locales are kept; anything else, or null, falls back to the device
     * default as is. For example, Locale.FRENCH becomes the default, "zh" with no country becomes
     * SIMPLIFIED_CHINESE, and "zh_TW" stays unchanged.
     */
    public void setLanguage(Locale locale) {
        if (null == locale || (!locale.getLanguage().equals("en") && !locale.getLanguage().equals("zh"))) {
            locale = Locale.getDefault();
        }
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        SystemUtils.setLocale(locale);
    }

    /**
     * The flag is handed to SystemUtils.setRootEnabled; nothing else in this class reads it.
     */
    public void setMirrorUseMic(boolean isUseMic) {
        SystemUtils.setRootEnabled(isUseMic);
    }


    /**
     * Forwards the background-play flag with the caller's param; media play calls the same client
     * method with param 9.
     */
    public void setIsBackgroundPlay(ExecuteResultCallBack executeResultCallBack, int param, boolean isBackPlay) {
        if (isKeyNotOpen) {
            return;
        }
        if (mHpplayLinkConnectControl != null) {
            mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, param, isBackPlay);
        }
    }


    /**
     * Returns the client even while the SDK is closed; it may be null if the singleton was created
     * with the callback constructor and no connect has run yet.
     */
    public LeLinkSocketClient getHpplayLinkConnectControl() {
        return mHpplayLinkConnectControl;
    }

    /**
     * The callback stored by the latest showHpplayWindow call; castDisconnectDevice clears it.
     */
    public HpplayWindowPlayCallBack getHpplayWindowPlayCallBack() {
        return mHpplayWindowPlayCallBack;
    }

    /**
     * Null while closed; otherwise it returns the list object held by AppListManager, not a
     * snapshot.
     */
    public List<CastDeviceInfo> getBrowseDeviceList() {
        if (isKeyNotOpen) {
            return null;
        }
        return AppListManager.getInstance().getDevices();
    }

    /**
     * Null while closed, or when no device is connected.
     */
    public CastDeviceInfo getCastDeviceInfo() {
        if (isKeyNotOpen) {
            return null;
        }
        return mCastDeviceInfo;
    }

    /**
     * Null while closed, or before initHpplayLink or castServiceDiscovery has stored a context.
     */
    public Context getContext() {
        if (isKeyNotOpen) {
            return null;
        }
        return mContext;
    }
}
