/*
 * Loads one native feed ad for a code id through FusionAdLoader and forwards the SDK's events to
 * up to three listeners the caller registers. loadFeedAd can size the container from setSize, then
 * builds an AdCode and passes this object to the loader as the NativeAdListener. When the SDK
 * answers, onNativeAdLoad keeps the first ad in nativeAd and hands it to the OnAdLoadedListener,
 * which does the rendering. Click, show and error events go to the AdEventListener, and show also
 * reports exposure to the AdRenderListener. Callbacks read the listener fields when they fire, and
 * destroyAd releases the held ad.
 */
package com.ralredor.tvlive.ad.fusion;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.ad.base.AutoDisposeBaseAD;
import com.ralredor.tvlive.ad.render.AdRenderListener;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.callback.AdEventListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.util.List;

public class FusionAdFeedRenderHelper extends AutoDisposeBaseAD implements NativeAdListener {
    private ViewGroup container;
    private String codeId;
    /**
     * Holds the first ad of the last successful load; null before a load and after destroyAd.
     */
    private NativeAd nativeAd;
    private AdEventListener callback;
    private OnAdLoadedListener listener;
    /**
     * Width and height are pixels from setSize; both stay 0 unless set, which leaves the container
     * and the AdCode unsized.
     */
    private int width;
    private int height;
    private AdRenderListener exposureListener;

    public FusionAdFeedRenderHelper(FragmentActivity activity, String codeId) {
        super(activity);
        this.codeId = codeId;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Clearing the field after destroy makes a second destroyAd call a no-op.
            nativeAd = null;
        }
    }

    @Override
    protected void loadFeedAd(ViewGroup container) {
        super.loadFeedAd(container);
        // Kept so that onAdShow can pass the same container to the exposure listener.
        this.container = container;
        AdCode.Builder builder = new AdCode.Builder()
                .setCodeId(codeId)
                .setAdCount(1);

        // Only constrain the container and creative sizes when an explicit size was set
        if (getWidth() > 0 && getHeight() > 0) {
            // getLayoutParams must return non-null here, so the container needs params, for
            // example from being attached to a parent, before the load. With setSize(720, 0) this
            // block is skipped and no size is sent at all.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = getWidth();
            params.height = getHeight();
            container.setLayoutParams(params);
            // The express view size is sent in dp through px2dip, while the image size stays in
            // pixels.
            builder.setExpressViewAcceptedSize(UIUtils.px2dip(getActivity(), getWidth()), UIUtils.px2dip(getActivity(), getHeight()))
                    .setImgAcceptedSize(getWidth(), getHeight());
        }

        // The result arrives later in onNativeAdLoad or onError on this object.
        FusionAdLoader.loadNativeAd(getActivity(), builder.build(), this);
    }

    public AdEventListener getCallback() {
        return callback;
    }

    public OnAdLoadedListener getListener() {
        return listener;
    }

    @Override
    public void onAdClicked(NativeAd nativeAd) {
        if (getCallback() != null) {
            getCallback().onAdClick();
        }
    }

    @Override
    public void onAdShow(NativeAd nativeAd) {
        if (getCallback() != null) {
            getCallback().onAdShow();
        }
        if (getExposureListener() != null) {
            // Passes the container and code id stored at load time; the boolean argument is false
            // only when the SDK reports creative type 4.
            getExposureListener().onAdExposure(null, container, codeId, 0, nativeAd.getCreativeType() != 4, 0);
        }
    }

    @Override
    public void onError(int type, int code, String msg) {
        GlobalFlags.logDebug("FusionAdTag", "FusionAdRenderFeedHelper onError----> type:" + type + ", code:" + code + ", msg:" + msg);
        if (getCallback() != null) {
            getCallback().onAdError(msg);
        }
    }

    @Override
    public void onNativeAdLoad(List<NativeAd> list) {
        // A null or empty list is reported as an error, so onAdLoadSuccess fires only when at
        // least one ad came back.
        if (list != null && !list.isEmpty()) {
            if (getCallback() != null) {
                getCallback().onAdLoadSuccess();
            }

            // Only the first ad is used. An exception thrown by the OnAdLoadedListener is caught
            // and sent to the callback as a stack trace string, after onAdLoadSuccess has already
            // fired for the same load.
            try {
                nativeAd = list.get(0);
                notifyAdLoaded(nativeAd);
            } catch (Throwable th) {
                if (getCallback() != null) {
                    getCallback().onAdError(Log.getStackTraceString(th));
                }
            }
        } else {
            if (getCallback() != null) {
                getCallback().onAdError("返回数据为空");
            }
        }
    }

    private void notifyAdLoaded(NativeAd ad) {
        if (getListener() != null) {
            getListener().onAdLoaded(ad);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public AdRenderListener getExposureListener() {
        return exposureListener;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }

    public void setListener(OnAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Values are pixels and take effect only if set before loadFeedAd.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setExposureListener(AdRenderListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void attachTemplate(AdCallback adCallback) {

    }

    /**
     * Receives the loaded ad so the caller can render it; this helper adds no view to the
     * container itself.
     */
    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAd nativeAd);
    }
}
