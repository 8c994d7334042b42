/*
 * Runs the settings screen: it loads stored preferences into a set of switches and labels, writes
 * changes back as the user toggles them, and handles taps on rows for cache clearing, account
 * actions, app update, Alipay binding and web pages. initViews fills every switch from
 * PreferenceStore before registering this activity as their listener, and onSwitchCheckedChanged
 * then saves each change and may post EventBus events or show a confirmation dialog. For the
 * update row, the activity binds DownloadService and forwards its progress to the listener it got
 * from UpdateAgent, unbinding itself once progress reports an end value. While the activity is
 * started it subscribes to EventBus so a SettingRefrshAlipay event can refresh the binding label.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.callback.DownloadProgressListener;
import com.ralredor.tvlive.callback.SettingGestureListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.entity.SettingRefrshAlipay;
import com.ralredor.tvlive.entity.ShortVideoRefresh;
import com.ralredor.tvlive.entity.event.FreshRecommendEvent;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.CacheDataCleaner;
import com.ralredor.tvlive.push.AdStateListener;
import com.ralredor.tvlive.plugin.DsjConfigVer;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.AliPayUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.update.DownloadService;
import com.ralredor.tvlive.update.UpdateAgent;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.FontScaleUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.LogcatExporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.lifecycle.LifecycleDispatcher;
import com.ralredor.tvlive.widget.AutoFitTextView;
import com.ralredor.tvlive.widget.CenterTextView;
import com.ralredor.tvlive.widget.SwitchButton;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialog.Builder;
import com.ralredor.tvlive.widget.qrcode.QrCodeCallback;
import com.ralredor.tvlive.widget.qrcode.QrCodeImageLoader;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.ralredor.tvlive.config.ApiUrls.ChannelConfig;
import com.lansario.scloud.SceManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by ButterKnife from the numeric ids below, so each field is only valid after the
 * layout from inflateLayoutId has been inflated and bound.
 */
@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BaseActivity implements SwitchButton.SwitchCheckedListener {
    /**
     * Created in initViews and read by onTouchEvent, so touch handling relies on initViews having
     * run first.
     */
    private GestureDetector gestureDetector;
    /**
     * Tap counter for the feedback row; it starts at 1 and is pre-incremented, so the first tap
     * makes it 2, an even value, which shows the QR dialog.
     */
    private int debugClickCount = 1;
    /**
     * Set from UpdateAgent when a download starts and fed every progress fraction from
     * DownloadService; it stays null until the update check calls back.
     */
    private DownloadProgressListener downloadProgressListener = null;
    @BindView(2131299035)
    SwitchButton mFontSwitch;
    @BindView(2131299039)
    SwitchButton mWifiSwitch;
    @BindView(2131299038)
    SwitchButton mSmallWindowSwitch;
    @BindView(2131299034)
    SwitchButton mVoiceSwitch;
    @BindView(2131299037)
    SwitchButton mTuiJianSwitch;
    @BindView(2131299036)
    SwitchButton mPushSwitch;
    @BindView(2131298853)
    AutoFitTextView mCacheSize;
    /**
     * Shows the composed version string built at the end of initViews.
     */
    @BindView(2131298854)
    AutoFitTextView mVersionTV;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(2131298305)
    LinearLayout mSmallWidowLayout;
    /**
     * Sign-out row, visible only while a user is logged in.
     */
    @BindView(2131299503)
    View signOut;
    /**
     * Account write-off row; it is made visible together with the Alipay row only for a logged-in
     * user.
     */
    @BindView(2131299604)
    LinearLayout mWriteOff;
    @BindView(2131299339)
    AutoFitTextView mFeedBackBtn;
    @BindView(2131298852)
    AutoFitTextView mAliState;
    @BindView(2131299220)
    LinearLayout mLayoutAliPay;
    @BindView(2131298303)
    View mLayoutCleanData;

    @Override
    protected int inflateLayoutId() {
        return R.layout.oo_activity_setting;
    }

    /**
     * True while this activity holds a binding to DownloadService; it guards the unbind call so
     * the connection is released at most once.
     */
    private boolean isDownloadBound;
    /**
     * Time of the last feedback-button tap counted toward log export; 0 means no tap is being
     * counted.
     */
    private long lastClickTime;
    /**
     * Number of quick feedback-button taps counted so far; both this and lastClickTime are reset
     * to 0 when feedbackClickTask runs.
     */
    private long clickCount;
    /**
     * Created on the first feedback-button tap and reused afterwards, so the same Runnable
     * instance can be removed from the handler and posted again.
     */
    private Runnable feedbackClickTask;
    /**
     * Quick taps on the feedback button needed to start log export when LogcatExporter is enabled.
     */
    private long debugModeClickThreshold = 5L;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        // Makes the view with id top_view stand in for the status bar and leaves the navigation
        // bar out of the immersive setup.
        ImmersionBar.with(this).statusBarView(R.id.top_view)
                .navigationBarEnable(false).init();
        mTitle.setText(R.string.oo_activity_about_setting);

        Map<String, String> map = new HashMap<>(1);
        map.put("system_settings", "进入设置页面");
        // Reports one analytics event each time the screen is set up.
        MobclickAgent.onEvent(this, "system_settings", map);

        View voiceSwitchLayout = findViewById(R.id.switch_voice_layout);
        // The voice switch row is hidden unless "SWITCH_VOICE_FLOAT_DETAULT" is stored as true;
        // with no stored value the default false hides it.
        if (!PreferenceStore.getInstance().getBooleanOr("SWITCH_VOICE_FLOAT_DETAULT", false)) {
            ViewUtils.hideViews(voiceSwitchLayout);
        }
        //隐藏小窗模式设置项
        if (PreferenceStore.getInstance().getBooleanOr("KEY_SMALL_WINDOW_FLAG", true)) {
            ViewUtils.showViews(mSmallWidowLayout);
        } else {
            ViewUtils.hideViews(mSmallWidowLayout);
        }
        signOut.setVisibility(LoginUserManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        // The wifi switch state lives under the key "mode_th_1701", the same key the wealthy case
        // in onSwitchCheckedChanged writes.
        mWifiSwitch.setChecked(PreferenceStore.getInstance()
                .getBooleanOr("mode_th_1701", true));
        mVoiceSwitch.setChecked(PreferenceStore.getInstance()
                .getBooleanOr("SWITCH_VOICE_FLOAT", true));

        mTuiJianSwitch.setChecked(PreferenceStore.getInstance()
                .getBooleanOr("SWITCH_TUIJIAN", true));

        // The font switch shows as on whenever the stored global font scale is anything but
        // exactly 1.0, so 1.3 reads as on and a missing value reads as off.
        mFontSwitch.setChecked(PreferenceStore.getInstance().
                getFloat("key_global_font_config", 1.0f) != 1.0f);

        mSmallWindowSwitch.setChecked(PreferenceStore.getInstance()
                .getBooleanOr("SWITCH_SMALL_WINDOW", true));
        // The push switch reflects LifecycleDispatcher's active state rather than the
        // "toggle_push" key that its change handler writes.
        boolean pushSwitchChecked = LifecycleDispatcher.getInstance().isActive();
        mPushSwitch.setChecked(pushSwitchChecked);

        // Default button text, kept when the config is missing, cannot be parsed, or has no
        // actions or data.
        String feedbackBtnTitle = "100000000";
        try {
            String json = PreferenceStore.getInstance().getString("key_guide_ad_config");
            // Parses the stored guide-ad JSON; only the first action's data is read, and its
            // number replaces the default.
            ConfigGuideAdData data = GsonUtil.getInstance().fromJson(json, ConfigGuideAdData.class);
            if (data != null) {
                List<ConfigGuideAdData.Action> action = data.getActions();
                int size = action == null ? 0 : action.size();
                if (size > 0) {
                    ConfigGuideAdData.Action.Data qqGroupData = action.get(0).getData();
                    if (qqGroupData != null) {
                        feedbackBtnTitle = qqGroupData.getQqNumber();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        } finally {
            // Runs in finally so the button always gets a label, even if the JSON parse throws.
            mFeedBackBtn.setText("QQ群: " + feedbackBtnTitle);
        }


        try {
            String totalCacheSize = CacheDataCleaner.getTotalCacheSize(this);
            // If measuring the cache throws, the whole clean-data row is hidden instead of showing
            // a stale or empty size.
            mCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.hideViews(mLayoutCleanData);
        }

        //支付宝绑定状态
        if (LoginUserManager.getInstance().isLoggedIn()) {
            // Both rows are only ever shown here and never hidden, so for a logged-out user they
            // keep whatever visibility the layout gives them.
            ViewUtils.showViews(mLayoutAliPay, mWriteOff);
        }

        int pluginVerCode = PluginManager.getVersionCode(GlobalApplication.appContext);
        String trackVerCode = TrackFix.getInstance().getVersionNum();
        String voiceVerCode = SceManager.getInstance().getServiceVersion();

        String versionName = getString(R.string.oo_setting_version, "3.2.3-new");
        // The version label joins a fixed build number with the plugin, track, config and voice
        // service versions, separated by hyphens inside parentheses.
        versionName += "(477-" + pluginVerCode + "-" + trackVerCode + "-" + new DsjConfigVer().fetchVerCode() + "-" + voiceVerCode + ")";
        mVersionTV.setText(versionName);
        gestureDetector = new GestureDetector(this, new SettingGestureListener(this));

        // Sets the initial bind label from the stored flag; later changes arrive through
        // onMessageEvent.
        refreshAliPayState();
        //设置监听者
        mFontSwitch.setOnCheckedChangeListener(this);
        mWifiSwitch.setOnCheckedChangeListener(this);
        mSmallWindowSwitch.setOnCheckedChangeListener(this);
        mVoiceSwitch.setOnCheckedChangeListener(this);
        mTuiJianSwitch.setOnCheckedChangeListener(this);
        mPushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSwitchCheckedChanged(SwitchButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.switch_font:
                // Turning the switch on sets the global font scale to 1.3 and turning it off
                // restores 1.0, which matches the != 1.0 test in initViews.
                FontScaleUtil.setGlobalFontScale(SettingActivity.this, isChecked ? 1.3f : 1.0f);
                break;
            case R.id.switch_wealthy:
                String textMode;
                if (isChecked) {
                    PreferenceStore.getInstance().setBooleanFlag("mode_th_1701", true);
                    textMode = "打开";
                } else {
                    PreferenceStore.getInstance().setBooleanFlag("mode_th_1701", false);
                    textMode = "关闭";
                }

                // Logs the new mode as an open or close label under the shared settings event.
                Map<String, String> map = new HashMap<>(1);
                map.put("settings_wealthy_mode", textMode);
                MobclickAgent.onEvent(GlobalApplication.appContext, "system_settings", map);
                break;
            case R.id.switch_small_window:
                PreferenceStore.getInstance().setBooleanFlag("SWITCH_SMALL_WINDOW", isChecked);
                break;
            case R.id.switch_voice:
                // Writes both the working flag and a separate user-choice flag with the same
                // value.
                PreferenceStore.getInstance().setBooleanFlag("SWITCH_VOICE_FLOAT", isChecked);
                PreferenceStore.getInstance().setBooleanFlag("SWITCH_VOICE_FLOAT_USER", isChecked);
                // Any Throwable from the floating voice manager is logged and swallowed so
                // toggling the switch cannot crash the screen.
                try {
                    if (isChecked) {
                        // When enabling, the float manager is first pointed at this activity and
                        // then asked to redraw the voice float.
                        VoiceFloatManager.getInstance().updateCurrentActivity(this);
                        VoiceFloatManager.getInstance().refreshFloatVoice(this);
                    } else {
                        VoiceFloatManager.getInstance().hideVoice();
                        VoiceFloatManager.getInstance().hideWaveDiag();
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
                break;
            case R.id.switch_tuijian:
                // Only switching recommendations off asks for confirmation; the stored flag stays
                // unchanged until the user presses confirm, even though the switch already shows
                // off.
                if (!isChecked) {
                    OxDialog.Builder builder = new Builder(this);
                    builder.setLayoutId(R.layout.oo_layout_sure_tip_dialog);
                    builder.setWidthPercent(0.85f);
                    builder.setCanceledOnTouchOutside(false);
                    // Not cancelable and not dismissed by outside taps, so the dialog closes only
                    // through one of its two buttons.
                    builder.setCancelable(false);
                    builder.setViewBinder(new DialogViewBinder() {
                        @Override
                        public void bindView(DialogViewHolder holder) {
                            AppCompatTextView txtTip = holder.getView(R.id.dialog_content);
                            txtTip.setText(Html.fromHtml("<h5>确定要关闭推荐系统吗? </h5> </br> "
                                    + getResources().getString(R.string.oo_tuijian_hint) + "</br>"));
                        }
                    });
                    builder.addClickIds(R.id.dialog_sure, R.id.dialog_cancel);
                    builder.setOnViewClickListener(new DialogClickListener() {
                        @Override
                        public void click(View view, OxDialog dialog) {
                            switch (view.getId()) {
                                case R.id.dialog_cancel: {
                                    // Cancel puts the switch back to the opposite of isChecked,
                                    // which here is on, because this dialog only appears when
                                    // turning it off.
                                    SettingActivity.this.mTuiJianSwitch.setChecked(!isChecked);
                                    dialog.dismiss();
                                    break;
                                }
                                case R.id.dialog_sure: {
                                    dialog.dismiss();
                                    // Confirm keeps the switch off, stores the flag and posts both
                                    // refresh events as sticky so subscribers that register later
                                    // still receive them.
                                    mTuiJianSwitch.setChecked(isChecked);
                                    PreferenceStore.getInstance().setBooleanFlag("SWITCH_TUIJIAN", isChecked);
                                    EventBus.getDefault().postSticky(new ShortVideoRefresh(true));
                                    EventBus.getDefault().postSticky(new FreshRecommendEvent());
                                    break;
                                }
                            }
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //do nothing
                        }
                    });
                    builder.create().show();
                } else {
                    // Switching recommendations on needs no confirmation: the flag is saved and
                    // the same two sticky refresh events are posted right away.
                    PreferenceStore.getInstance().setBooleanFlag("SWITCH_TUIJIAN", isChecked);
                    EventBus.getDefault().postSticky(new ShortVideoRefresh(true));
                    EventBus.getDefault().postSticky(new FreshRecommendEvent());
                }
                break;
            case R.id.switch_system_push: {
                // Stores the push choice and passes it on to AdStateListener in the same step.
                PreferenceStore.getInstance().setBooleanFlag("toggle_push", isChecked);
                AdStateListener.getInstance().setPushEnabled(isChecked);
                break;
            }
        }
    }

    /**
     * Delivered on the main thread because it updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingRefrshAlipay event) {
        if (event == null) {
            return;
        }
        // Clears this event from EventBus's sticky cache so it is not handed again to sticky
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(event);
        refreshAliPayState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart and unsubscribing in onStop means SettingRefrshAlipay events are
        // received only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gives the gesture detector the first chance at each touch; only touches it does not
        // consume reach the default handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Connection for the update download; it attaches a progress listener once bound and unbinds
     * itself when progress reports an end value.
     */
    private ServiceConnection downloadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder is cast to DownloadService's own binder type; any exception here, a
                // failed cast included, is only logged and no progress listener is attached.
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                DownloadService downloadService = binder.getService();
                downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                    @Override
                    public void onProgress(float fraction) {
                        // Each progress fraction is logged and then passed on to the listener
                        // taken from UpdateAgent, when one is set.
                        LogUtil.debug("下载进度：" + fraction);
                        if (downloadProgressListener != null) {
                            downloadProgressListener.onChange(fraction);
                        }

                        //下载完成或失败 解绑服务
                        if (fraction == 2.0f || fraction < 0) {
                            // A fraction of exactly 2.0 or any negative value ends the binding;
                            // checking isDownloadBound first keeps repeated end reports from
                            // unbinding twice.
                            if (isDownloadBound && mContext != null) {
                                mContext.unbindService(downloadServiceConnection);
                                isDownloadBound = false;
                                LogUtil.debug("=========下载完成！============");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The flag is cleared when the service connection drops, so a later end report from
            // progress will not call unbindService again.
            isDownloadBound = false;
        }
    };

    /**
     * 支付宝授权回调，授权成功后绑定账号
     */
    final OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String info, Bundle extras) {
            // Only result code 9000 goes on to binding; any other code shows the
            // authorization-failed toast.
            if (code == 9000) {
                String authCode = AliPayUtil.getAuthCode(extras);
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtil.show("绑定失败，请稍后再试");
                } else {
                    // Binds the account with the auth code read from the result extras; an empty
                    // code shows the bind-failed toast instead.
                    new AliPayUtil().changeBindState(true, authCode, null);
                }
            } else {
                ToastUtil.show("授权失败，请稍后再试");
            }
        }
    };

    /**
     * ButterKnife click handler shared by every clickable row on the screen; dispatch happens on
     * the view id.
     */
    @OnClick
    void handleOnClick(View v) {
        // Every click except the feedback button passes through isDisableClick and is dropped when
        // it returns true; the feedback button is exempt because it counts rapid taps itself.
        if (v.getId() != R.id.btn_setting_feedback) {
            if (isDisableClick()) {
                return;
            }
        }
        // Only the sign-out case fills this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_setting_feedback:
                // On the tenth and every later tap, counting from the initial 1, the patcher debug
                // flag is stored and a toast confirms the switch.
                if (++debugClickCount >= 10) {
                    PreferenceStore.getInstance().putBoolean("KEY_PATCHER_DEBUG", true);
                    ToastUtil.show("切换调试模式..");
                }
                // Every even count shows the QR dialog: taps 1, 3, 5 give counts 2, 4, 6, so the
                // dialog opens on every other tap starting with the first.
                if (debugClickCount % 2 == 0) {
                    QrCodeImageLoader qrCodeImageLoader = new QrCodeImageLoader();
                    // Encodes the TrackFix patcher URL as a square QR image of 200 dp on each
                    // side, converted to pixels for the current display.
                    qrCodeImageLoader.generateQrAsync(TrackFix.getPatherUrl(), new int[]{DisplayUtil.dpToPx(GlobalApplication.appContext, 200.0f), DisplayUtil.dpToPx(GlobalApplication.appContext, 200.0f)}, new QrCodeCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, String content) {
                            if (bitmap == null) {
                                return;
                            }
                            ImageView imageView = new ImageView(getBaseContext());
                            // The id 666 is registered below as a click id, so tapping the QR
                            // image itself dismisses the dialog.
                            imageView.setId(666);
                            imageView.setImageBitmap(bitmap);

                            Builder builder = new Builder(SettingActivity.this);
                            builder.setContentView(imageView);
                            builder.setWidthPercent(0.85f);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setCancelable(true);
                            builder.setViewBinder(new DialogViewBinder() {
                                @Override
                                public void bindView(DialogViewHolder holder) {

                                }
                            });
                            builder.addClickIds(666);
                            builder.setOnViewClickListener((view, dialog) -> dialog.dismiss());
                            builder.create().show();
                        }

                        // A failed QR generation is ignored and no dialog is shown.
                        @Override
                        public void onFailure() {
                        }
                    });
                }
                break;
            // 点击清理
            case R.id.setting_clear: {
                AnalyticsUtils.onEventWithParam("system_settings", "settings_clear_cache", "点击次数");
                Builder builder = new Builder(this);
                builder.setLayoutId(R.layout.oo_layout_clear_cache_dialog);
                builder.setCanceledOnTouchOutside(false);
                builder.setCancelable(true);
                builder.setWidthPercent(0.85f);
                builder.setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder holder) {
                        CenterTextView txtTip = holder.getView(R.id.txt_tip);
                        txtTip.setText("确认清除缓存?");
                        // The dialog layout's size and unit fields are hidden, so only the
                        // question and the two buttons are shown.
                        ViewUtils.hideViews(holder.getView(R.id.txt_cache_size), holder.getView(R.id.txt_unit));
                        Button btnSure = holder.getView(R.id.btn_sure);
                        btnSure.setText("确定");
                        Button btnCancel = holder.getView(R.id.btn_cancel);
                        btnCancel.setText("取消");
                    }
                });
                builder.addClickIds(R.id.btn_sure, R.id.btn_cancel);
                builder.setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void click(View view, final OxDialog dialog) {
                        switch (view.getId()) {
                            case R.id.btn_cancel: {
                                dialog.dismiss();
                                AnalyticsUtils.onEventWithParam("system_settings", "settings_clear_cache", "取消");
                                break;
                            }
                            case R.id.btn_sure: {
                                dialog.dismiss();
                                try {
                                    // Clears the cache and then measures it again so the row shows
                                    // the size that is left.
                                    CacheDataCleaner.clearAllCache(SettingActivity.this);
                                    mCacheSize.setText(CacheDataCleaner.getTotalCacheSize(SettingActivity.this));
                                    AnalyticsUtils.onEventWithParam("system_settings", "settings_clear_cache", "确定");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The success toast is in finally, so it appears even if
                                    // clearing or measuring threw.
                                    Toast.makeText(GlobalApplication.appContext, "清理成功", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }
                    }
                });
                builder.setTag("CleanCacheDialog");
                builder.create().show();
                break;
            }
            case R.id.log_out:
                // Registers this activity with the app's task manager before opening the write-off
                // page.
                GlobalApplication.getInstance().getTaskManager().addActivity(this);
                IntentHelper.goWriteOff(this);
                break;
            case R.id.log_sign_out:
                intent.setClass(this, LogOutActivity.class);
                IntentHelper.goPage(this, intent);
                // The settings screen closes once the sign-out page is opened.
                finish();
                break;
            case R.id.layout_update:
                // When the update check hands back a download URL, the progress listener is taken
                // from the agent and DownloadService is bound with that URL.
                final UpdateAgent updateAgent = new UpdateAgent(mContext, true);
                updateAgent.checkAppUpdate(new UpdateAgent.DataListener() {
                    @Override
                    public void back(String downloadUrl) {
                        //启动后台服务准备下载
                        downloadProgressListener = updateAgent.getLinstener();
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtra("download_url", downloadUrl);
                        // BIND_AUTO_CREATE creates the service if it is not running;
                        // isDownloadBound stores whether the bind call succeeded, which gates the
                        // later unbind.
                        isDownloadBound = mContext.bindService(intent, downloadServiceConnection, BIND_AUTO_CREATE);
                    }
                });
                break;

            case R.id.switch_voice_layout:
                // Tapping the row flips its switch, which then goes through onSwitchCheckedChanged
                // like a direct toggle.
                mVoiceSwitch.setChecked(!mVoiceSwitch.isChecked());
                break;
            case R.id.wealthy_layout:
                mWifiSwitch.setChecked(!mWifiSwitch.isChecked());
                break;
            case R.id.layout_ali_pay:
                showAliPayBindDialog();
                break;
            case R.id.btn_setting_feedback: {
                // Debounce: each tap cancels the pending open and posts it again after 1000 ms, so
                // the feedback page opens only one second after the last tap.
                if (feedbackClickTask == null) {
                    feedbackClickTask = () -> {
                        clickCount = 0;
                        lastClickTime = 0;
                        Map<String, String> map = new HashMap<>(1);
                        map.put("settings_advice", "进入意见反馈页面");
                        MobclickAgent.onEvent(GlobalApplication.appContext, "system_settings", map);
                        openWebPage("https://wj.qq.com/s2/1000000/abcd", "意见反馈");
                    };
                } else {
                    HandlerUtils.removeCallbacks(feedbackClickTask);
                }
                if (LogcatExporter.getInstance().enabled) {
                    long current = System.currentTimeMillis();
                    // A tap is counted when it is the first, or when it comes less than 1000 ms
                    // after the previous counted tap; a slower tap is not counted and leaves
                    // lastClickTime as it is.
                    if ((lastClickTime == 0) || ((current - lastClickTime) < 1000)) {
                        lastClickTime = System.currentTimeMillis();
                        clickCount++;
                        // At the fifth quick tap, log export starts and the case breaks before the
                        // task is posted again; the pending open was already removed above, so the
                        // page does not open.
                        if (clickCount >= debugModeClickThreshold) {
                            LogcatExporter.getInstance().startLogFetch(mContext);
                            break;
                        }
                        if (clickCount > 2) {
                            // Shows the taps remaining after the third and fourth counted taps: 5
                            // - 3 = 2, then 5 - 4 = 1.
                            ToastUtil.show("再点" + (debugModeClickThreshold - clickCount) + "次生成日志");
                        }
                    }
                }
                HandlerUtils.postDelayed(feedbackClickTask, 1000);
                break;
            }
            case R.id.btn_help_center: {
                String url = PreferenceStore.getInstance().getString("help_web");
                // The help page opens only if a "help_web" URL has been stored; with none, the tap
                // does nothing.
                if (!TextUtils.isEmpty(url)) {
                    String title = "帮助中心";
                    openWebPage(url, title);
                }
                break;
            }
            case R.id.btn_about_us: {
                Map<String, String> map = new HashMap<>(1);
                map.put("settings_about_us", "进入意见关于我们页面");
                MobclickAgent.onEvent(GlobalApplication.appContext, "system_settings", map);
                // The about and disclaimer pages build their full URL from a channel config path.
                String url = ApiUrls.getFullUrl(ChannelConfig.aboutUsPath);
                String title = "关于我们";
                openWebPage(url, title);
                break;
            }
            case R.id.btn_disclaimer_statement: {
                Map<String, String> map = new HashMap<>(1);
                map.put("settings_statement", "进入免责声明页面");
                MobclickAgent.onEvent(GlobalApplication.appContext, "system_settings", map);
                String url = ApiUrls.getFullUrl(ChannelConfig.disclaimerPath);

                String title = "免责声明";
                openWebPage(url, title);
                break;
            }
            case R.id.btn_privacy_permissions: {
                Map<String, String> map = new HashMap<>(1);
                map.put("settings_statement", "进入隐私权限页面");
                MobclickAgent.onEvent(GlobalApplication.appContext, "system_settings", map);
                // The privacy page uses the channel base URL from AppCacheUtil as the path it
                // passes to getFullUrl.
                String url = ApiUrls.getFullUrl(AppCacheUtil.getChannelBaseUrl());
                String title = "隐私权限";
                openWebPage(url, title);
                break;
            }
            default:
                break;
        }
    }

    private void showAliPayBindDialog() {
        // The current binding is read once when the dialog is built; the text and the confirm
        // action both follow that value.
        boolean isNeedToBind = !PreferenceStore.getInstance().getBooleanOr("STATE_ALIPAY_BIND", false);

        Builder builder = new Builder(this);
        builder.setLayoutId(R.layout.oo_layout_sure_tip_dialog);
        builder.setWidthPercent(0.85f);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                AppCompatTextView txtTip = holder.getView(R.id.dialog_content);
                // The text depends on the stored binding: with no binding stored the user is asked
                // to bind for withdrawals, and with one stored the user is asked to confirm
                // unbinding.
                String tips = isNeedToBind ? "提现商品需绑定支付宝"
                        : "确定要解除账号与支付宝之间的关联么？解除后可能导致无法提现";
                txtTip.setText(tips);
            }
        });
        builder.addClickIds(R.id.dialog_sure, R.id.dialog_cancel);
        builder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                try {
                    switch (view.getId()) {
                        case R.id.dialog_cancel: {
                            dialog.dismiss();
                            break;
                        }
                        case R.id.dialog_sure: {
                            dialog.dismiss();
                            // Binding starts Alipay authorization, whose result goes to
                            // authCallback; unbinding changes the bind state with an empty auth
                            // code.
                            if (isNeedToBind) {
                                new AliPayUtil().startAuth(SettingActivity.this, authCallback);
                            } else {
                                new AliPayUtil().changeBindState(false, "", null);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An exception from the dialog click is only printed; the bind label is not
                    // changed here.
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    private void refreshAliPayState() {
        // Reads the stored Alipay binding flag, which is false when unset, so a new user sees the
        // unbound label.
        boolean isBinder = PreferenceStore.getInstance().getBooleanOr("STATE_ALIPAY_BIND", false);
        mAliState.setText(isBinder ? "已绑定" : "未绑定");
    }

    //在设置里面打开各种webpage
    private void openWebPage(String url, String title) {
        // Opens the in-app web page, passing the address under "URL" and the page heading under
        // "title".
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.setClass(SettingActivity.this, X5WebActivity.class);
        IntentHelper.goPage(SettingActivity.this, intent);
    }
}
