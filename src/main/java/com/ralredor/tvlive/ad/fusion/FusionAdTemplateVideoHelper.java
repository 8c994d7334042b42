/*
 * Loads a template video ad for a code id and lays its view out in the caller's container at
 * screen width. loadTemplateVideoAd stores the container and asks FusionAdLoader for one ad, with
 * the express size taken from UIUtils screen values. onNativeExpressVideoAdLoad wraps the first
 * ad's view in a centered FrameLayout, adds it to the container, then calls render. Only SDK
 * errors and an empty result reach VideoAdListener, each with the code id. Video errors are
 * logged, and no other playback or render callback is acted on.
 */
package com.ralredor.tvlive.ad.fusion;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.ad.base.AutoDisposeBaseAD;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAd;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.util.List;

public class FusionAdTemplateVideoHelper extends AutoDisposeBaseAD implements NativeExpressVideoAdListener {

    private ViewGroup container;
    private String codeId;
    /**
     * First ad of the last load; null before a load and after destroyAd.
     */
    private NativeExpressVideoAd videoAd;
    private VideoAdListener listener;


    public FusionAdTemplateVideoHelper(FragmentActivity activity, String codeId) {
        super(activity);
        this.codeId = codeId;
    }

    @Override
    public void destroyAd() {
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    protected void loadTemplateVideoAd(ViewGroup container) {
        super.loadTemplateVideoAd(container);
        this.container = container;
        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(getActivity()), UIUtils.getHeight(getActivity()))
                .setAdCount(1)
                .build();
        // The outcome arrives later in onNativeExpressVideoAdLoad or onError.
        FusionAdLoader.loadNativeExpressVideoAd(getActivity(), adCode, this);
    }

    public VideoAdListener getListener() {
        return listener;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(NativeExpressVideoAd nativeExpressVideoAd, View view) {

    }

    @Override
    public void onAdShow(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onError(int type, int code, String msg) {
        GlobalFlags.logDebug("FusionAdTag", "FusionAdTemplateVideoHelper onError type: " + type + ", code: " + code + ",msg:" + msg);
        if (getListener() != null) {
            getListener().onError(codeId, code, msg);
        }
    }

    @Override
    public void onNativeExpressVideoAdLoad(List<NativeExpressVideoAd> list) {
        // A null or empty list becomes onError with code -1; otherwise only the first ad is used.
        if (list != null && !list.isEmpty()) {
            videoAd = list.get(0);
            View videoView = videoAd.getNativeExpressView();
            // Center the video view inside a full-size wrapper
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(getActivity()), UIUtils.dip2px(getActivity(), UIUtils.getHeight(getActivity())));
            // The view is as wide as the screen in pixels. Its height is UIUtils.getHeight
            // converted from dp to pixels, the same value that was sent as the express height in
            // dp at load time.
            flp.gravity = Gravity.CENTER;
            videoView.setLayoutParams(flp);
            // The wrapper gives the view a FrameLayout parent, which its FrameLayout.LayoutParams
            // and centering gravity need.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.addView(videoView);

            // The wrapper fills the container and is added next to any views the container already
            // holds.
            container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // render is called only after the view is in the view hierarchy.
            videoAd.render();
        } else {
            if (getListener() != null) {
                getListener().onError(codeId, -1, "无广告返回");
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onRenderSuccess(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoAdComplete(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoAdContinuePlay(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoAdPaused(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoAdStartPlay(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoError(NativeExpressVideoAd nativeExpressVideoAd, int code, String msg) {
        // Video playback errors are only logged and are not passed to the listener, unlike
        // onError.
        GlobalFlags.logDebug("FusionAdTag", "FusionAdTemplateVideoHelper onVideoError, code: " + code + ",msg:" + msg);
    }

    @Override
    public void onVideoLoad(NativeExpressVideoAd nativeExpressVideoAd) {

    }

    @Override
    public void onVideoProgressUpdate(NativeExpressVideoAd nativeExpressVideoAd, long current, long duration) {

    }

    /**
     * Callers receive only failures, with the SDK's code, or -1 when no ad came back.
     */
    public interface VideoAdListener {
        void onError(String codeId, int code, String message);
    }
}
