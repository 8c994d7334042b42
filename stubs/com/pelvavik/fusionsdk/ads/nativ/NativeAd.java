// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// a self-rendered ad. The stand-in never fills, so no object of this type is ever handed out.
package com.pelvavik.fusionsdk.ads.nativ;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.model.VideoOption;

public interface NativeAd {
    enum UnionType {
        GDT, CSJ, KS
    }

    interface NativeVideoListener {
        void onVideoClicked();

        void onVideoError(int type, int code, String msg);

        void onVideoLoad();

        void onVideoComplete();

        void onVideoStart();

        void onVideoStop();

        void onVideoPause();

        void onVideoResume();
    }

    interface NativeStatusChangeListener {
        void onAdStatusChanged();
    }

    String getTitle();

    String getDesc();

    String getImageUrl();

    Bitmap getAdLogo();

    int getCreativeType();

    UnionType getUnionType();

    View getVideoView();

    void setVideoOption(VideoOption option);

    void setNativeVideoListener(NativeVideoListener listener);

    void setNativeStatusChangeListener(NativeStatusChangeListener listener);

    void registerViewForInteraction(ViewGroup container, View... clickViews);

    void destroy();
}
