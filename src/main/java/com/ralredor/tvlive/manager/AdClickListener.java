/*
 * Adapts a View click to DsjAdManager.onTextPasterAdClick. The ad bean, context, container,
 * player, callback and tag are captured once when the listener is built, and each click passes
 * them on together with the clicked view.
 */
package com.ralredor.tvlive.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.player.VideoDetailPlayer;

public final class AdClickListener implements View.OnClickListener {
    public final DsjAdManager adManager;
    public final Context context;
    public final DsjAdBean adBean;
    public final ViewGroup container;
    public final VideoDetailPlayer adView;
    public final BaseCallback callback;
    public final String adTag;

    public AdClickListener(DsjAdManager adManager, Context context, DsjAdBean adBean, ViewGroup container,
            VideoDetailPlayer adView, BaseCallback callBack, String adTag) {
        this.adManager = adManager;
        this.context = context;
        this.adBean = adBean;
        this.container = container;
        this.adView = adView;
        this.callback = callBack;
        this.adTag = adTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is the last argument. Every other argument is the same on each click,
        // so one listener instance is bound to one ad and one player.
        adManager.onTextPasterAdClick(context, adBean, container, adView, callback, adTag, view);
    }
}
