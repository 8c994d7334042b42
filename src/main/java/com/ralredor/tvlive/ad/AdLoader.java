package com.ralredor.tvlive.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ralredor.tvlive.ad.render.AdRenderListener;
import com.ralredor.tvlive.callback.AdEventListener;

/**
 * Base of the loaders that fill one ad frame in turn (the play page's pre-roll and mid-roll): the
 * position id, the frame and its size, the listener of the ad's events and the exposure callback.
 * A subclass requests its network's ads and draws them into the frame.
 */
public abstract class AdLoader {
    protected Context context;
    protected FrameLayout container;
    protected AdEventListener listener;
    protected String codeId;
    protected int width;
    protected int height;
    private AdRenderListener renderCallback;

    public void setPositionId(String positionId) {
        this.codeId = positionId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setAdWidth(int width) {
        this.width = width;
    }

    public void setAdHeight(int height) {
        this.height = height;
    }

    /** The image size asked for, in px: the frame's size. */
    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
        if (container != null) {
            this.context = container.getContext();
        }
    }

    public void setActionListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setRenderCallback(AdRenderListener renderCallback) {
        this.renderCallback = renderCallback;
    }

    public AdRenderListener getRenderCallback() {
        return renderCallback;
    }

    /** Requests ads for the frame. */
    public void loadAd() {
        requestAd();
    }

    public void loadAd(Activity activity) {
        if (activity != null) {
            context = activity;
        }
        requestAd();
    }

    /** The network request; a loader that has none tells the listener there is no ad. */
    protected void requestAd() {
        if (listener != null) {
            listener.onAdError("no ad request");
        }
    }

    /** Makes room in the frame for the next ad; the subclass draws it. */
    public void showNextAd() {
        clearContainer();
    }

    /** Called when the play page comes back: the frame is emptied for the ad the subclass shows. */
    public void resume() {
        clearContainer();
    }

    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public abstract void destroy();
}
