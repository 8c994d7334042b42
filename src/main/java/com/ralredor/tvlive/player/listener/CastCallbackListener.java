package com.ralredor.tvlive.player.listener;

import com.ralredor.tvlive.entity.db.ChannelEntity;

/**
 * The page behind a player: what the player's controls ask of it (back, full screen, picture in
 * picture, casting, sharing, the more menus, favourites, the speed choice, the login prompts).
 */
public interface CastCallbackListener {
    /** @return true when the page handled the back press itself */
    boolean back(ChannelEntity channel, boolean isPortrait);

    void changeAudioMode();

    void collect(ChannelEntity channel);

    void fullscreen();

    void lock();

    void moreInLandscapeCase();

    void moreInPortraitCase();

    void pauseOrPlay(boolean isPause);

    void pip();

    /** A seek made while casting: the position in seconds goes to the TV. */
    void seekControl(int positionSeconds);

    void shareInLandscapeCase();

    void showLoginInterceptDialog(int loginType);

    void showNewUserWatchTaskRewardResult();

    void showPlayerSpeedSelectDialog();

    void tvPlay();
}
