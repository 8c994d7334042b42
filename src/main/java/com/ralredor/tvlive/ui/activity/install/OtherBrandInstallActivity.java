/*
 * Lists TVs found on the local network and lets the user push a chosen set of apps to one of them.
 * A Wi-Fi broadcast receiver and onResume start scans through the keyboard-send library. Scan
 * callbacks add or remove neighbors in deviceList and pass it to the list header through
 * refreshList, which also cancels an 8-second timeout that would otherwise refresh the header by
 * itself. Picking a device fetches the remote app list through RemoteAppListObserver, whose dialog
 * sends the selection; the receipt callback here compares the echoed text with pushedContent. All
 * delayed work is posted to one main-looper handler.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListHeader;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListItem;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListItemHeader;
import com.ralredor.tvlive.ui.adapter.OtherBrandTvInstallListAdapter;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.event_report.InteractionReporter;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.net.RxSchedulers;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PFileInfo;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.param.ParamStrEntity;
import com.lansario.lib.remotecontrol.tool.p2p.p2pinterface.ReceiveFile_Callback;
import com.lansario.lib.remotecontrol.tool.util.KeyBoardSendUtil;
import com.lansario.lib.remotecontrol.tool.util.KeyboardScanCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the list adapter's action listener, so device taps and retry requests from the rows
 * arrive at onDeviceSelected and onRetrySearch.
 */
@SuppressLint("NonConstantResourceId")
public class OtherBrandInstallActivity extends TvInstallBaseActivityOld implements OtherBrandTvInstallListAdapter.OnInstallActionListener {


    /**
     * Rebuilt on every registration rather than reused.
     */
    private IntentFilter intentFilter;
    private NetworkStateReceiver networkStateReceiver;
    @BindView(R.id.tool)
    Toolbar mTool;

    @BindView(R.id.rv_interactive_tv)
    RecyclerView mInteractiveTvRv;
    private OtherBrandTvInstallListAdapter adapter;
    private InteractiveTvListHeader listHeader;
    /**
     * Devices the scan currently reports; refreshList hands this list to the header each time, and
     * it changes only through updateDeviceList or the clear on Wi-Fi disconnect.
     */
    private List<P2PNeighbor> deviceList = new ArrayList<>();
    /**
     * Main-looper handler shared by the scan timeout, the push timeout, the delayed dialogs and
     * the receipt handling; onDestroy cancels what is posted to it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    

    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only Wi-Fi state changes are acted on; connectivity changes are in the filter but
            // pass through this check with no effect.
            if (TextUtils.equals(action, "android.net.wifi.STATE_CHANGE")) {
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                if (networkInfo != null) {
                    //网络状态的改变
                    if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        //没有连接到网络,没有选择一个网络来连接
                        KeyBoardSendUtil.getInstance().release(deviceList);
                        // On disconnect the library releases the known neighbors first, then the
                        // list is emptied so the header shows no devices.
                        deviceList.clear();
                        refreshList(false);
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        //已经成功地连接到一个 Wi-Fi网络
                        requestLocationPermission();
                        // The scan starts right after the permission request without waiting for
                        // the user's answer; the permission result only refreshes the header.
                        startDeviceScan();
                    }
                }
            }
        }
    }

    private void registerNetworkReceiver() {
        // Unregistering a previous receiver first means repeated calls leave one receiver, not
        // several that would each start scans.
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, intentFilter);
    }

    private String getDeviceModel() {
        // Uses the brand when the model string is empty; this name is passed to the scan library.
        return TextUtils.isEmpty(Build.MODEL) ? Build.BRAND : Build.MODEL;
    }

    private void startDeviceScan() {
        // Each callback edits deviceList and refreshes the header, and refreshList cancels the
        // 8-second timeout, so the first result or error ends the wait early.
        KeyBoardSendUtil.getInstance().scanDevices(new KeyboardScanCallback() {

            @Override
            public void removeDevice(P2PNeighbor neighbor) {
                updateDeviceList(neighbor, 1);
                refreshList(false);
            }

            @Override
            public void scanDevice(P2PNeighbor neighbor) {
                updateDeviceList(neighbor, 0);
                refreshList(false);
            }

            @Override
            public void scanError() {
                refreshList(false);
            }
        }, GlobalApplication.getAppInstance(), getDeviceModel());
        // If no callback arrives within 8000 ms, refreshTimeoutRunnable refreshes the header with
        // the reload flag false.
        HandlerUtil.postRunnableDelayed(handler, refreshTimeoutRunnable, 8000);
    }

    @Override
    public void onRetrySearch() {
        // Puts the header in its reloading state before scanning again; the first scan callback or
        // the timeout then clears that flag.
        refreshList(true);
        startDeviceScan();
    }

    private final Runnable refreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            refreshList(false);
        }
    };

    private void refreshList(boolean isAutoReload) {
        // Every refresh, whether from a callback, the timeout or a user action, cancels the
        // pending timeout so it cannot fire after a result.
        HandlerUtil.cancelRunnable(handler, refreshTimeoutRunnable);
        // Created once and marked loaded; later calls only swap its device list and reload flag.
        // Example: onResume calls refreshList(true), then a found device calls refreshList(false)
        // with one entry in the list.
        if (listHeader == null) {
            listHeader = new InteractiveTvListHeader();
            listHeader.setLoaded(true);
        }
        listHeader.setDeviceList(deviceList);
        listHeader.setReLoad(isAutoReload);

        // adapter is null until initViews runs; the header state is still updated and applied on a
        // later refresh.
        if (adapter != null) {
            adapter.updateHeader(listHeader);
        }
    }

    private void requestLocationPermission() {
        List<String> permissionsNeeded = new ArrayList<>();
        // Coarse location is checked on every version; fine location only above Android P (API
        // 28).
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissionsNeeded.isEmpty()) {
            // Nothing is asked when both are granted; otherwise an explanatory dialog comes first
            // and the system request is made only if the user confirms. Cancelling does nothing
            // further.
            PermissionHelper.showLocationInfoPermissionDialog(this, "WlanP2PLocationPermissionHintDialog", "用于获取您的局域网网络名称", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissions = new String[permissionsNeeded.size()];
                    permissionsNeeded.toArray(permissions);
                    // 2111 is matched in onRequestPermissionsResult
                    ActivityCompat.requestPermissions(OtherBrandInstallActivity.this, permissions, 2111);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onDeviceSelected(P2PNeighbor neighbor) {
        // Each selection creates a new observer bound to that neighbor, so the dialog it opens
        // sends to the device tapped in that selection.
        fetchRemoteAppList(neighbor);
        InteractionReporter.reportAnzhuangClick();
    }

    /**
     * Filled by RemoteAppListObserver and handed to the dialog adapter; it is cleared only when a
     * non-empty apklist arrives, so a later empty response shows the earlier list again.
     */
    List<RemoteAppEntity> appList = new ArrayList<>();

    private void fetchRemoteAppList(P2PNeighbor neighbor) {
        RemoteAppListObserver observer = new RemoteAppListObserver(this, neighbor);
        // The observer's onNext builds and shows the selection dialog from the returned config,
        // and its onError shows a toast.
        CopyWritingManager.getInstance().observeAction("apklist_phone_remotepush", false).compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Lays the status bar over the status_view placeholder and uses dark icons only where the
        // library reports support for them.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.status_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();

        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(R.drawable.ic_toolbar_back);
        mTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExitPress();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mInteractiveTvRv.setHasFixedSize(true);
        mInteractiveTvRv.setLayoutManager(layoutManager);
        mInteractiveTvRv.setItemAnimator(null);
        // Device taps and retry requests from the rows come back to this activity through
        // setListener4.
        adapter = new OtherBrandTvInstallListAdapter(this);
        adapter.setListener4(this);
        mInteractiveTvRv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The header row is always the first item; tutorial rows follow only when the config holds
        // a non-empty course array.
        adapter.addData(new InteractiveTvListHeader());
        JSONObject rootObj = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        if (rootObj != null) {
            // Example: a course array of length 3 adds one section header and one item that
            // carries all 3 entries; a missing or empty array adds nothing.
            JSONArray courseArray = rootObj.optJSONArray("interactive_tv_install_course");
            int courseCount = courseArray != null ? courseArray.length() : 0;
            if (courseCount > 0) {
                adapter.addData(new InteractiveTvListItemHeader());
                InteractiveTvListItem item = new InteractiveTvListItem();
                item.setJsonArray(courseArray);
                adapter.addData(item);
            }
        }
        // Registered after the rows are added, so any Wi-Fi event from here on finds the header
        // row in place.
        registerNetworkReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears work posted to the shared handler, so none of the timeouts or delayed dialogs
        // runs after the activity is destroyed.
        HandlerUtil.cancelAll(handler);
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_other_brand_tv_install;
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only the request made with code 2111 refreshes the header; the grant results are not
        // inspected.
        if (i == 2111) {
            refreshList(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen shows the reloading state and rescans, on top of scans started
        // by the Wi-Fi receiver.
        refreshList(true);
        startDeviceScan();
    }


    /**
     * An SSID containing the placeholder text means the name could not be read; the message then
     * separates location services being off from permission not granted. Any exception during the
     * lookup gives the network-error text.
     */
    public String getCurrentNetworkText() {
        String msg;
        try {
            String networkName = NetworkUtils.getWifiSsid(GlobalApplication.appContext);
            if (networkName.contains("unknown ssid")) {
                if (!DeviceInfoUtil.isNetworkLocationEnabled(this)) {
                    msg = "当前网络: 获取位置信息失败";
                } else {
                    msg = "当前网络: 获取失败(未授权)";
                }
            } else {
                msg = String.format("当前网络: %s", networkName);
            }
        } catch (Exception e) {
            msg = String.format("当前网络: %s", "网络错误");
        }
        return msg;
    }

    private NormalDialog messageDialog = null;

    final synchronized void showMessageDialog(final String value) {
        if (pushing) {
            return;
        }
        // The finishing check is made at call time; the dialog itself is built on the handler 500
        // ms later and closes any message dialog still showing, so only the latest message stays
        // visible.
        if (isFinishing()) {
            return;
        }
        //弹框
        HandlerUtil.postRunnableDelayed(handler, () -> {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            final NormalDialog.Builder builder = new NormalDialog.Builder(OtherBrandInstallActivity.this);
            builder.setCallback(new RemoteReadmeDialog(OtherBrandInstallActivity.this, value));
            messageDialog = builder.create(R.layout.dialog_content_remote_readme, true, false);
            messageDialog.show();
        }, 500);
    }

    private boolean pushing = false;
    /**
     * Text of the last push, set by the install button; ReceiptStr compares the TV's echo against
     * it to decide success.
     */
    String pushedContent = null;
    /**
     * Posted by the install button with a 5000 ms delay and cancelled by ReceiptStr; if it runs,
     * the user sees the failure message.
     */
    Runnable pushTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showMessageDialog("推送失败，请微信关注星河TV服务号，反馈问题");
        }
    };

    /**
     * Passed to sendMsg when pushing; only ReceiptStr acts, the file-receiving hooks do nothing
     * and QueryReceiving returns false.
     */
    final ReceiveFile_Callback receiveFileCallback = new ReceiveFile_Callback() {
        @Override
        public boolean QueryReceiving(P2PNeighbor paramP2PNeighbor, P2PFileInfo[] paramArrayOfP2PFileInfo) {
            return false;
        }

        @Override
        public void BeforeReceiving(P2PNeighbor p2PNeighbor, P2PFileInfo[] p2PFileInfos) {

        }

        @Override
        public void OnReceiving(P2PFileInfo p2PFileInfo) {

        }

        @Override
        public void AfterReceiving() {

        }

        @Override
        public void AbortReceiving(int i, String s) {

        }

        @Override
        public void ReceiverStr(final ParamStrEntity paramStr) {

        }

        @Override
        public void ReceiptStr(final ParamStrEntity paramStr) {
            // Any receipt stops the timeout, and the result is judged 500 ms later on the main
            // handler. Example: pushing a two-app array and getting back the same text shows
            // success; any other text shows failure and starts a fresh scan with the header
            // reloading.
            HandlerUtil.cancelRunnable(handler, pushTimeoutRunnable);
            HandlerUtil.postRunnableDelayed(handler, () -> {
                if (TextUtils.equals(pushedContent, paramStr.getContent())) {
                    showMessageDialog("推送成功");
                } else {
                    showMessageDialog("推送失败，请微信关注星河TV服务号，反馈问题");
                    refreshList(true);
                    startDeviceScan();
                }
            }, 500);
        }
    };

    // type 0 adds a newly found device, type 1 removes a lost one
    private void updateDeviceList(P2PNeighbor neighbor, int i) {
        if (neighbor == null || deviceList == null) {
            return;
        }
        // Two neighbors count as the same device when alias and ip both match and the incoming
        // values are non-empty; a neighbor with an empty alias or ip is never matched, so each
        // report of it appends another entry.
        boolean found = false;
        for (P2PNeighbor next : deviceList) {
            if (TextUtils.equals(next.alias, neighbor.alias) && TextUtils.equals(next.ip, neighbor.ip) && !TextUtils.isEmpty(neighbor.ip) && !TextUtils.isEmpty(neighbor.alias)) {
                found = true;
                break;
            }
        }
        if (i == 0 && !found) {
            deviceList.add(neighbor);
        } else if (i == 1 && found) {
            // Removal goes through List.remove, which uses P2PNeighbor's equals rather than the
            // alias and ip match above.
            deviceList.remove(neighbor);
        }
    }

}
