package com.ralredor.tvlive.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.WifiManager2;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.Utils;

import java.util.List;
import java.util.Timer;

/**
 * The channel side of the older live tab: which channel plays (with the mobile-data check), the
 * favourites, the lock and play state, and the sliding control bars. The player itself is the
 * PlayerPresenter.
 */
public class ChannelPlayListener {

    /** The live tab's screen, as this presenter drives it. */
    public interface Callback {
        Activity getHostActivity();

        void playChannel(ChannelEntity channel);

        void playLocalChannel(ChannelEntity channel);

        void playChannelByIndex(int index);

        void changeChannel(ChannelEntity channel);

        void onChannelSwitch(ChannelEntity newChannel);

        void showWifiWarning();

        void onFavoriteAdded();

        void onFavoriteRemoved();

        void updateTitle();

        void updateTitleForChannel();

        void loadAdImage();

        void showControls();

        void hideControls();

        void onControlsVisible();

        void cancelAutoHide();

        void showPortraitControls();

        void hidePortraitControls();

        void showVolumeHint(int val, int percent);

        void setPortraitOrientation();

        void setSensorOrientation();

        void showSearchDialog();
    }

    private Callback callback;
    private final PlayerPresenter playerPresenter;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Timer timer = new Timer();
    private boolean locked;
    private boolean playing;
    private boolean allowMobileNetwork;

    public ChannelPlayListener(Callback callback, PlayerPresenter playerPresenter) {
        this.callback = callback;
        this.playerPresenter = playerPresenter;
        this.context = callback.getHostActivity();
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * Plays the channel unless the device is on mobile data that the user has not allowed (then
     * the warning shows). Thinko channels go to the SDK's player view, the others to the Ijk one.
     */
    public void playChannel(ChannelEntity channel) {
        if (callback == null || channel == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.main_network_hint, Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isMobileNetworkConnected(context) && !allowMobileNetwork
                && WifiManager2.getInstance().getState() != 1) {
            callback.showWifiWarning();
        } else {
            ChannelManager.setCurrentChannel(channel);
            if (ChannelManager.getInstance().isThinkoChannel(channel)) {
                callback.playChannel(channel);
            } else {
                callback.playLocalChannel(channel);
            }
            playing = true;
        }
    }

    public void setAllowMobileNetwork(boolean allow) {
        allowMobileNetwork = allow;
    }

    /** A channel picked from the list: it becomes the played one and its title shows. */
    public void onChannelSelected(ChannelEntity channel) {
        if (callback == null || channel == null) {
            return;
        }
        ChannelManager.getInstance().savePlayRecord(channel);
        playing = true;
        callback.updateTitleForChannel();
    }

    public void toggleFavorite(ChannelEntity channel) {
        if (channel == null || callback == null) {
            return;
        }
        if (channel.isFavorite()) {
            removeFavorite(channel);
        } else {
            channel.setFavorite(true);
            ChannelManager.getInstance().saveToFavorites(channel);
            callback.onFavoriteAdded();
            Utils.sendBroadcast("ACTION_FAVORITE_UPDATED");
        }
    }

    public void removeFavorite(ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        channel.setFavorite(false);
        ChannelManager.getInstance().removeFromFavorites(channel);
        CategoryEntity favorites = ChannelManager.getInstance().getMyFavoriteCategory();
        List<ChannelEntity> channels = favorites == null ? null : favorites.getChannels();
        if (channels != null) {
            channels.remove(channel);
        }
        if (callback != null) {
            callback.onFavoriteRemoved();
        }
        Utils.sendBroadcast("ACTION_FAVORITE_UPDATED");
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void hideTopBar(View bar, int duration) {
        slideOut(bar, -bar.getHeight(), duration);
    }

    public void hideBottomBar(View bar, int duration) {
        slideOut(bar, bar.getHeight(), duration);
    }

    public void showTopBar(View bar, int duration) {
        slideIn(bar, duration);
    }

    public void showBottomBar(View bar, int duration) {
        slideIn(bar, duration);
    }

    public RelativeLayout.LayoutParams getFullScreenLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /** Leaving the tab: the player stops and the play time is reported. */
    public void stop() {
        playing = false;
        playerPresenter.stop();
        ChannelManager.getInstance().reportCurrentChannel();
    }

    /** Back on the tab: the bars show again. */
    public void resume() {
        if (callback != null && !locked) {
            callback.showControls();
        }
    }

    /** Once at teardown: the timers stop and the screen is let go. */
    public void release() {
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        ChannelManager.getInstance().reportCurrentChannel();
        callback = null;
    }

    private void slideOut(final View bar, float distance, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "translationY", bar.getTranslationY(), distance);
        animator.setDuration(duration);
        animator.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(View.GONE);
            }
        }, duration);
    }

    private void slideIn(View bar, int duration) {
        bar.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "translationY", bar.getTranslationY(), 0);
        animator.setDuration(duration);
        animator.start();
    }
}
