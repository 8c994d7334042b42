// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData (com.qq.e.ads.nativ), which no
// registry serves: one self-rendered native ad. The stand-in never fills, so no object of this
// type is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    /** How the ad shows (image, images, video). */
    int getAdPatternType();

    boolean isAppAd();

    /** Download or install state of an app ad. */
    int getAppStatus();

    /** Download progress of an app ad, in percent. */
    int getProgress();

    void setVideoMute(boolean mute);

    void startVideo();

    void pauseVideo();

    void resume();

    void destroy();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);
}
