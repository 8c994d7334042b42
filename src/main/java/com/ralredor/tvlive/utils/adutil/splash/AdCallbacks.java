/*
 * Loads the splash ad into a container the host supplies and, when asked, draws a fallback bottom
 * image with its own five-second skip countdown. The host calls setActivity and setListener, then
 * loadSplashAd. That method checks the global ad switch, the container, VIP status and the
 * activity, and hands the container to either the fusion loader or the mediation loader. Both
 * loaders report back through an AdLoadListener, which turns errors, skips and clicks into
 * SplashListener calls. resultCallback posts showBottomImage onto the container's UI queue. All of
 * this shares the singleton's fields, and release() clears them and drops the singleton.
 */
package com.ralredor.tvlive.utils.adutil.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.ad.AdSourceUtil;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.ad.fusion.FusionAdSplashHelper;
import com.ralredor.tvlive.ad.mediation.GromoreSplashHelper;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdSkipCallback;
import com.ralredor.tvlive.entity.AdMessageStatu;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.utils.adutil.AdSdkManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.gromore.SplashAdManager;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.UrlJumpUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方聚合开屏广告加载类。
 */
public class AdCallbacks {

    /**
     * Prefix for the warning that showBottomImage logs.
     */
    private String logTag = "AdLoadUtilForInterface:";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static AdCallbacks instance;
    /**
     * Set by setActivity and cleared by release. loadSplashAd refuses to load while it is null or
     * finishing, and showBottomImage uses it to build views, find the skip widgets and read
     * strings.
     */
    private FragmentActivity activity;

    private FrameLayout adContainer = null;
    private SplashListener listener = null;
    private AppCompatTextView errorText;
    private String emptyText = "";
    /**
     * When false, getAdSize gives the ad the whole activity height, as fullScreen does. Defaults
     * to true.
     */
    private boolean expandEnabled = true ;

    /**
     * 广告扩展位
     */
    private int expandType;
    /**
     * Entry [6] of the ad_expand_start array, or empty when the array has only five entries. It is
     * sent in the click broadcast and in the expand events.
     */
    private String expandValue;
    /**
     * Entry [2] of the ad_expand_start array. It is checked with isAppInstalled both when the
     * image is shown and when it is clicked.
     */
    private String clickTarget;//拉起的三方应用
    private String clickUrl;//跳转链接
    private String adName;//监测上报使用
    /**
     * The countdown started by showBottomImage. release() disposes it so no tick can call the
     * listener after teardown.
     */
    private Disposable countdownDisposable;


    /**
     * Filled by parseMsg in loadSplashAd. Its fullScreen flag drives getAdSize and loadGromoreAd.
     * Being static, it outlives release(), which only nulls instance.
     */
    private static AdMessageStatu messageStatus = new AdMessageStatu();

    private AdCallbacks() {}

    // 单例模式
    public static AdCallbacks getInstance() {
        // The first check skips locking once the singleton exists. The second check, inside the
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (AdCallbacks.class) {
                if (instance == null) {
                    instance = new AdCallbacks();
                }
            }
        }
        // Recreated here and in ensureStatus, so later code can read fullScreen without a null
        // check.
        if (messageStatus == null) {
            messageStatus = new AdMessageStatu();
        }
        return instance;
    }
    //回调监听类
    public interface SplashListener {

        /**
         * Called together with onClose on every terminal path in this class: load error, skip,
         * countdown end and skip-button tap. An ad click calls it alone.
         */
        void onFinish();

        void onClose();

        /**
         * Always called with code 0 here, just before onFinish and onClose.
         */
        void onError(String msg, int errCode);

        /**
         * Fired only when the default (non-expand) bottom image is tapped.
         */
        void onBottomClick();

        void onTick(long millisUntilFinished);
    }

    /**
     * Posts the work onto the container's message queue so views are added on the UI thread. It
     * first tries the configured expand slot; only when that returns false does it draw the
     * default bottom image. The second call's result is ignored.
     */
    private ResultCallback2 resultCallback = new ResultCallback2() {
        @Override
        public void onResult(boolean addError, boolean isExpand, String channel) {
            // Without a container nothing is drawn and the host gets no callback from here.
            if (adContainer != null) {
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = showBottomImage(addError,true,channel);
                        if (result){
                            return;
                        }

                        //尝试加载默认
                        showBottomImage(addError,false,channel);

                    }
                });
            }
        }
    };

    public interface ResultCallback2 {
        /**
         * addError is only logged by showBottomImage; channel goes into the report parameters.
         */
        void onResult(boolean addError, boolean isExpand, String channel);

    }
    /**
     * 创建广告加载监听
     * @param channel 开屏渠道
     */
    private AdLoadListener newListener(final String channel) {
        // Each loader gets its own listener tagged with a channel name, which appears in the error
        // logs.
        return new AdLoadListener(channel);
    }

    /**
     * Returns {width, height} in pixels. The activity height goes through dip2px. Unless the ad is
     * full screen or expansion is off, it reserves a bottom strip one third of the width tall.
     * Example: width 1080 and height 2340 give 1080 / 3 = 360, so the result is {1080, 1980}.
     */
    private int[] getAdSize() {
        int width = UIUtils.getScreenWidth(GlobalApplication.appContext);
        int height = UIUtils.dip2px(GlobalApplication.appContext, UIUtils.getHeight(activity));
        if (messageStatus.fullScreen || !expandEnabled) {
            return new int[]{width, height};
        } else {
            int justHeight = width / 3;
            return new int[]{width, (height - justHeight)};
        }
    }

    /**
     * 显示广告打底图（开屏），可能是固定素材图，也可能是运营后台配置的素材对象
     * @param addError 是否第三方广告加载出错， true 为出错
     * @param isExpand 是否显示扩展位
     * @param channel 第三方的名称
     */
    private boolean showBottomImage(boolean addError, boolean isExpand, String channel) {

        LogUtil.warn(logTag, "addError:" + addError);
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
        }
        // Built before the try block so the success path and the catch path report the same event,
        // differing only in backgroundImgShow.
        Map<String, Object> params = com.ralredor.tvlive.utils.adutil.report.AdEventReporter.buildShowParams("");
        params.put("adName", "开屏广告");//广告名
        params.put("adFromChannel",channel);//广告渠道
        params.put("adShowStatus","失败");//广告展示状态
        params.put("adShowFailReason","开屏无展示失败原因，此事件上报时机：开屏请求失败，加载打底图时");


        try {
            final long startTime = System.currentTimeMillis();
            if (adContainer != null) {

                // The view is added before any config check. An early false return leaves this
                // empty view in place, and the default attempt then stacks its own view above it.
                ImageView mSplashContainer = new ImageView(activity);
                adContainer.addView(mSplashContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mSplashContainer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // ad_cut is a JSON object. start_bottom_pic holds the default image URL, and
                // ad_expand_start holds the expand array.
                String adcutConfig = CopyWritingManager.getInstance().getActionString("ad_cut", false);
                String imageUrl = null;
                String key = "start_bottom_pic";
                if (isExpand){
                    key ="ad_expand_start";
                }
                if (!TextUtils.isEmpty(adcutConfig)) {
                    JSONObject adcutJson =new JSONObject(adcutConfig);
                    if (adcutJson.has(key)){
                        if (!TextUtils.isEmpty(adcutJson.getString(key))){
                            if (isExpand){//广告扩展位，这里需要解析 type , value, clickUrl
                                if (adcutJson.has("ad_expand_start")){
                                    JSONArray expandJsonArray = adcutJson.getJSONArray("ad_expand_start");

                                    // Array layout: [0] is a switch parsed as a boolean, [1] image
                                    // URL, [2] target package, [3] click URL, [4] name, [5]
                                    // optional click type, [6] optional value. With exactly five
                                    // entries, the type becomes 0 and the value empty.
                                    if(expandJsonArray.length()<5){//必须有五个元素
                                        return false;
                                    }
                                    if (!Boolean.parseBoolean(expandJsonArray.getString(0))){//[0] switch
                                        return false;
                                    }
                                    if (expandJsonArray.length()>5){//兼容只有5个元素的配置
                                        // A non-numeric [5] throws here. The catch block then
                                        // reports the failure and returns false, so the default
                                        // image is tried next.
                                        expandType = Integer.parseInt(expandJsonArray.getString(5));//[5] click type
                                    }else{
                                        expandType = 0;
                                    }
                                    if (expandJsonArray.length()>6){//兼容只有5个元素的配置
                                        expandValue = expandJsonArray.getString(6);//[6] values
                                    }else{
                                        expandValue = "";
                                    }
                                    clickTarget = expandJsonArray.getString(2);//[2] click target
                                    // Type 0 means the click opens or downloads the target app. If
                                    // the app is already installed, the expand slot is skipped and
                                    // the caller falls back to the default image.
                                    if (UrlJumpUtils.isAppInstalled(clickTarget) && expandType == 0){//type为0，说明需要拉起三方
                                        return false;//三方应用已安装时，不做扩展位展示
                                    }
                                    clickUrl = expandJsonArray.getString(3);//[3] click url
                                    adName = expandJsonArray.getString(4);
                                    imageUrl = expandJsonArray.getString(1);
                                    String eventType = String.valueOf(expandType);
                                    String eventValue = expandValue;
                                    Map<String, String> eventValues = new HashMap<>();
                                    eventValues.put("type", eventType);
                                    eventValues.put("values", eventValue);
                                    eventValues.put("name", adName);
                                    eventValues.put("site", "开屏");
                                    eventValues.put("action", "show");
                                    MobclickAgent.onEvent(GlobalApplication.appContext,"expand_event",eventValues);
                                    // Reports the expand material as displayed, building it from
                                    // the same type and value that the click handler uses.
                                    TeaUtil.reportOperationDisplay("开屏打底图", OperateManager2.getInstance().createDefaultMaterial(expandType,expandValue));
                                }else{
                                    return false;
                                }
                            }else {
                                imageUrl = adcutJson.getString(key);
                                Map<String, String> eventValues = new HashMap<>();
                                eventValues.put("type", "default");
                                eventValues.put("values", "default");
                                eventValues.put("name", "打底图");
                                eventValues.put("site", "开屏");
                                eventValues.put("action", "show");
                                MobclickAgent.onEvent(GlobalApplication.appContext,"expand_event",eventValues);
                            }

                        }
                    }
                }
                // An expand attempt without an image URL fails so the caller can fall back. The
                // default path keeps going even with no URL, loading an empty URL with placeholder
                // 0.
                if (isExpand && TextUtils.isEmpty(imageUrl)) {
                    return false;
                }
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // getLocalPathOrUrl lets an already downloaded copy of the image be shown in
                    // place of the remote URL.
                    builder.setUrl(DownloadFileUtils.getLocalPathOrUrl(activity,imageUrl));
                } else {
                    builder.setUrl("");
                }
                // Uses the container's size at the moment this runs.
                builder.setSize(adContainer.getWidth(), adContainer.getHeight());
                builder.setPlaceholder(0);
                ImageOptions options = builder.build();
                ImageLoader2.getInstance().display(mSplashContainer, options);

                mSplashContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Expand clicks act only when both target and URL are set, and a negative
                        // type ignores the tap entirely. Type 0 launches the app if it is
                        // installed, or otherwise downloads from clickUrl. Any other type is
                        // broadcast.
                        if(isExpand){
                            if (!TextUtils.isEmpty(clickTarget) && !TextUtils.isEmpty(clickUrl)){

                                if (expandType < 0){
                                    return;
                                }
                                if (expandType == 0){
                                    if (UrlJumpUtils.isAppInstalled(clickTarget)){
                                        UrlJumpUtils.launchApp(GlobalApplication.getAppInstance(), clickTarget);
                                    }else{
                                        UrlJumpUtils.downloadApk(clickUrl,adName);
                                    }
                                }else{

                                    // The action string is used exactly as written; a receiver
                                    // must match it character for character.
                                    Intent intent = new Intent();
                                    intent.setAction("ACTITON_CLICK_SPLASH_IMAGE");
                                    intent.putExtra("expandType",expandType);
                                    intent.putExtra("expandValue",expandValue);
                                    Utils.sendBroadcast(intent);

                                }
                                Map<String, String> eventValues = new HashMap<>();
                                eventValues.put("type", String.valueOf(expandType));
                                eventValues.put("values", expandValue);
                                eventValues.put("name", adName);
                                eventValues.put("site", "开屏");
                                eventValues.put("action", "click");
                                MobclickAgent.onEvent(GlobalApplication.appContext,"expand_event",eventValues);
                            }
                        }else{
                            // A default-image tap is handed to the host before the click event is
                            // logged.
                            if (listener != null){
                                listener.onBottomClick();
                            }
                            Map<String, String> eventValues = new HashMap<>();
                            eventValues.put("type", "default");
                            eventValues.put("values", "default");
                            eventValues.put("name", "打底图");
                            eventValues.put("site", "开屏");
                            eventValues.put("action", "click");
                            MobclickAgent.onEvent(GlobalApplication.appContext,"expand_event",eventValues);
                        }

                    }
                });

            }


            // The skip widget is shown whether or not an image view was added, because adContainer
            // may be null here.
            FrameLayout fl_skip_ad = activity.findViewById(R.id.fl_skip_ad);
            if(fl_skip_ad!=null){
                fl_skip_ad.setVisibility(View.VISIBLE);
            }
            AppCompatTextView ad_skip_time = activity.findViewById(R.id.ad_skip_time);
            if(ad_skip_time!=null){
                // intervalRange(0, 6, 0, 1s) emits 0 through 5, the first immediately and then
                // once a second, so the label reads 5, 4, … 0. Tick 5 arrives after five seconds
                // and ends the splash. observeOn keeps setText and the listener calls on the main
                // thread.
                final Disposable disposable = Observable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long integer) throws Exception {
                                String time  = activity.getString(R.string.ad_skip_time_str,5-integer);
                                ad_skip_time.setText(time);
                                if (integer == 5){
                                    long endTime = System.currentTimeMillis();
                                    DecimalFormat df = new DecimalFormat("#.0");
                                    if (listener!=null){
                                        listener.onFinish();
                                        listener.onClose();
                                    }
                                }
                            }
                        });
                // Kept so release() can stop the timer. Each call overwrites the previous
                // reference.
                countdownDisposable = disposable;
                ad_skip_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disposed first, so the timer cannot call onFinish and onClose a second
                        // time after the tap.
                        disposable.dispose();
                        long endTime = System.currentTimeMillis();
                        DecimalFormat df = new DecimalFormat("#.0");
                        if (listener!=null){
                            listener.onFinish();
                            listener.onClose();
                        }
                    }

                });
            }


            params.put("backgroundImgShow", "打底图展示成功");//打底图展示 结果

            com.ralredor.tvlive.utils.adutil.report.AdEventReporter.reportAdShow(params);
            // Returns true only for a successful expand. A successful default image still returns
            // false, which resultCallback ignores because that is its last attempt.
            return isExpand;

        } catch (Exception e) {
            // Any exception, such as bad JSON, a bad type number or a failed view lookup, is
            // reported as a failed bottom-image show, and the method returns false.
            params.put("backgroundImgShow","打底图展示失败");//打底图展示 结果

            com.ralredor.tvlive.utils.adutil.report.AdEventReporter.reportAdShow(params);
        }
        return false;
    }

    /**
     * 开屏广告加载监听
     */
    public class AdLoadListener implements AdActionListener{

        /**
         * Channel tag given by newListener, used only in the error log.
         */
        private String channel;

        public AdLoadListener(String channel){
            this.channel =channel;
        }

        @Override
        public void playError() {

        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onProgress(long now, long all) {

        }

        @Override
        public void onAdShow() {
            // Records in the task manager that a splash ad actually appeared.
            GlobalApplication.getInstance().getTaskManager().setSplashAdShown(true);
            LogUtil.info("Tag", "开屏 DsjAdActionListener ---> onAdShow");
        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdError(String adEnd) {
            // A load failure ends the splash at once: onError with code 0, then onFinish and
            // onClose, so the host can move on.
            LogUtil.debug("SplashAdLoadFlow", "load ad result error, channel:"+channel+",errMsg:"+adEnd);
            if (listener != null) {
                listener.onError(adEnd, 0);
                listener.onFinish();
                listener.onClose();
            }
        }

        @Override
        public void onAdClick() {
            LogUtil.info("Tag", "开屏 DsjAdActionListener ---> onAdClick");
            if (listener != null) {

                // A click only signals onFinish; onClose is not sent from here.
                listener.onFinish();
            }
        }

        @Override
        public void onAdSkip() {

            // The skip is recorded in the task manager, then reported to the host the same way as
            // a load error.
            GlobalApplication.getInstance().getTaskManager().setSplashAdSkipped(true);
            LogUtil.info("Tag", "开屏 DsjAdActionListener ---> onAdSkip");
            if (listener != null) {

                listener.onError("ttad 结束", 0);
                listener.onFinish();
                listener.onClose();
            }
        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onAdTimeOver() {

        }

        @Override
        public void onAdRequest(AdSource sdkSource, String slotId, String requestId, String strategyId) {
            // Forwards each ad request, with the source mapped to its name, to the request
            // reporter.
            NewsAdReporter.reportAdRequest(requestId, slotId,strategyId, AdSourceUtil.getSourceName(sdkSource));
        }


        @Override
        public void onGifLoop(ImageView gifIv, String gifUrl, int totalLoopCount, int currentLoopNumber) {
        }
    }

    //融合广告加载
    private boolean loadFusionAd() {
        // A new helper is created for each load, and the method returns whatever loadAd reports.
        // The ad size comes from getAdSize at call time.
        FusionAdSplashHelper fusionAdSplashHelper = new FusionAdSplashHelper(activity);
        fusionAdSplashHelper.setCallback(newListener("fusion"));

        int[] adSize = getAdSize();
        return fusionAdSplashHelper.loadAd(adContainer, adSize[0], adSize[1]);
    }
    //GroMore广告加载
    private boolean loadGromoreAd() {
        // When the switch config reports the mediation splash state, the helper is reset before a
        // new load.
        boolean isLoadingGromore = GlobalApplication.getInstance().getTaskManager().getSwitchConfig()
                .getGromoreSplashState();
        if (isLoadingGromore) {
            GromoreSplashHelper.reset();
        }
        SplashAdManager splashMixAdManager = SplashAdManager.getInstance();
        // Full-screen mode follows the parsed splash config, falling back to false when there is
        // none.
        if (messageStatus != null) {
            splashMixAdManager.setFullScreen(messageStatus.fullScreen);
        } else {
            splashMixAdManager.setFullScreen(false);
        }
        splashMixAdManager.setListener(newListener("groMore"));
        // The host listener goes straight to the manager alongside the per-channel listener. The
        // skip callback ignores bgShow and ends the splash like an error.
        return SplashAdManager.getInstance().showSplashAd(adContainer, listener, new AdSkipCallback() {
            @Override
            public void onSkip(boolean bgShow) {
                if (listener != null) {
                    listener.onError("ttad 结束", 0);
                    listener.onFinish();
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Guarantees messageStatus exists before loadSplashAd calls parseMsg on it.
     */
    private void ensureStatus() {
        if (messageStatus == null) {
            messageStatus = new AdMessageStatu();
        }
    }

    //权限请求
    private void requestPermissions() {
        // Runs only when all three permissions may still be requested and fine location is already
        // granted. It then asks the ad SDK manager to request its permissions. Any exception is
        // printed and the load continues.
        try {
            if (PermissionHelper.canRequestPermission(Manifest.permission.READ_PHONE_STATE)
                    && PermissionHelper.canRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionHelper.canRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

                if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                } else {
                    TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
                    if (adManager != null) {
                        adManager.requestPermissionIfNecessary(GlobalApplication.getAppInstance());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //加载开屏广告
    public boolean loadSplashAd(FrameLayout container) {

        // Order matters here. Checks run first, then state setup, config parsing and the VIP
        // check, and only then a loader, whose boolean becomes the result.
        LogUtil.debug("SplashAdLoadFlow", "loadSplashAd------------->");

        // The global ad switch is off, so nothing loads and no callback fires.
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            LogUtil.debug("SplashAdLoadFlow", "ad config close------------->");
            return false;
        }
        if (container == null) {
            LogUtil.debug("SplashAdLoadFlow", "ad container null------------->");
            return false;
        }
        // The container is stored before the VIP and activity checks, so a later resultCallback
        // can still draw into it even if loading stops.
        adContainer = container;
        ensureStatus();
        requestPermissions();

        // The "start" fill event is logged for every call that gets this far. The "load" event is
        // logged only when a loader actually runs.
        AdEventReporter.reportEvent("ad_fill_event", "start_ad_fill", "start");
        String config = CopyWritingManager.getInstance().getActionString("ad_open_huawei", false);//获取开屏相关配置
        // The splash config must be parsed before loadGromoreAd or getAdSize read fullScreen.
        messageStatus.parseMsg(config);

        //会员免广告
        if (AdUtil.isAdClosed()){
            ToastUtil.show("VIP免广告");
            return false;
        }

        // Requires an earlier setActivity with an activity that is not finishing; otherwise the
        // load is abandoned with a toast.
        if (activity != null && !activity.isFinishing() && adContainer != null) {
            AdEventReporter.reportEvent("ad_fill_event", "start_ad_fill", "load");

            // The fusion flag picks exactly one loader; there is no fallback to the other when the
            // chosen one fails.
            if (AdSdkManager.getInstance().isFusionEnabled()) {//是否展示融合广告
                ToastUtil.show("乐游开屏广告展示");
                LogUtil.debug("SplashAdLoadFlow", "load fusion------------->");
                return loadFusionAd();//加载融合广告
            } else {
                AdUtil.logPlaceholder(AdSwitchUtil.getInstance().getThirdType("kp"), "开屏");//load广告埋点
                ToastUtil.show("Gromore开屏广告展示");
                LogUtil.debug("SplashAdLoadFlow", "load gromore------------->");
                return loadGromoreAd();//加载gro广告
            }
        }
        ToastUtil.show("页面出错了,免广告");

        return false;
    }


    /**
     * Disposes the countdown and drops the view and activity references, then nulls instance so
     * the next getInstance builds a fresh object. The static messageStatus is kept.
     */
    public void release() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        adContainer = null;
        errorText = null;
        activity = null;
        instance = null;
    }

    /**
     * Every SplashListener callback in this class is skipped while this is null.
     */
    public void setListener(SplashListener listener) {
        this.listener = listener;
    }
    /**
     * Read by getAdSize at load time, so it must be set before loadSplashAd.
     */
    public void setExpandEnabled(boolean expandEnabled){
        this.expandEnabled = expandEnabled;
    }
    /**
     * Must be called before loadSplashAd. errorText is made visible whenever the bottom image is
     * drawn.
     */
    public void setActivity(FragmentActivity activity, AppCompatTextView errorText) {
        this.activity = activity;
        this.errorText = errorText;
    }

}
