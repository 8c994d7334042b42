// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): one mediated
// native ad. The stand-in never fills, so no object of this type is handed out.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.List;

public interface GMNativeAd {

    boolean isReady();

    boolean hasDislike();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    String getSource();

    int getAdImageMode();

    int getInteractionType();

    int getImageWidth();

    int getImageHeight();

    List<String> getImageList();

    View getExpressView();

    void render();

    void setNativeAdListener(GMNativeAdListener listener);

    void setVideoListener(GMVideoListener listener);

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    com.bytedance.msdk.api.v2.GMAdDislike getDislikeDialog(Activity activity);

    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder);

    void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder);

    void onPause();

    void resume();

    void destroy();
}
