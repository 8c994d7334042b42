/*
 * Extends the news video manager with an ad overlay that pauses playback and shows the news item
 * over a captured frame. The overlay's back callback resumes playback at the item's highlight
 * start and returns to the inline view. The overlay is created on the first showAd and reused
 * after that; later calls rebind it, and they re-add it to the video container only when it is
 * hidden.
 */
package com.ralredor.tvlive.media.news;

import android.content.Context;
import android.view.View;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.utils.ViewUtils;

public class NewsAdVideoManager extends NewsVideoManager {
    private NewsAdControllerView adView;
    private NewsInfo currentNewsInfo;
    public NewsAdVideoManager(Context context, PlayerController player) {
        super(context, player);
    }

    public void hideNextButton() {
        if (controllerView != null) {
            controllerView.setNextVisible(false);
        }

    }
    public void hideAdView() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            ViewUtils.removeFromParent(adView);
        }

    }
    public void setNewsInfo(NewsInfo newsInfo) {
        if (controllerView != null) {
            controllerView.setData(newsInfo);
        }
    }

    public void showNextButton() {
        if (controllerView != null) {
            controllerView.setNextVisible(true);
        }
    }
    /**
     * addOverlayView does nothing until attachToContainer has created the video container, so an
     * overlay shown before that stays detached.
     */
    public void showAd(NewsInfo newsInfo) {
        currentNewsInfo = newsInfo;
        if (adView == null) {
            adView = new NewsAdControllerView(context);
            adView.setVisibility(View.GONE);

            // The lambda reads the newsInfo from the latest showAd call, so the seek uses
            // that item's getHighFragStartAt.
            adView.setClickBackCallback(newsInfo1 -> {
                startPlayback();
                seekToSeconds( (int) currentNewsInfo.getHighFragStartAt());
                exitFullScreen();
                adView.setVisibility(View.GONE);
                ViewUtils.removeFromParent(adView);
            });
        }
        pausePlayback();
        adView.bindNews(newsInfo, captureFrame());
        // The GONE check stops a repeated showAd from re-adding a visible overlay. exitFullScreen
        // with autoPlay sets it GONE but leaves it attached, so the next showAd re-adds it through
        // addOverlayView, which detaches it first.
        if (adView.getVisibility() == View.GONE) {
            adView.setVisibility(View.VISIBLE);
            addOverlayView(adView);
        }

    }

    /**
     * With autoPlay, leaving full screen also hides the controls and the ad overlay, after the
     * base class has moved the video back to the inline container.
     */
    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        if (autoPlay) {
            controllerView.hideControls();
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }

    }
}
