/*
 * Adapts the ijk player's video-size callback to DsjAdManager.adjustVideoContainerSize. A source
 * index, ad bean, container and context are bound at construction and passed on with the new
 * width, height and sample aspect ratio numerator and denominator on every size change.
 */
package com.ralredor.tvlive.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.ralredor.tvlive.entity.new_ad.DsjAdBean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final DsjAdManager adManager;
    public final int sourceIndex;
    public final DsjAdBean adBean;
    public final ViewGroup container;
    public final Context context;

    public VideoSizeListener(DsjAdManager adManager, int sourceIndex, DsjAdBean dsjAdBean, ViewGroup viewGroup, Context context) {
        this.adManager = adManager;
        this.sourceIndex = sourceIndex;
        this.adBean = dsjAdBean;
        this.container = viewGroup;
        this.context = context;
    }

    @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
        // The bound values come first and the player's reported values follow them unchanged, in
        // the manager method's parameter order.
        adManager.adjustVideoContainerSize(sourceIndex, adBean, container, context, mediaPlayer, width, height, sarNum, sarDen);
    }
}
