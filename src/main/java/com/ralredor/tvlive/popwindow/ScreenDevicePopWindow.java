/*
 * Shows a bottom popup that lists cast receivers for the current channel and starts projection on
 * the one the user taps. ChannelManager.usesMultiScreen picks one of two paths per channel: the
 * multi-screen path hands the chosen MultiScreenDevice to LiveFragment, while the other drives
 * HpplayLinkControl directly, and the connect and media-play results arrive in two callbacks.
 * setupView binds the matching adapter and fills the list once at construction, and the refresh
 * icon refills it later. The three bar setters must run before a list item, exit or retry is
 * tapped, because those handlers use the views the setters resolve. Inside the popup, three
 * stacked layouts act as pages (list, help, install) that the show methods switch between.
 */
package com.ralredor.tvlive.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.DeviceListAdapter;
import com.ralredor.tvlive.adapter.HpplayDeviceListAdapter;
import com.ralredor.tvlive.bll.CastManager;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.uicompat.scale.ScreenScaler;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.link.HpplayLinkControl;
import com.selnofen.multiscreen.MultiScreenDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 投屏显示的PopupWindow
 * @see LiveFragment
 * @see DeviceListAdapter
 * @see HpplayDeviceListAdapter
 */


public class ScreenDevicePopWindow extends PopupWindow{

    /**
     * Set to true when a multi-screen device is tapped and read by isProjecting; being static it
     * is shared by every instance, and nothing in this class sets it back to false.
     */
    public static boolean projecting = false;
    private Activity activity;

    /**
     * 设备列表
     */
    @BindView(R.id.lv_screen_watch)
    ListView mDeviceListView;
    /**
     * 搜索哪个阶段的布局，比如在列表阶段，在帮助阶段，在安装阶段
     * <p>
     * 在列表阶段的布局
     */
    @BindView(R.id.layout_device_one)
    LinearLayout mDeviceOneLayout;
    /**
     * 在帮助阶段的布局
     */
    @BindView(R.id.layout_device_two)
    LinearLayout mDeviceTwoLayout;
    /**
     * 在安装阶段的布局
     */
    @BindView(R.id.layout_device_three)
    LinearLayout mDeviceThreeLayout;

    /**
     * 搜索设备布局
     */
    @BindView(R.id.layout_search_device)
    LinearLayout mSearchDeviceLayout;
    /**
     * 帮助说明布局
     */
    @BindView(R.id.layout_search_device_help)
    LinearLayout mSearchDeviceHelpLayout;
    /**
     * 帮助说明的标题布局
     */
    @BindView(R.id.layout_search_device_title)
    LinearLayout mSearchDeviceTitle;
    /**
     * 帮助说明信息
     */
    @BindView(R.id.layout_search_help_instructions)
    LinearLayout mDeviceHelpInstruction;
    /**
     * 刷新设备列表的图标
     */
    @BindView(R.id.iv_update_device)
    ImageView mUpdateDeviceImageView;
    /**
     * 帮助的标题
     */
    @BindView(R.id.layout_help_search_title)
    LinearLayout mHelpSearchTitle;
    /**
     * 返回图标
     */
    @BindView(R.id.iv_help_device_back)
    ImageView mHelpDeviceBack;
    /**
     * 获取帮助
     */
    @BindView(R.id.tv_device_help)
    TextView mDeviceHelp;
    /**
     * 切换WiFi的按钮
     */
    @BindView(R.id.tv_help_switch_station)
    TextView mHelpSwitchStation;
    /**
     * 安装接收端的引导TextView
     */
    @BindView(R.id.tv_help_install_tvlive)
    TextView mHelpInstallTV;
    /**
     * 安装接收端布局
     */
    @BindView(R.id.layout_install_tv)
    LinearLayout mInstallTvLayout;
    /**
     * 安装接收端布局标题布局
     */
    @BindView(R.id.layout_help_install_title)
    LinearLayout mInstallTvTitle;
    /**
     * 安装接收端布局返回图标
     */
    @BindView(R.id.iv_install_tv_back)
    ImageView mInstallTVBack;
    /**
     * 加载设备loading
     */
    @BindView(R.id.loading_device_progress)
    LinearLayout mLoadingProgress;
    /**
     * 显示帮助的布局
     */
    @BindView(R.id.layout_show_help)
    LinearLayout mDeviceShowHelpLayout;
    /**
     * 显示帮助的按钮
     */
    @BindView(R.id.tv_device_help_show)
    TextView mDeviceShowHelp;


    /**
     * The bars below are passed in from outside through setTopBar, setRetryBar and setBottomBar;
     * the matching init method looks up their child views by index or id.
     */
    private LinearLayout topBar;
    private LinearLayout retryBar;
    private LinearLayout bottomBar;
    private Button topExitButton;
    private Button bottomExitButton;
    private Button retryButton;
    private Button retryExitButton;
    private TextView topTitleText;
    private TextView bottomTitleText;
    /**
     * 当前选择的设备
     */
    private MultiScreenDevice selectedDevice;
    /**
     * Receiver chosen on the HpplayLinkControl path; the retry listener connects to it again.
     */
    private CastDeviceInfo selectedCastDevice;
    /**
     * 设备列表的adapter
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * 设备列表的绘画投屏的adapter
     */
    private HpplayDeviceListAdapter hpplayAdapter;
    /*当前的频道*/
    private ChannelEntity channel;
    /**
     * Taken from CastManager in setupView only when a current channel exists; only the
     * non-multi-screen branches of the handlers and the two callbacks use it.
     */
    private HpplayLinkControl linkControl;
    private LiveFragment liveFragment;
    /*绘画投屏播放的url*/
    private String playUrl;
    /*绘画投屏的设备集合*/
    private List<CastDeviceInfo> castDevices = new ArrayList<CastDeviceInfo>();
    /**
     * 搜到的设备
     */
    private ArrayList<MultiScreenDevice> searchedDevices = new ArrayList<MultiScreenDevice>();
    /**
     * Posts the delayed hide of the loading view; it must exist before setupView runs, because the
     * device search started there posts to it.
     */
    private Handler handler;

    /**
     * The activity and fragment are stored before setupView, since the search and the handlers set
     * up there rely on them.
     */
    public ScreenDevicePopWindow(Activity activity, LiveFragment liveFragmentIn) {
        super(activity);
        this.activity = activity;
        this.liveFragment = liveFragmentIn;
        handler = new Handler();
        setupView(activity);
    }

    /**
     * The channel decides which adapter is bound, so the position indexes either deviceAdapter or
     * castDevices, the same list the search method handed to hpplayAdapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 多屏互动投屏的adapter
            if (ChannelManager.getInstance().usesMultiScreen(channel)) {
                selectedDevice = (MultiScreenDevice) deviceAdapter.getItem(position);
                deviceAdapter.setSelectedPosition(position);
                deviceAdapter.notifyDataSetChanged();
                showDeviceName(selectedDevice.name);
                // LiveFragment performs the multi-screen connection; this class only records the
                // choice and marks projecting.
                liveFragment.connectDevice(selectedDevice);
                projecting = true;

            } else {//绘画投屏的adapter

                selectedCastDevice = castDevices.get(position);
                hpplayAdapter.setSelectedPosition(position);
                hpplayAdapter.notifyDataSetChanged();

                showDeviceName(selectedCastDevice.getHpplayLinkName());
                linkControl.castConnectDevice(selectedCastDevice, connectStateCallback);
                // Playback is requested straight after the connect call, without waiting for
                // onConnected; its outcome arrives in executeResultCallback.
                linkControl.castStartMediaPlay(executeResultCallback, 0, playUrl, 4, 12);
            }
            // dismiss runs on both paths, so the fragment, not this popup, shows how the
            // connection goes.
            dismiss();
        }
    };


    /**
     * Shared by the exit buttons of the top, bottom and retry bars: it stops whichever path is
     * active, then restores the fragment's own view and playback.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Analytics events here and in the other listeners go through MobclickAgent.onEvent
            // with a fixed key per action.
            MobclickAgent.onEvent(activity, "miracast_exit");
            if (ChannelManager.getInstance().usesMultiScreen(channel)) {
                liveFragment.stopDeviceDiscovery();
            } else {
                //绘画投屏退出，停止播放
                linkControl.stopPlay(null, 0);
                //断开连接
                linkControl.castDisconnectDevice();
            }
            liveFragment.hideProjection();
            liveFragment.resumePlayback();
        }
    };


    /**
     * Repeats the last selection; on the multi-screen path selectedDevice is the device tapped
     * most recently.
     */
    private View.OnClickListener tryAgainClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "miracast_tryagain");
            if (ChannelManager.getInstance().usesMultiScreen(channel)) {
                liveFragment.showProjectionSearching();
                liveFragment.connectDevice(selectedDevice);
            } else {//绘画投屏，重连
                liveFragment.showProjectionSearching();
                // This retry reconnects to selectedCastDevice before requesting playback, the
                // same order used on first selection.
                linkControl.castConnectDevice(selectedCastDevice, connectStateCallback);
                linkControl.castStartMediaPlay(executeResultCallback, 0, playUrl, 4, 12);
                liveFragment.pausePlayback();
            }
        }
    };

    /**
     * Spins the refresh icon, then rebuilds the list for the channel's path.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "miracast_refresh");
            Animation animation = AnimationUtils.loadAnimation(activity,
                    R.anim.remote_search_device);
            animation.setInterpolator(new LinearInterpolator());
            mUpdateDeviceImageView.startAnimation(animation);

            if (ChannelManager.getInstance().usesMultiScreen(channel)) {
                searchDevices();
            } else {
                // CastManager.refreshHpplayDevices is called before searchHpplayDevices reads
                // CastManager.getHpplayDevices.
                CastManager.refreshHpplayDevices(activity);
                searchHpplayDevices();
            }
        }
    };

    /**
     * Connection events on the HpplayLinkControl path; an error and a disconnect both release the
     * device, and a disconnect also hides the projection view.
     */
    private ConnectStateCallback connectStateCallback = new ConnectStateCallback() {

        @Override
        public void onConnectError() {
            Log.e("ScreenDevicePopWindow", "HpplayProjection: " + " 连接错误");
            linkControl.castDisconnectDevice();
        }

        @Override
        public void onConnected() {
            Log.e("ScreenDevicePopWindow", "HpplayProjection: " + " 成功连接到指定设备");
        }

        @Override
        public void onConnectionBusy() {
            Log.e("ScreenDevicePopWindow", "HpplayProjection: " + " 连接被抢占");
        }

        @Override
        public void onDisConnect() {
            Log.e("ScreenDevicePopWindow", "HpplayProjection: " + " 断开已连接设备");
            liveFragment.hideProjection();
            linkControl.castDisconnectDevice();
        }
    };

    /**
     * The result object is cast to Boolean, with true meaning success; on failure the device is
     * disconnected, and in both cases the fragment's local playback is paused.
     */
    private ExecuteResultCallBack executeResultCallback = new ExecuteResultCallBack() {

        @Override
        public void onResultDate(Object object, int i) {

            if ((Boolean) object) {
                liveFragment.showProjectionSuccess();
            } else {
                liveFragment.showProjectionFailure();
                linkControl.castDisconnectDevice();
            }

            liveFragment.pausePlayback();
        }
    };

    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "miracast_helppage");
            showHelpPage();
        }
    };
    /**
     * Back from the help page returns to the list page.
     */
    private View.OnClickListener helpBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeviceOne();
        }
    };
    private View.OnClickListener installClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "miracast_install_tvhomepage");
            showInstallPage();
        }
    };
    /**
     * Back from the install page returns to the help page, not to the list.
     */
    private View.OnClickListener installBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHelpPage();
        }
    };
    private View.OnClickListener switchWifiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "miracast_switch_wifi");
            openWifiSettings();
        }
    };
    /**
     * Opened from the show-help link on the list page.
     */
    private View.OnClickListener deviceHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHelpPage();
            mDeviceOneLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Inflates the content and binds the annotated fields; ButterKnife.bind must come before any
     * use of them. It also sets size, focus, background and animation: the height is 1250 passed
     * through ScreenScaler, and 0xB0000000 is ARGB black at alpha 176 of 255.
     */
    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_screen_success, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(ScreenScaler.getInstance().scale(1250));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setAnimationStyle(R.style.ScreenPopWindow);


        //初始化当前频道
        channel = ChannelManager.getCurrentChannel();
        // With no current channel the list gets no adapter and no listeners, and playUrl stays
        // null.
        if (channel != null) {
            resolvePlayUrl();
            showDeviceOne();

            if (linkControl == null) {
                linkControl = CastManager.getLinkControl();
            }
            if (ChannelManager.getInstance().usesMultiScreen(channel)) {
                deviceAdapter = new DeviceListAdapter(context);
                mDeviceListView.setAdapter(deviceAdapter);
                searchDevices();
            } else {
                // Both adapters get the same activity, since setupView receives the activity
                // passed to the constructor.
                hpplayAdapter = new HpplayDeviceListAdapter(activity);
                mDeviceListView.setAdapter(hpplayAdapter);
                searchHpplayDevices();
            }

            mDeviceListView.setOnItemClickListener(itemClickListener);
            mUpdateDeviceImageView.setOnClickListener(refreshClickListener);
        }
    }

    /**
     * Writes the name into both bars, so setTopBar and setBottomBar must have run first, then
     * switches the fragment to its searching state.
     */
    private void showDeviceName(String deviceName) {
        bottomTitleText.setText(deviceName);
        topTitleText.setText(deviceName);
        liveFragment.showProjectionSearching();
    }


    /**
     * Keeps the bar and wires its exit button at once.
     */
    public void setTopBar(LinearLayout zhuToplayoutIn) {
        topBar = zhuToplayoutIn;
        initTopBar();
    }

    /**
     * 是否在投屏中
     *
     * @return true  在投屏中
     */
    public boolean isProjecting() {
        return projecting;
    }

    /**
     * 非m3u8地址时，把地址中的主机换成本机IP
     */
    public void resolvePlayUrl() {
        String url = ChannelManager.getInstance().getPlayUrl();
        if (url != null) {
            int queryStart = url.indexOf('?');
            String path = queryStart >= 0 ? url.substring(0, queryStart) : url;
            String playType = path.substring(Math.max(0, path.length() - 4), path.length());
            // The check reads the last four characters of the url without its query string.
            if ("m3u8".equals(playType)) {
                playUrl = url;
            } else {
                String localIp = NetworkUtils.getLocalHostIp();
                String[] split = url.split("//");
                if (split[0] != null && split[1] != null && split != null) {
                    String[] accordString = split[1].split(":");
                    if (accordString.length <= 1) {
                        playUrl = url;
                    } else {
                        String port = accordString[1];
                        playUrl = split[0] + "//" + localIp + ":" + port;
                    }
                }
            }
        }
    }

    public void setRetryBar(LinearLayout zhumainretrplayoutIn) {
        retryBar = zhumainretrplayoutIn;

        initRetryBar();
    }


    /**
     * Called when a search finds nothing: shows the list page with its help section in place of
     * the search section.
     */
    public void showSearchHelp() {
        mDeviceOneLayout.setVisibility(View.VISIBLE);
        mSearchDeviceHelpLayout.setVisibility(View.VISIBLE);
        mSearchDeviceLayout.setVisibility(View.GONE);
    }

    public void setBottomBar(LinearLayout zhumainbottomlayoutIn) {
        bottomBar = zhumainbottomlayoutIn;

        initBottomBar();
    }

    /**
     * Expects the title TextView at child index 0 and the exit Button at index 2; any other child
     * order makes the casts fail.
     */
    public void initTopBar() {
        topTitleText = (TextView) topBar.getChildAt(0);
        /*退出*/
        topExitButton = (Button) topBar.getChildAt(2);
        topExitButton.setOnClickListener(exitClickListener);

    }

    /**
     * Unlike the other two bars, views here are found by id, so child order does not matter.
     */
    public void initRetryBar() {
        retryButton = (Button) retryBar.findViewById(R.id.btn_retry_projection);
        retryExitButton = (Button) retryBar.findViewById(R.id.btn_retry_exit_projection);
        retryButton.setOnClickListener(tryAgainClickListener);
        retryExitButton.setOnClickListener(exitClickListener);
    }

    public void initBottomBar() {
        //底部名称
        bottomTitleText = (TextView) bottomBar.getChildAt(0);
        bottomExitButton = (Button) bottomBar.getChildAt(2);
        bottomExitButton.setOnClickListener(exitClickListener);

    }

    /**
     * Opens the system Wi-Fi settings screen from the hosting activity.
     */
    public void openWifiSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }


    /**
     * Copies the current list from CastManager into castDevices, which itemClickListener indexes
     * by position. A nonempty list shows the loading view for five seconds; each call posts its
     * own delayed hide, and earlier posts are not removed.
     */
    public void searchHpplayDevices() {
        castDevices.clear();
        castDevices.addAll(CastManager.getHpplayDevices());
        if (castDevices.size() > 0) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mDeviceShowHelpLayout.setVisibility(View.GONE);
            hpplayAdapter.setDevices(castDevices);
            hpplayAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingProgress.setVisibility(View.GONE);
                    mDeviceShowHelpLayout.setVisibility(View.VISIBLE);
                }
            }, 5 * 1000);  // 5 秒后隐藏加载提示
        } else {
            showSearchHelp();
        }
    }

    /**
     * Same flow as searchHpplayDevices for the multi-screen path, filling searchedDevices and
     * deviceAdapter.
     */
    public void searchDevices() {
        searchedDevices.clear();
        searchedDevices.addAll(CastManager.getInstance().getDevices());
        if (searchedDevices.size() > 0) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mDeviceShowHelpLayout.setVisibility(View.GONE);
            deviceAdapter.setDevices(searchedDevices);
            deviceAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingProgress.setVisibility(View.GONE);
                    mDeviceShowHelpLayout.setVisibility(View.VISIBLE);
                }
            }, 5 * 1000);  // 5 秒后隐藏加载提示
        } else {
            showSearchHelp();
        }

    }


    //显示第一个
    public void showDeviceOne() {
        mDeviceOneLayout.setVisibility(View.VISIBLE);
        mDeviceTwoLayout.setVisibility(View.GONE);
        mDeviceThreeLayout.setVisibility(View.GONE);
        mDeviceShowHelp.setOnClickListener(deviceHelpClickListener);
        mHelpSwitchStation.setOnClickListener(switchWifiClickListener);
        mDeviceHelp.setOnClickListener(helpClickListener);
    }

    //显示第二个，帮助页面
    public void showHelpPage() {
        mDeviceTwoLayout.setVisibility(View.VISIBLE);
        mDeviceOneLayout.setVisibility(View.GONE);
        mDeviceThreeLayout.setVisibility(View.GONE);
        mHelpInstallTV.setOnClickListener(installClickListener);
        mHelpDeviceBack.setOnClickListener(helpBackClickListener);
    }

    //显示第三个，安装页面
    public void showInstallPage() {
        mDeviceThreeLayout.setVisibility(View.VISIBLE);
        mDeviceTwoLayout.setVisibility(View.GONE);
        mDeviceOneLayout.setVisibility(View.GONE);
        mInstallTVBack.setOnClickListener(installBackClickListener);
    }
}
