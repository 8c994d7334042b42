/*
 * Contract for the playback screen: it shows or hides loading, error and controls, plays a
 * channel, starts or retries playback, handles configuration failures, shows the program guide and
 * exposes its IjkVideoView.
 */
package com.ralredor.tvlive.view;

import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.presenter.config.ConfigException;
import com.ralredor.player.ijkwidget.IjkVideoView;

public interface PlayerView {

    void showLoading();

    void hideLoading();

    void playChannel(ChannelEntity channel);

    void startPlayback();

    void retryPlayback();

    void handleConfigException(ConfigException e);

    void showError();

    void hideControls();

    void showEpg();

    IjkVideoView getVideoView();

}
