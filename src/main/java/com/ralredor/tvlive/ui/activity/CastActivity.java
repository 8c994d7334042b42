/*
 * Runs the cast screen. It starts a device search through the shared CastManager and shows one of
 * four states: searching, device list, search failure or no Wi‑Fi. The device the user picks is
 * posted as a sticky CastDeviceEvent, and then the activity finishes. Results come in through
 * CastUpdateEvent messages with what 1 and through refreshRunnable, which fires 6 s after launch
 * or 8 s after a re-search. Both paths pass through refreshCastState, which copies online devices
 * into lelinkServiceList and picks the state. Sticky NetChangeEvent messages restart the search,
 * and the ad image opens a TvInstallFragment that the back button removes before it closes the
 * activity.
 */
package com.ralredor.tvlive.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.CastUpdateEvent;
import com.ralredor.tvlive.entity.event.CastDeviceEvent;
import com.ralredor.tvlive.entity.event.NetChangeEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.media.cast.CastMessage;
import com.ralredor.tvlive.ui.adapter.CastDeviceListAdapter;
import com.ralredor.tvlive.ui.fragment.InteractiveTvTabFragment;
import com.ralredor.tvlive.ui.fragment.TvInstallFragment;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 投屏界面
 */
@SuppressLint("NonConstantResourceId")
public class CastActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(2131297257)
    ImageView mCastHelpBtn;
    @BindView(2131297256)
    ImageView mCastAdView;

    @BindView(2131299303)
    TextView mSearchingStateView;
    @BindView(2131298843)
    ImageView mSearchingLoadingView;
    @BindView(2131298363)
    LinearLayout mSearchFailureLayout;
    @BindView(2131298754)
    RecyclerView mCastDeviceListView;
    @BindView(2131297289)
    ImageView mSearchFailureImgView;
    @BindView(2131299477)
    TextView mSearchFailureTextView;
    @BindView(2131299300)
    TextView mResearchBtn;
    @BindView(2131299286)
    TextView mCurNetInfoView;
    @BindView(2131297187)
    Group mCastDescBottomGroup;
    @BindView(2131298348)
    View mDiffLocalNetHintView;
    @BindView(2131299233)
    TextView mCastDescFeedBackView2;

    /**
     * Turns light grey while the install page is shown and transparent again when it is hidden.
     */
    @BindView(2131297145)
    View mTvInstallContentLayout;
    private CastDeviceListAdapter deviceListAdapter;
    private TvInstallFragment tvInstallFragment;

    /**
     * Set by the first updateSearchUi call that finds no devices. From then on, every empty result
     * shows the failure view instead of the spinner, including results that come through
     * refreshCastState(false).
     */
    private boolean hasSearched = false;

    private CastManager castManager;//投屏Manager
    /**
     * Only replaced, all at once, by refreshCastDeviceList when the manager reports at least one
     * device. An empty report leaves the earlier entries in place. updateSearchUi hands this same
     * list object to the adapter.
     */
    private final List<LelinkServiceInfo> lelinkServiceList = new ArrayList<>();

    /**
     * Main-looper handler that runs refreshRunnable and stopBrowseRunnable. Its pending tasks are
     * cancelled when a device is picked and in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps device IP to brand, so each IP's brand is reported once per activity instance, and a
     * later different brand on the same IP is not reported.
     */
    private HashMap<String, String> deviceBrandMap = new HashMap<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        super.initViews();
        DeviceInfoUtil.setupTitleBar(this);
        mTitleView.setText("投屏");
        mTitleView.setTextColor(Color.parseColor("#333333"));
        ImageLoader2.getInstance().loadImage(mCastHelpBtn, new ImageOptions.ImageOptionsBuilder().setResId(R.drawable.icon_cast_help).setSize(DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20)).setAutoFit(true).build());
        // When castManager is null, no search or timeout is started, and the screen stays in
        // whatever state updateSearchUi picks below.
        castManager = GlobalApplication.getInstance().obtainCastManager();
        ClickableTextHelper.setTextWithLinksFromRes(mCastDescFeedBackView2, R.string.cast_search_device_hint_text, 15, 20, R.color.yellow, R.color.FF2469FE, new ClickableTextHelper.OnLinkClickListener() {
            @Override
            public void click(View v) {
                sendFeedback();
            }
        }, false);

        deviceListAdapter = new CastDeviceListAdapter();
        deviceListAdapter.setConnectListener(new CastDeviceListAdapter.OnConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo) {
                //用户点击选中了设备, 则将设备服务通过sticky传递出去
                MiscEventReporter.reportScreenProjectionButtonClick("cast");
                CastDeviceEvent event = new CastDeviceEvent();
                event.setLelinkServiceInfo(lelinkServiceInfo);
                EventBus.getDefault().postSticky(event);
                // Pending refresh tasks are cancelled before finish so they do not update the
                // views of a closing activity.
                HandlerUtil.cancelAll(handler);
                CastActivity.this.finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mCastDeviceListView.setLayoutManager(linearLayoutManager);
        mCastDeviceListView.setHasFixedSize(true);
        // With no item animator, the notifyDataSetChanged calls in refreshCastState redraw the
        // list without animating.
        mCastDeviceListView.setItemAnimator(null);
        mCastDeviceListView.setAdapter(deviceListAdapter);

        String castAdUrl = null;
        // A missing config leaves castAdUrl null and a missing key gives an empty string; both
        // hide the ad.
        JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        if (jsonObject != null) {
            castAdUrl = jsonObject.optString("cast_ad_url", "");
        }

        if (!TextUtils.isEmpty(castAdUrl)) {
            ViewUtils.showViews(mCastAdView);
            int width = DisplayUtil.getScreenWidth(GlobalApplication.appContext) - DisplayUtil.dpToPx(30);
            // Keeps the ad at a 690:255 ratio. For example, a 1080 px screen with 30 dp = 90 px
            // gives width 990 and height 990*255/690 = 365 after integer division.
            int height = width * 255 / 690;
            ImageLoader2.getInstance().loadImage(mCastAdView, new ImageOptions.ImageOptionsBuilder().setUrl(castAdUrl).setSize(width, height).setAutoFit(true).build());
        } else {
            ViewUtils.hideViews(mCastAdView);
        }

        checkLocationPermission();
        if (castManager != null) {
            castManager.startBrowse2();
            // Timeout after which refreshRunnable shows the failure view if no device has been
            // found by then.
            HandlerUtil.replaceRunnableDelayed(handler, refreshRunnable, 6000);
        }
        // At this point the list is empty, so on Wi‑Fi this first call sets hasSearched and shows
        // the spinner.
        updateSearchUi();

        MiscEventReporter.reportScreenProjectionView();

        DsjContentOperateManager.getInstance().addClickCastCount();
    }

    private void showTvInstallPage() {
        // The fragment is created once and kept, so hiding the page and showing it again reuses
        // the same instance.
        if (tvInstallFragment == null) {
            tvInstallFragment = (TvInstallFragment) Fragment.instantiate(GlobalApplication.appContext, TvInstallFragment.class.getName());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("page_key_cast_tv_install");
        // Unless the fragment under the tag is an InteractiveTvTabFragment, tvInstallFragment is
        // added to layout_fragment_container under that tag and shown.
        if (fragment instanceof InteractiveTvTabFragment) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.layout_fragment_container, tvInstallFragment, "page_key_cast_tv_install");
            fragmentTransaction.show(tvInstallFragment);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, and the change is then not restored.
        fragmentTransaction.commitAllowingStateLoss();

        ViewUtils.hideViews(mCastHelpBtn);
        if (mTitleView != null) {
            mTitleView.setText("电视安装");
        }

        if (mTvInstallContentLayout != null) {
            mTvInstallContentLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
    }

    /**
     * True only while a fragment under the tag is attached; the back button uses this to choose
     * between closing the overlay and closing the activity.
     */
    private boolean isTvInstallPageShown() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("page_key_cast_tv_install");
        if (fragment != null && fragment.isAdded()) {
            return true;
        }
        return false;
    }

    private void hideTvInstallPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("page_key_cast_tv_install");
        // When nothing is found under the tag, no transaction is committed, but the title, help
        // button and background are still reset.
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        ViewUtils.showViews(mCastHelpBtn);

        if (mTitleView != null) {
            mTitleView.setText("投屏");
        }

        if (mTvInstallContentLayout != null) {
            mTvInstallContentLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The thank-you toast shows first, and a failure while building or sending the report is only
     * logged, so the user sees the same result either way.
     */
    private void sendFeedback() {
        ToastUtil.show("您的反馈我们已经收到,我们会尽快优化");
        try {
            String networkType = NetworkUtils.getNetworkType(GlobalApplication.appContext);
            TeaReporter teaReporter = new TeaReporter("CastFeedBack");
            teaReporter.addParam("uuid", DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext));
            teaReporter.addParam("userId", LoginUserManager.getInstance().getUserId());
            teaReporter.addParam("netInfo", networkType);
            teaReporter.send();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Removes duplicate device names and keeps, for each name, the first entry that is online. For
     * example, [A offline, A online, B online, B online] gives the second A and the first B. Names
     * whose entries are all offline are dropped.
     */
    private List<LelinkServiceInfo> filterOnlineDevices(List<LelinkServiceInfo> originalList) {
        // A null list gives null, but refreshCastDeviceList only calls this with a non-empty list.
        if (originalList == null) return null;
        HashMap<String, LelinkServiceInfo> map = new HashMap<>();
        for (LelinkServiceInfo info : originalList) {
            String key = info.getName();
            Object exist = map.get(key);
            if (exist == null && info.isOnLine()) {
                map.put(key, info);
            }
        }

        // The result follows HashMap iteration order, not the order of the browsed list.
        ArrayList<LelinkServiceInfo> onlineList = new ArrayList<>(map.values());
        map.clear();
        return onlineList;
    }

    /**
     * Passes the event on to onUpdate, which ignores it unless what is 1.
     */
    @Subscribe
    public void onMessageEvent(CastUpdateEvent updateEvent) {
        onUpdate(updateEvent.getWhat(), updateEvent.getCastMessageDetail());
    }

    /**
     * Reports a search result of 0 and swaps the spinner and list for the failure layout. The
     * layout's text gets a rounded blue background built in code.
     */
    private void showSearchFailure() {
        MiscEventReporter.reportScreenProjectionSearch("0");
        mSearchingStateView.setText("搜索设备失败");
        ViewUtils.showViews(mSearchFailureLayout);
        ViewUtils.hideViews(mSearchingLoadingView, mCastDeviceListView, mDiffLocalNetHintView);
        ImageLoader2.getInstance().loadImage(mSearchingLoadingView, new ImageOptions.ImageOptionsBuilder().setResId(R.drawable.icon_cast_search_failure).setAutoFit(true).setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 79), DisplayUtil.dpToPx(GlobalApplication.appContext, 85)).build());
        // Tapping anywhere on the failure layout restarts the search, the same as the re-search
        // button.
        mSearchFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowse();
            }
        });
        GradientDrawable gdArrowBg = new GradientDrawable();
        gdArrowBg.setShape(GradientDrawable.RECTANGLE);
        gdArrowBg.setSize(DisplayUtil.dpToPx(116), DisplayUtil.dpToPx(32));
        gdArrowBg.setCornerRadius(DisplayUtil.dpToPx(10));
        gdArrowBg.setColor(Color.parseColor("#FF2469FE"));
        mSearchFailureTextView.setBackground(gdArrowBg);
        mSearchFailureTextView.setText("未发现设备，点击重新搜索");
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void refreshCastState(boolean isNeedShowFailureUI) {
        // Without Wi‑Fi, the device list is not refreshed at all; only the hint to change networks
        // is shown.
        if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
            mCurNetInfoView.setText("当前网络为: 无");
            mSearchingStateView.setText("当前未搜索到WI-FI");
            ViewUtils.hideViews(mSearchingLoadingView, mSearchFailureLayout, mCastDeviceListView);
            ViewUtils.showViews(mDiffLocalNetHintView);
            return;
        }

        // The list is refreshed before the size check below, so the check sees the latest browse
        // result.
        refreshCastDeviceList();
        if (deviceListAdapter != null) {
            deviceListAdapter.notifyDataSetChanged();
        }
        // A non-empty list always goes to updateSearchUi. An empty list goes straight to failure
        // when called from the timeout (true). When called from an update (false), it goes to
        // updateSearchUi, which also shows failure once hasSearched is set.
        if (lelinkServiceList.size() > 0 || !isNeedShowFailureUI) {
            updateSearchUi();
        } else {
            showSearchFailure();
        }
    }

    private void refreshCastDeviceList() {
        if (castManager == null) return;
        List<LelinkServiceInfo> browsedDevices = castManager.getBrowsedDevices();
        int size = 0;
        if (browsedDevices != null) {
            size = browsedDevices.size();
        }
        LogUtil.debug("DsjCastFlow", "refreshCastDeviceList size: " + size);
        // An empty report changes nothing here and leaves the timeout pending, so refreshRunnable
        // can still show the failure view.
        if (size > 0) {
            if (lelinkServiceList == null) return;
            lelinkServiceList.clear();
            List<LelinkServiceInfo> filterDevices = filterOnlineDevices(browsedDevices);
            lelinkServiceList.addAll(filterDevices);
            // Once devices are found, the pending timeout is cancelled so it cannot fire later.
            HandlerUtil.cancelRunnable(handler, refreshRunnable);
            for (int i = 0; i < filterDevices.size(); i++) {
                LelinkServiceInfo lelinkServiceInfo = filterDevices.get(i);
                if (null != lelinkServiceInfo) {
                    String deviceName = lelinkServiceInfo.getDeviceBrand();
                    // A brand is only reported when it is non-empty and its IP has not been seen
                    // before in this activity.
                    if (!TextUtils.isEmpty(deviceName) && !deviceBrandMap.containsKey(lelinkServiceInfo.getIp())) {
                        deviceBrandMap.put(lelinkServiceInfo.getIp(), deviceName);
                        LogUtil.debug("WY", lelinkServiceInfo.getIp() + ",deviceName=" + deviceName);
                        MiscEventReporter.reportScreenProjectionDevice(deviceName, lelinkServiceInfo.getIp());
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateSearchUi() {
        if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
            mCurNetInfoView.setText("当前网络为: 无");
            mSearchingStateView.setText("当前未搜索到WI-FI");
            ViewUtils.hideViews(mSearchingLoadingView, mSearchFailureLayout, mCastDeviceListView);
            ViewUtils.showViews(mDiffLocalNetHintView);
            return;
        }

        updateNetworkInfo();
        int foundSize = lelinkServiceList == null ? 0 : lelinkServiceList.size();
        if (foundSize == 0) {
            // Only the first empty result shows the spinner; every later one shows the failure
            // view.
            if (!hasSearched) {
                hasSearched = true;
                mSearchingStateView.setText("正在搜索设备中...");
                ViewUtils.showViews(mSearchingLoadingView);
                ViewUtils.hideViews(mSearchFailureLayout, mCastDeviceListView, mDiffLocalNetHintView);
                mSearchingLoadingView.setImageResource(R.drawable.loading_white);
            } else {
                showSearchFailure();
            }
        } else {
            // Reports a search result of 1 and shows the list, filled with the same
            // lelinkServiceList object.
            MiscEventReporter.reportScreenProjectionSearch("1");
            mSearchingStateView.setText("选择搜索到的设备");
            ViewUtils.showViews(mCastDeviceListView);
            ViewUtils.hideViews(mSearchingLoadingView, mSearchFailureLayout, mDiffLocalNetHintView);
            deviceListAdapter.setData(lelinkServiceList);
        }
    }

    private void checkLocationPermission() {
        List<String> permissions = new ArrayList<>();
        // Coarse location is checked on every API level.
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // SDK_INT > P means API 29 and up, the only versions on which fine location is also
        // requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // With nothing missing, the SSID is read right away; otherwise it is read in
        // onRequestPermissionsResult after the dialog closes.
        if (permissions.size() == 0) {
            updateNetworkInfo();
        } else {
            String[] permissionArr = new String[permissions.size()];
            permissions.toArray(permissionArr);
            ActivityCompat.requestPermissions(this, permissionArr, 999);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 999 matches the request above. The SSID is read whatever the user chose; if the system
        // withholds the name, it comes back as "<unknown ssid>" and the not-authorised text is
        // shown.
        if (requestCode == 999) {
            updateNetworkInfo();
        }
    }

    private void updateNetworkInfo() {
        try {
            WifiManager mWifiManager;
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing service or connection info, or an SSID shorter than two characters, throws
            // here or in substring and ends up in the catch, which shows the network-error text.
            String ssid = mWifiManager.getConnectionInfo().getSSID();
            if (ssid.equals("<unknown ssid>"))
                mCurNetInfoView.setText("当前网络: 获取失败(未授权)");
            else {
                // SSID 带有首尾引号，去掉后显示
                String netName = ssid.substring(1, ssid.length() - 1);
                // For example, the system value "Home" wrapped in quotes becomes Home.
                mCurNetInfoView.setText(String.format("当前网络: %s", netName));
            }
        } catch (Exception e1) {
            mCurNetInfoView.setText(String.format("当前网络: %s", "网络错误"));
        }
    }

    /**
     * Search timeout. It passes true so that an empty list at this point shows the failure view.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCastState(true);
        }
    };

    /**
     * Runs 1.2 s after startBrowse resets the UI and calls startBrowse2 on the manager.
     */
    private final Runnable stopBrowseRunnable = new Runnable() {
        @Override
        public void run() {
            if (castManager != null) {
                castManager.startBrowse2();
            }
        }
    };

    /**
     * Resets the UI to searching at once, starts the browse call 1200 ms later and sets the
     * timeout to 8000 ms. hasSearched is left as it is.
     */
    private void startBrowse() {
        mSearchingStateView.setText("正在搜索设备中...");
        ViewUtils.showViews(mSearchingLoadingView);
        ViewUtils.hideViews(mSearchFailureLayout, mCastDeviceListView, mDiffLocalNetHintView);
        mSearchingLoadingView.setImageResource(R.drawable.loading_white);
        HandlerUtil.replaceRunnableDelayed(handler, refreshRunnable, 8000);
        HandlerUtil.postRunnableDelayed(handler, stopBrowseRunnable, 1200L);
        LogUtil.debug("DsjCastFlow", "onBrowse is starting...");
    }

    private void onUpdate(int what, CastMessage message) {
        // Only what 1 is handled, and the message is not read. It passes false so that an update
        // alone does not show the failure view unless hasSearched is already set.
        if (what == 1) {
            refreshCastState(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice. Because onStop unregisters, events posted while the
        // activity is stopped are missed, except sticky ones, which are delivered on the next
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh and browse tasks so they do not run after the activity is
        // destroyed.
        HandlerUtil.cancelAll(handler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("SetTextI18n")
    public void onNetworkChangeEvent(NetChangeEvent netChangeEvent) {
        // The sticky event is removed so that the next registration in onStart does not replay the
        // same network change.
        NetChangeEvent sticky = EventBus.getDefault().getStickyEvent(NetChangeEvent.class);
        if (sticky != null) {
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
            mCurNetInfoView.setText("当前网络为: 无");
            mSearchingStateView.setText("当前未搜索到WI-FI");
            ViewUtils.hideViews(mSearchingLoadingView, mSearchFailureLayout, mCastDeviceListView);
            ViewUtils.showViews(mDiffLocalNetHintView);
        } else {
            // On Wi‑Fi, the SSID is refreshed and a new search starts, with the 8 s timeout.
            updateNetworkInfo();
            startBrowse();
        }
    }

    @OnClick
    void onPageClick(View v) {
        // Any Throwable thrown while handling a click is caught and dropped, so a failing action
        // leaves the screen as it was.
        try {
            switch (v.getId()) {
                case R.id.back://返回
                    MiscEventReporter.reportScreenProjectionButtonClick("back");
                    // While the install overlay is shown, back only removes the overlay and the
                    // activity stays open.
                    if (isTvInstallPageShown()) {
                        hideTvInstallPage();
                        return;
                    }
                    //停止搜索
                    if (castManager != null) {
                        // The search is stopped and the manager's handler released before the
                        // activity finishes through back.
                        castManager.stopBrowse2();
                        castManager.releaseHandler();
                    }
                    finish();
                    break;
                case R.id.img_cast_ad:
                    MiscEventReporter.reportScreenProjectionButtonClick("img_cast_ad");
                    showTvInstallPage();
                    break;
                case R.id.img_cast_help_btn://跳转到投屏帮助页面
                    MiscEventReporter.reportScreenProjectionButtonClick("help");
                    IntentHelper.goPageAndClear(this, TvCastHelpActivity.class);
                    break;
                case R.id.tv_research_btn://重新搜索设备
                    MiscEventReporter.reportScreenProjectionButtonClick("research_device");
                    startBrowse();
                    break;
                case R.id.tv_switch_net_btn: {
                    MiscEventReporter.reportScreenProjectionButtonClick("switch_net");
                    DeviceInfoUtil.openWifiSettings();
                    break;
                }
            }
        } catch (Throwable throwable) {
            //ignore exception
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_cast;
    }

}
