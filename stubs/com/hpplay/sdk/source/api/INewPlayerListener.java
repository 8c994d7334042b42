package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

/** Stand-in for the cast source SDK's player listener. */
public interface INewPlayerListener {
    void onStart(CastBean bean);

    void onPause(CastBean bean);

    void onStop(CastBean bean);

    void onCompletion(CastBean bean, int errorCode);

    void onError(CastBean bean, int errorType, int errorCode);

    void onLoading(CastBean bean);

    void onSeekComplete(CastBean bean, int position);

    void onPositionUpdate(CastBean bean, long duration, long position);

    void onVolumeChanged(CastBean bean, float percent);

    void onInfo(CastBean bean, int type, String info);

    void onInfo(CastBean bean, int type, int extra);
}
