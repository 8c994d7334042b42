/*
 * Adds channels from a share code typed by the user. Once the field holds at least six characters
 * the add button is enabled. A tap makes the button unclickable and requests the shared entry for
 * the trimmed code. The first action of a good reply supplies a file URL; that file is downloaded,
 * its lines are joined with '#', and the text is stored with the code through DbManager before a
 * success dialog appears. A bad reply shows a failure dialog instead. UI work from network
 * callbacks is posted through mainHandler, and failure paths make the button clickable again
 * either directly or through the dialogs' dismiss listener.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ShareData;
import com.ralredor.tvlive.entity.event.MainTabChangeEvent;
import com.ralredor.tvlive.entity.event.UserChannelChangeDispatchEvent;
import com.ralredor.tvlive.entity.resp.ShareResponse;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class ShareCodeAddChannelActivity extends BaseActivity {

    /**
     * Its enabled state follows the code length, while its clickable state is cleared during a
     * request. These are two separate flags.
     */
    @BindView(R.id.tv_share_code_add_btn)
    TextView mTvShareCodeAddBtn;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(2131297086)
    EditText mShareCodeEt;
    @BindView(2131299489)
    TextView mShareCodeTipsTv;

    /**
     * Posts to the main looper. It is created in initViews, recreated lazily by the helpers if
     * still null, and its queued posts are dropped in onDestroy.
     */
    private Handler mainHandler;

    /**
     * Success needs a non-empty body that parses to errcode 0 and has at least one action whose
     * data carries a non-empty file URL. Any other reply shows the failure dialog, which makes the
     * button clickable again when it is dismissed.
     */
    private void fetchShareData() {
        // Read once here and captured by the callbacks, so edits made to the field while the
        // request runs do not change which code is saved.
        final String shareCode = mShareCodeEt.getText().toString().trim();
        String path;
        path = ApiUrls.buildUrl("/api/v1/channelShared");
        // For example, a trimmed code of 123456 gives the endpoint URL followed by ?code=123456.
        path += "?code=" + shareCode;
        String sendUtl = path;
        LogUtil.debug("load data sendUtl:" + sendUtl);
        HttpClientHelper.enqueue(new Request.Builder().url(sendUtl).get().build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Re-enabled here, and again when the failure dialog is dismissed.
                setAddButtonClickable(true);
                LogUtil.debug("load data callFail: code:" + Log.getStackTraceString(e));
                showShareFailureDialog();
            }

            @Override
            public void onResponseSafely(Call call, okhttp3.Response response) throws Exception {
                try {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        showShareFailureDialog();
                        return;
                    }

                    ShareResponse shareResponse = GsonUtil.getInstance().fromJson(result, ShareResponse.class);
                    // errcode 0 marks success. A null parse result or any other code falls through
                    // to the failure dialog.
                    if (shareResponse != null && shareResponse.errcode == 0) {
                        List<ShareResponse.ShareAction> actions = shareResponse.actions;
                        if (actions != null && !actions.isEmpty()) {
                            // Only the first action is used; any further actions are ignored.
                            ShareData shareData = actions.get(0).data;
                            if (shareData == null) {
                                showShareFailureDialog();
                                return;
                            }

                            String url = shareData.getFileUrl();
                            if (TextUtils.isEmpty(url)) {
                                showShareFailureDialog();
                            } else {
                                downloadChannelFile(url, shareCode);
                            }
                        } else {
                            showShareFailureDialog();
                        }

                    } else {
                        showShareFailureDialog();
                    }

                } catch (Exception e) {
                    // A read or parse error makes the button clickable again but shows no dialog.
                    LogUtil.i(e);
                    setAddButtonClickable(true);
                }
            }
        });
    }

    /**
     * Posting lets this be called from network callbacks. The null check skips the update if the
     * binding has already cleared the field.
     */
    private void setAddButtonClickable(final boolean clickable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTvShareCodeAddBtn != null) {
                    mTvShareCodeAddBtn.setClickable(clickable);
                }
            }
        });
    }

    /**
     * Fetches the file named by the share data and turns its text into one string for storage.
     * Failures here only make the button clickable again and show no dialog.
     */
    private void downloadChannelFile(final String url, final String shareCode) {
        HttpClientHelper.enqueue(new Request.Builder().get().url(url).build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.debug("callFail:" + Log.getStackTraceString(e));
                setAddButtonClickable(true);
            }

            @Override
            public void onResponseSafely(Call call, okhttp3.Response response) throws Exception {
                try {
                    // An error status such as 404 counts as a failed download; its page is no
                    // channel file.
                    if (!response.isSuccessful()) {
                        setAddButtonClickable(true);
                        return;
                    }
                    InputStream is = response.body().byteStream();
                    // Join all lines of the downloaded file, each followed by '#'
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer stringBuffer = new StringBuffer();
                    String str = null;
                    // For a file with the lines a and b the result is a#b#; an empty file gives an
                    // empty string.
                    while ((str = reader.readLine()) != null) {
                        str = str + "#";
                        stringBuffer.append(str);
                    }
                    // This runs for any readable body of a successful answer, including an empty
                    // one.
                    trackAddSuccess(stringBuffer.toString(), shareCode);
                } catch (Exception e) {
                    LogUtil.i(e);
                    setAddButtonClickable(true);
                }
            }
        });
    }

    /**
     * Makes part of the tips text a tappable link. The link opens a search page in the browser and
     * logs an analytics click event. The numeric arguments are passed straight to
     * ClickableTextHelper.
     */
    private void showSearchTips() {
        ClickableTextHelper.setTextWithLinksFromRes(mShareCodeTipsTv, R.string.self_build_share_code_add_tips,
                22, 28, 2131099783, 2131099787,
                new ClickableTextHelper.OnLinkClickListener() {
                    @Override
                    public void click(View view) {
                        String url = "https://m.baidu.com/ssid=0/from=1012704z/s?word=%E7%94%B5%E8%A7%86%E5%AE%B66%E4%BD%8D%E5%88%86%E4%BA%AB%E7%A0%81&ts=1358312&t_kt=0&ie=utf-8&fm_kl=62cff61277&rsv_iqid=1732554313&rsv_t=7d3bcceOM5NM7Rom45Ok9rU05%252B%252BWoyMWfQufhcde4t%252FBybAbDyYffPENAxlDVgI&sa=ib&rsv_pq=1732554313&rsv_sug4=9585&ss=110&tj=1&inputT=7469";
                        Utils.openBrowser(ShareCodeAddChannelActivity.this, url);
                        AnalyticsUtils.onEventWithParam("channel_classify_click", "channel_self_build", "立即查找");
                    }
                }, true);
    }

    /**
     * Shows the failure dialog on the main looper. Confirming makes the button clickable, opens
     * HomeActivity through IntentHelper.goPageClearTop, posts a sticky MainTabChangeEvent carrying
     * channelGroupIds[3] plus a sticky UserChannelChangeDispatchEvent, and finishes this screen.
     * Cancel only dismisses.
     */
    private void showShareFailureDialog() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OxDialog.Builder builder = new OxDialog.Builder(ShareCodeAddChannelActivity.this);
                builder.setLayoutRes(R.layout.dialog_diy_channel_layout);
                builder.setButtonIds(R.id.btn_sure, R.id.btn_cancel);
                builder.setClickListener(new DialogClickListener() {
                    @Override
                    public void click(View view, OxDialog dialog) {
                        switch (view.getId()) {
                            case R.id.btn_sure:
                                setAddButtonClickable(true);
                                dialog.dismiss();
                                Intent intent = new Intent(ShareCodeAddChannelActivity.this, HomeActivity.class);
                                IntentHelper.goPageClearTop(ShareCodeAddChannelActivity.this, intent);
                                MainTabChangeEvent event = new MainTabChangeEvent();
                                event.setTabCategoryCode(AppConstants.channelGroupIds[3]);
                                EventBus.getDefault().postSticky(event);
                                EventBus.getDefault().postSticky(new UserChannelChangeDispatchEvent());
                                finish();
                                break;
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder helper) {
                        ((TextView) helper.findView(R.id.dialog_title)).setText(R.string.self_build_channel_alert_fail_title);
                        ((TextView) helper.findView(R.id.dialog_message)).setText(R.string.self_build_channel_alert_fail_message);
                    }
                });
                builder.setOnDismissListener(dismissListener);
                // Back presses and outside taps cannot close the dialog, so a button press is the
                // only way out, and both buttons end in dismissal and so in dismissListener.
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setDimAmount(0.3f);
                builder.setWidthRatio(0.77f);
                builder.build().show();
            }
        });

    }

    /**
     * The insert runs on the caller's thread, which is the download callback, before anything is
     * posted. Only the success dialog is built on the main looper, and the insert's result decides
     * whether confirming posts the refresh events.
     */
    private void saveChannelAndShowResult(final String videoStr, final String shareCode) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        final boolean inserted = DbManager.getInstance().insertDiy(videoStr, shareCode);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OxDialog.Builder builder = new OxDialog.Builder(ShareCodeAddChannelActivity.this);
                builder.setLayoutRes(R.layout.dialog_diy_channel_layout);
                builder.setButtonIds(R.id.btn_sure, R.id.btn_cancel);
                builder.setClickListener(new DialogClickListener() {
                    @Override
                    public void click(View view, OxDialog dialog) {
                        switch (view.getId()) {
                            case R.id.btn_sure:
                                dialog.dismiss();
                                Intent intent = new Intent(ShareCodeAddChannelActivity.this, HomeActivity.class);
                                IntentHelper.goPageClearTop(ShareCodeAddChannelActivity.this, intent);
                                // When insertDiy returns false the user still goes back to
                                // HomeActivity, but no sticky tab or channel-change events are
                                // posted.
                                if (inserted) {
                                    MainTabChangeEvent event = new MainTabChangeEvent();
                                    event.setTabCategoryCode(AppConstants.channelGroupIds[3]);
                                    EventBus.getDefault().postSticky(event);
                                    EventBus.getDefault().postSticky(new UserChannelChangeDispatchEvent());
                                }
                                finish();
                                break;
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder helper) {
                        ((TextView) helper.findView(R.id.dialog_title)).setText(R.string.self_build_channel_alert_success_title);
                        ((TextView) helper.findView(R.id.dialog_message)).setText(R.string.self_build_channel_alert_success_message);
                    }
                });
                builder.setOnDismissListener(dismissListener);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setDimAmount(0.3f);
                builder.setWidthRatio(0.77f);
                builder.build().show();
            }
        });

    }

    /**
     * Logs an analytics event with one fixed entry, then saves. It runs for every successful
     * download, before insertDiy's result is known.
     */
    private void trackAddSuccess(final String videoStr, final String shareCode) {
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("self_build_add_channel_sharecode", "添加成功");
        MobclickAgent.onEvent(GlobalApplication.appContext, "self_build_channel_settings", map);
        saveChannelAndShowResult(videoStr, shareCode);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_share_code_add_channel;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarView(R.id.ph_view)
                .navigationBarEnable(false)
                .init();
        // Created up front. The helpers still create it lazily if it is null when they run.
        mainHandler = new Handler(Looper.getMainLooper());
        mTitle.setText("使用分享码添加");
        mShareCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts the untrimmed text, while the request trims it. For example,
                // 12345 keeps the button disabled with the secondary background, and 123456
                // enables it with the primary background.
                if (s.length() >= 6) {
                    mTvShareCodeAddBtn.setEnabled(true);
                    mTvShareCodeAddBtn.setBackgroundResource(R.drawable.common_primary_btn_bg2);
                } else {
                    mTvShareCodeAddBtn.setEnabled(false);
                    mTvShareCodeAddBtn.setBackgroundResource(R.drawable.common_secondary_btn_bg);
                }

            }
        });

        showSearchTips();

        mShareCodeEt.setFocusable(true);
        mShareCodeEt.setFocusableInTouchMode(true);
        mShareCodeEt.requestFocus();
        // Asks for the keyboard to be shown whenever this window takes input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.back, R.id.tv_share_code_add_btn})
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share_code_add_btn:
                Log.e("mTvShareCodeAddBtn ", " click");
                setAddButtonClickable(false);
                fetchShareData();
                break;
        }
    }

    /**
     * Shared by both dialogs, so dismissing either one makes the add button clickable again.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            setAddButtonClickable(true);
        }
    };
}
