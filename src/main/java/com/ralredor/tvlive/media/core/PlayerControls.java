/*
 * Callbacks that a player screen exposes to its overlay views: playback control, mode switches
 * (audio, fullscreen, picture-in-picture), dialogs, channel and content lookup, and trial
 * handling.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;

interface PlayerControls extends PlaybackStateCallback{
    void changeAudioMode();
    void showControls();
    void resetPlayer();
    void pausePlayback();
    void startPlayback();
    boolean isPlaying();
    ChannelEntity getChannel();
    ContentEntity getContent();
    void fullscreen();
    void tvPlay();
    void pip();
    /**
     * TrialBannerView calls this after a payment result when isInTrial returns false.
     */
    void resumeTrial();
    void exitPlayer();
    void lock();
    void moreInPortraitCase();
    void moreInLandscapeCase();
    void showNewUserWatchTaskRewardResult();
    void showLoginInterceptDialog(int source);
    void showPlayerSpeedSelectDialog();
    void onChannelChange();
    void changeSource();
    void onBack();
    boolean isInTrial();
}
