/*
 * Shared JavaScript-to-native bridge for the app's web pages: each @JavascriptInterface method is
 * a call the page can make. Some answer login, device and version queries with strings, while
 * others trigger navigation, sharing, task or status-bar changes. JavaScript calls arrive on a
 * WebView bridge thread, so work that touches views or starts screens is posted through
 * HandlerUtils. Stream URLs are resolved asynchronously: getPlayUrlByCid either starts a TVBus
 * stream or runs the crawl pipeline in doSpiderWork, and both paths hand the final URL back by
 * evaluating notifyChannelUrl in webView. buildHeaderView supplies the header, status-bar and
 * WebView targets those paths rely on.
 */
package com.ralredor.tvlive.utils.js;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PluginConvertHelper;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ColorUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.RewardFormatUtil;
import com.ralredor.tvlive.utils.TaskActionHandler;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;
import com.gyf.immersionbar.ImmersionBar;
import com.zalmemex.engine.TVBusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class JsCallAndroidCommon {
    private static String TAG = "TAG";
    protected FragmentActivity context;
    protected DsjWebView webView;
    protected View headerView;
    protected View statusBarView;
    /**
     * Set true by blockBack and false by finishPage; nothing in this class reads it.
     */
    public boolean isBlockBackJs;
    /**
     * Holds the observers of crawl pipelines. It stays null until the first doSpiderWork call
     * creates it.
     */
    protected CompositeDisposable mStreamDisposable;

    /**
     * Resolves a non-TVBus stream into a playable URL through an Rx pipeline and reports it to the
     * page. Any failure ends in onError, which only logs, so the page receives no callback in that
     * case.
     */
    private void doSpiderWork(StreamEntity streamEntity) {
        if (streamEntity == null) return;

        DisposableObserver<PlaySource> privateObserver = new DisposableObserver<PlaySource>() {
            @Override
            public void onNext(PlaySource playSource) {
                if (playSource == null) return;
                try {
                    String url = playSource.getUrl();
                    // The final URL passes through ScePlugin once more before reaching the page.
                    // An exception here is logged and nothing is sent.
                    final String url_pro = ScePlugin.getInstance().handlerUrl(url);
                    notifyChannelUrlToJS(url_pro);
                } catch (Exception e) {
                    LogUtil.debug(TAG, "some exception happen:" + Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "doSpiderWork===onError:" + Log.getStackTraceString(e));
            }

            @Override
            public void onComplete() {

            }
        };
        Observable<PlaySource> validateObservable = Observable.just(streamEntity)
                .flatMap(new Function<StreamEntity, ObservableSource<PlaySource>>() {
                    @Override
                    public ObservableSource<PlaySource> apply(StreamEntity streamEntity) throws Exception {
                        try {
                            TVBusManager.getInstance().setForbidden(true);
                            String origin_url = streamEntity.getUrl();
                            // URLs that ScePlugin recognises are rewritten through it first; for
                            // any other URL the plugin is stopped.
                            if (ScePlugin.isContainsSce(origin_url)) {
                                origin_url = ScePlugin.getInstance().getUrl(origin_url);
                            } else {
                                ScePlugin.getInstance().stop();
                            }
                            LogUtil.debug(TAG, "Spider,begin parserl:" + origin_url);
                            PlaySource playSource = PluginConvertHelper.crawlUrl(origin_url);
                            // If crawling yields nothing but the raw URL already passes TrackFix's
                            // format check, the raw URL itself becomes the source.
                            if (playSource == null && TrackFix.isValidateFormatUrl(origin_url)) {
                                playSource = new PlaySource();
                                playSource.setUrl(origin_url);
                            }
                            // Turning a null result into an error routes it to onError instead of
                            // onNext.
                            if (playSource == null) {
                                return Observable.error(new Exception("PlaySource is null"));
                            } else {
                                return Observable.just(playSource);
                            }
                        } catch (Exception e) {
                            LogUtil.debug(TAG, "fail_to parder:" + Log.getStackTraceString(e));
                            return Observable.error(e);
                        }
                    }
                });

        // RxSchedulers decides the threads. The observer is added to the composite only after
        // subscription has begun.
        validateObservable.compose(RxSchedulers.<PlaySource>applySchedulers()).subscribe(privateObserver);
        if (mStreamDisposable == null) {
            mStreamDisposable = new CompositeDisposable();
        }
        mStreamDisposable.add(privateObserver);
    }

    private void freshLogin() {
        ValueCallback<String> returnValue = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        };
        final String loadUrlStatement = "javascript:freshLogin('" + LoginUserManager.getInstance().getUserId()
                + "')";
        WebJsExecutor.evaluate(webView, loadUrlStatement, returnValue);
    }

    public JsCallAndroidCommon(FragmentActivity context) {
        this.context = context;
        mStreamDisposable = null;
    }

    private boolean isTvBusStream(StreamEntity streamEntity) {
        if (streamEntity == null) return false;
        if (TextUtils.isEmpty(streamEntity.getUrl())) return false;
        String url = streamEntity.getUrl();
        if (url.contains("tvbus://") || url.contains("//tb_")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the call notifyChannelUrl('<url>'), with the URL inserted verbatim between single
     * quotes, and evaluates it in webView through the handler. An empty URL is dropped, so the
     * page hears nothing.
     */
    private void notifyChannelUrlToJS(String playUrl) {
        if (!TextUtils.isEmpty(playUrl)) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug(TAG, "notifyChannelUrlToJS:" + playUrl);
                    String loadUrlStatement = "notifyChannelUrl('" + playUrl + "')";
                    WebJsExecutor.evaluate(webView, loadUrlStatement, null);
                }
            });
        }
    }

    @JavascriptInterface
    public void blockBack() {
        this.isBlockBackJs = true;
    }

    @JavascriptInterface
    public void finishPage() {
        this.isBlockBackJs = false;
        // Besides clearing the flag, this closes the hosting activity.
        context.finish();
    }

    /**
     * Returns this for chaining. webView is assigned only here, so stream results and status-bar
     * colours have no targets until this has been called.
     */
    public JsCallAndroidCommon buildHeaderView(View headerView, View statusBarView, DsjWebView h5Webview) {
        this.headerView = headerView;
        this.statusBarView = statusBarView;
        this.webView = h5Webview;
        return this;
    }

    @JavascriptInterface
    public void goSmallPro(String originalId, String path) {
        IntentHelper.goMiniWithPath(originalId, path);
    }

    @JavascriptInterface
    public void goSmallPro_v2(String originalId, String path) {
        // Unlike goSmallPro, this version checks for WeChat first and shows a toast instead of
        // launching when WeChat is absent.
        if (!ShareManager.getInstance().isWxInstalled()) {
            ToastUtil.show("没有安装微信,请先安装");
            return;
        }
        IntentHelper.goMiniWithPath(originalId, path);
    }

    @JavascriptInterface
    public void changeStateVertical(String color1, String color2) {
        // The colour change is posted because it modifies views, which code on the JavaScript
        // bridge thread should not touch directly.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                updateStateVertical(color1, color2);
            }
        });
    }

    @JavascriptInterface
    public void changeStateHorizontal(String color1, String color2) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                updateStateHorizontal(color1, color2);
            }
        });
    }

    @JavascriptInterface
    public void changeState(String color) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                updateStateColor(color);
            }
        });
    }

    @JavascriptInterface
    public void goAlbumHome() {
        IntentHelper.goTvAlbumHomePage();
    }

    @JavascriptInterface
    public void callLogin() {
        DsjLoginMgr.getInstance().showLoginDialog(30028, null);
    }

    @JavascriptInterface
    public void goSignTab(String color1, String color2, String urlPath1, String urlPath2) {
        // Posts a sticky event aimed at the sign-in tab and closes this page.
        EventBus.getDefault().postSticky(new PageToSignTabEvent("奥运h5"));
        context.finish();
    }

    @JavascriptInterface
    public void goLivePre() {
        LogUtil.debug(TAG, "goLivePre====》》");
        IntentHelper.goLiveNotice(context);
    }

    @JavascriptInterface
    public void bannerOperationBit(String jsonString) {
        try {
            // Malformed JSON or a failed jump is caught and only logged.
            Material material = GsonUtil.getInstance().fromJson(jsonString, Material.class);
            MaterialJumper.doJump(context, "h5运营位", material, null);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @JavascriptInterface
    public void performTask(String taskType, String taskTypeValue, boolean isAward) {
        // The page closes only when the task click was handled and the type is ShortvideoPlay.
        boolean success = TaskActionHandler.handleTaskClick(context, null, taskType, taskTypeValue, isAward);
        if (success && TextUtils.equals(taskType, "ShortvideoPlay")) {
            context.finish();
        }
    }

    @JavascriptInterface
    public String callWeixin() {
        IntentHelper.wakeWeixinApp(context);
        // Always returns an empty string after launching WeChat.
        return "";
    }

    @JavascriptInterface
    public String isUserLogin() {
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        // Answers with the strings "1" and "0" rather than a boolean.
        return isLogin ? "1" : "0";
    }

    @JavascriptInterface
    public String getUserId() {
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        // A logged-out user gets an empty id, not null.
        return isLogin ? LoginUserManager.getInstance().getUserId() : "";
    }

    @JavascriptInterface
    public String getUUID() {
        return DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext);
    }

    @JavascriptInterface
    public String getCUUID() {
        return DeviceInfoUtil.getCuuid(GlobalApplication.appContext);
    }

    @JavascriptInterface
    public String getRegionId() {
        // Falls back to the code given here when no province is known.
        return LocationRepository.getInstance().getUserProvinceCode("110000");

    }

    @JavascriptInterface
    public String getAuthToken() {
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        // Both a logged-out user and a null token become an empty string.
        String auth = isLogin ? LoginUserManager.getInstance().getAuthToken() : "";
        if (TextUtils.isEmpty(auth)) {
            auth = "";
        }
        return auth;
    }

    @JavascriptInterface
    public String callVerCode() {
        return DeviceInfoUtil.getVersionCodeStr(context);
    }

    @JavascriptInterface
    public String callVerName() {
        return DeviceInfoUtil.getVersionName(context);
    }

    @JavascriptInterface
    public void getWXPayStatus(String errorCode) {
    }

    @JavascriptInterface
    public void goHomePageTopTab(String tabName) {
        // 跳转到首页的指定TAB页面
        try {
            // The -1 id is passed as is. The target tab comes from the type id set from tabName,
            // and the sticky post keeps the event for subscribers that register later.
            TargetChannelCategoryTabEvent targetChannelCategoryTabEvent = new TargetChannelCategoryTabEvent(-1);
            targetChannelCategoryTabEvent.setTypeId(tabName);
            EventBus.getDefault().postSticky(targetChannelCategoryTabEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openPlayShort(String channelId) {
        IntentHelper.goPlayShortFullVideo(context, channelId);
    }

    @JavascriptInterface
    public void openShortVideoList(String categoryId, String channelId) {
        IntentHelper.openSvCompilationPage(context, channelId, "奥运");
    }

    @JavascriptInterface
    public void goEpgDetail(String channelId) {
        IntentHelper.goPlayBillAct(context, channelId, "h5");
    }

    @JavascriptInterface
    public void openMiniCard(String appId, String userName, String path, String title) {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setShareHandler(new WeChatShareHandler());
        shareManager.shareMiniProgram(appId, userName, "", context, path, "", "https://www.qq.com", title, null);
    }

    @JavascriptInterface
    public void openUniversalPage(String host) {
        if (TextUtils.isEmpty(host)) return;
        try {
            Intent intent = new Intent();
            // host is taken as a full class name inside this app's package. A name with no
            // matching activity is caught and logged; other failures are not caught here.
            intent.setClassName(context, host);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.i(e);
        }
    }

    @JavascriptInterface
    public boolean goPlaybackPage(String channelId, long beginSecond, long endSecond) {
        // Returns false for an empty id or for a channel missing from the local database. True
        // means playback was scheduled, not that it started.
        if (TextUtils.isEmpty(channelId)) return false;
        final ChannelEntity channel = DbManager.getInstance().queryChannelEntityById(channelId);
        if (channel == null) return false;
        ContentEntity epg = new ContentEntity();
        epg.setChannelId(channelId);
        // Seconds from the page become milliseconds: beginSecond 90 gives a start time of 90000.
        epg.setStartTime(1000L * beginSecond);
        epg.setEndTime(1000L * endSecond);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentHelper.goPlayPageWithPlayBack(context, channel, epg, "H5", false);
            }
        }, 0L);
        return true;
    }

    @JavascriptInterface
    public void getPlayUrlByCid(String channelId) {
        // The result arrives later through the callback. This method returns nothing to the page
        // directly.
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(new ChannelStreamCallback() {
            @Override
            public void onError(String channelId, Exception exception) {
                LogUtil.info(TAG, "--------getChannelStreamDataAsync getResult fail--------");
            }

            @Override
            public void onSuccess(String mChannelId, StreamOuterClass.ChannelStream channelStream, List<StreamEntity> targetStreams) {
                LogUtil.info(TAG, "--------getChannelStreamDataAsync getResult success--------");
                StreamEntity stream = null;

                boolean correct = false;
                for (StreamEntity streamEntity : targetStreams) {
                    stream = streamEntity;
                    correct = isTvBusStream(stream);
                    if (correct) break;
                }
                if (correct && stream != null) {
                    String url = stream.getUrl();
                    url = TrackFix.getInstance().parselUrl(url);
                    // TVBusManager starts the stream and returns the URL the page should play.
                    String playUrl = TVBusManager.getInstance().start(url);
                    notifyChannelUrlToJS(playUrl);
                } else {
                    // Without a TVBus stream, the first stream in the list goes through the crawl
                    // pipeline. An empty list sends nothing to the page.
                    if (targetStreams != null && targetStreams.size() > 0) {
                        stream = targetStreams.get(0);
                        doSpiderWork(stream);
                    }
                }
            }
        }, channelId);
    }

    @JavascriptInterface
    public void goNativePage(String pageKey) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens the QR view only for a non-empty key, but finishes the activity in both
                // cases.
                if (!TextUtils.isEmpty(pageKey)) {
                    RewardFormatUtil.openQrCode(pageKey);
                }
                try {
                    context.finish();
                } catch (Throwable e) {
                    LogUtil.i(e);
                }

            }
        }, 0L);
    }

    @JavascriptInterface
    public abstract void callShare(String picurl, String sharetitle, String sharedesc);


    @JavascriptInterface
    public abstract void callShareCate(String picUrl, String shareTitle, String shareDesc, String targetUrl);

    @JavascriptInterface
    public abstract void setTitle(String title);

    @JavascriptInterface
    public abstract void tellTopShareParams(String picurl, String sharetitle, String sharedesc, String targeturl);

    @JavascriptInterface
    public abstract void appointChannel(long matchId, String categoryId, String from);


    @JavascriptInterface
    public void goScanQrPage() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0L);
    }

    @JavascriptInterface
    public void goNativeWebPage(String webUrl) {
        IntentHelper.goWebActivity(context, webUrl, "电视家", false);
    }

    @JavascriptInterface
    public boolean playChannel(String channelId) {
        // Uses the same checks as goPlaybackPage. True only means the player launch has been
        // posted.
        if (TextUtils.isEmpty(channelId)) return false;
        final ChannelEntity channel = DbManager.getInstance().queryChannelEntityById(channelId);
        if (channel == null) return false;
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentHelper.goPlayActivity(context, channel);
            }
        }, 0L);
        return true;
    }

    /**
     * 获取某个频道的观看时间
     */
    @JavascriptInterface
    public int queryWatchTime(String channelId) {
        // An empty id returns 0 without a lookup. Otherwise it returns the value stored under the
        // prefix plus the id, or 0 if nothing was stored.
        if (TextUtils.isEmpty(channelId)) return 0;
        return PreferenceStore.getInstance().getInt(AppConstants.watchTimePrefix + channelId, 0);
    }

    /**
     * Paints the header with a top-to-bottom gradient from color1 to color2 and fills the status
     * bar with color1. Dark status-bar icons are chosen when color1 is light. If either argument
     * is empty, nothing changes.
     */
    private void updateStateVertical(String color1, String color2) {
        if (TextUtils.isEmpty(color1) || TextUtils.isEmpty(color2)) return;
        try {
            if (headerView != null) {
                headerView.setBackground(ColorUtil.createVerticalGradient(color1, color2));
            }

            int color = ColorUtil.parseColorSafe(color1);
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
            boolean darkFont = ColorUtil.isLightColor(color);
            ImmersionBar.with(context).statusBarDarkFont(darkFont).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStateHorizontal(String color1, String color2) {
        try {
            if (TextUtils.isEmpty(color1) || TextUtils.isEmpty(color2)) return;
            if (headerView != null) {
                // Here both the header and the status bar get the left-to-right gradient, while
                // icon darkness still follows color1.
                headerView.setBackground(ColorUtil.createHorizontalGradient(color1, color2));
            }
            if (statusBarView != null) {
                statusBarView.setBackground(ColorUtil.createHorizontalGradient(color1, color2));
            }
            int color = ColorUtil.parseColorSafe(color1);
            boolean darkFont = ColorUtil.isLightColor(color);
            ImmersionBar.with(context).statusBarDarkFont(darkFont).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStateColor(String color) {
        try {
            if (TextUtils.isEmpty(color)) return;
            LogUtil.e("updateStateColor--begin;" + color);
            if (headerView != null) {
                // A gradient from a colour to itself gives the header a solid fill of that colour.
                headerView.setBackground(ColorUtil.createVerticalGradient(color, color));
            }

            int colorInt = ColorUtil.parseColorSafe(color);
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(colorInt);
            }
            boolean darkFont = ColorUtil.isLightColor(colorInt);
            ImmersionBar.with(context).statusBarDarkFont(darkFont).init();
            LogUtil.e("updateStateColor--end;" + color);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("updateStateColor--fail;" + Log.getStackTraceString(e));
        }
    }
}
