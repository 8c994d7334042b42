package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.entity.EpgEntity;

/**
 * The program (EPG entry) of the channel playing, and whether it is played live.
 */
public final class CurrentEpgManager {

    private static volatile EpgEntity currentEpg;
    private static volatile boolean playing;

    private CurrentEpgManager() {
    }

    public static EpgEntity getCurrentEpg() {
        return currentEpg;
    }

    public static void setCurrentEpg(EpgEntity epg) {
        currentEpg = epg;
    }

    /** True while the program is played live, false once the user picked another source or time. */
    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /** The length of the current program in seconds, 0 without one. */
    public static int getDuration() {
        EpgEntity epg = currentEpg;
        return epg == null ? 0 : epg.getDuration();
    }
}
