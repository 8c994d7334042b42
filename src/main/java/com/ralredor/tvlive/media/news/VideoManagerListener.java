/*
 * Events the news video manager reports to its owner: screen-mode changes, back and tip taps,
 * preparation, progress seconds, next and completion.
 */
package com.ralredor.tvlive.media.news;

public interface VideoManagerListener {
    void onFullScreenChanged(boolean isFullScreen);
    void onBackButton();

    void onTipClick();
    void onPrepare();

    void onSmallScreenChanged(boolean isVisible);

    void onProgressChanged(long currentPos);

    void next();
    void onCompletion();

}
