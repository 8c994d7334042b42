/*
 * Drives the user-center tab: it inflates one root view, binds its widgets, and fills a banner ad,
 * two grids of tool shortcuts, a horizontal watch-history strip and a user card. Most refresh
 * triggers (EventBus events, the logout broadcast, login callbacks and tab visibility) end in
 * loadCoinData, whose success or error both call refreshUserInfoView to redraw the name, avatar,
 * VIP background and expiry text. EventBus is registered in onStart and unregistered in onStop.
 * The local broadcast receiver is registered in initView and released in onDestroy. Actions that
 * need a login pass a request code to showLoginDialog, and onLoginSuccess maps that code back to
 * the page that was wanted.
 */
package com.ralredor.tvlive.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.dsjwidget.safewidget.SafeRecyclerView;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.ToolsBean;
import com.ralredor.tvlive.entity.coin.CoinStateRefreshEvent;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.UserCenterRefreshDataEvent;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.entity.user.RefreshUserInfoEvent;
import com.ralredor.tvlive.entity.user.ResumeUserInfoEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.location.LocationUtils;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.ShareHelper;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.CollectActivity;
import com.ralredor.tvlive.ui.activity.HistoryActivity;
import com.ralredor.tvlive.ui.activity.LogOutActivity;
import com.ralredor.tvlive.ui.activity.OrderActivity;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.SettingActivity;
import com.ralredor.tvlive.ui.activity.UserChannelActivity;
import com.ralredor.tvlive.ui.activity.UserCoinActivity;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.WatchHistoryUtils;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.UserCenterCardView;
import com.ralredor.tvlive.widget.UserLevelTagView;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration1;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的tab 我的信息界面
 */
@SuppressLint("NonConstantResourceId")
public class UserCenterTabFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    /**
     * Avatar, drawn as a circle by refreshUserInfoView; when the network load fails it falls back
     * to the cached file in loadCachedAvatar. It is also a click target in onPageClick.
     */
    @BindView(R.id.iv_user_logo)
    ImageView mUserAvatar;
    /**
     * Its max width is set from getNameMaxWidth on each refresh, so the nickname leaves room for
     * the level tag.
     */
    @BindView(R.id.tv_user_nike)
    TextView mUserName;
    /**
     * Hidden by loadBannerAd when the ad request returns no items.
     */
    @BindView(R.id.banner_usercenter)
    UltraViewPager mUsercenterBanner;
    /**
     * Shows the expiry or login-days text built in refreshUserInfoView, and also opens the pay
     * shop or login when clicked.
     */
    @BindView(R.id.tv_login_des)
    TextView mLoginTextHint;
    /**
     * Bound to the btn_qrscan id, but a click here goes to the pay-shop/login branch of
     * onPageClick, not to the scanner. It receives the VIP flag through setStatu.
     */
    @BindView(R.id.btn_qrscan)
    UserCenterCardView mUserCard;
    /**
     * Card background; switched between the VIP and normal drawables from AdUtil.isAdClosed().
     */
    @BindView(R.id.iv_img_bg)
    ImageView mIvUserBg;
    /**
     * Visible only when the ad-free period has between 1 and 7 days left; refreshUserInfoView
     * hides it by default on every pass.
     */
    @BindView(R.id.tv_surplus)
    TextView mTvSurplusDay;

    /**
     * 观看历史列表
     */
    private RecyclerView mHistoryList;
    /**
     * 观看历史更多
     */
    private TextView mHistoryMoreText;
    //两个grid
    private SafeRecyclerView mToolGridTop;
    /**
     * Both grids are looked up by hand in initView, not bound by ButterKnife, and must be assigned
     * before initToolGrids runs.
     */
    private RecyclerView mToolGridBottom;

    @BindView(R.id.layout_ad)
    AdFrameLayout mAdFrame;

    @BindView(R.id.levelValue)
    UserLevelTagView mLevelView;

    /**
     * VIP badge; its final visibility on each refresh comes from updateVipFrame.
     */
    @BindView(R.id.iv_vip)
    AppCompatImageView mVipFrame;

    /**
     * Kept across view recreation: onCreateView inflates only while this is null and otherwise
     * rebinds and re-initialises the same hierarchy.
     */
    protected View mRootView;

    /**
     * Holds the current ButterKnife binding so that onCreateView can unbind it before binding
     * again.
     */
    private Unbinder mUnbinder;
    /**
     * Main-looper handler whose pending callbacks are cancelled in onStop.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily and set back to null after unregistering, so a second
     * unregisterLogoutReceiver call returns early.
     */
    private LogoutReceiver mLogoutReceiver;
    /**
     * A single decoration instance is reused, so repeated showHistoryList calls remove and re-add
     * the same spacing instead of stacking new ones.
     */
    private ListItemSpacDecoration1 mItemDecoration;
    /**
     * Set when the tab is hidden and cleared on the next show, so status-bar styling is reapplied
     * once per hide/show cycle.
     */
    private boolean mHiddenFlag = false;
    /**
     * Filled lazily on the first customer-service click from the tv_install copywriting config,
     * then reused on later clicks.
     */
    private String mCustomerServiceUrl;

    /**
     * Listens for three local actions, but only ACTION_LOGOUT_SUCCESS changes anything; the other
     * two arrive and fall through.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored before any comparison.
            if (null == intent || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();

            if (TextUtils.equals("ACTION_LOGOUT_SUCCESS", action)) {
                resetOnLogout();

            }

        }
    }


    /**
     * Requests ads of type 4 from DsjAdManager. The callback may arrive while the fragment is
     * detached, so it checks the host first and then switches to the UI thread before touching the
     * banner.
     */
    private void loadBannerAd() {
        // 4:个人中心banner广告
        DsjAdManager.getInstance().getAdByType(4, (ads) -> {
            Activity act = null;
            // If the context is an Activity that is finishing or already destroyed, the result is
            // dropped.
            if (this.mContext instanceof Activity) {
                act = this.mContext;
                if (act.isDestroyed() || act.isFinishing()) {
                    return;
                }
            }

            // getActivity() is null once the fragment is detached; returning here avoids posting
            // work to a missing host.
            Activity host = getActivity();
            if (host == null) {
                return;
            }
            host.runOnUiThread(() -> {

                // A null or zero-length result hides the banner and leaves its adapter untouched.
                if (ads == null || ads.length <= 0) {
                    mUsercenterBanner.setVisibility(View.GONE);
                    return;
                }

                // The ad array is copied into a list because showUserCenterBannerAd takes a list.
                ArrayList<DsjAdBean> list = new ArrayList<>();
                Collections.addAll(list, ads);
                DsjAdManager.getInstance().showUserCenterBannerAd(this.mContext, mUsercenterBanner, list);

            });

        });
    }

    /**
     * After logout, re-initialises ScePlugin, refreshes the ad configs and reloads coin data,
     * which in turn redraws the card in its logged-out state.
     */
    private void resetOnLogout() {
        ScePlugin.getInstance().initSce();
        LoginUserManager.getInstance().refreshAdConfigs();
        loadCoinData();
    }

    /**
     * Registers on LocalBroadcastManager with the application context, so only broadcasts sent
     * inside this process reach the receiver. An existing receiver instance is reused.
     */
    private void registerReceiver() {
        if (mLogoutReceiver == null) {
            mLogoutReceiver = new LogoutReceiver();
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GlobalApplication.appContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_user_info");
        intentFilter.addAction("android.intent.action.SIGH_IN_FAILED");
        intentFilter.addAction("ACTION_LOGOUT_SUCCESS");
        localBroadcastManager.registerReceiver(mLogoutReceiver, intentFilter);
    }

    /**
     * Paired with registerReceiver; called from onDestroy, so the receiver outlives the view but
     * not the fragment.
     */
    private void unregisterLogoutReceiver() {
        if (mLogoutReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(GlobalApplication.appContext).unregisterReceiver(mLogoutReceiver);
        mLogoutReceiver = null;
    }

    /**
     * Builds two 4-column grids of ToolsBean entries. Each cell reports its label and then routes
     * its type string through handleToolClick. The top title comes from the memberCenter_config
     * key installation_title and falls back to the default text when the config is missing or the
     * value is empty.
     */
    private void initToolGrids() {
        String installTvTitle = "";
        String memberCenter_config = "memberCenter_config";
        JSONObject installationJson = CopyWritingManager.getInstance().getActionObject(memberCenter_config, false);
        if (null != installationJson) {
            installTvTitle = installationJson.optString("installation_title", "");
        }

        List<ToolsBean> gridNameList = new ArrayList<>();
        // The first entry is built with an explicit null fourth argument; the others use the
        // three-argument constructor with a local drawable.
        gridNameList.add(new ToolsBean(TextUtils.isEmpty(installTvTitle) ? "电视安装" : installTvTitle,
                "user_center_installtv", R.drawable.usercenter_tool04, null));
        gridNameList.add(new ToolsBean("我的收藏", "user_center_collect", R.drawable.usercenter_tool02));
        gridNameList.add(new ToolsBean("我的预约", "user_center_order", R.drawable.usercenter_tool08));
        gridNameList.add(new ToolsBean("设置中心", "user_center_setting", R.drawable.usercenter_tool10));
        // 上面的列表
        mToolGridTop.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Icons in the top grid are 43dp square, converted to pixels once per build and captured
        // by the bind lambda.
        int buildCloudImagePx = DisplayUtil.dpToPx(GlobalApplication.appContext, 43);
        RecyclerView.Adapter adapter = AdapterUtils.createAdapter(mContext, gridNameList, R.layout.user_center_tool_item, (position, holder, item) -> {
            ImageView image = (ImageView) holder.findViewById(R.id.iv_image);
            TextView textView = (TextView) holder.findViewById(R.id.tv_name);

            textView.setText(item.getName());

            // 有图片地址时加载网络图片
            if (!TextUtils.isEmpty(item.getImg())) {
                ViewUtils.showViews(image);
                ImageLoader2 instance = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(item.getImg());
                builder.setCacheOnDisk(false);

                // 占位图：优先使用本地图标
                int holder2 = item.getSrcId() > 0 ? item.getSrcId() : R.drawable.ic_default_tv_icon_pic;
                builder.setPlaceholder(holder2);
                builder.setSize(buildCloudImagePx, buildCloudImagePx);
                instance.load(image, builder.build());
            } else if (item.getSrcId() > 0) {
                ViewUtils.showViews(image);
                ImageLoader2 instance = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                // With the network disabled, the fallback resource is the image that ends up shown
                // for local-only entries.
                builder.setNetworkEnabled(false);
                builder.setFallbackResId(item.getSrcId());
                builder.setSize(buildCloudImagePx, buildCloudImagePx);
                instance.load(image, builder.build());
            } else {
                ViewUtils.hideViews(image);
            }

            holder.itemView.setOnClickListener(v -> {
                MiscEventReporter.reportMyPageButtonClick(item.getName());
                handleToolClick(item.getType());
            });

        });

        mToolGridTop.setHasFixedSize(true);
        // The count check stops a second GridItemDecoration1 being added when initToolGrids runs
        // again on the retained root view, which would double the 10dp spacing.
        if (mToolGridTop.getItemDecorationCount() == 0) {
            mToolGridTop.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(10)));
        }
        mToolGridTop.setAdapter(adapter);

        // 底部列表
        List<ToolsBean> toolBuilder = new ArrayList<>();
        // In simple-UI mode the coin entry is left out, so the bottom grid has 5 cells (one row of
        // 4 plus 1). Otherwise it has 6 cells (4 plus 2).
        if (!CopyWritingManager.getInstance().isSimpleUi()) {
            toolBuilder.add(new ToolsBean("领金币", "user_center_coin", R.drawable.ic_coin_home));
        }

        toolBuilder.add(new ToolsBean("我的自建", "user_center_build", R.drawable.usercenter_tool07));
        toolBuilder.add(new ToolsBean("所在城市", "user_center_local", R.drawable.usercenter_tool03));
        toolBuilder.add(new ToolsBean("分享好友", "user_center_share", R.drawable.usercenter_tool09));
        toolBuilder.add(new ToolsBean("联系客服", "user_center_customer_service", R.drawable.usercenter_tool01));
        toolBuilder.add(new ToolsBean("扫一扫", "user_center_scan", R.drawable.usercenter_tool11));

        mToolGridBottom.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The bottom grid uses smaller 21dp icons and 12sp grey120 labels, set on every bind.
        int buildCloudImagePxBottom = DisplayUtil.dpToPx(GlobalApplication.appContext, 21);
        RecyclerView.Adapter bottomToolAdapter = AdapterUtils.createAdapter(mContext, toolBuilder, R.layout.user_center_tool_item, (position, holder, item) -> {
            ImageView image = (ImageView) holder.findViewById(R.id.iv_image);
            TextView textView = (TextView) holder.findViewById(R.id.tv_name);

            textView.setText(item.getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.grey120));
            textView.setTextSize(12f);

            // 有图片地址时加载网络图片
            if (!TextUtils.isEmpty(item.getImg())) {
                ViewUtils.showViews(image);
                ImageLoader2 instance = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(item.getImg());
                builder.setCacheOnDisk(false);

                // 占位图：优先使用本地图标
                int holder2 = item.getSrcId() > 0 ? item.getSrcId() : R.drawable.ic_default_tv_icon_pic;
                builder.setPlaceholder(holder2);
                builder.setSize(buildCloudImagePxBottom, buildCloudImagePxBottom);
                instance.load(image, builder.build());
            } else if (item.getSrcId() > 0) {
                ViewUtils.showViews(image);
                ImageLoader2 instance = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setNetworkEnabled(false);
                builder.setFallbackResId(item.getSrcId());
                builder.setSize(buildCloudImagePxBottom, buildCloudImagePxBottom);
                instance.load(image, builder.build());
            } else {
                ViewUtils.hideViews(image);
            }

            holder.itemView.setOnClickListener(v -> {
                MiscEventReporter.reportMyPageButtonClick(item.getName());
                handleToolClick(item.getType());
            });

        });

        mToolGridBottom.setHasFixedSize(true);
        if (mToolGridBottom.getItemDecorationCount() == 0) {
            mToolGridBottom.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(10)));
        }
        mToolGridBottom.setAdapter(bottomToolAdapter);
    }

    /**
     * Dispatches on the type string stored in each ToolsBean. A type with no matching case falls
     * to default and does nothing.
     */
    private void handleToolClick(String type) {
        switch (type) {
            case "user_center_installtv":
                IntentHelper.goTvInstallPage();
                break;
            case "user_center_local":
                LocationUtils.showCityChooser(getActivity());
                reportTabClick("所在城市");
                break;
            case "user_center_coin":
                // Coins need a login. Without one, WeChat login starts with request code 0 and the
                // method returns before any page is opened.
                if (!LoginUserManager.getInstance().isLoggedIn()) {
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                    return;
                }
                IntentHelper.goPageAndClear(getActivity(), UserCoinActivity.class);
                break;
            case "user_center_scan":
                openScan();
                reportTabClick("扫一扫");
                break;
            case "user_center_build":
                IntentHelper.goPage(getActivity(), new Intent(getActivity(), UserChannelActivity.class));
                reportTabClick("我的自建");
                break;
            case "user_center_share":
                showShareDialog();
                break;
            // Without a login, the dialog is shown with code 20002, which onLoginSuccess maps back
            // to CollectActivity. Any exception while starting the page falls back to
            // IntentHelper.goPage with a fresh intent, and that path does not check the login
            // again.
            case "user_center_collect":

                try {
                    Intent intent = new Intent();
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        DsjLoginMgr.getInstance().showLoginDialog(20002, null);
                    } else {
                        PipManager.getInstance().exitPipPage();
                        intent.setClass(getActivity(), CollectActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    final Intent intent = new Intent(getActivity(), CollectActivity.class);
                    IntentHelper.goPage(getActivity(), intent);
                }

                // Reported after either branch, so the click is counted whether or not the user
                // was logged in.
                reportTabClick("我的收藏");
                break;
            case "user_center_order":
                // 我的预约

                try {
                    Intent intent = new Intent();
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        // Code 10013 is matched in onLoginSuccess to open OrderActivity after
                        // login, mirroring the collect case.
                        DsjLoginMgr.getInstance().showLoginDialog(10013, null);
                    } else {
                        PipManager.getInstance().exitPipPage();
                        intent.setClass(getActivity(), OrderActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    final Intent intent = new Intent(getActivity(), OrderActivity.class);
                    IntentHelper.goPage(getActivity(), intent);
                }

                reportTabClick("我的预约");
                break;
            case "user_center_customer_service":
                // 跳转到客服页面
                if (TextUtils.isEmpty(mCustomerServiceUrl)) {
                    try {
                        String action = "tv_install";
                        JSONObject install = CopyWritingManager.getInstance().getActionObject(action, false);
                        if (null != install) {
                            mCustomerServiceUrl = install.optString("tv_install_help_contact_url");
                        }
                    } catch (Throwable ignored) {

                    }
                }
                // The web page is opened with whatever the field holds, including null or empty
                // when no config was found.
                X5WebActivity.startAct(mContext, mCustomerServiceUrl);
                break;
            case "user_center_setting":
                IntentHelper.goPage(getActivity(), new Intent(getActivity(), SettingActivity.class));
                reportTabClick("设置");
                break;

            default:
                break;
        }
    }

    /**
     * 分享对话框
     */
    private void showShareDialog() {
        OxDialog.Builder dialogBuilder = new OxDialog.Builder(getFragmentActivity());
        dialogBuilder.setTag("UserCenterShareDialog");
        dialogBuilder.setWidthRatio(1F);
        dialogBuilder.setLayoutRes(R.layout.fragment_share_dialog);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setGravity(Gravity.BOTTOM);
        dialogBuilder.setFullWidth(true);
        dialogBuilder.setDimAmount(0.6F);
        dialogBuilder.setViewBinder(new DialogViewBinder() {
            /**
             * 绑定对话框视图
             *
             * @param holder 对话框视图容器
             */
            @Override
            public void bindView(@NonNull DialogViewHolder holder) {
                final View view = holder.getRootView();
                if (view == null) {
                    return;
                }

                // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. The first four values give 15dp rounding to both top corners and
                // the zeros keep the bottom corners square.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                int radius = DisplayUtil.dpToPx(GlobalApplication.appContext, 15);

                drawable.setCornerRadii(new float[]{
                        radius, radius, radius, radius, 0, 0, 0, 0
                });
                drawable.setColor(Color.WHITE);
                view.setBackground(drawable);
            }
        });


        // Only these two ids are wired; other views in the layout do not trigger the listener.
        int[] clickIds = new int[]{
                R.id.view_img,
                R.id.view_wechat_friend};
        dialogBuilder.setClickIds(clickIds);
        dialogBuilder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                // The share report is sent before the WeChat checks, so it also counts attempts
                // that end in the not-installed toast.
                ShowEventReporter.reportShare("我的页面");
                ShareManager manager = ShareManager.getInstance();
                // Without WeChat installed, the dialog closes, a toast is shown and no share is
                // attempted.
                if (!manager.isWxInstalled()) {
                    dialog.dismissAllowingStateLoss();
                    ToastUtil.show(GlobalApplication.appContext.getString(R.string.wxunable));

                    return;
                }

                final String title = "电视家";
                final String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive";
                final String console = "打开手机看电视";


                // Any wired id other than view_wechat_friend (that is, view_img) shares to
                // SharePlatform.WX. The view_wechat_friend id goes to the else branch and shares
                // to SharePlatform.WX_CIRCLE.
                if (v.getId() != R.id.view_wechat_friend) {

                    // 分享到微信好友
                    ShareHelper.shareFragment(UserCenterTabFragment.this, "userCenter", new ShareHelper.ShareCallback() {
                        @Override
                        public void onError(Throwable e) {

                            ShareManager manager2 = ShareManager.getInstance();
                            // A new WeChatShareHandler is set before every share call on the
                            // singleton ShareManager, so each share uses a fresh handler.
                            manager2.setShareHandler(new WeChatShareHandler());
                            manager2.shareWebPage(SharePlatform.WX, getFragmentActivity(), title, console, shareUrl, R.drawable.ic_launcher, null);
                        }

                        @Override
                        public void onResult(ShareImage image) {

                            ShareManager manager = ShareManager.getInstance();
                            manager.setShareHandler(new WeChatShareHandler());
                            manager.shareImage(SharePlatform.WX, getFragmentActivity(), image, null);
                        }

                        @Override
                        public void onShare(String shareTitle, String shareDesc, String shareLink) {
                            ShareManager manager = ShareManager.getInstance();
                            manager.setShareHandler(new WeChatShareHandler());
                            manager.shareWebPage(SharePlatform.WX, getFragmentActivity(), shareTitle, shareDesc, shareLink, R.drawable.ic_launcher, null);
                        }
                    });

                } else {
                    // 分享到朋友圈，需要微信版本支持
                    if (ShareManager.getInstance().getWxSupportApi() < 0x21020001) {
                        dialog.dismissAllowingStateLoss();
                        ToastUtil.show(GlobalApplication.appContext.getString(R.string.wxunable_friend));
                        return;
                    }

                    ShareHelper.shareFragment(UserCenterTabFragment.this, "userCenter", new ShareHelper.ShareCallback() {
                        @Override
                        public void onError(Throwable e) {
                            ShareManager manager = ShareManager.getInstance();
                            manager.setShareHandler(new WeChatShareHandler());
                            manager.shareWebPage(SharePlatform.WX_CIRCLE, getFragmentActivity(), title, console, shareUrl, R.drawable.ic_launcher, null);
                        }

                        @Override
                        public void onResult(ShareImage image) {
                            ShareManager manager = ShareManager.getInstance();
                            manager.setShareHandler(new WeChatShareHandler());
                            manager.shareImage(SharePlatform.WX_CIRCLE, getFragmentActivity(), image, null);
                        }

                        @Override
                        public void onShare(String shareTitle, String shareDesc, String shareLink) {
                            ShareManager manager = ShareManager.getInstance();
                            manager.setShareHandler(new WeChatShareHandler());
                            manager.shareWebPage(SharePlatform.WX_CIRCLE, getFragmentActivity(), shareTitle, shareDesc, shareLink, R.drawable.ic_launcher, null);
                        }
                    });
                }

                // The dialog is dismissed right after the share starts; the share callbacks use
                // getFragmentActivity(), not the dialog, so they still run after it closes.
                dialog.dismissAllowingStateLoss();
            }

        });

        OxDialog dialog = dialogBuilder.build();
        dialog.show();
    }

    /**
     * Adds to the base condition the requirement that isHaveBeenExposured is still false, so
     * visibility callbacks depend on that flag staying unset.
     */
    @Override
    public boolean canInvokeFragmentVisible() {
        return super.canInvokeFragmentVisible() && (!isHaveBeenExposured);
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();

        registerReceiver();

        DbManager.getInstance().initAreas();
        loadBannerAd();
        mHistoryMoreText = mRootView.findViewById(R.id.tv_history_more);
        mHistoryList = mRootView.findViewById(R.id.list_history);
        mToolGridTop = mRootView.findViewById(R.id.grid_tool_top);
        mToolGridBottom = mRootView.findViewById(R.id.grid_tool_bottom);
        try {
            JSONObject object = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
            if (object != null) {
                boolean isUseWx = object.optBoolean("wx_customer_service_switch", false);
                String nickName = object.optString("wx_customer_new", "tvhelper_service");
            }
            initToolGrids();
        } catch (Throwable ignored) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super result is not used; this class returns its own retained root view.
        super.onCreateView(inflater, container, savedInstanceState);

        // The previous binding is released before binding again, so ButterKnife does not keep two
        // bindings to the same fields.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        try {

            // Inflated without attaching to the container. On later calls the existing view is
            // reused, so its state such as adapters and decorations carries over.
            if (null == mRootView) {
                mRootView = inflater.inflate(R.layout.fragment_usercenter_tab, container, false);
            }

            if (mRootView != null) {
                mUnbinder = ButterKnife.bind(this, mRootView);
                initView();
            }

            // Registered on each view creation and unregistered in onDestroyView, which ties login
            // callbacks to the view lifecycle.
            DsjLoginMgr.getInstance().registerLoginListener(this);

        } catch (final InflateException e) {
            AnalyticsUtils.reportThrowable(e);
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLogoutReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (LoginUserManager.getInstance().isLoggedIn()) {
            LoginUserManager.getInstance().refreshUserInfoWithType(3);
        } else {
            loadCoinData();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                mHiddenFlag = true;

            } else {
                if (mHiddenFlag) {
                    mHiddenFlag = false;
                    ImmersionBar.with(this)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .navigationBarEnable(false)
                            .init();
                }

            }

        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 扫一扫，先检查相机权限
     */
    private void openScan() {
        List<String> permissionsToRequest = new ArrayList<>();
        int scan = ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA);
        if (scan != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA);
        }

        if (permissionsToRequest.size() == 0) {
            IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
        } else {
            PermissionHelper.showCameraPermissionDialog(getFragmentActivity(), "CameraPermissionHintDialog", "相机权限: 用于二维码扫描识别内容", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissions = new String[permissionsToRequest.size()];
                    permissionsToRequest.toArray(permissions);
                    checkAndRequestPermission(permissions);
                }

                // Cancelling the explanation dialog neither requests anything nor opens the
                // scanner.
                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        if (requestCode == 40003) {
            HistoryActivity.start(getActivity(), 1);
        } else if (requestCode == 10013) {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderActivity.class);
            startActivity(intent);
        } else if (requestCode == 20002) {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            intent.setClass(getActivity(), CollectActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onLoginFailure(Throwable e) {

    }

    /**
     * As a sticky subscriber, this also receives a LoginSuccessEvent posted before registration.
     * Removing the sticky copy stops it being delivered again when onStart registers the fragment
     * anew.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        final LoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
        requestWatchHistory();
    }

    /**
     * 请求观看历史
     */
    private void requestWatchHistory() {
        // Success and failure both end in showHistoryList, so a failed request shows the same
        // empty state as an empty result.
        WatchHistoryUtils.loadHistory(10, 0L, new HttpCallback<List<ChannelHistory>>() {
            @Override
            public void onSuccess(List<ChannelHistory> result) {
                showHistoryList(result);
            }

            @Override
            public void onFail(int code, String reason) {
                showHistoryList(null);
            }
        }, false);
    }

    /**
     * Returns the screen width minus 131dp minus the measured width of the level name at 10sp. For
     * example, a 1080px screen at density 3 gives 1080 − 393 = 687, and a 60px level label leaves
     * 627px for the nickname.
     */
    private int getNameMaxWidth() {
        int w = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 131);
        Paint mTextPain = new Paint();
        mTextPain.setTextSize(DisplayUtil.spToPx(GlobalApplication.getAppInstance(), 10));
        int levelTipW = Math.round(mTextPain.measureText(LoginUserManager.getInstance().getLevelName()));
        return w - levelTipW;
    }

    /**
     * After logout, coin data reloads to redraw the card and the banner ad is requested again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        final LogoutEvent stickyEvent = EventBus.getDefault().getStickyEvent(LogoutEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
        loadBannerAd();
    }

    /**
     * Reloads coin data and then asks LoginUserManager to refresh the user info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserInfoEvent event) {
        final RefreshUserInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(RefreshUserInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
        LoginUserManager.getInstance().refreshUserInfo();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserAdequity event) {
        final RefreshUserAdequity stickyEvent = EventBus.getDefault().getStickyEvent(RefreshUserAdequity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
    }

    /**
     * Not sticky, so only an operation refresh posted while the fragment is registered reloads the
     * banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOperateRefresh event) {
        loadBannerAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserCenterRefreshDataEvent event) {
        loadCoinData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinStateRefreshEvent event) {
        final CoinStateRefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(CoinStateRefreshEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
    }

    /**
     * Although the subscription is not sticky, any sticky ResumeUserInfoEvent left on the bus is
     * removed here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResumeUserInfoEvent event) {
        final ResumeUserInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(ResumeUserInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadCoinData();
    }

    /**
     * 展示观看历史列表
     */
    private void showHistoryList(List<ChannelHistory> data) {
        // A null or empty list hides the strip and sets the more label to "0" instead of its usual
        // text.
        if (data == null || data.size() == 0) {
            mHistoryList.setVisibility(View.GONE);
            mHistoryMoreText.setText("0");
            return;
        }
        mHistoryMoreText.setText("更多");
        mHistoryList.setVisibility(View.VISIBLE);
        mHistoryList.setHasFixedSize(true);
        // Removing before adding keeps exactly one spacing decoration on the list across repeated
        // calls; the 7dp instance is created on the first non-empty call.
        mHistoryList.removeItemDecoration(mItemDecoration);
        if (mItemDecoration == null) {
            mItemDecoration = new ListItemSpacDecoration1(DisplayUtil.dpToPx(7));
        }
        mHistoryList.addItemDecoration(mItemDecoration);
        // A new layout manager and adapter are installed on every call, so each history response
        // rebuilds the whole strip.
        mHistoryList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = AdapterUtils.createAdapter(mContext, data, R.layout.user_history_item, (position, holder, item) -> {
            ImageView image = (ImageView) holder.findViewById(R.id.iv_image);
            TextView textView = (TextView) holder.findViewById(R.id.tv_name);
            ImageLoader2.getInstance().loadRounded(image, item.getUrl(), 7);
            textView.setText(item.getChannelName());
            holder.itemView.setOnClickListener(v -> {
                MiscEventReporter.reportMyPageHistoryClick(item.getChannelName());
                // Entries without a playable entity show a toast instead of starting playback; the
                // click is reported either way.
                if (item.getEntity() == null) {
                    ToastUtil.show("查询节目失败,请联系客服!");
                    return;
                }

                IntentHelper.goPlayActivityReal(mContext, item.getEntity(), "我的-历史列表item点击");
            });

        });

        mHistoryList.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private void updateVipFrame() {
        // 控制vip
        if (!AdUtil.isAdClosed()) {
            mVipFrame.setVisibility(View.INVISIBLE);
        } else {
            mVipFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Groups six ids into three behaviours: the card and hint open the pay shop, the avatar, name
     * and open-VIP entry open the account page, and history opens the history page. All three fall
     * back to a login when needed.
     */
    @OnClick({R.id.tv_view_history, R.id.tv_open_vip, R.id.btn_qrscan, R.id.tv_login_des, R.id.iv_user_logo, R.id.tv_user_nike})
    @SuppressLint("NonConstantResourceId")
    void onPageClick(View v) {
        switch (v.getId()) {

            // When logged in, the pay shop opens and the click is reported as "VIP会员" or "立即开通"
            // depending on AdUtil.isAdClosed(). When logged out, WeChat login starts and no tab
            // click is reported.
            case R.id.btn_qrscan:
            case R.id.tv_login_des:
                MiscEventReporter.reportMyPageButtonClick("头像旁文案");
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    IntentHelper.startPayShopWithSource(getActivity(), "我的");
                    reportTabClick(AdUtil.isAdClosed() ? "VIP会员" : "立即开通");
                } else {
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                }

                break;

            // This group reports "头像" after both branches, unlike the card group, which reports
            // only when logged in.
            case R.id.tv_user_nike:
            case R.id.tv_open_vip:
            case R.id.iv_user_logo:
                MiscEventReporter.reportMyPageButtonClick("头像");
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    IntentHelper.goPage(getActivity(), new Intent(getActivity(), LogOutActivity.class));
                } else {
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                }

                reportTabClick("头像");

                break;

            // When logged out, code 40003 is passed so that onLoginSuccess can open history once
            // the login completes.
            case R.id.tv_view_history:
                MiscEventReporter.reportMyPageButtonClick("观看历史");
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    HistoryActivity.start(getActivity(), 1);
                } else {
                    DsjLoginMgr.getInstance().showLoginDialog(40003, null);
                }

                TeaUtil.reportCustomEvent("history_click", "Button_position", "我的页面");

                reportTabClick("观看历史");
                break;

            default:
                break;
        }
    }

    /**
     * 更新我的信息
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void refreshUserInfoView() {
        try {

            String name = "";
            String imgUrl = "";
            boolean vipEnable = AdUtil.isAdClosed();
            // Without user info, the default name is used and the badge is hidden; updateVipFrame
            // runs just after and sets the badge's final visibility from the ad-closed flag.
            if (!LoginUserManager.getInstance().hasUserInfo()) {
                name = mContext.getResources().getString(R.string.default_user_name);
                mVipFrame.setVisibility(View.INVISIBLE);
            } else {
                name = LoginUserManager.getInstance().getNickname();
                imgUrl = LoginUserManager.getInstance().getHeadImgUrl();
                // The cash request is sent only when user info exists.
                requestCashInfo();
            }
            updateVipFrame();
            mIvUserBg.setImageResource(vipEnable ? R.drawable.bg_mine_user_card_vip : R.drawable.bg_mine_user_card_normal);
            mUserCard.setStatu(vipEnable);
            int maxWidth = getNameMaxWidth();
            mUserName.setMaxWidth(maxWidth);
            mUserName.setText(name);

            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.reset();

            // A URL is used only when logged in and non-empty; otherwise the tab_user drawable is
            // used as the fallback, and it is also the error image.
            if (LoginUserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(imgUrl)) {
                builder.setUrl(imgUrl);
            } else {
                builder.setFallbackResId(R.drawable.tab_user);
            }

            builder.setErrorResId(R.drawable.tab_user);

            builder.setCacheOnDisk(true);
            builder.setCropCircle(true);

            // Both callbacks return false, so Glide still applies its own error or result to the
            // view. On failure, the cached file is tried; on success, the bitmap is handed to
            // AppCacheUtil.saveBackgroundBitmap.
            builder.setListener(new RequestListener<BitmapDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                    if (mUserAvatar == null) {
                        return false;
                    }

                    // Posting to the view defers the cached load until the current callback has
                    // finished, so it comes after the failed request has been handled.
                    mUserAvatar.post(() -> {
                        loadCachedAvatar();
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null) {
                        AppCacheUtil.saveBackgroundBitmap(resource.getBitmap());
                    }

                    return false;
                }

            });

            ImageLoader2.getInstance().loadInFragment(UserCenterTabFragment.this, mUserAvatar, builder.build());

            // The stored value is used as a millisecond timestamp by new Date(forward) below; it
            // defaults to 0 when nothing has been saved.
            long forward = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0L);
            // 0表示当天过期
            final int surplus = DateUtil.getDaysUntil(forward);
            String expire_date = "";
            mTvSurplusDay.setVisibility(View.GONE);

            // With ads enabled: 0 days shows the expires-today text. 1–7 days shows the remaining
            // count and the expiry date; for example, 3 days shows "3" in mTvSurplusDay and the
            // dash-formatted date in the hint. More than 7 shows only the date. A negative result
            // also satisfies surplus <= 7.
            if (LoginUserManager.getInstance().isAdEnabled()) {
                // 0:今天过期
                if (surplus == 0) {
                    expire_date = getString(R.string.account_exp_today);
                } else if (surplus <= 7) {
                    // 1-7 显示剩余天数
                    mTvSurplusDay.setVisibility(View.VISIBLE);
                    mTvSurplusDay.setText(getString(R.string.account_surplus, String.valueOf(surplus)));
                    String date = DateUtil.getDashDateFormat().format(new Date(forward));
                    expire_date = getString(R.string.account_exp, date);
                } else {
                    // > 7 (显示有效日期)
                    String date = DateUtil.getDashDateFormat().format(new Date(forward));
                    expire_date = getString(R.string.account_exp, date);
                }


            } else {
                // With ads disabled, the hint shows a logged-out warning, or for a logged-in user
                // the login-days count.
                if (!LoginUserManager.getInstance().isLoggedIn()) {
                    expire_date = getString(R.string.account_loggedout_warning);
                } else {
                    expire_date = getString(R.string.login_days_count, LoginUserManager.getInstance().getLoginDays());
                }

            }

            mLoginTextHint.setText(expire_date);

        } catch (Exception e) {
            LogUtil.i(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPermissionsRequestResult(Map<String, Boolean> result) {
        super.onPermissionsRequestResult(result);
        if (result != null && result.containsKey(Manifest.permission.CAMERA) && hasAllPermissionsGranted(result)) {
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 22);
            } else {
                IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        requestWatchHistory();
    }

    @Override
    public void onStart() {
        // The isRegistered guard prevents a duplicate-registration error when onStart runs again
        // without a matching onStop.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Events posted while stopped are missed unless sticky; sticky ones are handled on the
        // next onStart. Pending handler callbacks are cancelled here as well.
        EventBus.getDefault().unregister(this);
        super.onStop();
        HandlerUtil.cancelAll(mHandler);
    }

    /**
     * 加载金币数据，完成后刷新用户信息
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void loadCoinData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        DisposableObserver<MineCoinResponse> disposableObserver = new DisposableObserver<MineCoinResponse>() {
            @Override
            public void onNext(@NonNull MineCoinResponse response) {
                refreshUserInfoView();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                refreshUserInfoView();
            }

            @Override
            public void onComplete() {

            }
        };

        UserCoinDataModel.getInstance().getUserCoinData().subscribe(disposableObserver);
        getDispos().add(disposableObserver);
    }

    /**
     * An empty name sends nothing. Otherwise one event is sent with a single btnName parameter,
     * through the TEA_ONLY reporter role.
     */
    private void reportTabClick(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        TeaUtil.sendEvent("my_page_btn_click", new ArrayList<ModelParams>() {
            {
                add(new ModelParams("btnName", name));
            }
        }, ReporterRole.TEA_ONLY);
    }

    /**
     * 请求现金信息
     */
    private void requestCashInfo() {
        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.buildUrl("/api/v2/cash/info")).get()
                .build(), new HttpClientHelper.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {

            }

        });
    }

    /**
     * 加载缓存的头像
     */
    private void loadCachedAvatar() {
        File file = new File(GlobalApplication.getInstance().getCacheDir(), LoginUserManager.getInstance().getAvatarFileName());
        if (!file.exists()) {
            return;
        }

        ImageLoader2 loader2 = ImageLoader2.getInstance();
        ImageView userAvatar = mUserAvatar;
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.reset();
        builder.setLocalUri(Uri.fromFile(file));
        builder.setCacheOnDisk(true);
        builder.setCropCircle(true);
        builder.setPlaceholder(R.drawable.tab_user);
        builder.setErrorResId(R.drawable.tab_user);
        loader2.load(userAvatar, builder.build());
    }
}
