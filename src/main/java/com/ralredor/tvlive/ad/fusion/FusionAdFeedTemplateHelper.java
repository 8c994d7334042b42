/*
 * Loads one template feed ad through FusionAdLoader, renders it, and puts the rendered view into
 * the caller's container. loadTemplateFeedAd sizes the container, requests one ad with the size
 * from setSize, and registers this object as the listener. onNativeExpressAdLoad keeps the first
 * ad and calls render, and onRenderSuccess replaces the container's children with the ad view. An
 * SDK error, an empty result, a render failure, or a missing container or ad each end in
 * TemplateAdListener.onError with the code id; success ends in onSuccess. destroyAd releases the
 * held ad.
 */
package com.ralredor.tvlive.ad.fusion;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.ad.base.AutoDisposeBaseAD;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.util.List;

public class FusionAdFeedTemplateHelper extends AutoDisposeBaseAD implements NativeExpressAdListener {

    private ViewGroup container;
    private String codeId;
    private NativeExpressAd nativeAd;
    private TemplateAdListener listener;
    /**
     * Pixel sizes from setSize; 0 means unset, which applySize turns into WRAP_CONTENT.
     */
    private float width;
    private float height;

    public FusionAdFeedTemplateHelper(FragmentActivity activity, String codeId) {
        super(activity);
        this.codeId = codeId;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected void loadTemplateFeedAd(ViewGroup container) {
        super.loadTemplateFeedAd(container);
        this.container = container;

        // Sizes the container before the request; if both dimensions are 0 the container keeps its
        // current params.
        applySize(container, width, height);
        // The size is sent twice: in dp via px2dip for the express view, and truncated to int
        // pixels for images, so a width of 720.6 becomes 720 for the image size.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UIUtils.px2dip(getActivity(), width), UIUtils.px2dip(getActivity(), height))
                .setImgAcceptedSize((int) width, (int) height)
                .build();
        // The outcome arrives later in onNativeExpressAdLoad or onError.
        FusionAdLoader.loadNativeExpressAd(getActivity(), adCode, this);
    }

    public TemplateAdListener getListener() {
        return listener;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onAdClicked(NativeExpressAd nativeExpressAd, View view) {

    }

    @Override
    public void onAdClosed(NativeExpressAd nativeExpressAd) {

    }

    @Override
    public void onAdShow(NativeExpressAd nativeExpressAd) {

    }

    @Override
    public void onError(int type, int code, String msg) {
        GlobalFlags.logDebug("FusionAdTag", "FusionAdTemplateFeedHelper onError----> type:" + type + ", code:" + code + ", msg:" + msg);
        if (getListener() != null) {
            getListener().onError(codeId, msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<NativeExpressAd> list) {
        if (list != null && !list.isEmpty()) {
            nativeAd = list.get(0);
            // The view is added only in onRenderSuccess, so nothing is shown between the load and
            // a successful render.
            nativeAd.render();
        } else {
            if (getListener() != null) {
                getListener().onError(codeId, "no ad return");
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressAd nativeExpressAd) {
        GlobalFlags.logDebug("FusionAdTag", "onRenderFail----> ");
        if (getListener() != null) {
            getListener().onError(codeId, "render error");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressAd nativeExpressAd) {
        // Both checks cover a render callback that arrives after destroyAd cleared the ad, or with
        // no container stored by a load.
        if (container != null && nativeAd != null) {
            // Removes earlier children so that repeated loads into the same container show only
            // the latest ad view.
            container.removeAllViews();
            View adView = nativeAd.getNativeExpressView();
            // The ad view gets the same sizing as the container, so a 0 dimension becomes
            // WRAP_CONTENT on the view too.
            applySize(adView, width, height);
            container.addView(adView);

            if (getListener() != null) {
                getListener().onSuccess(codeId);
            }
        } else {
            if (getListener() != null) {
                getListener().onError(codeId, "render error");
            }
        }
    }

    // Dimensions that are not positive fall back to WRAP_CONTENT
    private void applySize(View adView, float width, float height) {
        // Runs if either dimension is positive: (600, 0) gives width 600 and height WRAP_CONTENT,
        // while (0, 0) leaves the view's params untouched.
        if (width > 0 || height > 0) {
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            int w = ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (width > 0) {
                w = (int) width;
            }
            if (height > 0) {
                h = (int) height;
            }

            // A view that is not yet attached can have no params, so new ones are built instead of
            // writing to null.
            if (params == null) {
                params = new ViewGroup.LayoutParams(w, h);
            } else {
                params.width = w;
                params.height = h;
            }
            adView.setLayoutParams(params);
        }
    }

    /**
     * Both methods carry the code id that the helper was built with.
     */
    public interface TemplateAdListener {
        void onSuccess(String codeId);

        void onError(String codeId, String message);
    }
}
