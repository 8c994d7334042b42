/*
 * Shows the user's self-built channel screen: a header with a share code, buttons that open the
 * manage, manual-add and add-by-code screens, a cleanup dialog for dead stream URLs, and a hint
 * dialog that explains the code. On load, and again whenever a sticky UserChannelChangeEvent
 * arrives, loadShareCode reads the channels under parent id "-2" in an Rx chain, caches them in
 * channels and resolves the share code. getShareCode generates that code once and then keeps it in
 * preferences. The cleanup dialog reads the channel cache, so it reflects the last non-empty load.
 * The EventBus subscription lives between onStart and onStop, and pending Rx work is disposed in
 * onDestroy.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeDispatchEvent;
import com.ralredor.tvlive.entity.event.UserChannelChangeEvent;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.dialog.CleanInvalidStreamDialog;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.net.RxSchedulers;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserChannelActivity extends BaseActivity {

    @BindView(R.id.header)
    ConstraintLayout mHeader;
    @BindView(R.id.user_channel_info)
    Group mUserChannelInfoGroup;
    @BindView(R.id.share_code)
    TextView mShareCode;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Channel cache, filled by loadShareCode and read by showCleanDialog. It is replaced only when
     * the query returns a non-empty list, so an empty result keeps the previous contents.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    /**
     * Created on the first confirmed cleanup and reused afterwards; each confirmation replaces its
     * arguments with a fresh URL list.
     */
    private CleanInvalidStreamDialog cleanDialog;

    /**
     * Holds the share-code observers so onDestroy can dispose them, which stops their callbacks
     * from updating views after destruction.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Source of the random digits in newly generated share codes.
     */
    private static final SecureRandom SHARE_CODE_RANDOM = new SecureRandom();

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_user_channel;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTitle.setText(R.string.self_build_channel);

        ImmersionBar.with(this)
                .transparentNavigationBar()
                .navigationBarEnable(false)
                .init();

        // Gives the header top padding equal to the status bar height, so its content starts below
        // the status bar.
        mHeader.setPadding(0, DisplayUtil.getStatusBarHeight(GlobalApplication.appContext), 0, 0);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the asynchronous load that fills both the share code view and the channel cache
        // used by the cleanup dialog.
        loadShareCode();
    }

    @OnClick({R.id.btn_manage, R.id.btn_clean_invalid_stream, R.id.btn_add_manually, R.id.btn_add_by_code,
            R.id.btn_back, R.id.btn_copy, R.id.hint})
    public void handleOnclick(View v) {
        // Returns early while isDisableClick() reports true, so no case below runs.
        if (isDisableClick()) return;
        switch (v.getId()) {
            case R.id.btn_manage: {
                IntentHelper.goPage(this, new Intent(this, ChannelManageActivity.class));
                break;
            }
            case R.id.btn_clean_invalid_stream: {
                showCleanDialog();
                break;
            }
            case R.id.btn_add_manually: {
                IntentHelper.goPage(this, new Intent(this, ManualAddChannelActivity.class));
                break;
            }
            case R.id.btn_add_by_code: {
                IntentHelper.goPage(this, new Intent(this, ShareCodeAddChannelActivity.class));
                break;
            }
            case R.id.btn_back: finish(); break;
            case R.id.btn_copy: copyShareCode(); break;
            case R.id.hint: showShareCodeHint(); break;
        }
    }

    /**
     * Logs an analytics event, then copies whatever mShareCode currently shows; if loading failed,
     * the view still holds whatever text it had before. When the clipboard service is unavailable,
     * nothing is copied and no toast appears.
     */
    private void copyShareCode() {
        Map<String, String> shareHashmap = new HashMap<>(1);
        shareHashmap.put("self_build_channel_share", "复制");
        MobclickAgent.onEvent(getApplicationContext(), "self_build_channel_settings", shareHashmap);
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setText(mShareCode.getText());
            Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the stored share code when one exists. Only when that code is empty or null and the
     * list has channels does it generate a new one, pick its prefix from classifyChannels and
     * store it, so a code is created once and kept even if the channels change later. With no
     * stored code and no channels, it logs an analytics failure and returns the empty stored
     * value, which loadShareCode turns into an error.
     */
    private String getShareCode(List<ChannelEntity> list) {
        String shareCode = PreferenceStore.getInstance().getString("KEY_SP_SHARE_CODE");
        if (TextUtils.isEmpty(shareCode)) {
            if (list != null && !list.isEmpty()) {
                Map<String, String> shareHashmap = new HashMap<>(1);
                shareHashmap.put("self_build_channel_share", "生成分享码成功");
                MobclickAgent.onEvent(getApplicationContext(), "self_build_channel_settings", shareHashmap);
                switch (classifyChannels(list)) {
                    case 0: {
                        // nextDouble() is in [0, 1), so (x * 9 + 1) * 10000 lies in [10000,
                        // 100000) and the int cast gives five digits. For example, x = 0.5 gives
                        // 55000 and the code "155000". Cases 1 and 2 work the same way with
                        // prefixes 4 and 8.
                        shareCode = "1" + (int) ((SHARE_CODE_RANDOM.nextDouble() * 9 + 1) * 10000);
                        break;
                    }
                    case 1: {
                        shareCode = "4" + (int) ((SHARE_CODE_RANDOM.nextDouble() * 9 + 1) * 10000);
                        break;
                    }
                    case 2: {
                        shareCode = "8" + (int) ((SHARE_CODE_RANDOM.nextDouble() * 9 + 1) * 10000);
                        break;
                    }
                    case 3: {
                        // No prefix here: the factor 100000 gives six digits, from 100000 to
                        // 999999, so every code is six digits long whichever case runs.
                        shareCode = (int) ((SHARE_CODE_RANDOM.nextDouble() * 9 + 1) * 100000) + "";
                        break;
                    }
                }
                PreferenceStore.getInstance().putString("KEY_SP_SHARE_CODE", shareCode);
            } else {
                LogUtil.log("没有自建列表数据，不生成分享码");
                Map<String, String> shareHashmap = new HashMap<>(1);
                shareHashmap.put("self_build_channel_share", "生成分享码失败");
                MobclickAgent.onEvent(getApplicationContext(), "self_build_channel_settings", shareHashmap);
            }
        }
        return shareCode;
    }

    /**
     * Scans lowercased channel names for the ASCII marker and the Chinese marker and maps the
     * result to a prefix case: 2 for both, 0 for only the ASCII one, 1 for only the Chinese one, 3
     * for neither. Null entries and empty names are skipped, and the scan stops as soon as both
     * are found. For example, names containing the ASCII marker but never the Chinese one return
     * 0.
     */
    private int classifyChannels(List<ChannelEntity> list) {
        boolean cctv = false, weishi = false;
        if (list != null) {
            for (ChannelEntity channel : list) {
                if (channel == null || TextUtils.isEmpty(channel.getName())) continue;
                // Lowercasing lets the ASCII marker match in any letter case, including upper-case
                // names.
                String text = channel.getName().toLowerCase();
                if (!cctv && text.contains("cctv")) cctv = true;
                if (!weishi && text.contains("卫视")) weishi = true;
                if (weishi && cctv) {
                    return 2;
                }
            }
        }
        if (weishi && cctv) {
            return 2;
        }
        if (cctv) {
            return 0;
        } else if (weishi) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * The subscribe body runs the database read and getShareCode under the schedulers that
     * RxSchedulers.ioToMain applies. A non-empty code ends in onNext, which shows the info group
     * on a transparent header; an empty one ends in onError, which hides the group and shows the
     * empty-state background. Each call adds a new observer to disposables.
     */
    private void loadShareCode() {
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                ViewUtils.showViews(mUserChannelInfoGroup);
                // Views become null once the binding's unbind has run, so they are checked before
                // use.
                if (mHeader != null) {
                    // Color 0 is fully transparent, letting whatever lies behind the header show
                    // through.
                    mHeader.setBackground(new ColorDrawable(0));
                }
                if (mShareCode != null) {
                    mShareCode.setText(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.hideViews(mUserChannelInfoGroup);
                if (mHeader != null) {
                    mHeader.setBackground(ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.bg_self_build_channel_empty));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<ChannelEntity> list = DbManager.getInstance().getChannelByParentId("-2");
                if (list != null && !list.isEmpty()) {
                    // The cache is replaced rather than appended to, so reloads after a channel
                    // change do not duplicate entries.
                    channels.clear();
                    channels.addAll(list);
                }
                String shareCode = getShareCode(list);
                if (!TextUtils.isEmpty(shareCode)) {
                    emitter.onNext(shareCode);
                    emitter.onComplete();
                } else {
                    // Skips onError once the observer is disposed, because RxJava 2 routes an
                    // error emitted after disposal to the global error handler instead of dropping
                    // it.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new IllegalStateException("ShareCode is null or empty !"));
                    }
                }
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(observer);
        disposables.add(observer);
    }

    private void showCleanDialog() {
        // With cached channels, the user confirms cleanup first; otherwise a one-button dialog is
        // shown instead.
        if (channels != null && !channels.isEmpty()) {
            OxDialog.Builder dialogBuilder = new OxDialog.Builder(this);
            dialogBuilder.setLayoutRes(R.layout.full_rect_content_dialog);
            dialogBuilder.setWidthRatio(0.8f);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setViewBinder(new DialogViewBinder() {
                @Override
                public void bindView(DialogViewHolder holder) {
                    ((TextView)holder.getView(R.id.title)).setText("系统将为您智能清理自建频道中无效的播放源，是否继续？");
                    ViewUtils.hideViews(holder.getView(R.id.content));
                    ((TextView)holder.getView(R.id.btn_ok)).setText("确定");
                    ((TextView)holder.getView(R.id.btn_cancel)).setText("取消");
                }
            });
            dialogBuilder.addClickViewIds(R.id.btn_ok, R.id.btn_cancel);
            dialogBuilder.setOnViewClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    switch (view.getId()) {
                        // 确认清理
                        case R.id.btn_ok: {
                            if (cleanDialog == null) {
                                cleanDialog = new CleanInvalidStreamDialog();
                                cleanDialog.setCancelable(false);
                            }

                            List<StreamEntity> streams;
                            // Collects every stream URL of every cached channel by calling
                            // getChannelStreamDataSync during this click, then hands the list to
                            // the dialog under the key "key_clean_invalid_stream".
                            ArrayList<String> list = new ArrayList<>();
                            for (ChannelEntity channel : channels) {
                                streams = channel.getChannelStreamDataSync();
                                if (streams != null) {
                                    for (StreamEntity stream : streams) {
                                        list.add(stream.getUrl());
                                    }
                                }
                            }

                            Bundle args = new Bundle();
                            args.putStringArrayList("key_clean_invalid_stream", list);
                            cleanDialog.setArguments(args);

                            // The confirmation dialog is dismissed only after the cleanup dialog
                            // has been shown.
                            cleanDialog.show(getSupportFragmentManager(), "CleanInvalidStreamDialog");
                            dialog.dismiss();
                            break;
                        }

                        // 取消
                        case R.id.btn_cancel: {
                            dialog.dismiss();
                            break;
                        }
                    }
                }
            });
            dialogBuilder.setTag("CleanInValidChannelHintDialog");
            dialogBuilder.build().show();
        } else {
            // 无自建频道
            OxDialog.Builder dialogBuilder = new OxDialog.Builder(this);
            dialogBuilder.setLayoutRes(R.layout.ok_dialog);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setWidthRatio(0.8f);
            dialogBuilder.addClickViewIds(R.id.btn_confirm);
            dialogBuilder.setOnViewClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    switch (view.getId()) {
                        case R.id.btn_confirm: {
                            dialog.dismiss();
                            break;
                        }
                    }
                }
            });
            dialogBuilder.setTag("EmptyChannelHintDialog");
            dialogBuilder.build().show();
        }
    }

    /**
     * Reuses the confirmation layout from showCleanDialog but shows the content text and hides the
     * cancel button, so only btn_ok is registered for clicks.
     */
    private void showShareCodeHint() {
        OxDialog.Builder dialogBuilder = new OxDialog.Builder(this);
        dialogBuilder.setLayoutRes(R.layout.full_rect_content_dialog);
        dialogBuilder.setWidthRatio(0.8f);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                ((TextView)holder.getView(R.id.title)).setText("友情提示");
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText("其他用户输入您的分享码后，就可以观看您自建列表中的所有频道，请注意不要分享违规内容。");
                ViewUtils.showViews(content);
                ((TextView)holder.getView(R.id.btn_ok)).setText("我知道啦");
                ViewUtils.hideViews(holder.getView(R.id.btn_cancel));
            }
        });
        dialogBuilder.addClickViewIds(R.id.btn_ok);
        dialogBuilder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                switch (view.getId()) {
                    case R.id.btn_ok: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        dialogBuilder.setTag("ShareCodeHintDialog");
        dialogBuilder.build().show();
    }

    @Override
    public void onDestroy() {
        // clear() disposes every share-code observer, so a load still in flight does not reach
        // onNext or onError after destruction.
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Sticky delivery means a change posted while this screen was stopped arrives when onStart
     * registers again. The sticky copy is removed first so a later registration does not reload
     * for the same change. Then the share code and cache are reloaded, and a sticky
     * UserChannelChangeDispatchEvent is posted for other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(UserChannelChangeEvent event) {
        UserChannelChangeEvent curEvent = EventBus.getDefault().getStickyEvent(UserChannelChangeEvent.class);
        if (curEvent != null) {
            EventBus.getDefault().removeStickyEvent(curEvent);
        }
        loadShareCode();
        EventBus.getDefault().postSticky(new UserChannelChangeDispatchEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events are handled only while the screen is
        // started.
        EventBus.getDefault().unregister(this);
    }
}
