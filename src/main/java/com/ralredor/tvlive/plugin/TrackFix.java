package com.ralredor.tvlive.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ads.MkOfflineModel;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.entity.resp.OfflineChannel;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.entity.voice.VoiceResultAction;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.PluginConvertHelper;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.service.MonitorService;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AesCrypto;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HttpUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.Utils;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmemex.engine.TVBusManager;

import dalvik.system.DexClassLoader;

import embed.bundle.core.AssetReader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class TrackFix {
    public static boolean isLoadSuc = false;
    public static String FLAG_VOD_CCTV = "vod://";
    public static String FLAG_VOD_migu = "migu_vod://";
    private static final String TAG = "TrackFix:";
    private final String versionDefault = "1C66D4615B566C9A679E0897FC0A71A35";
    private static volatile TrackFix instance = null;
    private Object trackInstance = null;
    private Class<?> trackClass = null;
    private Context context = null;
    public Map<String, String> headersAll = new HashMap<>();
    public boolean isForce_BackUseShift = false;
    private boolean isCanDect = true;

    public synchronized void release() {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("release");
                if (runM != null) {
                    runM.invoke(trackInstance);
                }
            } catch (Exception e) {
            }
        }
        clearTempData();
    }

    private String errorParse(String url) {
        if (url.startsWith("p2p://tb_")) {
            return new String(Base64.decode(url.substring("p2p://tb_".length()), 0));
        }
        return url;
    }

    public String parselUrl(String url) {
        if (trackClass != null && trackInstance != null) {
            LogUtil.v("PlayerFlowTag", "parselUrl:" + url);
            try {
                Method runM = trackClass.getMethod("parselUrl", String.class);
                if (runM != null) {
                    return (String) runM.invoke(trackInstance, url);
                }
            } catch (Exception e) {
                LogUtil.v("PlayerFlowTag", e.toString());
                return errorParse(url);
            }
        }
        return errorParse(url);
    }

    public boolean switch_JarStream(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("switch_JarStream", String.class);
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance, url);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return false;
    }

    public void beforeSplash() {
    }


    public void fragmentTrackCreateView(Context context, View view, String clsName) {

        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("fragmentTrackCreateView", Context.class, View.class, String.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context, view, clsName);
                }
            } catch (Exception e) {
            }
        }
    }


    public void fragmentTrackOnresume(Context context, View view, String clsName) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("fragmentTrackOnresume", Context.class, View.class, String.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context, view, clsName);
                }
            } catch (Exception e) {
            }
        }
    }

    public void fragmentTrackStop(Context context, String clsName) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("fragmentTrackStop", Context.class, String.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context, clsName);
                }
            } catch (Exception e) {
            }
        }

    }


    public void viewTrackResume(Activity context) {

        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("viewTrackResume", Activity.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {
            }
        }
    }

    public void viewTrackStart(Activity context) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("viewTrackStart", Activity.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {
            }
        }
    }

    public void viewTrackStop(Activity context) {

        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("viewTrackStop", Activity.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {
            }
        }
    }

    public void viewTrackPause(Activity context) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("viewTrackPause", Activity.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {
            }
        }
    }


    public TrackFix() {
    }

    public String vod_parserLink(String vedioLink) {
        try {
            Method runM = trackClass.getMethod("vod_parserLink", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, vedioLink);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "vod_parserLink fail:" + Log.getStackTraceString(e));
        }
        return vedioLink;
    }


    public String getMarket_H5WebTitle() {
        try {
            String vedioLink = "";
            Method runM = trackClass.getMethod("getMarket_H5WebTitle", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, vedioLink);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "vod_parserLink fail:" + Log.getStackTraceString(e));
        }
        return "";
    }

    public String getMarket_H5WebLink() {
        try {
            String userId = LoginUserManager.getInstance().getUserId();
            Method runM = trackClass.getMethod("getMarket_H5WebLink", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, userId);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "vod_parserLink fail:" + Log.getStackTraceString(e));
        }
        return "";
    }

    public String getPlayBackUrlV2(final ChannelEntity mCurrentPlay, final long[] currentTime, PlayBackCallback flashCallback) {
        ScePlugin.getInstance().stop();
        TVBusManager.getInstance().stopForcePlay(0);
        final PlayBackCallback callback = flashCallback;
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(new ChannelStreamCallback() {
            @Override
            public void onSuccess(String channelId, StreamOuterClass.ChannelStream stream, List<StreamEntity> list) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MessageUtil.recordChannel(channelId);
                            PlaySource targetSource = null;
                            int result = 0;
                            int index = 0;
                            ArrayList<PlaybackStream> cellList = new ArrayList<>();
                            ArrayList<String> allShifts = new ArrayList<>();
                            if (list != null && !list.isEmpty()) {
                                for (StreamEntity cell : list) {
                                    if (cell != null) {
                                        List<PlaybackStream> playbackStreams = cell.getPlaybackStreams();
                                        if (playbackStreams != null && !playbackStreams.isEmpty()) {
                                            for (PlaybackStream pick : playbackStreams) {
                                                if (!cellList.contains(pick)) {
                                                    cellList.add(pick);
                                                    allShifts.add(pick.getUrl());
                                                }
                                                LogUtil.d("TrackFix:", "allShifts size" + allShifts.size() + "add--cell:" + pick);
                                            }
                                        }
                                    }
                                }
                            }
                            if (!cellList.isEmpty()) {
                                for (PlaybackStream cell : cellList) {
                                    String orgShiftUrl = cell.getUrl();
                                    long timeNowStamp = currentTime[0];
                                    targetSource = TrackFix.this.fetchTimeShiftUrl(orgShiftUrl, timeNowStamp);
                                    MessageUtil.recordShiftUrl(orgShiftUrl, timeNowStamp, targetSource != null ? targetSource.getValidUrl() : "");
                                    boolean isConnect4RepoUrl = true;
                                    if (TrackFix.this.isCanDect) {
                                        isConnect4RepoUrl = Utils.isConnectUrl(targetSource != null ? targetSource.getValidUrl() : "", false);
                                    }
                                    LogUtil.d(TAG, "test--isConnect:" + isConnect4RepoUrl + " shiftLiveUrl=" + (targetSource != null ? targetSource.getValidUrl() : "") + " cell:" + cell);
                                    if (targetSource != null && !TextUtils.isEmpty(targetSource.getUrl()) && isConnect4RepoUrl) {
                                        result = 1;
                                        break;
                                    }
                                    index++;
                                }
                            }
                            MessageUtil.recordResult(channelId, targetSource != null ? targetSource.getValidUrl() : "");
                            if (callback != null) {
                                if (result == 1) {
                                    callback.onParseUrlSuccess(targetSource, index, allShifts, cellList, true);
                                } else {
                                    callback.onParseFail(new Exception("not find url!"));
                                }
                            }
                        } catch (Throwable throwable) {
                            MessageUtil.recordResult(channelId, "");
                            if (callback != null) {
                                callback.onParseFail(new Exception(Log.getStackTraceString(throwable)));
                            }
                        }
                    }
                }).start();
            }
        }, mCurrentPlay.getChannelId());

        return "";
    }

    public PlaySource fetchTimeShiftUrl(String orgShiftUrl, long nowTimeStamp) {
        PlaySource safeSource = null;
        try {
            LogUtil.d(TAG, "fetchTimeShiftUrl 解析时移:" + orgShiftUrl);
            if (TextUtils.isEmpty(orgShiftUrl)) return null;

            long timeBegin = nowTimeStamp;
            long currStamp = System.currentTimeMillis();
            // seconds between now and the requested start time
            int timeDec = (int) (currStamp / 1000 - timeBegin / 1000);

            if (ScePlugin.isContainsSce(orgShiftUrl)) {
                ScePlugin.getInstance().stop();
                orgShiftUrl = ScePlugin.getInstance().getUrl(orgShiftUrl);
            }

            String timeShiftUrl = orgShiftUrl + "&abtimeshift=" + timeBegin;
            LogUtil.v(TAG, "orgShiftUrl：" + timeShiftUrl);
            String setUrlData = filterUriPlay(timeShiftUrl);
            LogUtil.v("PlaybackFlow", "parse before: " + setUrlData);
            safeSource = PluginConvertHelper.crawlUrl(setUrlData);
            LogUtil.v("PlaybackFlow", "parse after: " + (safeSource != null ? safeSource.getUrl() : ""));

            LogUtil.d(TAG, "时移地址shiftLiveUrl:" + (safeSource != null ? safeSource.getUrl() : "") + "  params=" + setUrlData + ",Math.abs(timeDec)=" + Math.abs(timeDec));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return safeSource;
    }


    public interface CallerBackUrl {
        void onSuccuess(String url, PlaySource flashSource, boolean isHistory);

        void onFail(Exception e);
    }

    public interface PlayBackCallback {
        void onParseUrlSuccess(PlaySource flashSource, int index, ArrayList<String> allShifts, ArrayList<PlaybackStream> cellList, boolean allFailHistory);

        void onParseFail(Throwable e);
    }

    public static boolean isVodEliteType(String channelId) {
        return !TextUtils.isEmpty(channelId) && (channelId.startsWith(FLAG_VOD_CCTV) || channelId.startsWith(FLAG_VOD_migu));
    }

    public boolean isMiguBackUrl(String orgShiftUrl) {
        return !TextUtils.isEmpty(orgShiftUrl) && (orgShiftUrl.contains("://migu") || orgShiftUrl.startsWith("migu"));
    }

    public boolean isDsjBackUrl(String orgShiftUrl) {
        return !TextUtils.isEmpty(orgShiftUrl) && (orgShiftUrl.startsWith("dsj://") || orgShiftUrl.startsWith("dsj:"));
    }

    public boolean isSurpportBack(ChannelEntity mCurrentPlay) {
        try {
            if (!PreferenceStore.getInstance().getBooleanOr("SWITCH_OPEN_BACK_SEE", true)) {
                LogUtil.e("close back see!");
                return false;
            }
            boolean result2 = mCurrentPlay.isTimeShift > 0;
            try {
                Method runM = trackClass.getMethod("isSurpportBack", String.class);
                if (runM != null) {
                    result2 = (boolean) runM.invoke(trackInstance, mCurrentPlay.getName());
                }
            } catch (Exception e) {
            }
            return result2;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isOpenMarkeFloat(Activity activity) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isOpenFloat", Activity.class);
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance, activity);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void diagTrackView(Context context, View loginLL, String pageName) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("diagTrackView", Context.class, View.class, String.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context, loginLL, pageName);
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getBssInfo() {
        try {
            String bbsText = PreferenceStore.getInstance().getStringOr("KEY_BBS_TEXT_CONFIG", "");
            String result = "";
            result = new JSONObject(bbsText).getString("notification");
            if (DateUtil.isInTimeRange(new JSONObject(bbsText).getString("beginTime"), new JSONObject(bbsText).getString("endTime"))) {
                LogUtil.d(TAG, "find bbs text during validate time region:" + result);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } else {
                LogUtil.d(TAG, "not hit time:");
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String filterUriPlay(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterUriPlay", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (result != null) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }
        return url;
    }

    public boolean openMonitor() {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("openMonitor");
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance);
                }
            } catch (Exception e) {
            }
        }
        return true;
    }


    public boolean isRemoteTV() {
        boolean isRemoteTV = false;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isRemoteTV");
                if (runM != null) {
                    isRemoteTV = (boolean) runM.invoke(trackInstance);
                }
            } catch (Exception e) {
            }
        }
        return isRemoteTV;
    }

    public boolean isOldUser() {
        boolean isOldUser = false;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isOldUser");
                if (runM != null) {
                    isOldUser = (boolean) runM.invoke(trackInstance);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        LogUtil.d(TAG, "isOldUser:" + isOldUser);
        return isOldUser;
    }


    public String getTargetType(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("sortOptizeFirst", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public void drawLine(String textContent, Paint mPaint, Canvas canvas) {
        if (trackClass != null && trackInstance != null) {

            try {
                Method runM = trackClass.getMethod("drawLine", String.class, Paint.class, Canvas.class);
                if (runM != null) {
                    runM.invoke(trackInstance, textContent, mPaint, canvas);
                }
            } catch (Exception e) {
            }
        }
    }

    public List<ChannelEntity> getPreVideos() {
        List<ChannelEntity> allUserData = new ArrayList<>();
        List<ChannelEntity> myChoiceData = new ArrayList<>();
        try {

            HttpUtil http = new HttpUtil();
            int pageSize = PreferenceStore.getInstance().getInt("config_vod", 8);
            String douyinConfig = PreferenceStore.getInstance().getStringOr("dyurl", "http://cdn.livetv.example/assets/mobile/douyin/dy.json?%s=%s");
            douyinConfig = String.format(douyinConfig, "" + DeviceInfoUtil.generateRandomCode(), "" + DeviceInfoUtil.generateRandomCode());
            String dataChannelIds = http.get(douyinConfig);
            LogUtil.d(TAG, "douyinConfig:" + douyinConfig);
            LogUtil.d(TAG, "dataChannelIds:" + dataChannelIds);
            if (!TextUtils.isEmpty(dataChannelIds) && dataChannelIds.contains("#")) {
                String[] myChoice = dataChannelIds.split("#");
                for (String s : myChoice) {
                    if (!TextUtils.isEmpty(s)) {
                        ChannelEntity queryEntity = DbManager.getInstance().queryChannelEntityById(s);
                        if (queryEntity != null)
                            myChoiceData.add(queryEntity);
                    }
                }
            } else {
                String mSectionPreviewTv = trackDouyinTv();
                if (!TextUtils.isEmpty(mSectionPreviewTv)) {
                    myChoiceData = new Gson().fromJson(mSectionPreviewTv, new TypeToken<List<ChannelEntity>>() {
                    }.getType());
                }
            }


            Collections.shuffle(myChoiceData);

            String preVideoUrl = http.get(String.format("http://cdn.livetv.example/assets/mobile/vods/pre_video.json?%s=%s", DeviceInfoUtil.generateRandomCode(), DeviceInfoUtil.generateRandomCode()));
            List<ChannelEntity> resultPreVideoEesult = new ArrayList<>();
            if (!TextUtils.isEmpty(preVideoUrl)) {
                resultPreVideoEesult = new Gson().fromJson(preVideoUrl, new TypeToken<List<ChannelEntity>>() {
                }.getType());
                if (resultPreVideoEesult == null) {
                    resultPreVideoEesult = new ArrayList<>();
                }
            }


            int allSize = resultPreVideoEesult.size();
            int mod = myChoiceData.size() / pageSize;
            int iidea = Utils.makeRandomIndex(resultPreVideoEesult);
            int index = iidea + mod;
            // after every page of chosen channels, insert one preview video
            for (int page = 0; page < mod; page++) {
                int formIndex = page * pageSize + page;
                int toIndex = (1 + page) * pageSize + page;
                try {
                    allUserData.addAll(myChoiceData.subList(formIndex, toIndex));
                } catch (Exception e) {

                }
                iidea++;
                if (iidea >= allSize) {
                    iidea = 0;

                    allUserData.add(resultPreVideoEesult.get(iidea));
                } else {
                    allUserData.add(resultPreVideoEesult.get(iidea));
                }
            }

            try {
                allUserData.addAll(resultPreVideoEesult.subList(index, allSize));
            } catch (Exception e) {

            }


        } catch (Exception e) {
            LogUtil.d(TAG, "allUserData fail:" + Log.getStackTraceString(e));
            return myChoiceData;
        }
        LogUtil.d(TAG, "allUserData size:" + allUserData.size());

        return allUserData;
    }

    public int getIndex_Sce(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getIndex_Sce", String.class);
                if (runM != null) {
                    int result_ = (int) runM.invoke(trackInstance, url);
                    if (result_ > -1) {
                        return result_;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return 1;
    }

    public int getIndex_Tvbus(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getIndex_Tvbus", String.class);
                if (runM != null) {
                    int result_ = (int) runM.invoke(trackInstance, url);
                    if (result_ > -1) {
                        return result_;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return 0;
    }

    public VoiceResultAction filterVoiceAction(VoiceResultAction action) {
        VoiceResultAction _action = action;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterVoiceAction", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, new Gson().toJson(action));
                    if (!TextUtils.isEmpty(result)) {
                        VoiceResultAction result_ = GsonUtil.getInstance().fromJson(result, VoiceResultAction.class);
                        if (result_ != null) {
                            _action = result_;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return _action;
    }

    public Material logicMaterial(Material material) {
        Material _material = material;
        try {
            Method runM = trackClass.getMethod("logicMaterial", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, new Gson().toJson(material));
                if (!TextUtils.isEmpty(result)) {
                    _material = new Gson().fromJson(result, Material.class);
                } else {
                    _material = null;
                }
            }
        } catch (Exception e) {
        }

        return _material;
    }

    public String filterDataInterceptor(String url, Object obj) {
        try {
            String retunurl = url;
            Method runM = trackClass.getMethod("filterDataInterceptor", String.class, Object.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, url, obj);
                if (!TextUtils.isEmpty(result)) {
                    retunurl = result;
                }
            }
            return retunurl;
        } catch (Exception e) {
        }
        return url;
    }

    public String[] filterVoiceIntent(String[] datas, String oral) {
        String[] mdatas = datas;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterVoiceIntent", String[].class, String.class);
                if (runM != null) {
                    String[] result = (String[]) runM.invoke(trackInstance, mdatas, oral);
                    if (result != null && result.length > 0) {
                        return result;
                    }
                }
            } catch (Exception e) {

            }
        }
        return mdatas;
    }

    public String filterVoiceJson(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterVoiceJson", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {

            }
        }
        return url;
    }

    public Map<String, String> getTempHeader() {
        return headersAll;
    }

    public String filterUpload(String result) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterUpload", String.class);
                if (runM != null) {
                    String result_ = (String) runM.invoke(trackInstance, result);
                    if (!TextUtils.isEmpty(result_)) return result_;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    public String formatStr(String result) {
        try {
            Method runM = trackClass.getMethod("formatStr", String.class);
            if (runM != null) {
                String result_ = (String) runM.invoke(trackInstance, result);
                if (!TextUtils.isEmpty(result_)) return result_;
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String getScanUrl() {
        String scanUrl = "http://weixin.qq.com/r/RihfR3bE1yuorTIk931U?rm=3CBD3EBC4A86&rid=&%s";
        try {
            String userId = LoginUserManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                scanUrl = String.format(scanUrl, "userId=" + userId);
            } else {
                scanUrl = String.format(scanUrl, "uid=" + DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext));
            }
            LogUtil.i("getScanUrl:" + scanUrl);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return scanUrl;
    }

    public int switch_StreamsLevel(String isoCode) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("switch_StreamsLevel", String.class);
                if (runM != null) {
                    int result_ = (int) runM.invoke(trackInstance, isoCode);
                    if (result_ > -1) {
                        return result_;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return -1;

    }

    public String updateStreams(String datas) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("updateStreams", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, datas);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return datas;
    }

    public void monitorServer(String isoCode, int respEntitysize, String type, int indexType) {
        try {
            Method runM = trackClass.getMethod("monitorServer", String.class, int.class, String.class, int.class);
            if (runM != null) {
                runM.invoke(trackInstance, isoCode, respEntitysize, type, indexType);
            }
        } catch (Exception e) {
        }
    }

    public int getTimeOutConfig(String type) {
        int timeOut = 6 * 1000;
        try {
            Method runM = trackClass.getMethod("configTimeOut", String.class);
            if (runM != null) {
                int timeOut_ = (int) runM.invoke(trackInstance, type);
                if (timeOut_ > 0) {
                    timeOut = (timeOut_);
                }
            }
        } catch (Exception e) {
        }
        return timeOut;
    }

    public Map<String, String> getUploadHeader() {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getUploadHeader");
                if (runM != null) {
                    Map<String, String> header = (Map<String, String>) runM.invoke(trackInstance);
                    if (header != null && !header.isEmpty()) {
                        return header;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void reportUrl(String mUrl) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("reportUrl", String.class);
                if (runM != null) {
                    runM.invoke(trackInstance, mUrl);
                }
            } catch (Exception e) {
            }
        }
    }


    public boolean isSce(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isSce", String.class);
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance, url);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return false;
    }

    public String getDomain(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getDomain", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (!TextUtils.isEmpty(result)) {
                        url = result;
                    }
                }
            } catch (Exception e) {
            }
        }
        LogUtil.i("getDomain:"+url);
        return url;
    }

    public String getSceDomain(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getSceDomain", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return url;
    }

    // loads the track plugin class from the given jar and creates its instance
    private void iniLoad(Context context, String loadPath, boolean isForce) {
        if (trackClass == null || trackInstance == null || isForce) {
            try {
                ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
                File dexOutputDir = context.getDir("dex", 0);
                String str = dexOutputDir.getAbsolutePath();
                DexClassLoader dexClassLoader = new DexClassLoader(loadPath, str, null, localClassLoader);
                trackClass = dexClassLoader.loadClass("com.evlato.MainParser.TrackAdmin");
                Constructor<?> measuredConstructor = trackClass.getConstructor(Context.class, String.class);
                trackInstance = measuredConstructor.newInstance(context, versionDefault);
                isLoadSuc = true;
                LogUtil.d(TAG, "初始化 ok track－－>" + System.currentTimeMillis());
            } catch (Exception e) {
                LogUtil.d(TAG, "初始化异常！track－－>" + System.currentTimeMillis());
            }
        }
    }

    public String paseDocument(String uri) {
        try {
            Method runM = trackClass.getMethod("paseDocument", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, uri);
                return result;
            }
        } catch (Exception e) {
        }
        return uri;
    }

    public String getTimeShiftUrl(ChannelEntity channel, long timeBegin, CallerBackUrl callerBack) {
        ArrayList<PlaySource> result = new ArrayList<>();
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(new ChannelStreamCallback() {
            @Override
            public void onSuccess(String channelId, StreamOuterClass.ChannelStream stream, List<StreamEntity> list) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int isTimeShift = channel.isTimeShift;
                            boolean isShift = isTimeShift == 1 ? true : false;
                            int findShift = 0;
                            if (list != null && !list.isEmpty()) {
                                for (StreamEntity cell : list) {
                                    LogUtil.v("seekToShift", "stream=" + cell);
                                    if (cell != null) {
                                        LogUtil.v("seekToShift", "streamUrl=" + cell.getUrl() + "<-->isBackUrl=" + isMiguBackUrl(cell.getUrl()) + ",orgShiftUrl=" + cell.getShiftUrl());
                                        for (int i = 0; cell.getShiftUrl() != null && i < cell.getShiftUrl().size(); i++) {
                                            String orgShiftUrl = cell.getShiftUrl().get(i);
                                            int isSceResult = PluginManager.checkSceResult(orgShiftUrl);
                                            LogUtil.v("seekToShift", "isSceResult=" + isSceResult);
                                            boolean isSce = isDsjBackUrl(orgShiftUrl) ? true : isSceResult == -1 ? TrackFix.getInstance().isSce(orgShiftUrl) : isSceResult == 1 ? true : false;
                                            if (!TextUtils.isEmpty(orgShiftUrl) && isShift &&
                                                    isSce) {

                                                PlaySource flashSource = fetchTimeShiftUrl(orgShiftUrl, timeBegin);
                                                if (flashSource != null && !TextUtils.isEmpty(flashSource.getUrl())) {
                                                    LogUtil.v("StreanFetch", "cibn 时移：" + flashSource.getUrl() + flashSource.getHeaders());
                                                    result.add(flashSource);
                                                    findShift = 1;
                                                    break;
                                                }
                                            }
                                            LogUtil.v("seekToShift", i + ":orgShiftUrl=" + orgShiftUrl + ",isShift=" + isShift + ",isSce=" + isSce);
                                        }
                                        if (findShift == 0 && isMiguBackUrl(cell.getUrl())) {
                                            String orgShiftUrl = cell.getUrl();
                                            PlaySource playSource = PluginConvertHelper.crawlUrl(orgShiftUrl);
                                            LogUtil.v("seekToShift", "migu 时移逻辑-->playSource=" + playSource);
                                            if (playSource != null) {
                                                if (isValidateFormatUrl(playSource.getUrl())) {
                                                    String playUrl = playSource.getUrl();
                                                    long currStamp = System.currentTimeMillis();
                                                    long muchSeekValue = currStamp - timeBegin;// 毫秒
                                                    if(muchSeekValue<=0){
                                                        muchSeekValue = 2000 ;
                                                    }
                                                    String playSeekValue = String.format("&playseek=%s", DateUtil.formatCompactDuration(muchSeekValue));
                                                    String timeShiftAgo = DateUtil.formatDashDateTime(timeBegin);
                                                    String url = playUrl + playSeekValue;
                                                    String finalUrl = readShiftUrl(url);
                                                    playSource.setUrl(finalUrl);
                                                    LogUtil.d("StreanFetch", "migu 时移t:" + timeShiftAgo + "nowstamp:" + currStamp + "timeBegin:" + timeBegin + "muchSeekValue:" + muchSeekValue + "playSeekValue：" + playSeekValue + "url:" + finalUrl);
                                                    result.add(playSource);
                                                    findShift = 1;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (result.size() > 0) {
                                    Random random = new Random();
                                    int randomIndex = random.nextInt(result.size());
                                    PlaySource backSource = result.get(randomIndex);
                                    if (callerBack != null && backSource != null) {
                                        callerBack.onSuccuess(backSource.getUrl(), backSource, true);
                                        LogUtil.v("StreanFetch", "开始时移转回看：,seekTo" + backSource.getSeekTo() + backSource.getUrl() + backSource.getHeaders());
                                    }
                                }

                            }
                            if (findShift == 0 && callerBack != null) {
                                callerBack.onFail(new Exception("not find url!"));
                            }
                        } catch (Throwable e) {
                            LogUtil.e(e);
                            if (callerBack != null) {
                                callerBack.onFail(new Exception(Log.getStackTraceString(e)));
                            }
                        }
                    }
                }).start();
            }
        }, channel.getChannelId());

        return "";
    }

    public static boolean isValidateFormatUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) return false;
            return url.startsWith("http") || url.startsWith("rtsp") || url.startsWith("rtmp");
        } catch (Exception e) {
        }
        return false;
    }

    public String getRealStreamUrl(String urlMd5, String password) {
        String url = urlMd5;
        try {
            if (!TextUtils.isEmpty(urlMd5) && !urlMd5.contains("://")) {
                byte[] b = Base64.decode(urlMd5, Base64.DEFAULT);
                byte[] data = AesCrypto.decryptAesEcb(b, password.getBytes());
                url = new String(data);
            }
        } catch (Exception e) {
            url = "";
        }

        readLiveData(url);
        return url;
    }

    public String[] filterJarData(String url, String password) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("filterJarData", String.class, String.class);

                if (runM != null) {

                    String[] result = (String[]) runM.invoke(trackInstance, url, password);
                    if (result != null && result.length > 1) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        return new String[]{url, password};
    }

    public String readShiftUrl(String url) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("readShiftUrl", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, url);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return url;
    }


    public String readLiveData(String url) {
        try {
            Method runM = trackClass.getMethod("readLiveData", String.class);
            if (runM != null) {
                String result = (String) runM.invoke(trackInstance, url);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    public boolean canShow(boolean flag, String timeStamp, long timeRand, long timeRand2) {
        boolean show = flag;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("canShow", boolean.class, String.class, long.class, long.class);
                if (runM != null) {
                    show = (boolean) runM.invoke(trackInstance, flag, timeStamp, timeRand, timeRand2);
                }
            } catch (Exception e) {
            }
        }
        return show;
    }

    public boolean isShowPoster(String channelId) {
        boolean isShow = true;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isShowPosterV2", String.class);
                if (runM != null) {
                    isShow = (boolean) runM.invoke(trackInstance, channelId);
                }
            } catch (Exception e) {
            }
        }
        return isShow;
    }

    public boolean isoffLineChannel(String channelId, String typeIpCode) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isoffLineChannel_v3", String.class, String.class);
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance, channelId, typeIpCode);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public String[] readoffLineChannel(String channelId, String typeIpCode) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("readoffLineChannel_v3", String.class, String.class);
                if (runM != null) {
                    String[] result = (String[]) runM.invoke(trackInstance, channelId, typeIpCode);
                    if (result != null && result.length > 1) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String getVodEpisodes(String id) {
        if (trackClass != null && trackInstance != null) {
            try {
                if (!TextUtils.isEmpty(id) && cacheDataTemp.containsKey(id)) {
                    return cacheDataTemp.get(id);
                }
                Method runM = trackClass.getMethod("getVodLinks", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, id);
                    if (!TextUtils.isEmpty(result)) {
                        cacheDataTemp.put(id, result);
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }

        return "";
    }

    public String loadDefaultOffline() {
        try {
            if (trackInstance == null || trackClass == trackInstance) {
                LogUtil.d(TAG, "reinitinal...");
                init(GlobalApplication.getAppInstance());
            }
            Method runM = trackClass.getMethod("loadDefaultOffline");
            if (runM != null) {

                return (String) runM.invoke(trackInstance);
            }
        } catch (Exception e) {
        }
        return "";
    }

    public List<OfflineChannel> loadOfflineData() {
        try {
            String offlineJson = loadDefaultOffline();
            if (TextUtils.isEmpty(offlineJson)) {
                offlineJson = AssetReader.readAssetText(context, "offline.json");
                LogUtil.d(TAG, "LOAD \u5185\u7f6e\u4e0b\u7ebf\u8d44\u6e90:" + offlineJson);
            }
            Type listType = new TypeToken<List<OfflineChannel>>() {
            }.getType();
            List<OfflineChannel> offlineChannels = new Gson().fromJson(offlineJson, listType);
            if (offlineChannels != null && !offlineChannels.isEmpty()) {
                return offlineChannels;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String loadDispatchResource(String path) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getResource", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, path);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    private Map<String, String> keyAliName = new WeakHashMap<>();

    public String getKeyAliaName(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (keyAliName.isEmpty()) {
            keyAliName.put("央视", "cctv");
            keyAliName.put("中央", "cctv");
            keyAliName.put("芒果", "湖南");
            keyAliName.put("cctv1", "cctv-1");
            keyAliName.put("cctv2", "cctv-2");
            keyAliName.put("cctv3", "cctv-3");
            keyAliName.put("cctv4", "cctv-4");
            keyAliName.put("cctv5", "cctv-5");
            keyAliName.put("cctv6", "cctv-6");
            keyAliName.put("cctv7", "cctv-7");
            keyAliName.put("cctv8", "cctv-8");
            keyAliName.put("cctv9", "cctv-9");
            keyAliName.put("cctv10", "cctv-10");
            keyAliName.put("cctv11", "cctv-11");
            keyAliName.put("cctv12", "cctv-12");
        }
        String lowKey = key.toLowerCase();
        if (keyAliName.containsKey(lowKey)) {
            return keyAliName.get(lowKey);
        }
        return lowKey;
    }


    public boolean isVod(String id) {
        boolean vod = false;
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isVod", String.class);
                if (runM != null) {
                    vod = (boolean) runM.invoke(trackInstance, id);
                }
            } catch (Exception e) {
            }
        }

        return vod;
    }

    public String handle_colorUid(String uid) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("handle_colorUid", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, uid);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {

            }
        }
        return uid;
    }

    public boolean isCloseDefaultColor(Context context) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("isCloseColor", Context.class);
                if (runM != null) {
                    return (boolean) runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {

            }
        }
        return false;
    }


    public String[] dict_extend(String miguId, String miguStartId) {

        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("dict_extend", String.class, String.class);
                if (runM != null) {
                    String[] result = (String[]) runM.invoke(trackInstance, miguId, miguStartId);
                    if (result != null && result.length > 1) {
                        return result;
                    }
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static int getVideoPageTabIndex() {
        int result = 1;
        try {
            String index = PreferenceStore.getInstance().getString("video_play_tabSelected").trim();
            result = Integer.valueOf(index);
        } catch (Exception e) {

        }
        return result;
    }

    public Map<String, String> readHeader(Map<String, String> headers) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("readHeader", Map.class);
                if (runM != null) {
                    Map<String, String> result = (Map<String, String>) runM.invoke(trackInstance, headers);
                    if (result != null && !result.isEmpty()) {
                        return result;
                    }
                }
            } catch (Exception e) {

            }
        }
        return headers;
    }

    public String checkMobile(String phoneNum) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("checkMobile", String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, phoneNum);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return phoneNum;
    }

    public boolean isMobileNum(String mobiles) {
        try {
            if (TextUtils.isEmpty(mobiles)) return false;
            else if (mobiles.length() != 11) return false;
            else {
                String regex = "[0-9]{1,}";
                Pattern p = Pattern.compile(regex);
                return p.matcher(mobiles).matches();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public String getVersionNum() {
        String versionNum = "0";
        if (trackClass != null && trackInstance != null) {
            try {
                Method runMethod = trackClass.getMethod("getVersionNum", File.class);
                if (runMethod != null) {
                    String localDefault = AssetReader.resolveAsset(context, "track.jar", new File(context.getFilesDir().getAbsolutePath(), "track_default.jar"));
                    LogUtil.e("localDefault2===" + localDefault);
                    String loadServe = loadServe(context);
                    String resultNum = (String) runMethod.invoke(trackInstance, !TextUtils.isEmpty(loadServe) ? new File(loadServe) : new File(localDefault));
                    if (!TextUtils.isEmpty(resultNum)) {
                        versionNum = resultNum;
                    }
                }
            } catch (Exception e) {

            }
        }
        return versionNum;
    }

    private static String loadServe(Context context) {
        File fileOnline = new File(context.getFilesDir().getAbsolutePath(), "track.jar");
        if (fileOnline.exists()) {
            return fileOnline.getAbsolutePath();
        }
        return null;
    }

    private boolean isFirstCheck = false;

    public void checkValidate(ChannelEntity cx) {
        try {
            if (isFirstCheck || cx == null) {
                return;
            }
            if (cx.getChannelStreamDataSync() == null || cx.getChannelStreamDataSync().isEmpty()) {
                PreferenceStore.getInstance().clearAllPrefs();
            }
            isFirstCheck = true;
        } catch (Exception e) {

        }
    }

    public void install(Application appc, boolean isDebug) {
        try {
            if (trackInstance == null || trackClass == null) {
                init(appc);
            }
            Method runM = trackClass.getMethod("install", Application.class, boolean.class);
            if (runM != null) {
                runM.invoke(trackInstance, appc, isDebug);
            }
        } catch (Exception e) {
        }
    }

    public String[] getofflineRegions() {
        String[] allOffRegin = new String[]{"11", "31", "3301", "5101", "4403"};
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("getofflineRegions", String.class);
                if (runM != null) {
                    String[] result = (String[]) runM.invoke(trackInstance, "");
                    if (result != null && result.length > 0) {
                        return result;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return allOffRegin;

    }

    public boolean openHomeMarket() {
        try {
            if (trackClass != null && trackInstance != null) {
                Method runMethod = trackClass.getMethod("openHomeMarket");
                if (runMethod != null) {
                    return (boolean) runMethod.invoke(trackInstance);
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isOpenHtml5Api() {
        try {
            if (trackClass != null && trackInstance != null) {
                Method runMethod = trackClass.getMethod("isOpenHtml5Api", Context.class);
                if (runMethod != null) {
                    return (boolean) runMethod.invoke(trackInstance, context);
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    public boolean isChooseCibnShift(ChannelEntity entity) {
        try {
            if (trackClass != null && trackInstance != null) {
                Method runMethod = trackClass.getMethod("isChooseCibnShift", String.class);
                if (runMethod != null) {
                    return (boolean) runMethod.invoke(trackInstance, entity.toString());
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }


    private String channelCoverSuffix = "";
    private String coverCdn = null;

    public String handlerPoser(String poster, String cid) {
        String result = ChannelImageCache.getInstance().getCachedValue(cid);
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            if (!TextUtils.isEmpty(poster) && poster.trim().startsWith("http")) {
                try {
                    if (!poster.contains("picMd5"))
                        poster = poster + "?picMd5=" + DateUtil.getServerDate();
                } catch (Exception e) {

                }
                return poster;
            } else if (TextUtils.isEmpty(cid)) {
                return "";
            } else if (cid.contains("vod_")) {
                return poster;
            } else {
                if (TextUtils.isEmpty(channelCoverSuffix)) {
                    channelCoverSuffix = "?picMd5=" + DateUtil.getServerDate();
                }
                if (TextUtils.isEmpty(coverCdn)) {
                    JSONObject object = CopyWritingManager.getInstance().getActionObject("important_domain_name_config", false);
                    if (object != null && !TextUtils.isEmpty(object.optString("cover_domain_name"))) {
                        coverCdn = object.optString("cover_domain_name");
                    } else {
                        coverCdn = "http://cdn.livetv.example";
                    }
                }
                String res = String.format("%s/static/channel/poster/%s.jpg", coverCdn, cid);
                if (!TextUtils.isEmpty(res) && !res.contains("picMd5")) {
                    res = res + channelCoverSuffix;
                }
                return res;
            }
        }
    }

    public int getIconById(String id) {
        try {
            return iconMaps.get(id);
        } catch (Exception e) {
            LogUtil.i("not find cover pic.");
        }
        return -1;
    }

    private WeakHashMap<String, Integer> iconMaps = new WeakHashMap<>();
    private WeakHashMap<String, String> cacheDataTemp = new WeakHashMap<>();

    private void initIconData() {
        if (iconMaps.isEmpty()) {
            iconMaps.put("CCTV", R.drawable.icon_tag_cctv);
            iconMaps.put("ws", R.drawable.icon_tag_ws);
            iconMaps.put("dianjing", R.drawable.icon_tag_dianjing);
            iconMaps.put("80hou", R.drawable.icon_tag_80hou);
            iconMaps.put("jdtv", R.drawable.icon_tag_jdtv);
            iconMaps.put("yidongduandianying", R.drawable.icon_tag_yidongduandianying);
            iconMaps.put("yidongduandianshiju", R.drawable.icon_tag_yidongduandianshiju);
            iconMaps.put("radio", R.drawable.icon_tag_radio);
            iconMaps.put("dh", R.drawable.icon_tag_dh);
            iconMaps.put("yidongduantiyu", R.drawable.icon_tag_yidongduantiyu);
            iconMaps.put("rebotuijian", R.drawable.icon_tag_rebotuijian);
            iconMaps.put("zy", R.drawable.icon_tag_zy);
            iconMaps.put("caijing", R.drawable.icon_tag_caijing);
            iconMaps.put("linshiyong", R.drawable.icon_tag_linshiyong);
            iconMaps.put("mx", R.drawable.icon_tag_mx);
            iconMaps.put("jilupian", R.drawable.icon_tag_jilupian);
            iconMaps.put(AppConstants.channelGroupIds[2], R.drawable.icon_tag_other);
            iconMaps.put("favorite", R.drawable.icon_tag_fav);
            iconMaps.put(AppConstants.channelGroupIds[3], R.drawable.icon_tag_zonghe);
            iconMaps.put("-1", R.drawable.icon_tag_default);
            iconMaps.put("guanyingting", R.drawable.icon_tag_guanyingting);
            iconMaps.put("gx", R.drawable.icon_tag_gx);
        }
    }

    public void clearTempData() {
        try {
            cacheDataTemp.clear();
        } catch (Exception e) {

        }
    }

    public boolean clickMarket(View view) {
        try {
            if (trackClass != null && trackInstance != null) {
                Method runMethod = trackClass.getMethod("clickMarket", View.class);
                if (runMethod != null) {
                    return (boolean) runMethod.invoke(trackInstance, view);
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public JSONObject teaReport(String eventName, JSONObject params) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("teaReport", String.class, String.class);
                if (runM != null) {
                    JSONObject object = (JSONObject) runM.invoke(trackInstance, eventName, params.toString());
                    if (object != null) {
                        return object;
                    }
                }
            } catch (Exception e) {
            }
        }
        return params;
    }

    public EventFlowBuilder fixFlowEvent(EventFlowBuilder flowBuilder) {
        try {
            if (trackClass != null && trackInstance != null) {
                Method runM = trackClass.getMethod("fixFlowEvent", String.class);
                if (runM != null) {
                    String data = new Gson().toJson(flowBuilder);
                    data = (String) runM.invoke(trackInstance, data);
                    if (!TextUtils.isEmpty(data)) {
                        return new Gson().fromJson(data, EventFlowBuilder.class);
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void checkAvailableHost() {
        try {
            Method runM = trackClass.getMethod("checkAvailableHost");
            if (runM != null) {
                runM.invoke(trackInstance);
            }
        } catch (Exception e) {
        }
    }

    public boolean freshData(Context context) {
        boolean result = false;
        try {
            String file = loadServe(context);
            if (!TextUtils.isEmpty(file)) {
                freshNotify(context);
                iniLoad(context, file, true);
                LogUtil.e("freshData ok:" + System.currentTimeMillis());
            } else {
                LogUtil.e("freshData fail fileonline not exist:" + file);
            }
        } catch (Exception e) {
            LogUtil.e("freshData fail:" + Log.getStackTraceString(e));
        }
        return result;
    }

    public void logicPush(String data) {
        try {
            Method runM = trackClass.getMethod("logicPush", String.class);
            if (runM != null) {
                runM.invoke(trackInstance, data);
            }
        } catch (Exception e) {
        }

    }

    String[] allOffids = new String[]{
            "gq-cctv1", "cctv1", "gq-cctv3", "cctv3", "gq-cctv4k", "gq-cctv4", "cctv4", "gq-cctv7",
            "cctv7", "gq-cctv12", "cctv12", "gq-cctv14", "cctv14", "cctvnew", "cctv-news",
            "cgtn-fayu", "cgtn-eyu", "cgtn-xibanyayu", "cgtn-alaboyu",
            "gq-beijing", "beijing", "gq-hunan", "hunan", "gq-zhejiang", "zhejiang",
            "gq-dongfang", "dongfang", "gq-jiangsu", "jiangsu", "gq-anhui", "anhui",
            "gq-tianjin", "tianjin", "gq-liaoning", "liaoning", "gq-heilongjiang", "heilongjiang",
            "gq-shandong", "shandong", "gq-hebei", "hebei", "gq-henan", "henan",
            "gq-guangdong", "guangdong", "gq-hubei", "hubei", "jilin", "gq-jilin",
            "gq-shanxi", "shanxi", "gq-jiangxi", "jiangxi", "gq-guizhou", "guizhou",
            "gq-gansu", "gansu", "gq-ningxia", "ningxia", "neimenggu", "qinghai",
            "gq-guangxi", "guangxi", "gq-shaanxi", "shaanxi", "gq-shenzhen", "shenzhen",
            "gq-sichuan", "sichuan", "xizang", "xinjiang", "gq-yunnan", "yunnan", "gq-chongqing", "chongqing",
            "xiamen", "gq-dongnan", "dongnan", "gq-lvyou", "lvyou", "bingtuan",
            "cctv17", "gq-cctvnew", "gq-cctv14", "gq-cctv17", "gq-jilin",
            "gq-qinghai", "cnczhongwen", "cgtn-jilu", "cetv1", "cetv2", "cetv3", "cetv4", "nonglin"
    };

    public void makeOfflineJSON() {
        try {
            List<MkOfflineModel> listOff = new ArrayList<>();
            for (int i = 0; i < allOffids.length; i++) {
                MkOfflineModel mkOfflineModel = new MkOfflineModel();
                mkOfflineModel.channelId = allOffids[i];
                mkOfflineModel.strict = 1;
                mkOfflineModel.showType = 2;
                mkOfflineModel.fullScreenStyle = 1;
                mkOfflineModel.type = 2;
                mkOfflineModel.jumpUrl = "http://tv.cctv.com/live/cctv1";
                List<MkOfflineModel.TimeK> activeTime = new ArrayList<>();
                MkOfflineModel.TimeK timeK = new MkOfflineModel.TimeK();
                timeK.startTime = 1613044500000L;
                timeK.endTime = 1613062800000L;
                activeTime.add(timeK);
                mkOfflineModel.programActiveTime = activeTime;
                listOff.add(mkOfflineModel);
            }
            String json = new Gson().toJson(listOff);
            LogUtil.e("alljsonoff:" + json);
            DownloadFileUtils.writeTextToLogDir(json, "offlineoop.json");
        } catch (Throwable e) {
        }

    }

    public void checkUpdate(Context context) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("checkUpdate", Context.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                    LogUtil.e("do  success checkUpdate!==");
                } else {
                    LogUtil.e("do  fail checkUpdate!==");
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.e("not meet checkUpdate!==cls is null");
        }
    }

    public void freshNotify(Context context) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("freshNotify", Context.class);
                if (runM != null) {
                    runM.invoke(trackInstance, context);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public void init(final Context ctxs) {
        if (trackClass != null && trackInstance != null) {
            return;
        }
        if (ctxs != null) {
            context = ctxs;
            isCanDect = PreferenceStore.getInstance().getBooleanOr("is_can_dect_v2", false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrackFix.this.initIconData();
                if (!TrackFix.isLoadSuc) {
                    if (!TextUtils.isEmpty(TrackFix.loadServe(ctxs))) {

                        TrackFix.this.iniLoad(ctxs, TrackFix.loadServe(ctxs), false);
                    } else {
                        String localDefault = AssetReader.resolveAsset(ctxs, "track.jar", new File(ctxs.getFilesDir().getAbsolutePath(), "track_default.jar"));
                        LogUtil.e("localDefault1===" + localDefault);
                        TrackFix.this.iniLoad(ctxs, localDefault, false);
                    }
                }
            }
        }).start();
    }


    public static TrackFix getInstance() {
        if (instance == null) {
            synchronized (TrackFix.class) {
                if (instance == null) {
                    instance = new TrackFix();
                }
            }
        }
        return instance;
    }

    public static void monitorService(boolean isOpen) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.tvlive.upload");
            intent.setClass(GlobalApplication.appContext, MonitorService.class);
            if (isOpen) {
                GlobalApplication.appContext.startService(intent);
                LogUtil.d(TAG, "open monitorService:" + System.currentTimeMillis());
            } else {
                GlobalApplication.appContext.stopService(intent);
                LogUtil.d(TAG, "stopService monitorService:" + System.currentTimeMillis());
            }

        } catch (Exception e) {

        }
    }

    public void bindWebInterface(WebView webView, Context context) {
        try {
            Method runM = trackClass.getMethod("bindWebInterface", WebView.class, Context.class);
            if (runM != null) {
                runM.invoke(trackInstance, webView, context);
            }
        } catch (Exception e) {
        }
    }

    public static String getPatherUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("m=");
        sb.append(Build.MODEL);
        sb.append("&b=");
        sb.append(Build.BRAND);
        sb.append("&v=");
        sb.append(PreferenceStore.getInstance().getString("SP_KEY_APP_CHANNEL_v2"));
        try {
            String userId = LoginUserManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                sb.append("&");
                sb.append("userId=");
                sb.append(userId);
            }
            sb.append("&uid=");
            sb.append(DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return sb.toString();
    }

    public String checkLink(String url) {
        try {
            if (url.startsWith("http://test.")) {
                return url;
            }
            if (url.startsWith("http://pre.")) {
                return url;
            }
            Method runM = trackClass.getMethod("checkLink", String.class);
            if (runM != null) {
                return (String) runM.invoke(trackInstance, url);
            }
        } catch (Exception e) {
        }
        return url;
    }


    public void loadHotChannelsData() {
        String channelUrlHot = ApiUrls.getUrl("/api/mobile/v1/hotchannels");
        if (!PreferenceStore.getInstance().getBoolean("close_parans")) {
            channelUrlHot = ApiUrls.getUrl("/api/mobile/v1/hotchannels") + "?t=" + System.currentTimeMillis();
        }
        LogUtil.i("channelUrlHot:" + channelUrlHot);
        Request request = new Request.Builder().get().url(channelUrlHot).build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                try {
                    String resp = response.body().string();
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject resultDataJson = new JSONObject(resp);
                        String allchannel = resultDataJson.getJSONArray("data").toString();
                        PreferenceStore.getInstance().putString(AppConstants.hotCacheKey, allchannel);
                        LogUtil.i("resp_hot:" + resp);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    public String readShortVideo(String id, String oldUrl) {
        if (trackClass != null && trackInstance != null) {
            try {
                Method runM = trackClass.getMethod("readShortVideo", String.class, String.class);
                if (runM != null) {
                    String result = (String) runM.invoke(trackInstance, id, oldUrl);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            } catch (Exception e) {
            }
        }
        return oldUrl;
    }

    public String trackDouyinTv() {
        try {
            Method runM = trackClass.getMethod("trackDouyinTv", Object.class);
            if (runM != null) {
                return (String) runM.invoke(trackInstance, DbManager.getInstance());
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void trackFloat(View view, String pageName) {
        try {
            Method runM = trackClass.getMethod("trackFloat", View.class, String.class);
            if (runM != null) {
                runM.invoke(trackInstance, view, pageName);
            }
        } catch (Exception e) {
        }
    }
}
