// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): the "not
// interested" dialog of an ad.
package com.bytedance.msdk.api.v2;

public interface GMAdDislike {
    void showDislikeDialog();

    void setDislikeCallback(GMDislikeCallback callback);
}
