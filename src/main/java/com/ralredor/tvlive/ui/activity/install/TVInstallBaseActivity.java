/*
 * Pushes an app package to a TV over the local Wi‑Fi. It finds the TV either by a device scan or
 * by a typed IP address, connects, gets the package URL from remote config, and shows progress
 * through a step bar, a banner pager and a popup. Subclasses supply the Installer, the step
 * labels, the config key and restartInstall, and the Installer reports back through the
 * InstallCallback methods here, which post UI work with runOnUiThread and skip it once the page is
 * finished. The usual path is startSearch or the IP button, then connectTv, onConnectResult,
 * downloadApk, startInstall and the install callbacks, which write currentStep and stepState for
 * the step lists to read. A Wi‑Fi broadcast receiver registered in initViews and removed in
 * onDestroy restarts or ends the search when the network changes.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.tvinstall.CallbackHelper;
import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.remote.service.ServiceManager;
import com.ralredor.tvlive.ui.adapter.InteractiveMiSearchDeviceListAdapter;
import com.ralredor.tvlive.ui.adapter.TvInstallBannerPagerAdapter;
import com.ralredor.tvlive.ui.popupwindow.TvInstallPopwindow;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import idea.analyzesystem.android.edittext.AbsEditText;
import idea.analyzesystem.android.edittext.ip.IPView;

import io.reactivex.observers.DisposableObserver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;
import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPagerIndicator;
import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.ScaleTransformer;

import org.json.JSONObject;

public abstract class TVInstallBaseActivity extends BaseActivity implements InstallCallback {

    /**
     * Created lazily by addDevices when the first device arrives, so it stays null until then;
     * resetDevices and the network receiver check for null before using it.
     */
    protected InteractiveMiSearchDeviceListAdapter deviceAdapter = null;
    /**
     * Taken when the activity object is constructed; onBackPressed and onDestroy subtract it to
     * get whole seconds spent on the page.
     */
    protected long startTime = System.currentTimeMillis();
    /**
     * Read by getBrandName and passed to the help page; any code not matched in getBrandName, this
     * default included, maps to the generic brand label.
     */
    protected String brandCode = "other";//默认是其他
    /**
     * -1 means no install step has started yet, which is what lets parsePictures call
     * restartInstall; onInstallStart and onInstallFinished overwrite it with the step index.
     */
    protected int currentStep = -1;//当前的步骤
    /**
     * Read with currentStep whenever the step bar rebinds, to choose the loading, success or error
     * look for the current step.
     */
    protected int stepState = 0;//0 正在安装  1 安装成功 -1 安装失败
    protected Installer installer = null;
    /**
     * Set by connectTv and cleared only in onConnectResult, so a second connect request is dropped
     * while one is still pending.
     */
    protected boolean installing = false;

    /**
     * One popup reused for exit, success and failure by switching its state number; created on
     * demand by getPopWindow.
     */
    protected TvInstallPopwindow popWindow;
    private RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> gridAdapter;
    private TvInstallBannerPagerAdapter bannerAdapter;
    private String helpUrl;

    /**
     * Stays empty until the install config supplies apk_url; downloadApk fetches the config again
     * only while this is still empty.
     */
    protected String apkUrl = "";
    /**
     * banner图片
     */
    protected ArrayList<String> bannerPictures = new ArrayList<>();


    /**
     * Image lists parsed from the install config by parsePictures; each keeps its previous value
     * when its key is missing or fails to parse.
     */
    protected List<String> connectPictures = null;
    protected List<String> pushPictures = null;
    protected List<String> finishPictures = null;
    /**
     * Compared with currentStep in onNetworkChanged, so a later Wi‑Fi connect restarts the scan
     * only while the flow is still at this step.
     */
    protected int defaultStep = 0;
    /**
     * Counts empty scan results since the last restartSearch; onDevicesScanned allows one retry
     * and then falls back to IP entry.
     */
    protected int searchRetryCount = 0;

    @BindView(R.id.activity_tv_install_tool)
    Toolbar mTool;
    @BindView(R.id.ultra_view_pager)
    UltraViewPager mUltraViewPager;
    @BindView(R.id.push_container)
    FrameLayout mPushContainer;
    @BindView(R.id.push_loading)
    LottieAnimationView mPushing;
    @BindView(R.id.install_state_container)
    LinearLayout mLinearInstallState;
    @BindView(R.id.img_success)
    ImageView mImgSuccess;
    @BindView(R.id.install_states)
    TextView mInstallStates;
    @BindView(R.id.btn_install_pre)
    Button mBtnInstallPre;
    @BindView(R.id.ip_info)
    LinearLayout mIpInfo;
    @BindView(R.id.ip_title)
    TextView mIpTipTitle;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.ip_tip)
    TextView mIpTip;
    @BindView(R.id.ip_view)
    IPView mIpView;
    @BindView(R.id.btn_ip)
    Button mIpBtn;
    @BindView(R.id.ll_others)
    LinearLayout ll_other_install;
    @BindView(R.id.ll_help)
    LinearLayout ll_help;
    @BindView(R.id.tv_device_refresh)
    TextView mDeviceRefresh;

    @BindView(R.id.main_title)
    TextView mInstallTitle;
    @BindView(R.id.device_scan_container)
    ConstraintLayout mDeviceScanContainer;
    @BindView(R.id.tv_wifiInfo)
    TextView curWifiInfoView;


    @BindView(R.id.switch_net)
    TextView switchNet;

    @BindView(R.id.net_tip)
    TextView mNetTip;

    @BindView(R.id.iv_load_ic)
    ImageView mIvLoadIc;

    /**
     * Looked up by id in bindViews rather than bound by annotation, so they are null until
     * initViews has run bindViews.
     */
    protected TextView statusText;
    protected RecyclerView deviceList;
    protected ImageView loadingImage;

    /**
     * Texts from the install config, with built-in defaults; onReady shows the success text and
     * onInstallResult shows the push-failure text on a failed result.
     */
    private String successLabel = "";
    private String pushFailLabel = "";


    /**
     * Filled from getStepNames by initStepViews and shared by both step adapters and by
     * onInstallFinished, which uses it for the label and the last-step check.
     */
    private List<StepLabel> steps = new ArrayList<>();

    /**
     * Creates the single popup on first use, so the state setters below always have an instance to
     * work on.
     */
    protected TvInstallPopwindow getPopWindow() {
        if (popWindow == null) {
            popWindow = new TvInstallPopwindow(TVInstallBaseActivity.this);
        }
        return popWindow;
    }

    /**
     * State 0 is the variant shown when the user tries to leave early; see onBackPressed.
     */
    protected void showExitTip() {
        getPopWindow().setState(0);
        showPopWindow();
    }

    /**
     * Switches from the scan layout to manual IP entry and stops any scan first; the work is
     * posted to the UI thread and skipped once the page is finished.
     */
    protected void showIpInput() {
        runOnUiThread(() -> {

            if (isFinished()) return;

            resetDevices();
            //赋值GateWay
            int focusIndex = 0;
            InetAddress address = NetworkUtils.getLocalInetAddress(getApplicationContext());
            if (address != null) {
                InetAddress gateway = NetworkUtils.getLocalInetAddress(getApplicationContext());
                if (gateway != null && !TextUtils.isEmpty(gateway.getHostAddress())) {
                    String[] address2 = gateway.getHostAddress().split("\\.");
                    if (address2.length == 4) {
                        address2[3] = "";
                        mIpView.setGatewayText(address2);
                        focusIndex = 3;
                    }
                }
            }

            mDeviceScanContainer.setVisibility(View.GONE);
            curWifiInfoView.setVisibility(View.VISIBLE);
            switchNet.setVisibility(View.VISIBLE);

            mIpInfo.setVisibility(View.VISIBLE);
            mLinearInstallState.setVisibility(View.GONE);

            focusIpInput(focusIndex);
        });
    }

    /**
     * Shows the message in red under the IP fields; used both for bad input and for a failed
     * connect to a typed address.
     */
    protected void showIpError(String tip) {
        runOnUiThread(() -> {
            if (isFinished()) return;

            mIpTip.setTextColor(Color.parseColor("#FF0000"));
            mIpTip.setText(tip);
        });
    }

    /**
     * Hides the scan and IP views, clears the IP fields and starts the looping install animation.
     * Unlike the methods around it, this does not post to the UI thread itself, so callers must
     * already be on it, as downloadApk is.
     */
    protected void showInstalling() {
        clearIpInputs();

        mDeviceScanContainer.setVisibility(View.GONE);

        curWifiInfoView.setVisibility(View.GONE);
        switchNet.setVisibility(View.GONE);
        mIpInfo.setVisibility(View.GONE);
        mLinearInstallState.setVisibility(View.VISIBLE);

        mImgSuccess.setVisibility(View.GONE);
        mBtnInstallPre.setVisibility(View.GONE);
        mPushContainer.setVisibility(View.VISIBLE);
        mPushing.setRepeatCount(LottieDrawable.INFINITE);
        mPushing.setImageAssetsFolder("tv_install/installing");
        mPushing.setAnimation("tv_install/installing/install_bg.json");
        mPushing.playAnimation();
    }

    /**
     * State 1 is the success popup; onInstallFinished opens it when the last step succeeds.
     */
    protected void showStepSuccess() {
        getPopWindow().setState(1);
        showPopWindow();
    }

    /**
     * State 2 is the failure popup; onNetworkChanged dismisses it once the network comes back.
     */
    protected void showStepFailed() {
        getPopWindow().setState(2);
        showPopWindow();
    }

    /**
     * Returns early while the popup is already up, so repeated failures give one popup and one
     * report. The popup is centred on the window's decor view, and any Throwable from showing it
     * is swallowed so the flow goes on without a popup.
     */
    protected void showPopWindow() {
        try {
            if (getPopWindow().isShowing()) {
                return;
            }

            ViewGroup e = (ViewGroup) getWindow().getDecorView();

            if (e != null) {
                getPopWindow().showAtLocation(e, Gravity.CENTER, 0, 0);
                ContentEventReporter.reportTvInstallPopupShow(getPopWindow().getStateTitle());
            }
        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     * Looks up the scan views and starts the searching GIF; it must run before any method that
     * touches statusText, loadingImage or deviceList.
     */
    protected void bindViews() {
        statusText = findViewById(R.id.tv_status);
        loadingImage = findViewById(R.id.iv_loading);
        deviceList = findViewById(R.id.rv_device_list);

        Glide.with(loadingImage.getContext()).asGif()
                .load(R.drawable.search_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(loadingImage);
    }

    /**
     * Collects only the location permissions that are still missing and, if there are any, shows
     * an explanation dialog before the system request; cancelling the dialog does nothing. Fine
     * location is added only on API levels above 28.
     */
    private void checkLocationPermission() {
        List<String> list = new ArrayList<>();
        int hasLocationPermissions1 = ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasLocationPermissions1 != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // API 28 以上还需申请精确位置权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(GlobalApplication.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        boolean isEmpty = list.isEmpty();
        if (!isEmpty) {
            PermissionHelper.showLocationPermissionDialog(this, "用于获取您的局域网网络名称", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissions = new String[list.size()];
                    list.toArray(permissions);
                    // Request code 2111 is matched in onRequestPermissionsResult, which then
                    // refreshes the Wi‑Fi name.
                    ActivityCompat.requestPermissions(TVInstallBaseActivity.this, permissions,
                            2111);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Without Wi‑Fi this shows the no-Wi‑Fi state instead of scanning. Otherwise it resets the
     * retry count, so onDevicesScanned again allows one retry.
     */
    protected void restartSearch() {

        LogUtil.log("WY", "initStartSearch=" + NetworkUtils.isNetworkAvailable(getApplicationContext()) + "," + NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance()));

        if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
            showNoWifi();
            return;
        }
        searchRetryCount = 0;
        startSearch();

    }

    private void updateInstallStatus() {
        if (!TextUtils.isEmpty(mInstallStates.getText().toString()) && !mInstallStates.getText().toString().contains("正在安装") && !mInstallStates.getText().toString().contains("失败")) {
        }
    }

    /**
     * Parses each key on its own, so one bad array does not throw away the others. A null object,
     * as passed from the config error path, skips parsing but still reaches the restartInstall
     * check, so the flow starts even without config.
     */
    protected void parsePictures(JSONObject object) {
        if (object != null) {
            try {
                connectPictures = JSON.parseArray(object.getString("connect_pictures"), String.class);
            } catch (Throwable ignore) {
            }

            try {
                pushPictures = JSON.parseArray(object.getString("push_pictures"), String.class);
            } catch (Throwable ignore) {
            }
            try {
                finishPictures = JSON.parseArray(object.getString("install_finish_pictures"), String.class);
            } catch (Throwable ignore) {
            }
        }
        // Starts the flow only while no step has begun; later config responses leave a running
        // install alone.
        if (currentStep < 0) {
            restartInstall();
        }
    }

    /**
     * Sets up an endlessly looping pager that scrolls by itself every 10000 ms. The current page
     * shows a wide blue pill (12 by 6 dp) and the other pages show small grey 6 dp dots.
     */
    public void initBannerPager() {
        mUltraViewPager.setOffscreenPageLimit(2);
        mUltraViewPager.setAutoMeasureHeight(false);
        mUltraViewPager.setPageTransformer(false, new ScaleTransformer(1.0f));
        mUltraViewPager.setInfiniteLoop(true);
        mUltraViewPager.setClipToPadding(false);
        mUltraViewPager.setClipChildren(false);
        mUltraViewPager.setScrollMargin(0,1);
        mUltraViewPager.setInfiniteRatio(1);
        mUltraViewPager.setAutoScroll(10000);

        me.kratos.androidhouse.uicomponent.ultraviewpager.IUltraIndicatorBuilder builder = mUltraViewPager.initIndicator();
        builder.setFocusIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(12f), DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(3), 0, 0, Color.parseColor("#2469FE")));
        builder.setNormalIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(3), 0, 0, Color.parseColor("#D8D8D8")));
        builder.setFocusColor(Color.parseColor("#ffffff"));
        builder.setNormalColor(Color.parseColor("#95A0A0"));
        builder.setIndicatorPadding(DisplayUtil.dpToPx(6));
        builder.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        builder.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        if (builder instanceof UltraViewPagerIndicator) {
            UltraViewPagerIndicator indicator = (UltraViewPagerIndicator) builder;
            // When build() runs, this listener places the indicator at the bottom centre of the
            // pager, 16 dp above the edge.
            indicator.setIndicatorBuildListener(() -> {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DisplayUtil.dpToPx(16);
                mUltraViewPager.addView(indicator, params);
            });
        }
        builder.build();

        // The adapter gets bannerPictures; onInstallStart later refills that same list and
        // refreshes the pager.
        bannerAdapter = new TvInstallBannerPagerAdapter(mContext, bannerPictures, 0.8625f);
        mUltraViewPager.setAdapter(bannerAdapter);

    }

    /**
     * R.id.root has no case below, so clicks on it do nothing here.
     */
    @OnClick({R.id.tv_device_refresh, R.id.tv_wifiInfo, R.id.tv_other_install, R.id.ll_help, R.id.iv_help, R.id.root})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_refresh:
                // The refresh control toggles between the two modes: while IP entry is visible it
                // goes back to scanning, otherwise it opens IP entry with a title that includes
                // the subclass's brand name.
                if (mIpInfo.getVisibility() == View.VISIBLE) {
                    //返回搜索设备
                    resetDevices();
                    restartSearch();
                } else {
                    mIpTipTitle.setText(getString(R.string.ip_title, getBrandName2()));

                    showIpInput();
                }
                break;
            case R.id.tv_wifiInfo:
                //网络切换
                DeviceInfoUtil.openWifiSettings();
                break;
            case R.id.tv_other_install:
                IntentHelper.goTvInstallPage();
                ContentEventReporter.reportTvInstallPageClick("查看其他安装方法");
                break;
            case R.id.ll_help:
                // 帮助地址只在首次点击时读取
                if (TextUtils.isEmpty(helpUrl)) {
                    try {
                        JSONObject object = CopyWritingManager.getInstance().getActionObject("tv_install", false);
                        if (object != null) {
                            helpUrl = object.optString("tv_install_help_contact_url");
                        }
                    } catch (Throwable th) {
                        //
                    }
                }
                X5WebActivity.startAct(mContext, helpUrl);
                break;
            case R.id.iv_help:
                TVInstallHelpActivity.startAct(mContext, brandCode);
                ReviewH5EventReporter.reportHelpClick(getBrandName());
                break;
        }

    }

    /**
     * Shows the searching layout and then asks the installer to scan again; results come back
     * through onDeviceFound, onDevicesUpdated and onDevicesScanned.
     */
    protected void startSearch() {
        showSearching();
        installer.refresh();

    }

    /**
     * Builds two horizontal lists from the same steps: indicators joined by lines, and the step
     * titles. Both are sized from one line width so each title sits under its indicator.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initStepViews() {

        RecyclerView stepList = findViewById(R.id.step_list);
        stepList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        steps.clear();
        steps.addAll(getStepNames());

        // Space for one connecting line: the screen width minus 80 dp of margin and 24 dp per
        // indicator, split over the gaps between steps. On a 1080 px screen at 3 px per dp with
        // four steps this is (1080 − 240 − 288) / 3 = 184 px. getStepNames must return at least
        // two labels, since one label makes the divisor zero.
        int width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dpToPx(80) - DisplayUtil.dpToPx(24) * steps.size()) / (steps.size() - 1);

        gridAdapter = AdapterUtils.createAdapter(mContext, steps, R.layout.item_tv_step, (position, holder, data) -> {

            FrameLayout indicatorContainer = (FrameLayout) holder.getView(R.id.indicator_container);
            ImageView errorImage = (ImageView) holder.getView(R.id.error_image);
            LottieAnimationView gifImage = (LottieAnimationView) holder.getView(R.id.gif_image);
            FrameLayout lineContainer = (FrameLayout) holder.getView(R.id.line_container);
            View line = holder.getView(R.id.line);
            LottieAnimationView progressImage = (LottieAnimationView) holder.getView(R.id.progress_image);
            // The first step has no line before it; every other item gets a line of the computed
            // width ahead of its indicator.
            if (position == 0) {
                lineContainer.setVisibility(View.GONE);
            } else {
                lineContainer.setVisibility(View.VISIBLE);
                lineContainer.getLayoutParams().width = width;
            }

            int errorResId = -1;
            int backgroundId = R.color.middle_blue;
            boolean showGif = false;
            boolean showProgress = false;
            // Steps before the current one show a check icon and the accent colour. The current
            // one depends on stepState, and later steps keep the pending colour.
            if (position < currentStep) {
                errorResId = R.drawable.ic_selected;
                line.setBackgroundColor(getResources().getColor(R.color.actionbarColor));
                backgroundId = R.color.actionbarColor;
            } else if (position == currentStep) {
                if (stepState == -1) {
                    line.setBackgroundDrawable(DrawableUtils.createGradient(Color.parseColor("#00BFFF"), Color.parseColor("#0089FF"),
                            0));
                    errorResId = R.drawable.ic_error;
                    backgroundId = R.color.middle_red;
                } else if (stepState == 0) {
                    showGif = true;
                    // While the current step is running, an animated progress bar takes the place
                    // of its line.
                    showProgress = true;
                    gifImage.setRepeatCount(LottieDrawable.INFINITE);
                    gifImage.setAnimation("tv_install/step_loading.json");
                    gifImage.playAnimation();
                    progressImage.setRepeatCount(LottieDrawable.INFINITE);
                    progressImage.setImageAssetsFolder("tv_install/progress");
                    progressImage.setAnimation("tv_install/progress/progress_loading.json");
                    progressImage.playAnimation();
                    backgroundId = R.color.middle_orign;
                } else if (stepState == 1) {
                    showGif = true;
                    gifImage.setRepeatCount(1);
                    gifImage.setAnimation("tv_install/step_success.json");
                    gifImage.playAnimation();
                    line.setBackgroundColor(getResources().getColor(R.color.actionbarColor));
                    backgroundId = R.color.actionbarColor;
                }
            } else {
                line.setBackgroundColor(getResources().getColor(R.color.middle_blue));
            }

            // errorResId is still -1 when neither the check nor the error icon was chosen, and
            // then the icon is hidden.
            if (errorResId != -1) {
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(errorResId);
            } else {
                errorImage.setVisibility(View.GONE);
            }
            gifImage.setVisibility(showGif ? View.VISIBLE : View.GONE);
            if (showProgress) {
                progressImage.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                progressImage.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
            indicatorContainer.setBackgroundDrawable(DrawableUtils.createRoundRectSolid(100, getResources().getColor(backgroundId)));

        });
        stepList.setAdapter(gridAdapter);

        RecyclerView stepTitleList = findViewById(R.id.step_title_list);
        stepTitleList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        stepTitleList.setAdapter(AdapterUtils.createAdapter(mContext, steps, R.layout.item_tv_step_title, (position, holder, data) -> {
            TextView textView = (TextView) holder.itemView;
            textView.setText(data.label);
            textView.setTextSize(11);

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params != null) {
                // The first and last titles are half a line plus 44 dp wide and aligned to the
                // outer edge; middle titles span a line plus one indicator. Labels shorter than
                // six characters get dpToPx(5.5f) of inner padding per missing character, so a
                // four-character label gets two such units.
                if (position == 0) {
                    params.width = width / 2 + DisplayUtil.dpToPx(44);
                    textView.setGravity(Gravity.START);
                    textView.setPadding(DisplayUtil.dpToPx(5.5f) * Math.max(0, 6 - data.label.length()), 0, 0, 0);


                } else if (position == steps.size() - 1) {
                    params.width = width / 2 + DisplayUtil.dpToPx(44);
                    textView.setGravity(Gravity.END);
                    textView.setPadding(0, 0, DisplayUtil.dpToPx(5.5f) * Math.max(0, 6 - data.label.length()), 0);

                } else {
                    params.width = width + DisplayUtil.dpToPx(24);
                    textView.setGravity(Gravity.CENTER);
                }
            }
            // Titles up to and including the current step are highlighted.
            if (position <= currentStep) {
                textView.setTextColor(getResources().getColor(R.color.blue2));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray_77));
            }
        }));

    }

    /**
     * Stops scanning and empties the device list whenever the page leaves the foreground.
     */
    @Override
    public void onStop() {
        resetDevices();
        updateInstallStatus();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the network receiver and reports the whole seconds spent on the page under the
     * brand label.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();

        long duration = (System.currentTimeMillis() - startTime) / 1000;
        MiscEventReporter2.reportPageStay(getBrandName(), duration);
    }

    /**
     * Builds the current-network line. When the SSID contains "unknown ssid", the text reports a
     * location failure if isNetworkLocationEnabled returns false, and an unauthorised read
     * otherwise. Any exception gives the network-error text.
     */
    private String getCurrentNetworkText() {
        String netName = "";
        try {
            String ssid = NetworkUtils.getWifiSsid(GlobalApplication.appContext);
            if (ssid.contains("unknown ssid")) {
                boolean needLocationPermissions = DeviceInfoUtil.isNetworkLocationEnabled(this);
                if (!needLocationPermissions) {
                    netName = "当前网络: 获取位置信息失败";

                } else {
                    netName = "当前网络: 获取失败(未授权)";
                }

            } else {
                netName = String.format("当前网络: %s", ssid);
            }
        } catch (Exception e) {
            netName = String.format("当前网络: %s", "网络错误");
        }

        return netName;
    }

    /**
     * Calls b() on every non-null field of the IP view; anything thrown, including by
     * getChildEditTextViews, is ignored.
     */
    private void clearIpInputs() {

        try {
            List<AbsEditText> editTexts = mIpView.getChildEditTextViews();
            for (AbsEditText editText : editTexts) {
                if (editText != null) {
                    editText.b();
                }
            }

        } catch (Throwable ignore) {

        }
    }

    /**
     * The receiver passes its first-event flag as connectNetwork, so only a later event, while the
     * flow is still at defaultStep, restarts the scan. In every case it hides the scan views, asks
     * for missing location permissions, refreshes the Wi‑Fi text and closes a showing failure
     * popup.
     */
    private void onNetworkChanged(boolean connectNetwork) {
        runOnUiThread(() -> {
            if (isFinished()) return;

            LogUtil.log("WY", "connectNetwork=" + connectNetwork + "," + currentStep);

            hideScanViews();

            if (!connectNetwork) {
                if (currentStep == defaultStep) {
                    resetDevices();
                    restartSearch();
                }
            }
            checkLocationPermission();
            updateWifiInfo();
            if (popWindow != null && popWindow.isShowing() && popWindow.getState() == 2) {
                popWindow.dismiss();
            }
        });
    }

    protected void showSearchingLayout() {
        mDeviceScanContainer.setVisibility(View.VISIBLE);
        curWifiInfoView.setVisibility(View.VISIBLE);
        switchNet.setVisibility(View.VISIBLE);
        mIpInfo.setVisibility(View.GONE);
        mLinearInstallState.setVisibility(View.GONE);
    }

    /**
     * Without Wi‑Fi it also switches to the no-Wi‑Fi state, which opens the failure popup.
     */
    private void updateWifiInfo() {
        if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
            curWifiInfoView.setText("当前网络为: 无");
            showNoWifi();
            return;
        } else {
            String wifiStrengthLevel = getCurrentNetworkText();
            curWifiInfoView.setText(wifiStrengthLevel);
        }
    }


    /**
     * Any text containing 失败 gets the red failure layout with the retry button, whatever isSuccess
     * is. Otherwise, isSuccess true stops the animation and shows the success image, and false
     * keeps the animation running and just updates the grey status text.
     */
    protected void showInstallMessage(String pushTxt, boolean isSuccess) {

        runOnUiThread(() -> {
            if (isFinished()) return;

            if (pushTxt.contains("失败")) {
                mPushContainer.setVisibility(View.GONE);
                mPushing.cancelAnimation();

                mImgSuccess.setImageResource(R.drawable.icon_failure);
                mImgSuccess.setVisibility(View.VISIBLE);
                mBtnInstallPre.setVisibility(View.VISIBLE);
                mInstallStates.setTextColor(Color.parseColor("#FF0000"));
                mInstallStates.setText(pushTxt);
            } else {
                if (isSuccess) {
                    mPushContainer.setVisibility(View.GONE);
                    mPushing.cancelAnimation();

                    mImgSuccess.setImageResource(R.drawable.img_success);
                    mImgSuccess.setVisibility(View.VISIBLE);
                    mBtnInstallPre.setVisibility(View.VISIBLE);
                } else {
                    mImgSuccess.setVisibility(View.GONE);
                    mBtnInstallPre.setVisibility(View.GONE);
                }

                mInstallStates.setTextColor(Color.parseColor("#666666"));
                mInstallStates.setText(pushTxt);
            }
        });
    }

    /**
     * The duration is cut to whole seconds, so 59.9 s counts as 59 and still shows the exit tip;
     * from 60 s on, back leaves normally. The toolbar's navigation icon also goes through here.
     */
    @Override
    public void onBackPressed() {
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        // 进入页面一分钟内返回时先弹出挽留提示
        if (duration < 60) {
            showExitTip();
        } else {
            super.onBackPressed();
        }
    }

    private NetworkChangeReceiver2 networkReceiver;

    /**
     * Empty hook for subclasses; the receiver calls it on a later Wi‑Fi disconnect while
     * currentStep is 0 or below.
     */
    protected void onNetworkRestored() {
    }

    /**
     * Unregisters any earlier receiver first, so repeated calls do not stack receivers; listens
     * for Wi‑Fi state and connectivity broadcasts.
     */
    private void registerNetReceiver() {
        unregisterNetReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver2();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Errors from unregistering, such as a receiver that is already removed, are ignored.
     */
    private void unregisterNetReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Ends the scan display and falls back to manual IP entry with the search-failed title.
     */
    private void showSearchFailed() {
        statusText.setText("搜索设备失败");
        ViewUtils.hideViews(loadingImage, deviceList);
        mIpTipTitle.setText(getString(R.string.search_failed_ip_title));
        showIpInput();
    }

    protected void hideScanViews() {
        ViewUtils.hideViews(mDeviceScanContainer, loadingImage, mNetTip);
    }

    /**
     * Stops the installer's scan and empties the device list if one exists; the installer must
     * already have been created.
     */
    protected void resetDevices() {
        installer.stopScan();
        if (deviceAdapter != null) {
            deviceAdapter.clearData();
            deviceAdapter.notifyDataSetChanged();
        }
    }

    protected String getBrandName() {
        String brandName;
        switch (brandCode) {
            case "mi":
                brandName = "小米电视";
                break;
            case "skyworth":
                brandName = "创维电视";
                break;
            case "hisense":
                brandName = "海信电视";
                break;
            case "konka":
                brandName = "康佳电视";
                break;
            case "currency":
                brandName = "通用方法";
                break;
            case "changhong":
                brandName = "长虹电视";
                break;
            case "tcl":
                brandName = "TCL电视";
                break;
            default:
                brandName = "其他品牌电视";
                break;
        }
        return brandName;
    }

    /**
     * Both status callbacks are handed to CallbackHelper together with this activity.
     */
    @Override
    public void onStatus(boolean connect, int step, String msg) {
        CallbackHelper.notifyStatus(this, connect, step, msg);
    }

    @Override
    public void onCheckResult(boolean connect, int step, boolean androidS, String message) {
        CallbackHelper.notifyResult(this, connect, step, androidS, message);
    }

    /**
     * Each found device is added on the UI thread, one at a time, and the same-network tip is
     * hidden.
     */
    @Override
    public void onDeviceFound(DeviceInfo device) {
        runOnUiThread(() -> {
            if (isFinished()) return;
            mNetTip.setVisibility(View.GONE);
            addDevices(device);
        });
    }

    @Override
    public void onDeviceLost(DeviceInfo device) {

    }

    /**
     * The first call creates the adapter with its selection listener and attaches it to the list.
     * At most three devices are kept: with two already listed and three new, only the first new
     * one is added; with three listed, nothing is added.
     */
    private void addDevices(DeviceInfo... device) {
        if (device.length <= 0) return;

        ViewUtils.showViews(deviceList);
        ViewUtils.hideViews(loadingImage);
        if (deviceAdapter == null) {
            deviceAdapter = new InteractiveMiSearchDeviceListAdapter();
            deviceAdapter.setListener2(new InteractiveMiSearchDeviceListAdapter.DeviceSelectListener() {
                @Override
                public void onSelect(DeviceInfo device) {
                    // Selecting a device marks the selection, stores its IP as the target and
                    // connects; repeated taps are dropped by connectTv while a connect is pending.
                    ServiceManager.getInstance(getApplicationContext()).setDeviceSelected(true);

                    statusText.setText("选择搜索到的设备");
                    targetAddress = device.ip;
                    connectTv();
                    ToastUtil.show("正在连接设备...");

                }

            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            deviceList.setItemAnimator(null);
            deviceList.setLayoutManager(layoutManager);
            deviceList.setAdapter(deviceAdapter);
        }

        // 列表最多显示 3 台设备
        if ((deviceAdapter.getItemCount() + device.length) > 3) {
            if (deviceAdapter.getItemCount() == 3) return;
            int putCount = 3 - deviceAdapter.getItemCount();
            if (putCount > 0 && putCount < device.length) {
                deviceAdapter.addData(new ArrayList<>(Arrays.asList(device)).subList(0, putCount));
            } else {
                deviceAdapter.addData(new ArrayList<>(Arrays.asList(device)));
            }

        } else {
            deviceAdapter.addData(new ArrayList<>(Arrays.asList(device)));
        }

    }


    /**
     * Null entries are dropped before adding: a list of a, null and b fills a three-slot array
     * with a and b, and copyOf trims it to length 2.
     */
    @Override
    public void onDevicesUpdated(List<DeviceInfo> list) {
        if (list != null && list.size() > 0) {
            runOnUiThread(() -> {
                if (isFinished()) return;
                mNetTip.setVisibility(View.GONE);
                DeviceInfo[] devices = new DeviceInfo[list.size()];
                int count = 0;
                for (DeviceInfo info : list) {
                    if (info != null) {
                        devices[count++] = info;
                    }

                }
                addDevices(Arrays.copyOf(devices, count));
            });


        }
    }

    /**
     * An empty or null result counts as a retry: after restartSearch, the first empty scan
     * searches again and the second shows the search-failed state.
     */
    @Override
    public void onDevicesScanned(List<DeviceInfo> list) {
        if (list != null && list.size() > 0) {
            statusText.setText("选择搜索到的设备");

        } else {
            searchRetryCount++;
            if (searchRetryCount < 2) {
                startSearch();
            } else {
                showSearchFailed();
            }

        }
    }

    /**
     * Resets the scan layout to its searching look and clears any typed IP, on the UI thread.
     */
    private void showSearching() {
        runOnUiThread(() -> {
            if (isFinished()) return;

            showSearchingLayout();
            statusText.setText("正在搜索设备中...");
            mNetTip.setText("请确保手机与电视连接同一无线网络");

            Glide.with(mContext).asGif().load(R.drawable.search_loading).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(loadingImage);
            ViewUtils.showViews(mDeviceScanContainer, loadingImage, mNetTip);
            ViewUtils.hideViews(deviceList);

            clearIpInputs();
        });
    }

    /**
     * If the installer reports isConnecting, the package is sent through download to
     * targetAddress; otherwise install is called with the target, the URL and the extra params.
     */
    private void startInstall() {
        if (installer.isConnecting()) {
            installer.download(targetAddress, apkUrl);
        } else {
            connectDevice(apkUrl);
        }
    }

    /**
     * Clears installing first so the user can try again. A success moves on to the download. A
     * failure is reported where the user started: a toast and a reset of the tapped row when the
     * IP panel is hidden, a red error when it is visible.
     */
    @Override
    public void onConnectResult(boolean connect, int step, String msg) {
        installing = false;
        if (connect) {
            downloadApk();
        } else if (mIpInfo.getVisibility() != View.VISIBLE) {
            runOnUiThread(() -> {
                if (isFinished()) return;

                ToastUtil.show("连接失败，请选择其他设备");
                if (deviceAdapter != null) {
                    deviceAdapter.resetClickedView();
                }
            });

        } else {
            showIpError("连接IP地址失败，请重新输入");
        }
    }

    /**
     * Uses targetAddress, which device selection or the IP button must set first.
     */
    protected void connectTv() {
        if (installing) {
            return;
        }
        installing = true;
        installer.connect(targetAddress);
    }

    /**
     * Touches views directly, so it must run on the UI thread; it ends by opening the failure
     * popup.
     */
    protected void showNoWifi() {
        statusText.setText("当前未搜索到WI-FI");
        ViewUtils.hideViews(deviceList);
        ViewUtils.showViews(mDeviceScanContainer, loadingImage, mNetTip);
        loadingImage.setImageResource(R.drawable.icon_no_wifi);

        mNetTip.setText("您的手机当前不是无线网络");

        showStepFailed();
    }

    /**
     * Posted to the UI thread; any error while moving focus is swallowed.
     */
    private void focusIpInput(int position) {
        runOnUiThread(() -> {
            int index = position;
            if (isFinished()) return;
            try {
                if (mIpView.getChildEditTextViews() != null && mIpView.getChildEditTextViews().size() > 0) {
                    if (index < 0 && index >= mIpView.getChildEditTextViews().size()) {
                        index = 0;
                    }
                    mIpView.getChildEditTextViews().get(index).requestFocus();
                    mIpView.getChildEditTextViews().get(index).requestFocusFromTouch();
                }

            } catch (Throwable th) {
                //
            }
        });
    }

    /**
     * Shows the installing layout first. With apkUrl empty it fetches the install config on an IO
     * thread and resumes on the main thread, storing the URL and both labels before startInstall.
     * A missing URL while installer.isSupported() is true ends the current step as failed with a
     * config message; a parse exception or request error ends it as a download failure.
     */
    protected void downloadApk() {

        runOnUiThread(() -> {
            if (isFinished()) return;

            showInstalling();
            updateInstallState("正在下载安装包...");
        });

        if (apkUrl == null || TextUtils.isEmpty(apkUrl)) {
            DisposableObserver disposableObserver = new DisposableObserver<JSONObject>() {

                @Override
                public void onNext(@NonNull JSONObject s) {
                    try {
                        parsePictures(s);
                        String url = s.optString("apk_url");
                        String successMsg = s.optString("new_apk_install_success_label");
                        if (TextUtils.isEmpty(successMsg)) {
                            successMsg = "推送完成，正在安装，安装需要几分钟，注意在电视上查看";
                        }
                        String pushFailLabel = s.optString("apk_push_fail_label");
                        if (TextUtils.isEmpty(pushFailLabel)) {
                            pushFailLabel = "安装包推送失败，请返回上一步重新尝试";
                        }

                        if (TextUtils.isEmpty(url) && installer.isSupported()) {
                            onDownloadResult(false, 0, null);
                            updateInstallState("安装包配置失败，请联系示例TV客服人员");
                            onInstallFinished(currentStep, false);
                            return;
                        }

                        TVInstallBaseActivity.this.successLabel = successMsg;
                        TVInstallBaseActivity.this.pushFailLabel = pushFailLabel;
                        TVInstallBaseActivity.this.apkUrl = url;

                        startInstall();

                    } catch (Exception e) {
                        onDownloadResult(false, 0, null);
                        updateInstallState("安装包下载失败，请重新尝试");
                        onInstallFinished(currentStep, false);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    onDownloadResult(false, 0, null);
                    updateInstallState("安装包下载失败，请重新尝试");
                    onInstallFinished(currentStep, false);
                }

                @Override
                public void onComplete() {

                }
            };
            CopyWritingManager.getInstance().observeAction(getInstallConfigKey(), true).compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
        } else {
            startInstall();
        }
    }

    /**
     * Hook for subclasses; the default empty string is passed to install as is.
     */
    protected String getExtraParams() {
        return "";
    }

    private void connectDevice(String apkUrl) {
        installer.install(targetAddress, apkUrl, getExtraParams());
    }

    /**
     * Updates the status text; a successful result with a non-empty msg passes msg to
     * connectDevice in place of apkUrl.
     */
    @Override
    public void onDownloadResult(boolean success, int step, String msg) {
        if (success) {
            updateInstallState("正在推送安装包...");
        } else {
            updateInstallState("安装包下载失败，请重新尝试");
        }
        if (success && null != msg && !TextUtils.isEmpty(msg)) {
            connectDevice(msg);
        }
    }

    /**
     * Stores the step and marks it running before posting the UI update, so the rebinding step
     * list reads the new values. A non-null image list replaces the banner pictures.
     */
    public void onInstallStart(final int step, List<String> imgUrls) {
        Log.e("HHH", "onStart:" + step + ":" + imgUrls);
        this.currentStep = step;
        stepState = 0;
        runOnUiThread(() -> {
            if (isFinished()) return;
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            if (imgUrls != null && mUltraViewPager != null) {
                bannerPictures.clear();
                bannerPictures.addAll(imgUrls);
                mUltraViewPager.refresh();
            }
        });
    }

    /**
     * Records the result as stepState 1 or -1. A success on the last index, steps.size() − 1,
     * opens the success popup. The report uses the step's label when the index is within the list,
     * otherwise the number itself.
     */
    public void onInstallFinished(final int step, final boolean result) {
        Log.e("HHH", "onFinish:" + step + "：" + result);
        currentStep = step;
        stepState = result ? 1 : -1;
        runOnUiThread(() -> {
            if (isFinished()) return;
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            if (result && step == steps.size() - 1) {
                showStepSuccess();
            }
        });

        String stepTitle = "";
        if (step < steps.size() && steps.get(step) != null) {
            stepTitle = steps.get(step).label;
        } else {
            stepTitle = String.valueOf(step);
        }
        ContentEventReporter.reportTvInstallTextShow(stepTitle, result ? "成功" : "失败", getBrandName(), null);
    }

    /**
     * Only a successful result is shown, with the success label from config.
     */
    @Override
    public void onReady(boolean result, int step) {
        if (result) {
            showInstallMessage(successLabel, true);
        }
    }
    /**
     * Brand name put into the IP-entry title by the refresh click.
     */
    abstract String getBrandName2();

    /**
     * Fetches the install config once at start. Unlike downloadApk, it stores apk_url even when
     * empty and starts no install itself; parsePictures inside onNext may still call
     * restartInstall. On error it calls parsePictures(null), so restartInstall still runs.
     */
    protected void requestInstallInfo() {
        DisposableObserver disposableObserver = new DisposableObserver<JSONObject>() {

            @Override
            public void onNext(@NonNull JSONObject s) {
                try {
                    parsePictures(s);
                    apkUrl = s.optString("apk_url");
                    String successMsg = s.optString("new_apk_install_success_label");
                    if (TextUtils.isEmpty(successMsg)) {
                        successMsg = "推送完成，正在安装，安装需要几分钟，注意在电视上查看";
                    }
                    String pushFailLabel = s.optString("apk_push_fail_label");
                    if (TextUtils.isEmpty(pushFailLabel)) {
                        pushFailLabel = "安装包推送失败，请返回上一步重新尝试";
                    }
                    TVInstallBaseActivity.this.successLabel = successMsg;
                    TVInstallBaseActivity.this.pushFailLabel = pushFailLabel;
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                parsePictures(null);
            }

            @Override
            public void onComplete() {

            }
        };
        CopyWritingManager.getInstance().observeAction(getInstallConfigKey(), true).compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
    }

    /**
     * Only failures are shown, with the push-failure label; the default label contains 失败, so it
     * gets the failure layout.
     */
    @Override
    public void onInstallResult(boolean result, int step) {
        if (!result) {
            showInstallMessage(pushFailLabel, false);
        }
    }

    /**
     * Builds the step views, then hands the common_config_v3 object, which may be null, to the two
     * hooks below.
     */
    @Override
    protected void loadData() {
        super.loadData();
        initStepViews();

        JSONObject object = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        loadCommonConfig(object);
        initBannerFromConfig(object);

    }

    /**
     * Hook for subclasses; the default does nothing with the config.
     */
    protected void loadCommonConfig(JSONObject object) {

    }

    /**
     * The default ignores the config object and only sets up the pager.
     */
    protected void initBannerFromConfig(JSONObject object) {
        initBannerPager();

    }

    /**
     * Key of the remote config read by requestInstallInfo and downloadApk.
     */
    abstract String getInstallConfigKey();

    /**
     * Must return at least two labels; see the width calculation in initStepViews.
     */
    abstract List<StepLabel> getStepNames();

    /**
     * Called when config arrives before any step, and by the retry button.
     */
    abstract void restartInstall();

    /**
     * Passes isSuccess false, so texts containing 失败 still switch to the failure layout through
     * showInstallMessage.
     */
    protected void updateInstallState(String text) {
        showInstallMessage(text, false);
    }

    /**
     * Called once from initViews; every method that uses installer relies on that call having
     * happened.
     */
    abstract Installer createInstaller();

    /**
     * IP of the chosen TV, set by device selection or the IP button.
     */
    protected String targetAddress;


    /**
     * The installer is created before bindViews and requestInstallInfo, and requestInstallInfo
     * comes last because its config response can call restartInstall.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.status_bar_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(R.drawable.ic_scale_back);
        mTool.setNavigationOnClickListener(view -> onBackPressed());

        iv_help.setVisibility(View.GONE);
        iv_help.setOnClickListener(view -> {
            TVInstallHelpActivity.startAct(mContext, brandCode);
            ReviewH5EventReporter.reportHelpClick(getBrandName());
        });

        // The retry button stops any scan and starts the flow again through restartInstall.
        mBtnInstallPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新开始
                resetDevices();
                restartInstall();

            }
        });

        mIpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps each field that is non-empty and at most 255, and builds an address only
                // when four are kept. For 192, 168, 1 and blank only three are kept, so the error
                // is shown.
                List<String> addressAuto = new ArrayList<>();
                for (AbsEditText editText : mIpView.getChildEditTextViews()) {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim()) && Integer.parseInt(editText.getText().toString().trim()) <= 255) {
                        addressAuto.add(editText.getText().toString().trim());
                    }
                }
                if (addressAuto.size() == 4) {
                    String address = addressAuto.get(0) + "." + addressAuto.get(1) + "." + addressAuto.get(2) + "." + addressAuto.get(3);
                    targetAddress = address;
                    connectTv();
                } else {
                    showIpError("IP输入错误，请重新输入");
                }

            }
        });


        registerNetReceiver();

        installer = createInstaller();
        bindViews();

        updateInstallStatus();
        requestInstallInfo();
    }

    /**
     * Refreshes the Wi‑Fi text whenever coarse location was part of the request, whether it was
     * granted or not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2111) {
            for (String permission : permissions) {
                if (TextUtils.equals(Manifest.permission.ACCESS_COARSE_LOCATION, permission)) {
                    updateWifiInfo();
                }
            }
        }
    }

    /**
     * Acts only on Wi‑Fi STATE_CHANGE broadcasts; connectivity broadcasts only clear isFirstEvent
     * at the end.
     */
    private class NetworkChangeReceiver2 extends BroadcastReceiver {
        /**
         * True until the first broadcast is handled. It suppresses disconnect handling, and it is
         * passed as connectNetwork so the first connect does not restart the scan.
         */
        private boolean isFirstEvent = true;


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (TextUtils.equals("android.net.wifi.STATE_CHANGE", intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    LogUtil.log(TAG, "wifi status=" + info.getState());
                    if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        updateWifiInfo();
                        // On a later disconnect before any step past 0: stop the scan, call the
                        // hook, and, if no devices are listed, show either the no-Wi‑Fi or the
                        // search-failed state.
                        if (!isFirstEvent && currentStep <= 0) {


                            resetDevices();

                            onNetworkRestored();
                            if (deviceAdapter == null || deviceAdapter.getItemCount() <= 0) {
                                if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
                                    showNoWifi();
                                } else {
                                    showSearchFailed();
                                }
                            }

                        }
                    } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        LogUtil.log(TAG, "connect=" + NetworkUtils.isNetworkAvailable(getApplicationContext()));
                        // When the broadcast says connected but NetworkUtils does not yet see
                        // Wi‑Fi, a background thread waits for it.
                        if (NetworkUtils.isWifiConnected(getApplicationContext())) {
                            onNetworkChanged(isFirstEvent);
                        } else {
                            // 等待 WI-FI 真正可用，最多重试 10 次
                            new Thread() {
                                int timeOut = 0;

                                @Override
                                public void run() {
                                    if (isFinished()) return;

                                    // Polls every 400 ms, up to ten times (about 4 s), then calls
                                    // onNetworkChanged whether or not Wi‑Fi came up; an
                                    // interrupted sleep does not count. isFirstEvent is read when
                                    // this call is reached, and onReceive clears it right after
                                    // starting the thread.
                                    while (!NetworkUtils.isWifiConnected(getApplicationContext())) {
                                        if (timeOut < 10) {
                                            try {
                                                Thread.sleep(400);
                                                timeOut++;
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    onNetworkChanged(isFirstEvent);

                                    super.run();
                                }
                            }.start();
                        }
                    }
                }
            }

            // Cleared after every broadcast, whatever its action.
            isFirstEvent = false;
        }
    }

    /**
     * One title in the step bar.
     */
    class StepLabel {
        String label;

        public StepLabel(String label) {
            this.label = label;
        }
    }


}
