/*
 * Callbacks the controller view fires for its buttons, seek bar and tip; NewsVideoManager
 * implements them to drive playback.
 */
package com.ralredor.tvlive.media.news;

import android.widget.SeekBar;

public interface BasePlayControlInterface {
    void togglePlay();

    void onBackButton();
    void onTipClick();

    void onSeek(SeekBar seekBar, int progress);

    void toggleScreenMode();

    void next();

    void retry();

}
