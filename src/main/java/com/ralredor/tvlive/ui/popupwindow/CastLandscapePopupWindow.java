/*
 * Shows a landscape side panel that lists cast receivers on the current Wi-Fi network, lets the
 * user pick one, and can show a server-configured promotional image. Device data comes from
 * castManager. A refresh tap or a Wi-Fi check starts browsing and schedules a delayed message, and
 * CastWindowHandler turns that message into refreshDevices on the main thread. refreshDevices
 * copies the deduplicated results into devices, the list given to the adapter. Once
 * refreshNetworkState has registered its adapter observer, each data change swaps the searching,
 * empty and list views and stops the spinning refresh icon. Picking a device or closing reports to
 * callback and dismisses the window.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.CastCallback;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.ServerConfigManager;
import com.ralredor.tvlive.media.cast.CastAdapter;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastLandscapePopupWindow extends PopupWindow {

    @BindView(R.id.ad_view)
    ImageView mAdView;

    @BindView(R.id.refresh_btn)
    ImageView mRefreshBtn;

    @BindView(R.id.wifi_name_tv)
    TextView mWifiNameTv;

    @BindView(R.id.cast_device_rv)
    RecyclerView mCastDeviceRv;

    @BindView(R.id.cast_searching_view)
    LinearLayout mCastSearchingView;

    @BindView(R.id.cast_no_device_view)
    LinearLayout mCastNoDeviceView;

    @BindView(R.id.no_wifi_view)
    RelativeLayout mNoWifiView;

    @BindView(R.id.no_wifi_content_tv)
    TextView mNoWifiContentTv;

    @BindView(R.id.cast_help_desc_tv)
    TextView mCastHelpDescTv;

    private View contentView;
    private CastManager castManager;
    private CastAdapter adapter;
    private CastWindowHandler handler;

    /**
     * Passed to CastAdapter at construction; refreshDevices clears and refills this same instance
     * instead of assigning a new list.
     */
    private List<LelinkServiceInfo> devices = new ArrayList<LelinkServiceInfo>();

    /**
     * Device picked most recently; it is handed to castManager.disConnect2 before a different pick
     * replaces it.
     */
    private LelinkServiceInfo selectedDevice;

    private CastCallback callback;
    private ObjectAnimator refreshAnimator;
    private Context context;


    /**
     * Returns one online device per name, or null for null input; for example, [TV-A online, TV-A
     * online again, TV-B offline] yields only the first TV-A.
     */
    private List<LelinkServiceInfo> deduplicateDevices(List<LelinkServiceInfo> lelinkServiceInfos) {
        if (lelinkServiceInfos == null) {
            return null;
        }
        HashMap<String, LelinkServiceInfo> map = new HashMap<String, LelinkServiceInfo>();
        for (LelinkServiceInfo serviceInfo : lelinkServiceInfos) {
            String name = serviceInfo.getName();
            // The first online entry for a name wins, and offline entries are skipped even when no
            // other entry shares their name.
            if (map.get(name) == null && serviceInfo.isOnLine()) {
                map.put(name, serviceInfo);
            }
        }
        // The order comes from the HashMap's values, not from the browse list, so the displayed
        // order can differ from the order castManager reports.
        ArrayList<LelinkServiceInfo> result = new ArrayList<LelinkServiceInfo>(map.values());
        map.clear();
        return result;
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a dismissed window
     * reachable.
     */
    private static class CastWindowHandler extends Handler {

        private WeakReference<CastLandscapePopupWindow> windowRef;

        public CastWindowHandler(CastLandscapePopupWindow window) {
            // Bound to the main looper, so refreshDevices and the view changes it triggers run on
            // the UI thread.
            super(Looper.getMainLooper());
            windowRef = new WeakReference<CastLandscapePopupWindow>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CastLandscapePopupWindow window = windowRef.get();
            // The window has been garbage-collected, so the message is dropped.
            if (window == null) {
                return;
            }
            switch (msg.what) {
                // Codes 0 and 3 both re-read the browsed devices; the delayed messages posted in
                // this class use code 3.
                case 0:
                case 3:
                    window.refreshDevices();
                    break;
            }
        }
    }


    public CastLandscapePopupWindow(Context context) {
        this(context, null);
    }

    public CastLandscapePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastLandscapePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // Requires an AppCompatActivity, because it looks up the activity's content view; any
        // other context, or null, fails at construction.
        if (context == null || !(context instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("context is a instance of AppCompatActivity");
        }
        this.context = context;
        contentView = ((AppCompatActivity) context).findViewById(android.R.id.content);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_cast_landscape_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // Index 1 sets the width and index 0 the height; for {1080, 2340} the panel is 1170 wide
        // and 1080 tall.
        int[] screenSize = DisplayUtil.getScreenSize(context);
        setWidth(screenSize[1] / 2);
        setHeight(screenSize[0]);
        // Lets the window extend past the screen edges instead of being pushed inside them.
        setClippingEnabled(false);
        // A non-null background, together with outside touchability, lets a tap outside the panel
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setupAd(mAdView, true);

        handler = new CastWindowHandler(this);
        adapter = new CastAdapter(devices, R.layout.cast_device_item_layout, false, 2131099785);
        adapter.setListener(new AdapterItemListener<LelinkServiceInfo>() {
            @Override
            public void bindView(OxDialogAdapterViewHolder holder, int position, LelinkServiceInfo serviceInfo, OxDialog dialog) {

                // On a pick, the earlier device is disconnected first, then the new one is marked
                // selected, reported to callback and the panel closes.
                if (selectedDevice != null) {
                    castManager.disConnect2(selectedDevice);
                }
                selectedDevice = serviceInfo;
                adapter.setSelectedInfo(selectedDevice);

                if (callback != null) {
                    callback.onDeviceSelected(serviceInfo);
                }
                dismiss();
            }
        });
        mCastDeviceRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mCastDeviceRv.setHasFixedSize(true);
        mCastDeviceRv.setItemAnimator(null);
        mCastDeviceRv.setAdapter(adapter);
    }

    /**
     * 检测网络状态
     */
    private void refreshNetworkState() {
        // Wi-Fi branch: starts browsing, shows the searching view, and prints the SSID, or a fixed
        // fallback text when none is available.
        if (NetworkUtils.isWifiConnected(GlobalApplication.appContext)) {
            // Each call in the Wi-Fi branch adds another observer; every registered observer runs
            // on each notifyDataSetChanged from refreshDevices.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // A non-empty list shows the device list, and an empty one shows the no-device
                    // view; either way the searching view is hidden.
                    if (devices.size() > 0) {
                        ViewUtils.hideViews(mCastNoDeviceView, mCastSearchingView);
                        ViewUtils.showViews(mCastDeviceRv);
                    } else {
                        ViewUtils.showViews(mCastNoDeviceView);
                        ViewUtils.hideViews(mCastDeviceRv, mCastSearchingView);
                    }
                    // Data arriving ends the refresh spin started in onPageClick.
                    if (refreshAnimator != null && refreshAnimator.isRunning()) {
                        refreshAnimator.cancel();
                    }
                }
            });
            castManager.startBrowse2();
            // Asks HandlerUtil for message 3 after 8 * 1000 ms, which handleMessage turns into
            // refreshDevices, so results are read even if browsing reports nothing itself.
            HandlerUtil.replaceDelayedMessage(handler, 3, 8 * 1000);

            ViewUtils.showViews(mCastSearchingView);
            ViewUtils.hideViews(mNoWifiView, mCastDeviceRv);
            String str = NetworkUtils.getWifiSsid(GlobalApplication.appContext);
            if (TextUtils.isEmpty(str)) {
                str = "网络错误";
            }
            mWifiNameTv.setText(GlobalApplication.appContext.getString(R.string.wifi_name_tv, str));
        } else {
            // Without Wi-Fi, only the no-Wi-Fi view is visible and browsing is not started.
            ViewUtils.hideViews(mCastDeviceRv, mCastNoDeviceView, mCastSearchingView);
            mNoWifiContentTv.setTextColor(Color.parseColor("#c6c6c6"));
            ViewUtils.showViews(mNoWifiView);
        }

        // Turns part of the help text into a link that forwards to callback.onHelpClick.
        ClickableTextHelper.setTextWithLinksFromRes(mCastHelpDescTv, R.string.cant_get_device, 33, 37, R.color.main_text_black_222222, R.color.brand_green, new ClickableTextHelper.OnLinkClickListener() {
            @Override
            public void click(View widget) {
                if (callback != null) {
                    callback.onHelpClick();
                }
            }
        }, true);
    }

    /**
     * Sets the ad view's visibility from the server config, and when it is enabled, loads the
     * image, wires its click and logs an impression. Outcomes: config null means shown with no
     * image loaded; switch "1" means loaded and shown; any other switch value means hidden;
     * isCinemaLandscapePlayer false always hides it.
     */
    public void setupAd(ImageView adView, boolean isCinemaLandscapePlayer) {
        if (adView == null) return;
        boolean showAdView = true;
        try {
            ConfigGuideAdData.Action.Data data = ServerConfigManager.getGuideAdConfigData();
            if (data != null) {
                // Only the exact string "1" enables the ad; null or "0" disables it.
                showAdView = "1".equals(data.getCastAdSwitch());
                if (showAdView) {
                    String adUrlSource = data.getCastAdLandscapeUrl();
                    final String adUrlLink = data.getCastAdUrlLink();
                    ImageLoader2.getInstance().loadImage(adView, new ImageOptions.ImageOptionsBuilder().setUrl(adUrlSource).build());
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap logs a click event and then opens the configured link in
                            // the in-app web page.
                            Map<String, String> map = new HashMap<>(1);
                            map.put("portrait_screen_miracast_ad_statistics", "投屏横屏引流广告点击");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "portrait_screen_miracast_ad", map);
                            IntentHelper.goWebActivity(context, adUrlLink, "示例应用", false);
                        }
                    });
                    Map<String, String> map = new HashMap<>(1);
                    map.put("portrait_screen_miracast_ad_statistics", "投屏横屏引流广告展示");
                    MobclickAgent.onEvent(GlobalApplication.appContext, "portrait_screen_miracast_ad", map);
                }
            } else {
                showAdView = true;
            }
        } catch (Exception exception) {
            LogUtil.i(exception);
        }
        if (isCinemaLandscapePlayer && showAdView) {
            ViewUtils.showViews(adView);
        } else {
            ViewUtils.hideViews(adView);
        }
    }

    /**
     * 刷新设备列表
     */
    public void refreshDevices() {
        // Returns without touching the list when castManager is null.
        if (castManager == null) return;
        List<LelinkServiceInfo> infos = castManager.getBrowsedDevices();
        // A null or empty browse result leaves the previous devices in place, so a short gap in
        // discovery does not clear the list.
        if (infos != null && infos.size() > 0) {
            if (devices != null) {
                devices.clear();
                List<LelinkServiceInfo> resInfoList = deduplicateDevices(infos);
                CastLandscapePopupWindow.this.devices.addAll(resInfoList);
            }
        }
        // Notifies even when nothing changed, so the observers still run and stop the refresh
        // spin.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.refresh_btn, R.id.close_button})
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                // With no Wi-Fi, the tap only re-runs the network check, which shows the no-Wi-Fi
                // view.
                if (!NetworkUtils.isWifiConnected(GlobalApplication.appContext)) {
                    refreshNetworkState();
                    return;
                }
                castManager.startBrowse2();
                HandlerUtil.replaceDelayedMessage(handler, 3, 8 * 1000);
                ViewUtils.hideViews(mCastNoDeviceView, mNoWifiView);
                // Existing devices stay visible during a refresh; the searching indicator appears
                // only when the list is empty.
                if (devices != null && devices.size() > 0) {
                    ViewUtils.showViews(mCastDeviceRv);
                    ViewUtils.hideViews(mCastSearchingView);
                } else {
                    ViewUtils.showViews(mCastDeviceRv);
                    ViewUtils.showViews(mCastSearchingView);
                }
                // The animator is built once and reused: one full turn every 600 ms, repeating
                // until an adapter observer cancels it.
                if (refreshAnimator == null) {
                    refreshAnimator = ObjectAnimator.ofFloat(mRefreshBtn, "rotation", 0, 360);
                    refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
                    refreshAnimator.setDuration(600);
                }
                // Cancelling first restarts the spin from 0 degrees on repeated taps.
                if (refreshAnimator.isRunning()) {
                    refreshAnimator.cancel();
                }
                refreshAnimator.start();
                break;
            case R.id.close_button:
                // Close reports to callback before dismissing.
                if (callback != null) {
                    callback.onClose();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
