// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData (com.qq.e.ads.nativ), which no
// registry serves: one self-rendered native ad. The binding members (bindAdToView, bindMediaView,
// setNativeAdEventListener) take the SDK's view and listener types and come with the ad SDK's
// stand-in.
package com.qq.e.ads.nativ;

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
}
