package com.ralredor.tvlive.ad.gdt;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralredor.tvlive.ad.AdLoader;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The GDT loader of the play page's ad frame: express ads of the frame's width, drawn one after
 * another into the frame; a failed request or render tells the listener, which moves on.
 */
public class GdtFeedAd extends AdLoader implements NativeExpressAD.NativeExpressADListener {
    private final List<NativeExpressADView> pendingViews = new ArrayList<>();
    private NativeExpressADView currentView;

    @Override
    protected void requestAd() {
        if (container == null || codeId == null || codeId.isEmpty()) {
            if (listener != null) {
                listener.onAdError("no container or position");
            }
            return;
        }
        if (listener != null) {
            listener.onAdRequest();
        }
        int widthDp = width > 0 ? DisplayUtil.pxToDp(context, width) : ADSize.FULL_WIDTH;
        new NativeExpressAD(context, new ADSize(widthDp, ADSize.AUTO_HEIGHT), codeId, this).loadAD(3);
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) {
            listener.onAdError(error.getErrorMsg());
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.isEmpty()) {
            if (listener != null) {
                listener.onAdError("返回数据为空");
            }
            return;
        }
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
        pendingViews.clear();
        pendingViews.addAll(list);
        showPending();
    }

    private void showPending() {
        destroy();
        currentView = pendingViews.remove(0);
        container.removeAllViews();
        container.addView(currentView);
        currentView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        if (listener != null) {
            listener.onAdError("render fail");
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        if (getRenderCallback() != null) {
            getRenderCallback().onAdExposure(null, container, codeId, 2, true, 0);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void showNextAd() {
        super.showNextAd();
        if (!pendingViews.isEmpty()) {
            showPending();
        } else {
            requestAd();
        }
    }

    @Override
    public void destroy() {
        if (currentView != null) {
            currentView.destroy();
            currentView = null;
        }
    }
}
