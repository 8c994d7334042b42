package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.entity.EpgEntity;

/**
 * The program chosen in the program guide to be played back (time-shifted), and whether the
 * player is time-shifting.
 */
public final class EpgDbManager {

    /** The look-back window, in seconds, used when no program was chosen. */
    static final int DEFAULT_DURATION = 12 * 60 * 60;

    private static volatile EpgEntity currentEpg;
    private static volatile boolean timeShifting;

    private EpgDbManager() {
    }

    /** Keeps the program chosen for playback. */
    public static void save(EpgEntity epg) {
        currentEpg = epg;
    }

    public static EpgEntity getCurrentEpg() {
        return currentEpg;
    }

    public static boolean isTimeShifting() {
        return timeShifting;
    }

    public static void setTimeShifting(boolean shifting) {
        timeShifting = shifting;
    }

    /** The length of the chosen program in seconds; the whole look-back window without one. */
    public static int getDuration() {
        EpgEntity epg = currentEpg;
        return epg == null || epg.getDuration() <= 0 ? DEFAULT_DURATION : epg.getDuration();
    }
}
