/*
 * Declares what a host supplies: its activity, the current channel entity, the frame layout
 * holding ads, whether it is landscape, and the video player.
 */
package com.ralredor.tvlive.utils.adutil.thirdparty;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.player.VideoDetailPlayer;

public interface AdHost {

    Activity getContext();//获取activity

    ChannelEntity getEntity();//获取当前频道

    FrameLayout getAdContainerLayout();//获取承载广告的容器

    boolean isLandScape();//当前是否横屏

    VideoDetailPlayer getVideomanager();//播放器对象
}
