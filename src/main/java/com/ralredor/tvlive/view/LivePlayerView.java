package com.ralredor.tvlive.view;

import android.content.Context;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.presenter.error.PlayError;

/** The player screen of the older live tab, as its PlayerPresenter drives it. */
public interface LivePlayerView {

    Context getContext();

    IjkVideoView getVideoView();

    void onPreparing();

    void onPlayStart();

    void onPlayStop();

    void onPlayError(PlayError error);

    void showOffline();

    void hideOffline();

    void retryPlayback();

    void pausePlayer();

    void seekTo(int duration);

    void seekToStart();

    void seekToTimeShiftPosition();

    void resetTimeShift();

    void startTimeShiftTimer();

    void adjustTimeShift(int offset);

    void showCurrentEpg(EpgEntity epg);

    void showLookBackButtons();

    void setVideoScaleMode(int mode);

    void selectStream(int index);

    void loadStreamOptions();

    void loadDefaultSourceOption();
}
