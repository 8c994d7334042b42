/*
 * Runs the voice-control screen. A tap starts speech recognition through the VoiceParserHelper
 * instance. Its callbacks arrive as main-thread messages in handleVoiceMessage, and recognized
 * text is routed to a remote device, a local page, a channel or a search. The integer voiceState
 * decides what the next tap does: 2 after reset, 8001 once recognition starts, 10 after the user
 * stops it. A timed countdown updates the status label meanwhile. The fragment also fetches the
 * device list for a picker dialog, builds a question-and-answer help list from cached config,
 * opens QR scanning after a camera check, and pushes app lists over a peer link, showing the
 * outcome in delayed dialogs.
 */
package com.ralredor.tvlive.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.callback.PermissionCallback;
import com.ralredor.tvlive.callback.VoiceSendCallback;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.entity.VoiceSendApkListEvent;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.QvcSuccessEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.voice.CloseVoiceFrag;
import com.ralredor.tvlive.entity.voice.VoiceBean;
import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;
import com.ralredor.tvlive.entity.voice.VoiceQaEntity;
import com.ralredor.tvlive.entity.voice.VoiceResultAction;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.VoicetRequestRouter;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.adapter.VoiceDeviceListAdapter;
import com.ralredor.tvlive.ui.adapter.VoiceQaAdapter;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.VoiceDeviceCallback;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.DropDownLayout;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.VerticalScrollTextview;
import com.ralredor.tvlive.widget.VoiceAnimationLayout;
import com.ralredor.tvlive.widget.WaterRippleView;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PFileInfo;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.param.ParamStrEntity;
import com.lansario.lib.remotecontrol.tool.p2p.p2pinterface.ReceiveFile_Callback;
import com.lansario.lib.remotecontrol.tool.util.KeyBoardSendUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音识别页面
 **/
@SuppressLint("NonConstantResourceId")
public class VoiceFragment extends CommonFragment {

    /**
     * Device picker contents: refreshDeviceList rebuilds it, and its first entry is always a
     * freshly built local-device entry. showDeviceListDialog hands this list to its adapter.
     */
    private List<VoiceDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Holds the device-list request observer so onDestroy can clear it; otherwise the response
     * could reach views that no longer exist.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Main-looper handler created in initView and used for the read-me animation delay, push
     * timeouts and push result dialogs; onDestroy removes everything posted to it.
     */
    private Handler mHandler = null;
    @BindView(R.id.animation_layout)
    VoiceAnimationLayout animationLayout;

    @BindView(R.id.btn)
    TextView btn;

    @BindView(R.id.device_change)
    View device_change;//设备切换区域

    @BindView(R.id.device_layer)
    View device_layer;//设备切换区域

    @BindView(R.id.btn_voice)
    View mBtnLayer;

    @BindView(R.id.mDefaultCard)
    View mDefaultCard;//默认卡片

    @BindView(R.id.mDescRv)
    RecyclerView mDescRv;//说明问答列表

    @BindView(R.id.mDropLayer)
    DropDownLayout mDropLayer;//下拉movelayout

    @BindView(R.id.btn_readMe)
    Button btn_readMe;//遥控说明按钮

    @BindView(R.id.mScanBtn)
    AppCompatTextView mScanBtn;// 扫码按钮


    @BindView(R.id.voice_result_tv)
    TextView voice_result_tv;//识别出的文字

    @BindView(R.id.voice_record_times)
    TextView voice_record_times;//录音状态

    @BindView(R.id.view_voice)
    WaterRippleView centerRippView;

    @BindView(R.id.currentDevice)
    TextView currentDevice;

    @BindView(R.id.voice_result)
    VerticalScrollTextview voice_result;//建议

    @BindView(R.id.wave_voice)
    ImageView wave_voice;//声音flag

    protected View rootView;

    /**
     * Tap state. Value 2 is the resting value that resetToIdle, onDestroy and the click handler
     * restore; startVoiceRecognition sets 8001 and a tap while listening sets 10. The click
     * handler and updateButtonState switch on it.
     */
    protected int voiceState = 2;
    /**
     * The running countdown subscription from startCountdown; null until the first recording,
     * disposed by cancelCountdown.
     */
    private Disposable disposable = null;

    /**
     * Recognition, command parsing, channel lookup and remote-device state all go through this one
     * helper, which is also where the selected device is stored.
     */
    private final VoiceParserHelper deviceManager = VoiceParserHelper.getInstance();

    private Unbinder unbinder;

    /**
     * Bound to the main looper so messages posted by the recognition helper, which receives this
     * handler in startVoiceRecognition, are handled on the UI thread where views can be touched.
     */
    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleVoiceMessage(msg);
        }
    };

    /**
     * Handles only messages whose what is 6 and whose obj is a VoiceBean; any other message is
     * ignored. A no-network flag only shows a toast, and processing then continues. On an error
     * bean the UI is reset. For the asr.partial event the text is shown and parsed, then handed
     * on. Any other event name changes nothing. A failed cast or parse drops back to the resting
     * state.
     */
    protected void handleVoiceMessage(@NonNull Message msg) {
        if (msg.obj == null || msg.what != 6) {
            return;
        }
        try {
            VoiceBean voiceBean = (VoiceBean) msg.obj;
            if (voiceBean.isNoNet()) {
                ToastUtil.showRes(GlobalApplication.getInstance(), R.string.net_error);
            }
            LogUtil.d("DsjVoice", "parselCallBackMessage eventName=" + voiceBean.eventName);
            if (voiceBean.isError) {
                voice_record_times.setText("很抱歉");
                showResult("没听清你在说什么", null);
                resetVoiceUi();
                cancelCountdown();
                return;
            }
            // extractContent returns a two-element array: index 0 is the short recognized text
            // used for channel name lookup, index 1 the source passed to analytics and the command
            // builder.
            if (voiceBean.eventName.equals("asr.partial")) {
                showResult(voiceBean.getContent(), null);
                String[] results = deviceManager.extractContent(voiceBean);
                String shortText = results[0];
                String source = results[1];

                // The session is stopped and the countdown cancelled before handling, so the
                // status label set by handleRecognizedText (for example channel switching) is not
                // overwritten by a later countdown tick.
                resetToIdle();
                cancelCountdown();
                handleRecognizedText(shortText, source);//处理识别结果
                return;
            }
        } catch (Exception e) {
            LogUtil.d("DsjVoice", "parselCallBackMessage e=" + e);
            resetToIdle();
            cancelCountdown();
        }
    }

    /**
     * Called when the user taps while listening. It clears the helper's recording state instead of
     * cancelling, and the click handler then sets state 10.
     */
    protected void finishRecording() {
        deviceManager.clear();
    }

    /**
     * Uses Build.MODEL, falling back to Build.BRAND only when the model is empty, inside the
     * local-machine label shown in the device picker and the current-device line.
     */
    private String getLocalDeviceName() {
        String brand = TextUtils.isEmpty(Build.MODEL) ? Build.BRAND : Build.MODEL;
        return "本机(" + brand + ")";
    }

    /**
     * Device type 0 marks the local entry. No uuid is set, so it can only be chosen as the
     * fallback when no stored selection matches.
     */
    private VoiceDeviceInfo createLocalDeviceInfo() {
        VoiceDeviceInfo info = new VoiceDeviceInfo();
        info.setDeviceName(getLocalDeviceName());
        info.setDeviceType(0);
        return info;
    }

    /**
     * Lazily cached copies of the preference texts. Once non-empty they are never re-read for this
     * fragment instance, so later preference updates from loadQaFromConfig show only in a new
     * instance.
     */
    private String tipText = "";
    private String hintText = "";

    /**
     * Suggestion text: the TIP_VOICE preference if present, otherwise the string resource.
     * resetVoiceUi splits it on '#'.
     */
    private String getTipText() {
        if (!TextUtils.isEmpty(tipText)) {
            return tipText;
        }
        String tip = PreferenceStore.getInstance().getStringOr("TIP_VOICE", "");
        tipText = TextUtils.isEmpty(tip) ? getString(R.string.touyu) : tip;
        return tipText;
    }

    /**
     * Status hint shown in the label while idle: the HINT_VOICE preference if present, otherwise
     * the string resource.
     */
    private String getHintText() {
        if (!TextUtils.isEmpty(hintText)) {
            return hintText;
        }
        String hint = PreferenceStore.getInstance().getStringOr("HINT_VOICE", "");
        hintText = TextUtils.isEmpty(hint) ? getString(R.string.start_speaking_tips) : hint;
        return hintText;
    }

    /**
     * Logs the unmatched-channel event with the recognition source, then opens the search page for
     * the keyword.
     */
    private void goSearchFallback(String keyword, String source) {
        AnalyticsUtils.onEventWithParam("voice_notmatch_channel", "voice_notmatch_channel", source);
        IntentHelper.goSearch(getActivity(), keyword);
    }


    /**
     * Does nothing when no countdown has started or it is already disposed, so every reset path
     * can call it unconditionally.
     */
    public void cancelCountdown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Runs loadQaFromConfig through a main-looper Handler, so the adapter update happens on the UI
     * thread even when the config callback does not.
     */
    private void loadQaAsync() {
        HandlerUtil.postRunnableNow(new Handler(Looper.getMainLooper()), new Runnable() {
            @Override
            public void run() {
                loadQaFromConfig();
            }
        });
    }

    /**
     * Requires wave_voice's current drawable to be an AnimationDrawable, since the cast runs
     * before the branch. Stopping also swaps in the static default image after halting the ripple
     * and frame animation.
     */
    private void setListening(boolean isListening) {
        AnimationDrawable anim = ((AnimationDrawable) wave_voice.getDrawable());
        if (isListening) {
            centerRippView.startRipple();
            anim.start();
            voice_record_times.setText(getText(R.string.to_speak));
        } else {
            centerRippView.stopRipple();
            anim.stop();
            wave_voice.setImageResource(R.drawable.voice_rec_default);
        }
    }

    /**
     * Sets the current-device label to four fifths of the display width, with integer division
     * first: a width of 1082 gives 1082 / 5 = 216, then 216 * 4 = 864. A missing view or different
     * layout params type is ignored.
     */
    private void adjustDeviceLabelWidth() {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) currentDevice.getLayoutParams();
            lp.width = DeviceInfoUtil.getDisplayWidth(GlobalApplication.getAppInstance()) / 5 * 4;
            currentDevice.setLayoutParams(lp);
        } catch (Exception ignored) {
        }
    }

    // 解析语音结果并处理:识别出的指令或是搜索回退
    private void handleRecognizedText(String shortContent, String source) {
        try {
            AnalyticsUtils.onEventWithParam("voice_text", "voice_text", source);
            // buildVoiceResult turns the source into a command: an optional search word, an
            // optional local page with its parameters, and intent parameters for remote control.
            VoiceResultAction voiceResultAction = deviceManager.buildVoiceResult(source);
            String isSearchWord = voiceResultAction.getIsSearchWord();
            String localPage = voiceResultAction.getLocalPage();
            String[] tv_intent_params = voiceResultAction.getTv_intent_params();
            String location = "";
            String alias = "";
            // Intent parameters map by position: ["a","b"] gives location "a" and alias "b"; a
            // single element leaves alias empty; a null or empty array leaves both empty.
            if (tv_intent_params != null && tv_intent_params.length > 0) {
                location = tv_intent_params[0];
                if (tv_intent_params.length > 1) {
                    alias = tv_intent_params[1];
                }
            }
            try {
                TeaUtil.reportVoice(shortContent, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("DsjVoice", "readDeepLogic=" + shortContent + "," + source);
            // When a remote device is selected, every result goes to that device and the local
            // branches below never run. A dictionary match comes first, then a name-key database
            // lookup. Only the first DB hit counts, and it is skipped if it is a radio channel, so
            // a radio hit falls through to a plain command send with location and alias.
            if (deviceManager.isRemoteDevice()) {
                ChannelEntity entity = deviceManager.findChannelByDicts(source, shortContent);
                if (entity == null) {
                    List<ChannelEntity> channelList = DbManager.getInstance().queryChannelByNameKey(shortContent, false);
                    if (channelList != null && !channelList.isEmpty()) {
                        ChannelEntity tmp = channelList.get(0);
                        if (!tmp.isRadio()) {
                            entity = tmp;
                        }
                    }
                }
                if (entity != null) {
                    AnalyticsUtils.onEventWithParam("voice_match_channel", "voice_match_channel", entity.getName());
                    voice_record_times.setText(getText(R.string.current_channel_switching));
                    // A matched channel is sent with the fixed action "channelOpen" and an empty
                    // alias. The outcome arrives in sendCallback, which resets the UI.
                    new VoicetRequestRouter().sendControlRemote(source, entity, "channelOpen", "", sendCallback);
                    return;
                } else {
                    //指令
                    new VoicetRequestRouter().sendControlRemote(source, null, location, alias, sendCallback);
                    return;
                }
            }
            // Local device priority is: open a local page, else search the explicit search word,
            // else play a matched channel, else search the raw short text.
            if (!TextUtils.isEmpty(localPage)) {
                deviceManager.openPage(localPage, voiceResultAction.getLocalPage_Params());
                resetVoiceUi();
                return;
            }
            if (!TextUtils.isEmpty(isSearchWord)) {
                goSearchFallback(isSearchWord, source);
                resetVoiceUi();
                return;
            }

            // Unlike the remote branch, the first database hit is used even if it is a radio
            // channel.
            ChannelEntity entity = deviceManager.findChannelByDicts(source, shortContent);
            if (entity == null) {
                List<ChannelEntity> channelList = DbManager.getInstance().queryChannelByNameKey(shortContent, false);
                if (channelList != null && !channelList.isEmpty()) {
                    entity = channelList.get(0);
                }
            }
            if (entity != null) {//匹配到频道走频道,这里模糊搜索
                voice_record_times.setText(getText(R.string.current_channel_switching));
                AnalyticsUtils.onEventWithParam("voice_match_channel", "voice_match_channel", entity.getName());
                // The UI is not reset here, so the channel-switching label stays until the next
                // reset.
                deviceManager.playChannel(source, entity, 0);
                return;
            }
            goSearchFallback(shortContent, source);
            resetVoiceUi();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Result of pushing a command to a remote device. Success shows the target device name from
     * VoiceParserHelper.getInstance() and keeps that label by using resetAfterSend. Failure shows
     * one toast: expired binding, the server message, or a generic text. It then fully resets the
     * UI, including hint and suggestions.
     */
    private VoiceSendCallback sendCallback = new VoiceSendCallback() {
        @Override
        public void onResponse(BaseRes value) {
            if (value != null && value.isSuccess()) {
                if (VoiceParserHelper.getInstance().getDeviceInfo() != null) {
                    String message = String.format("已推送到:%s", VoiceParserHelper.getInstance().getDeviceInfo().getDeviceName());
                    voice_record_times.setText(message);
                }
                resetAfterSend();
            } else {
                if (value != null && value.isError_ExpireDevice()) {//失效的设备
                    ToastUtil.showText("设备已解绑,请扫描绑定设备.");
                } else if (value != null && !TextUtils.isEmpty(value.msg)) {
                    ToastUtil.showText("发送失败:" + value.msg);
                } else {
                    ToastUtil.showText("发送失败.请稍后再试");
                }
                resetVoiceUi();
            }
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showText("发送失败,请扫码连接设备.");
            resetVoiceUi();
        }
    };


    /**
     * Goes straight to the scanner when camera permission is already granted. Otherwise it first
     * shows an explanation dialog. Confirming requests the missing permissions through the base
     * class, and the answer returns in onPermissionsRequestResult. Cancelling does nothing.
     */
    private void openQrScanOrRequestCamera() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        //已有相机权限时直接扫码
        if (permissions.size() == 0) {
            IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
        } else {
            String message = "相机权限: 用于二维码扫描识别内容";
            PermissionHelper.showCameraPermissionDialog(getActivity(), "CameraPermissionHintDialog", message, new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissions1 = new String[permissions.size()];
                    permissions.toArray(permissions1);
                    checkAndRequestPermission(permissions1);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Fetches the control_explain config. A non-null result is stored under KEY_CTRL_READ before
     * loading. A null result still triggers loading, which then uses whatever was cached before.
     */
    private void fetchControlExplain() {

        CopyWritingManager.getInstance().loadAction("control_explain", new CopyWritingManager.ConfigCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (json != null) {
                    PreferenceStore.getInstance().putString("KEY_CTRL_READ", json.toString());
                }
                loadQaAsync();
            }
        });
    }

    /**
     * Full reset used after errors, failed sends, search or page actions and onResume. It restores
     * the hint, button label and suggestion list, stops the session, and ends listening. Views may
     * be unbound, so nulls are checked and exceptions ignored.
     */
    private void resetVoiceUi() {
        try {
            if (voice_record_times != null) {
                voice_record_times.setText(getHintText());
            }
            if (btn != null) {
                btn.setText(getText(R.string.to_speak));
            }
            String content = getTipText();
            if (!TextUtils.isEmpty(content)) {
                // A tip such as "a#b#c" becomes three suggestions in the scrolling view.
                String[] arr = content.split("#");
                showResult(null, Arrays.asList(arr));
            } else {
                showResult("我要看'北京卫视'", null);
            }
            resetToIdle();
            if (centerRippView != null) {
                centerRippView.stopRipple();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lighter reset after a successful send. It leaves voice_record_times alone so the pushed-to
     * message set just before stays visible.
     */
    private void resetAfterSend() {
        btn.setText(getText(R.string.to_speak));
        resetToIdle();
        if (centerRippView != null) {
            centerRippView.stopRipple();
        }
    }

    /**
     * Exactly one of the two views is shown. A non-empty text shows the recognized text and makes
     * suggestions INVISIBLE, keeping their space. An empty or null text hides the text view with
     * GONE and shows the suggestions.
     */
    private void showResult(String jsonContent, List<String> suggests) {
        voice_result_tv.setText(jsonContent);
        voice_result.setTextContent(suggests);
        voice_result_tv.setVisibility(TextUtils.isEmpty(jsonContent) ? View.GONE : View.VISIBLE);
        voice_result.setVisibility(TextUtils.isEmpty(jsonContent) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Current device picker; null when none is open. Close and dismiss both clear it so the next
     * call builds a fresh dialog.
     */
    private NormalDialog deviceDialog = null;

    /**
     * Returns early while a picker is already showing, to avoid stacking dialogs. Each new dialog
     * builds a new adapter over deviceList.
     */
    private void showDeviceListDialog() {
        if (deviceDialog != null && deviceDialog.isShowing()) {
            return;
        }
        NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View contentView, NormalDialog dialog) {
                contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deviceDialog = null;
                    }
                });
                RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_channels);
                VoiceDeviceListAdapter adapter = new VoiceDeviceListAdapter();
                adapter.setData(deviceList);
                rv.setNestedScrollingEnabled(false);
                rv.setItemAnimator(null);
                rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
                rv.setHasFixedSize(true);
                // The divider is added only when the list has none, so re-binding the same
                // RecyclerView cannot stack dividers.
                if (rv.getItemDecorationCount() == 0) {
                    final DividerItemDecoration divider =
                            new DividerItemDecoration(rv.getContext(), DividerItemDecoration.VERTICAL);
                    Drawable drawable = ContextCompat.getDrawable(rv.getContext(), R.drawable.divider_background);
                    if (drawable != null) {
                        divider.setDrawable(drawable);
                    }
                    rv.addItemDecoration(divider);
                }
                rv.setItemAnimator(null);
                rv.setAdapter(adapter);

                adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
                    @Override
                    public void onClick(BaseRecyclerViewHolder holder) {
                        // NO_POSITION means the row is being removed or rebound, so the click is
                        // dropped rather than selecting a wrong index.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        adapter.selectItem(position);
                    }
                });
                // Fired when the adapter reports the chosen device. It updates the current-device
                // label and closes the picker.
                adapter.setDeviceCallback(new VoiceDeviceCallback() {
                    @Override
                    public void onDeviceInfo(VoiceDeviceInfo info) {
                        if (info != null) {
                            currentDevice.setText(String.format("当前控制的设备:%s", info.getDeviceName()));
                        }
                        if (deviceDialog != null && deviceDialog.isShowing()) {
                            deviceDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

        });
        deviceDialog = builder.create(R.layout.layout_dialog_channels, true, false);
        deviceDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                deviceDialog = null;
            }
        });
        deviceDialog.show();
    }

    /**
     * JSON of the last app list pushed. ReceiptStr compares the content echoed back by the
     * receiver with it to decide success or failure.
     */
    private String pendingPushJson = null;

    /**
     * Only ReceiptStr acts; the other callbacks are empty. It cancels the pending 5-second
     * timeout, waits 500 ms, and compares echoed content to pendingPushJson. With the dialog's own
     * 500 ms delay, the result appears about one second after the receipt.
     */
    private ReceiveFile_Callback receiveFileCallback = new ReceiveFile_Callback() {
        @Override
        public boolean QueryReceiving(P2PNeighbor remoteHost, P2PFileInfo[] files) {
            return false;
        }

        @Override
        public void BeforeReceiving(P2PNeighbor p2PNeighbor, P2PFileInfo[] list) {
        }

        @Override
        public void OnReceiving(P2PFileInfo p2PFileInfo) {

        }

        @Override
        public void AfterReceiving() {

        }

        @Override
        public void AbortReceiving(int errcode, String msg) {

        }

        @Override
        public void ReceiverStr(ParamStrEntity paramStrEntity) {
        }

        @Override
        public void ReceiptStr(final ParamStrEntity paramStrEntity) {
            if (mHandler != null) {
                mHandler.removeCallbacks(pushTimeoutRunnable);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(pendingPushJson, paramStrEntity.getContent())) {
                            showPushResultDialog("推送成功");
                        } else {
                            showPushResultDialog("推送失败，请微信关注星河服务号，反馈问题");
                        }
                    }
                }, 500L);
            }
        }
    };

    /**
     * Posted for 5 seconds when a push starts; it shows the failure dialog unless ReceiptStr
     * removes it first.
     */
    Runnable pushTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showPushResultDialog("推送失败，请微信关注星河服务号，反馈问题");
        }
    };

    private NormalDialog pushResultDialog = null;

    /**
     * Checked before every push result dialog. While true, showPushResultDialog returns without
     * posting anything.
     */
    private boolean dialogSuppressed = false;

    /**
     * Each call shows its dialog 500 ms later and first dismisses any result dialog still visible,
     * so only the latest message stays up. For a push this gives the "pushing" dialog at 0.5 s
     * and, with no receipt, the failure dialog at 5.5 s.
     */
    private synchronized void showPushResultDialog(final String message) {
        if (dialogSuppressed) {
            return;
        }
        // 推送结果反馈弹窗
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pushResultDialog != null && pushResultDialog.isShowing()) {
                    pushResultDialog.dismiss();
                }
                NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());
                builder.setCallback(new NormalDialog.ButtonListener() {
                    @Override
                    public void bind(View contentView, NormalDialog dialog) {
                        ((AppCompatTextView) contentView.findViewById(R.id.tv_text)).setText(message);
                        // Both the close icon and the help link dismiss the dialog. Only the help
                        // link also logs the read-me event and opens the remote control
                        // description page.
                        View.OnClickListener onClickListener = view -> {
                            if (view.getId() == R.id.tv_send_help) {
                                AnalyticsUtils.onEventWithParam("click_remote_readme", "click_remote_readme", "remote");
                                IntentHelper.goRemoteCtrlDescPage(getActivity(), true);
                            }
                            dialog.dismiss();
                        };
                        contentView.findViewById(R.id.iv_push_close).setOnClickListener(onClickListener);
                        contentView.findViewById(R.id.tv_send_help).setOnClickListener(onClickListener);
                    }

                    @Override
                    public void clickPositive(NormalDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickNegative(NormalDialog dialog) {
                        dialog.dismiss();
                    }

                });
                pushResultDialog = builder.create(R.layout.layout_dialog_push_result, true, false);
                pushResultDialog.show();
            }
        }, 500);
    }


    /**
     * Stops the recognition session, returns to state 2 and ends listening animations. It does not
     * touch the hint or suggestion texts.
     */
    private void resetToIdle() {
        stopDeviceSession();
        voiceState = 2;
        setListening(false);
    }

    /**
     * State 2 restores the speak label and stops listening. The listed recording states show the
     * release-to-send label and cancel the countdown. Any other value leaves the button as it is.
     */
    private void updateButtonState() {
        switch (voiceState) {
            case 2:
                btn.setText(getText(R.string.to_speak));
                btn.setEnabled(true);
                setListening(false);
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 10:
            case 8001:
                btn.setText(getText(R.string.to_release_send));
                btn.setEnabled(true);
                cancelCountdown();
                break;
        }
    }

    /**
     * Emits 1 to 10 once per second starting immediately. On value 9, eight seconds in, it
     * disposes itself, so the label is refreshed for values 1 to 8. It shows the hint when idle
     * and the listening text otherwise. Any earlier countdown is cancelled first so two never run
     * together.
     */
    private void startCountdown() {
        cancelCountdown();
        disposable = Observable.intervalRange(1, 10, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= 9 && !disposable.isDisposed()) {
                            disposable.dispose();
                        } else {
                            if (voiceState == 2) {
                                voice_record_times.setText(getHintText());
                            } else {
                                voice_record_times.setText(R.string.voice_listening);
                            }
                        }
                    }
                });
    }

    /**
     * Runs on every onCreateView. It recreates mHandler and the Q&A adapter, shows the device
     * switcher only when TrackFix exists and reports a remote TV, then loads the device list,
     * background, scroll tracking and help config.
     */
    private void initView() {
        mHandler = new Handler(Looper.getMainLooper());

        if (TrackFix.getInstance() != null && TrackFix.getInstance().isRemoteTV()) {
            device_change.setVisibility(View.VISIBLE);
        }
        refreshDeviceList(false, false);

        btn.setOnClickListener(clickListener);
        wave_voice.setOnClickListener(clickListener);

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        SimpleTarget<Drawable> backgroundTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (animationLayout != null) {
                    animationLayout.setBackground(resource);
                }
            }
        };
        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        optionsBuilder.setImageRes(R.drawable.voice_bg);
        imageLoader.load(this, backgroundTarget, optionsBuilder.build());
        // Passes the visible vertical range (scrollY to scrollY + height) to the animation layout
        // on each scroll.
        animationLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                animationLayout.setVisibleArea(scrollY, scrollY + animationLayout.getHeight());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDescRv.setLayoutManager(layoutManager);
        mDescRv.setHasFixedSize(false);
        mDescRv.setNestedScrollingEnabled(false);
        mDescRv.setItemAnimator(null);
        qaAdapter = new VoiceQaAdapter(getActivity());
        mDescRv.setAdapter(qaAdapter);
        fetchControlExplain();
    }

    private VoiceQaAdapter qaAdapter = null;

    /**
     * Parses the cached control_explain JSON. The voice_title and voice_tip keys are stored as
     * HINT_VOICE and TIP_VOICE when non-empty. Every other key must hold a JSON string with
     * question and answer. A parse error stops the loop and keeps the entries read so far; for
     * example, a bad third entry leaves two items. Order follows the JSONObject key iteration.
     */
    private void loadQaFromConfig() {
        String cacheData = PreferenceStore.getInstance().getStringOr("KEY_CTRL_READ", "");
        List<VoiceQaEntity> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                JSONObject jsonObject = new JSONObject(cacheData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    if (!key.equals("voice_title") && !key.equals("voice_tip")) {
                        JSONObject json = new JSONObject(value);
                        VoiceQaEntity qaEntity = new VoiceQaEntity();
                        qaEntity.setQuestion(json.getString("question"));
                        qaEntity.setAnswer(json.getString("answer"));
                        dataList.add(qaEntity);
                    } else if (!TextUtils.isEmpty(value)) {
                        if (key.equals("voice_title")) {
                            PreferenceStore.getInstance().putString("HINT_VOICE", value);
                        } else {
                            PreferenceStore.getInstance().putString("TIP_VOICE", value);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        if (qaAdapter != null) {
            qaAdapter.setQaList(dataList);
        }
    }

    /**
     * Registers a permission callback that starts recognition once record-audio is granted with
     * the matching request code. Without the permission now, it resets the UI and stops. Otherwise
     * the state decides: 7 or 10 stop the session and return to 2; 3, 4, 5, 6 or 8001 finish the
     * recording and move to 10; 2 starts recognition.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.onEventWithParam("voice_click", "voice_click", "tap");
            setCallPermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean isGranted, int resultCode, int requestCode) {
                    if (isGranted && requestCode == VoiceFloatManager.recordAudioRequestCode) {
                        startVoiceRecognition();
                    }
                }
            });
            if (!VoiceFloatManager.getInstance().checkRecordAudioPermission(getActivity(), false)) {
                resetVoiceUi();
                return;
            }
            switch (voiceState) {
                case 7:
                case 10:
                    stopDeviceSession();
                    voiceState = 2;
                    updateButtonState();
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 8001:
                    finishRecording();
                    voiceState = 10;
                    updateButtonState();
                    break;
                case 2:
                    startVoiceRecognition();
                    break;
            }
        }
    };

    /**
     * Order matters: updateButtonState cancels the countdown for state 8001, so startCountdown
     * must run after it or the countdown would be disposed straight away. The helper receives
     * messageHandler in init before start3 begins listening.
     */
    private void startVoiceRecognition() {
        PipManager.getInstance().exitPipPage();
        deviceManager.init(getActivity(), messageHandler);
        setListening(true);
        deviceManager.start3(getActivity());
        voiceState = 8001;
        updateButtonState();
        voice_result_tv.setVisibility(View.INVISIBLE);
        voice_result.setVisibility(View.INVISIBLE);
        voice_record_times.setText(getText(R.string.voice_listening));
        startCountdown();
    }

    /**
     * Runs the server request only when TrackFix is null or reports a remote TV; otherwise the
     * list holds just the local device. The showDefault argument is not read. showDialog opens the
     * picker once the list is ready.
     */
    private void refreshDeviceList(boolean showDefault, boolean showDialog) {
        if (TrackFix.getInstance() == null || TrackFix.getInstance().isRemoteTV()) {
            DisposableObserver<List<VoiceDeviceInfo>> observable = new DisposableObserver<List<VoiceDeviceInfo>>() {
                @Override
                public void onNext(List<VoiceDeviceInfo> result) {
                    adjustDeviceLabelWidth();
                    deviceList.clear();
                    deviceList.add(createLocalDeviceInfo());
                    VoiceDeviceInfo matchedDevice = null;
                    if (result != null && !result.isEmpty()) {
                        deviceList.addAll(result);
                        String selectedId = PreferenceStore.getInstance().getStringOr("LAST_DEVICE_HISTOR", "");
                        if (!TextUtils.isEmpty(selectedId)) {
                            for (VoiceDeviceInfo item : deviceList) {
                                if (item.getUuid().equals(selectedId)) {
                                    matchedDevice = item;
                                    break;
                                }
                            }
                        }
                    }
                    try {
                        if (matchedDevice == null) {
                            matchedDevice = createLocalDeviceInfo();
                        }
                        VoiceParserHelper.getInstance().setDeviceInfo(matchedDevice);
                        currentDevice.setText(String.format("当前控制的设备:%s", matchedDevice.getDeviceName()));
                        if (showDialog) {
                            showDeviceListDialog();
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        deviceList.clear();
                        deviceList.add(createLocalDeviceInfo());
                        if (showDialog) {
                            showDeviceListDialog();
                        }
                    } catch (Exception ex) {
                        LogUtil.i(ex);
                    }
                }

                @Override
                public void onComplete() {
                }
            };
            Observable.create(new ObservableOnSubscribe<List<VoiceDeviceInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<VoiceDeviceInfo>> emitter) throws Exception {
                    Request request = new Request.Builder()
                            .url(HttpUrl.parse(ApiUrls.buildUrl("/api/voice/list")).newBuilder().build())
                            .get()
                            .build();
                    // Runs on the io scheduler through RxSchedulers.ioToMain. An exception from
                    // executeSync escapes subscribe and reaches onError. A body that is missing or
                    // fails to parse emits an empty list instead, so onNext still runs.
                    Response response = HttpClientHelper.executeSync(request);
                    try {
                        String content = response.body().string();
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        Type type = new TypeToken<List<VoiceDeviceInfo>>() {
                        }.getType();
                        emitter.onNext(new Gson().<List<VoiceDeviceInfo>>fromJson(dataArray.toString(), type));
                    } catch (Exception ignored) {
                        emitter.onNext(new ArrayList<>());
                    }
                    emitter.onComplete();
                }
            }).compose(RxSchedulers.ioToMain()).subscribe(observable);
            compositeDisposable.add(observable);
        } else {
            try {
                deviceList.clear();
                deviceList.add(createLocalDeviceInfo());
                if (showDialog) {
                    showDeviceListDialog();
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }

    }


    /**
     * Clears the device request, drops every delayed handler task (push dialogs, timeout, read-me
     * animation), returns the state to 2, releases the recognition helper and unregisters from
     * EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        voiceState = 2;
        deviceManager.release();
        EventBus.getDefault().unregister(this);


    }

    /**
     * The root view is inflated once and reused when the view is recreated. Any earlier
     * ButterKnife binding is released before binding again, and initView runs on each call.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remote_voice, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * A sticky event: the sticky copy is removed so the next registration in onStart does not
     * deliver it again. An event carrying data refreshes the device list without opening the
     * picker.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QvcSuccessEvent event) {
        QvcSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(QvcSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event != null && event.data != null) {
            refreshDeviceList(true, false);
        }
    }

    /**
     * Completes the camera path from openQrScanOrRequestCamera: the scanner opens only when the
     * result map marks CAMERA as granted.
     */
    @Override
    protected void onPermissionsRequestResult(Map<String, Boolean> bundle) {
        super.onPermissionsRequestResult(bundle);
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(Manifest.permission.CAMERA) && bundle.get(Manifest.permission.CAMERA) == Boolean.TRUE) {
            IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
        }
    }

    /**
     * Only the record-audio request code is forwarded to PermissionHelper; every code still
     * reaches the base implementation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == VoiceFloatManager.recordAudioRequestCode) {
            PermissionHelper.onPermissionResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each time the screen returns, leftover recording text and state from a previous visit are
     * cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetVoiceUi();
    }

    /**
     * The isRegistered check avoids registering twice. onStop unregisters, so sticky events posted
     * while stopped arrive on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tracks whether the read-me panel is expanded; it flips the button label and chooses between
     * the Circle and BackCircle animations.
     */
    private boolean readMeShown = false;//遥控说明是否展开

    Runnable circleAnimRunnable = new Runnable() {
        @Override
        public void run() {
            animationLayout.playAnima(VoiceAnimationLayout.AnimaType.Circle);
        }
    };

    /**
     * The read-me toggle first removes any pending Circle animation, so quick repeated taps cannot
     * play a stale expand after a collapse. Collapsing animates at once; expanding waits 100 ms.
     * The device areas open the picker only on a remote TV, and the scan icon runs the camera
     * check.
     */
    @OnClick({R.id.btn_readMe, R.id.iv_readme, R.id.device_change, R.id.tv_address, R.id.device_layer, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_readMe:
            case R.id.iv_readme:
                mHandler.removeCallbacks(circleAnimRunnable);
                AnalyticsUtils.onEventWithParam("click_remote_readme", "click_remote_readme", "tap");
                animationLayout.setBegin(btn_readMe);
                if (readMeShown) {
                    btn_readMe.setText("遥控 \n说明 ");
                    readMeShown = false;
                    animationLayout.playAnima(VoiceAnimationLayout.AnimaType.BackCircle);
                } else {
                    btn_readMe.setText("返回 \n遥控 ");
                    readMeShown = true;
                    mHandler.postDelayed(circleAnimRunnable, 100);
                }
                break;
            case R.id.device_change:
            case R.id.tv_address:
            case R.id.device_layer:
                if (TrackFix.getInstance() != null && TrackFix.getInstance().isRemoteTV()) {
                    refreshDeviceList(false, true);
                }
                break;
            case R.id.iv_scan:
                openQrScanOrRequestCamera();
                break;
        }
    }

    /**
     * Cancels the helper's recognition session; resetToIdle and the tap handler call it before
     * returning to state 2.
     */
    protected void stopDeviceSession() {
        deviceManager.cancel();
    }

    /**
     * Pushes the selected app list to a peer device. The sticky copy is removed so it is not
     * re-sent on the next start. Empty lists, a missing neighbor or empty JSON stop it early.
     * Otherwise it stores the JSON for comparison, shows the pushing dialog, arms the 5-second
     * timeout, and sends with receiveFileCallback to catch the receiver's echo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceSendApkListEvent event) {
        VoiceSendApkListEvent stickyEvent = EventBus.getDefault().getStickyEvent(VoiceSendApkListEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        List<RemoteAppEntity> apps = event.getEntities();
        if (apps == null || apps.isEmpty()) {
            return;
        }

        if (event.getNeighbor() == null) {
            return;
        }
        TeaUtil.reportAppPush(apps.size());
        String content = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (RemoteAppEntity app : apps) {
                jsonArray.put(app.toJsonObj());
            }
            content = jsonArray.toString();
        } catch (Exception e) {
            LogUtil.i(e);
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        pendingPushJson = content;

        showPushResultDialog("推送中，请等待电视端更新");

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(pushTimeoutRunnable, 5000L);

        KeyBoardSendUtil.getInstance().sendMsg(GlobalApplication.getAppInstance(), content,
                event.getNeighbor(), receiveFileCallback);
    }

    /**
     * Resets the UI only when the state is not 2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVoiceFrag event) {
        if (voiceState != 2) {
            resetVoiceUi();
        }
    }
}
