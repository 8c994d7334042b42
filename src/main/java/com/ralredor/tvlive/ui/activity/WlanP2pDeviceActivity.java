/*
 * Shows the peer devices that a LAN scan finds and lets the user open a remote app list for one of
 * them. `initViews` sets up the bars, the list and the tutorial link, then registers
 * `WifiStateReceiver`. When that receiver sees the Wi-Fi network become CONNECTED, it updates the
 * network-name label (asking for location permission if needed) and starts a `KeyBoardSendUtil`
 * scan whose callbacks add and remove entries in the shared `neighbors` list that `DeviceAdapter`
 * renders. On DISCONNECTED it releases and clears that list and stops the spinner. A sticky
 * `WlanP2pDestoryEvent` closes the screen, and `onDestroy` releases the scan and unregisters
 * everything.
 */
package com.ralredor.tvlive.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.WlanP2pDestoryEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.lansario.lib.remotecontrol.tool.util.KeyBoardSendUtil;
import com.lansario.lib.remotecontrol.tool.util.KeyboardScanCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WlanP2pDeviceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loadingview)
    AppCompatImageView mLoadingview;
    @BindView(R.id.device_tv)
    AppCompatTextView mDeviceTv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.desc_title)
    AppCompatTextView mDescTitle;
    @BindView(R.id.desc_content)
    AppCompatTextView mDescContent;
    @BindView(R.id.way_tv)
    AppCompatTextView mWayTv;

    /**
     * Shared by the scan callbacks, the receiver and the adapter; adapter positions and click tags
     * index straight into it, so every change is followed by a full `notifyDataSetChanged`.
     */
    private List<P2PNeighbor> neighbors = new ArrayList<>();
    /**
     * Null means no spinner exists; it is reset to null on cancel so the next scan can create a
     * fresh one.
     */
    private ValueAnimator loadingAnimator = null;
    private String currentIp = null;
    /**
     * Index into `neighbors` of the chosen entry, -1 when none.
     */
    private int selectedIndex = -1;

    private IntentFilter intentFilter;
    private WifiStateReceiver wifiReceiver;

    /**
     * Name passed to `scanDevices`; falls back to the brand when the model string is empty.
     */
    private String getDeviceModel() {
        if (android.text.TextUtils.isEmpty(android.os.Build.MODEL)) {
            return android.os.Build.BRAND;
        } else {
            return android.os.Build.MODEL;
        }

    }

    /**
     * Being sticky, the event is delivered even if it was posted before `onStart` registered this
     * screen; removing it stops it from also closing the next instance that registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(WlanP2pDestoryEvent event) {
        WlanP2pDestoryEvent stickyEvent = EventBus.getDefault().getStickyEvent(WlanP2pDestoryEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        this.finish();
    }

    /**
     * Reads the row position stored by `onBindViewHolder`, e.g. tapping row 2 with `selectedIndex`
     * at -1 sets it to 2, refreshes the list and opens the remote app list for `neighbors.get(2)`;
     * a non-numeric tag or a position no longer in the list throws, which is logged instead of
     * crashing.
     */
    View.OnClickListener onItemClickListener = view -> {
        Object tag = view.getTag(R.id.tag_pos);
        if (tag == null) {
            return;
        }
        try {
            int index = Integer.parseInt(tag.toString());
            if (index >= 0) {
                if (index != this.selectedIndex) {
                    this.selectedIndex = index;
                    if (mRv.getAdapter() != null) {
                        mRv.getAdapter().notifyDataSetChanged();
                    }
                }
                IntentHelper.goRemoteAppListPage(this, neighbors.get(index));
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    };

    /**
     * Builds the list of location permissions still to ask for: coarse is always checked, fine
     * only above Android P, so on API 28 with coarse granted the list is empty; an empty result
     * means nothing is missing.
     */
    private List<String> getMissingLocationPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        return permissions;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Dark status-bar icons at 0.4 alpha are only requested where supported; `init` applies
        // the settings made before it.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarView(R.id.top_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarDarkFont(true, 0.4f);
        }

        bar.init();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.icon_back_black);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the frequent full refreshes redraw rows without change
        // animations.
        mRv.setItemAnimator(null);
        mRv.setAdapter(new DeviceAdapter());

        // No scan starts here; it starts only when the receiver gets a CONNECTED network state.
        registerWifiReceiver();

        setupPushTutorialLink();

    }

    private void registerWifiReceiver() {
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiStateReceiver();
        this.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Acts only on the Wi-Fi network-state action; the connectivity action passes through without
     * effect.
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                //这个监听wifi的连接状态即是否连上了一个有效无线路由 开启wifi不一定能连上有效的无线路由，所以在这处理有效的逻辑
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo info = (NetworkInfo) parcelableExtra;
                // The library releases the current neighbors before the list is cleared, then the
                // adapter and spinner are brought in line with the empty list.
                if (info.getState().equals(State.DISCONNECTED)) {
                    KeyBoardSendUtil.getInstance().release(neighbors);
                    neighbors.clear();
                    if (mRv.getAdapter() != null) {
                        mRv.getAdapter().notifyDataSetChanged();
                    }
                    if (loadingAnimator != null && loadingAnimator.isRunning()) {
                        loadingAnimator.cancel();
                        loadingAnimator = null;
                    }
                } else if (info.getState().equals(State.CONNECTED)) {
                    // The permission check only affects the network-name label; the scan is
                    // started whatever its outcome.
                    checkLocationPermission();
                    startDeviceScan();
                }
            }
        }
    }

    private void startDeviceScan() {
        //启动搜索设备
        KeyBoardSendUtil.getInstance().scanDevices(new KeyboardScanCallback() {
            @Override
            public void removeDevice(P2PNeighbor p2PNeighbor) {
                // Removal relies on `P2PNeighbor` equality; unknown devices are ignored without a
                // refresh.
                if (neighbors.contains(p2PNeighbor)) {
                    neighbors.remove(p2PNeighbor);
                    if (mRv.getAdapter() != null) {
                        mRv.getAdapter().notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void scanDevice(P2PNeighbor p2PNeighbor) {
                // Devices are appended without a duplicate check; afterwards `selectedIndex` is
                // set to the first entry whose ip equals `currentIp` (`TextUtils.equals` treats
                // two nulls as equal).
                neighbors.add(p2PNeighbor);
                for (P2PNeighbor neighbor : neighbors) {
                    if (TextUtils.equals(neighbor.ip, currentIp)) {
                        selectedIndex = neighbors.indexOf(neighbor);
                        break;
                    }
                }
                if (mRv.getAdapter() != null) {
                    mRv.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void scanError() {
                if (loadingAnimator != null && loadingAnimator.isRunning()) {
                    loadingAnimator.cancel();
                    loadingAnimator = null;
                }
            }
        }, GlobalApplication.getAppInstance(), getDeviceModel());
        // One full turn per 1000 ms at constant speed, repeated until cancelled; the null check
        // keeps repeated CONNECTED broadcasts from stacking animators.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(mLoadingview, "rotation",
                                                     0f, 360f);
            loadingAnimator.setDuration(1000);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.start();
        }
    }

    private void checkLocationPermission() {
        List<String> permissions = getMissingLocationPermissions();
        // With everything granted the label updates at once; otherwise a hint dialog is shown, and
        // confirming requests the missing permissions under code 2001, whose result
        // `onRequestPermissionsResult` handles, while cancelling leaves the label unchanged.
        if (permissions.isEmpty()) {
            updateWifiName();
        } else {
            PermissionHelper.showLocationInfoPermissionDialog(this, "WlanP2PLocationPermissionHintDialog",
                                                              "用于获取您的局域网网络名称", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onSure() {
                            String[] arr = new String[permissions.size()];
                            permissions.toArray(arr);
                            ActivityCompat.requestPermissions(WlanP2pDeviceActivity.this, arr, 2001);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * The platform reports "<unknown ssid>" when the name can't be read: with permissions granted
     * but network location off this shows the location failure text, otherwise the unauthorised
     * text; e.g. a reported "\"Home\"" displays Home, and any exception shows the network error
     * text.
     */
    private void updateWifiName() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            @SuppressLint("MissingPermission") String ssid = wifiManager.getConnectionInfo().getSSID();
            if (ssid.equals("<unknown ssid>")) {
                if (getMissingLocationPermissions().isEmpty() && !DeviceInfoUtil.isNetworkLocationEnabled(this)) {
                    mDeviceTv.setText("当前网络: 获取位置信息失败");
                } else {
                    mDeviceTv.setText("当前网络: 获取失败(未授权)");
                }
                return;
            }
            // the SSID is reported wrapped in quotes
            String substring = ssid.substring(1, ssid.length() - 1);
            mDeviceTv.setText(String.format("当前网络: %s", substring));
        } catch (Exception e) {
            mDeviceTv.setText(String.format("当前网络: %s", "网络错误"));
        }
    }

    @Override
    protected int inflateLayoutId() {
        // Layout inflated for this screen.
        return R.layout.wlan_p2p;
    }

    /**
     * One row per entry of `neighbors`, read live, so the adapter holds no copy of its own.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(WlanP2pDeviceActivity.this)
                                                        .inflate(R.layout.layout_wlan_device_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {

            P2PNeighbor neighbor = neighbors.get(position);
            // Only the name varies per row; both icons are the same fixed drawables for every
            // device.
            holder.nameView.setText(neighbor.alias);

            ImageOptions.ImageOptionsBuilder logoOptions = new ImageOptions.ImageOptionsBuilder();
            logoOptions.setImageRes(R.drawable.ic_wlan_p2p_device_default);
            logoOptions.setCircleCrop(false);
            logoOptions.setCrossFade(false);
            ImageLoader2.getInstance().displayImage(holder.iconView, logoOptions.build());

            ImageOptions.ImageOptionsBuilder statusIconOptions = new ImageOptions.ImageOptionsBuilder();
            statusIconOptions.setImageRes(R.drawable.ic_wlan_p2p_device_connected);
            statusIconOptions.setCircleCrop(false);
            statusIconOptions.setCrossFade(false);
            ImageLoader2.getInstance().displayImage(holder.statusIconView, statusIconOptions.build());

            // The position tag goes stale once the list changes, but every change triggers a full
            // rebind that rewrites it.
            holder.itemContainer.setTag(R.id.tag_pos, position);
            holder.itemContainer.setOnClickListener(onItemClickListener);

        }

        @Override
        public int getItemCount() {
            return neighbors.size();
        }

        /**
         * Caches the four row views so binding skips repeated lookups.
         */
        class DeviceViewHolder extends RecyclerView.ViewHolder {

            View itemContainer;
            AppCompatImageView iconView;
            AppCompatImageView statusIconView;
            AppCompatTextView nameView;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemContainer = itemView.findViewById(R.id.item_container);
                this.iconView = itemView.findViewById(R.id.iv_icon);
                this.statusIconView = itemView.findViewById(R.id.iv_action_icon);
                this.nameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Reads the JSON text config by key and shows the underlined link only when `push_link` is
     * non-empty; a missing key or bad JSON throws, which is caught, and the link is then never
     * made visible.
     */
    private void setupPushTutorialLink() {

        try {
            String key = "common_txt_config";
            String commonTxtConfig = CopyWritingManager.getInstance().getActionString(key, false);

            JSONObject object = new JSONObject(commonTxtConfig);


            String url = object.getString("push_link");
            if (!TextUtils.isEmpty(url)) {
                mWayTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                mWayTv.setVisibility(View.VISIBLE);
                mWayTv.setOnClickListener(view -> {
                    // The user id is read at click time, e.g. id 42 appends "uid=42" to the
                    // tutorial URL.
                    String tempUrl = String.format("uid=%s", LoginUserManager.getInstance().getUserId());
                    IntentHelper.goWebActivity(this, DeviceInfoUtil.appendParam(url, tempUrl), "推送教程", false);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the scan, stops the spinner and removes the EventBus and broadcast registrations
        // made in `onStart` and `initViews`.
        super.onDestroy();
        //退出时关闭服务
        KeyBoardSendUtil.getInstance().release(null);
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs on each return to the foreground, and EventBus throws if the same
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in `checkLocationPermission` is handled; the label is refreshed
        // whatever was granted.
        if (requestCode == 2001) {
            PermissionHelper.onPermissionResult(permissions, grantResults);

            updateWifiName();
        }
    }
}
