/*
 * Shows a bottom dialog that runs speech recognition and turns the recognized text into an action.
 * Tapping the wave area or the action text toggles listening. Recognition results come back as
 * Messages on a main-looper Handler, which onViewCreated hands to the shared VoiceParserHelper. A
 * result with what 6 either puts up an error state or goes to handleRecognizedText. That method
 * routes it to the search page, a remote device, a local page, a search, or channel playback.
 * isListening, the wave animation and the action label are kept in step by the start path and the
 * two reset methods, and sticky VoiceWaveEvents announce start and stop to other subscribers.
 */
package com.ralredor.tvlive.widget.deviceDiag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.VoiceSendCallback;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.ReleaseRadioPlayerEvent;
import com.ralredor.tvlive.entity.event.SearchPageVoiceEvent;
import com.ralredor.tvlive.entity.event.VoiceChannelEvent;
import com.ralredor.tvlive.entity.event.VoiceWaveEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.voice.VoiceBean;
import com.ralredor.tvlive.entity.voice.VoiceResultAction;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.VoicetRequestRouter;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.DsjVoiceWaveView;
import com.ralredor.tvlive.widget.VerticalScrollTextview;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VoiceMicroWaveDiag extends MBaseDiag {
    /**
     * Toggle state read by toggleListener. Set true on start, and set back to false by the error
     * branch and by both reset methods.
     */
    private boolean isListening=false;
    private TextView actionText=null;
    private TextView tipText;
    private TextView hintText;
    private ImageButton closeButton;
    private DsjVoiceWaveView waveView=null;
    private VerticalScrollTextview verticalScrollText;
    private String logTag="VoiceMicroWaveDiag:";
    /**
     * Shared singleton: init in onViewCreated gives it this dialog's handler, which is where
     * recognition messages arrive.
     */
    private VoiceParserHelper voiceController=VoiceParserHelper.getInstance();

    public static VoiceMicroWaveDiag newInstance() {
        VoiceMicroWaveDiag fragment = new VoiceMicroWaveDiag();
        return fragment;
    }

    @NonNull
    @Override
    protected int getLayoutId() {
        return R.layout.voice_microwave_layout;
    }
    /**
     * Bound to the main looper so handleVoiceMessage can update views directly. dismissLater also
     * posts its delayed close on this handler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleVoiceMessage(msg);
        }
    };

    /**
     * A start tap leaves picture-in-picture, posts a sticky VoiceWaveEvent(true), switches the UI
     * to listening and starts recognition for the activity. A tap while listening goes through
     * stopVoice, which resets the UI, cancels the recognizer and posts the matching false event.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!isListening){
                PipManager.getInstance().exitPipPage();
                EventBus.getDefault().postSticky(new VoiceWaveEvent(true));
                isListening=true;
                actionText.setText("正在识别 点击停止");
                waveView.setWaving(isListening);
                voiceController.start3(getActivity());
            }else{
                stopVoice();
            }
        }
    };
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views come from rootView, so this must run after super.onViewCreated.
        waveView=(DsjVoiceWaveView)rootView.findViewById(R.id.wave_view);
        closeButton=(ImageButton)rootView.findViewById(R.id.dialog_cancel_close);
        hintText=(TextView)rootView.findViewById(R.id.dialog_test_voice);
        verticalScrollText=(VerticalScrollTextview)rootView.findViewById(R.id.voice_scrolltip);
        tipText=(TextView)rootView.findViewById(R.id.voice_tip);
        actionText=(TextView) rootView.findViewById(R.id.voice_action);
        // Closing releases the recognizer, while stopVoice and the reset methods only cancel it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                voiceController.release();
            }
        });
        hintText.setText(getHintVoice());
        String tipVoice=getTipVoice();
        if(!TextUtils.isEmpty(tipVoice)){
            // Tips are a '#'-separated list: "a#b" gives a scrolling list of two lines. If the
            // resolved tip is empty, one fixed sample phrase is shown as a static title instead.
            showTips(null, Arrays.asList(tipVoice.split("#")));
        }else{
            showTips("我要看'北京卫视'",null);
        }
        rootView.findViewById(R.id.wave_layout).setOnClickListener(toggleListener);
        actionText.setOnClickListener(toggleListener);
        // Runs last, after the views and listeners exist, so any message delivered to the handler
        // finds the views ready.
        voiceController.init(getActivity(),handler);
    }

    /**
     * Messages with a null obj, or with any what other than 6, are ignored. For what 6 the obj is
     * read as a VoiceBean. An error result resets to a retry prompt; an asr.partial event is shown
     * and then routed. Any exception during this stops listening.
     */
    protected void handleVoiceMessage(Message msg){
        if (msg.obj != null) {
            int state=msg.what;
            LogUtil.log(logTag,"state:"+state+"parselCallBackMessage:"+msg.obj.toString());
            if(state==6){
                try{
                    VoiceBean voiceBean= (VoiceBean) msg.obj;
                    // No network only raises a toast; processing continues into the checks below.
                    if(voiceBean.isNoNet()){
                        ToastUtil.showRes(GlobalApplication.getInstance(), R.string.voice_text_nonet);
                    }
                    if(voiceBean!=null&&voiceBean.isError){
                        hintText.setText("很抱歉");
                        showTips("没听清你在说什么",null);
                        actionText.setText("点击开始说话");
                        isListening=false;
                        waveView.setWaving(isListening);
                        return;
                    }else if(voiceBean!=null&&voiceBean.eventName.equals("asr.partial")){
                        //识别结果处理
                        showTips(voiceBean.getContent(),null);
                        // Index 0 is the keyword used to match channels and index 1 is the
                        // original recognized text, matching handleRecognizedText's two
                        // parameters.
                        String[] orgContent= voiceController.extractContent(voiceBean);
                        String queryContent=orgContent[0];
                        LogUtil.log(logTag,"queryChannelByNameKey:"+queryContent);
                        waveView.setWaving(false);//关闭动画
                        handleRecognizedText(queryContent,orgContent[1]);//处理并且解析识别文本
                    }
                }catch (Exception ex){
                    LogUtil.log(logTag,"handler--excep:"+ Log.getStackTraceString(ex));
                    stopVoice();
                }
            }
        }
    }

    /**
     * 获取配置的提示问题
     */
    private String tipVoice="";
    /**
     * Cached after the first non-empty lookup. A TIP_VOICE preference wins; otherwise the
     * tip_voiceq resource string is used. An empty cache means look it up again.
     */
    private String getTipVoice(){
        if(!TextUtils.isEmpty(tipVoice)) return tipVoice;
        String tipStr=PreferenceStore.getInstance().getStringOr("TIP_VOICE","");
        if(TextUtils.isEmpty(tipStr)){
            tipVoice=getContext().getString(R.string.tip_voiceq);
        }else{
            tipVoice=tipStr;
        }
        return tipVoice;
    }

    /**
     * 获取配置的提示语句
     */
    private String hintVoice="";
    /**
     * Same caching as getTipVoice: a HINT_VOICE preference first, then the hint_voice_text
     * resource.
     */
    private String getHintVoice(){
        if(!TextUtils.isEmpty(hintVoice)) return hintVoice;
        String tipStr=PreferenceStore.getInstance().getStringOr("HINT_VOICE","");
        if(TextUtils.isEmpty(tipStr)){
            hintVoice=getContext().getString(R.string.hint_voice_text);
        }else{
            hintVoice=tipStr;
        }
        return hintVoice;
    }

    /**
     * 关闭 Diag
     */
    public void dismissLater(){
        // Closes after 1000 ms on the main handler. An exception from dismiss is swallowed so that
        // stopVoice still runs and resets the UI.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    dismiss();
                }catch (Exception ex){}
                stopVoice();
            }
        },1000);
    }
    /**
     * 停止语音识别
     */
    public void stopVoice(){
        // resetUi restores the controls and cancels recognition, and the sticky event then tells
        // subscribers that listening ended.
        resetUi();
        EventBus.getDefault().postSticky(new VoiceWaveEvent(false));
    }

    /**
     * 根据传进来的搜索文本，搜索频道并打开播放
     * @param channelSearchWord 识别到的关键字，用于匹配频道
     * @param orgContentStr 原始语音数据
     */
    private void handleRecognizedText(String channelSearchWord, String orgContentStr) {
        //处理搜索内容
        AnalyticsUtils.onEventWithParam("voice_text", "voice_text", orgContentStr);
        // The checks below set the priority: search page, then remote device, then local page,
        // then an explicit search word, then local channel lookup. Each branch returns, so only
        // one action happens per result.
        VoiceResultAction voiceResultAction =  voiceController.buildVoiceResult(orgContentStr);

        String tempSearchWord = voiceResultAction.getIsSearchWord();
        String localPage = voiceResultAction.getLocalPage();
        //电视直连交互参数
        String[] tv_intent_params = voiceResultAction.getTv_intent_params();
        String first = "";
        String second = "";
        // first and second default to empty strings: params {"x"} give first "x" and second "".
        if (tv_intent_params != null && tv_intent_params.length > 0) {
            first = tv_intent_params[0];
            if (tv_intent_params.length > 1) {
                second = tv_intent_params[1];
            }
        }
        // 在搜索页时交给搜索页处理
        if (getContext() != null) {
            // On the search page, the raw text is posted for that page to handle, and this dialog
            // stays open and keeps its state.
            if (getContext() instanceof SearchActivity) {
                EventBus.getDefault().post(new SearchPageVoiceEvent(orgContentStr));
                return;
            }
        }
        // In remote mode, the dictionary match wins. The first database hit is used only if it is
        // not a radio channel. A match is sent as channelOpen with second. With no match, first
        // and second are sent with no channel. The outcome arrives through sendCallback.
        if(voiceController.isRemoteDevice()){
            ChannelEntity channelEntity = voiceController.findChannelByDicts(orgContentStr,channelSearchWord);
            if (channelEntity == null) {
                List<ChannelEntity> channelEntities = DbManager.getInstance().queryChannelByNameKey(channelSearchWord, false);
                if (channelEntities != null && !channelEntities.isEmpty()) {
                    if (!(channelEntities.get(0).isRadio())) {
                        channelEntity = channelEntities.get(0);
                    }
                }
            }
            if(channelEntity != null){
                hintText.setText(getText(R.string.text_set_channel));
                VoicetRequestRouter voicetRequestRouter = new VoicetRequestRouter();
                voicetRequestRouter.sendControlRemote(orgContentStr,channelEntity,"channelOpen",second, sendCallback);
            }
            else{
                VoicetRequestRouter voicetRequestRouter = new VoicetRequestRouter();
                voicetRequestRouter.sendControlRemote(orgContentStr,null,first,second, sendCallback);
            }
            return;
        }
        // A local page target opens that page and resets at once; the delayed dismiss closes the
        // dialog a second later.
        if (!TextUtils.isEmpty(localPage)) {
            dismissLater();
            voiceController.openPage(localPage,voiceResultAction.getLocalPage_Params());
            stopVoice();
            return;
        }
        if (!TextUtils.isEmpty(tempSearchWord)) {
            searchUnmatched(tempSearchWord,orgContentStr);
            stopVoice();
            return;
        }
        // Local playback tries the dictionary first, then the first name-key database hit. Unlike
        // remote mode, a radio channel is accepted here.
        ChannelEntity channelEntity = voiceController.findChannelByDicts(orgContentStr,channelSearchWord);
        if(channelEntity==null){
            List<ChannelEntity> channelEntities=DbManager.getInstance().queryChannelByNameKey(channelSearchWord,false);
            if(channelEntities!=null&&!channelEntities.isEmpty()){
                channelEntity=channelEntities.get(0);
            }
        }
        if(channelEntity!=null){//找到处理
            hintText.setText(getText(R.string.text_set_channel));
            AnalyticsUtils.onEventWithParam("voice_match_channel", "voice_match_channel", channelEntity.getName());
            // The radio release event is posted before playback starts. dismissLater then closes
            // the dialog and resets after the delay.
            EventBus.getDefault().postSticky(new ReleaseRadioPlayerEvent());
            dismissLater();
            // Inside VideoDetailActivity, a non-radio channel is handed to that screen by sticky
            // event. Radio channels, or any other host, play through playChannel.
            if(getActivity() instanceof VideoDetailActivity&&!channelEntity.isRadio()){
                EventBus.getDefault().postSticky(new VoiceChannelEvent(channelEntity));
            }else{
                voiceController.playChannel(orgContentStr,channelEntity,1);
            }
        }else{//未找到该频道
            LogUtil.log(logTag, "reset--ui:" + channelSearchWord);
            // With no channel match, the recognized keyword itself becomes the search query.
            searchUnmatched(channelSearchWord,orgContentStr);
        }
    }

    // 未找到频道时跳转到搜索
    private void searchUnmatched(String searchWord,String allText) {
        // Schedules the close, records the full recognized text, and opens search with only the
        // keyword.
        dismissLater();
        AnalyticsUtils.onEventWithParam("voice_notmatch_channel", "voice_notmatch_channel", allText);
        IntentHelper.goSearch(getActivity(),searchWord);
    }
    /**
     * 语音指令发送回调
     */
    VoiceSendCallback sendCallback = new VoiceSendCallback() {
        // Failure shows a toast, resets the UI and closes the dialog after the delay.
        @Override
        public void onFailure(String ms) {
            ToastUtil.showText("发送失败,请扫码连接设备.");
            stopVoice();
            dismissLater();
        }

        @Override
        public void onResponse(BaseRes resp) {
            // Only a successful response shows the target device name and resets the voice
            // controls, and the dialog stays open. A null or unsuccessful response leaves the UI
            // unchanged.
            if(resp!=null&&resp.isSuccess()){
                hintText.setText(String.format(Locale.CHINA, "已推送到:%s", voiceController.getDeviceInfo().getDeviceName()));
                resetVoiceUi();
            }
        }
    };

    /**为语音识别按钮和文字重置*/
    private void resetVoiceUi() {
        // Unlike resetUi, the hint and tips are left as they are, so the pushed-to-device message
        // stays visible.
        isListening = false;
        waveView.setWaving(isListening);//语音波形关闭点亮
        actionText.setText("点击开始说话");
        if (voiceController != null) {
            voiceController.cancel();
        }
    }


    /**
     * 恢复到默认界面 设置成可以点击状态
     */
    public void resetUi() {
        // A full reset: besides the controls, it restores the configured hint and tip list, then
        // cancels the recognizer so the next tap starts fresh.
        isListening = false;
        waveView.setWaving(isListening);//语音波形关闭点亮
        actionText.setText("点击开始说话");
        hintText.setText(getHintVoice());
        String tipVoice=getTipVoice();
        if(!TextUtils.isEmpty(tipVoice)){
            showTips(null, Arrays.asList(tipVoice.split("#")));
        }else{
            showTips("我要看'北京卫视'",null);
        }
        //解析器释放
        if(voiceController!=null){
            voiceController.cancel();
        }
    }

    /**
     * 默认提示语
     */
    private void showTips(String title, List<String> content) {
        // Exactly one of the two views is shown. A non-empty title shows the static tip; otherwise
        // the scrolling list is shown.
        tipText.setText(title);
        verticalScrollText.setTextContent(content);
        tipText.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
        verticalScrollText.setVisibility(TextUtils.isEmpty(title)?View.VISIBLE:View.GONE);
    }
    @NonNull
    @Override
    protected DialogParams buildDialogParams() {
        // Bottom placement with zero offsets, since dpToPx of 0 gives 0, plus the 0.7 dim from
        // createBottom.
        return DialogParams.createBottom(0, DisplayUtil.dpToPx(getContext(), 0.0F));
    }
}
