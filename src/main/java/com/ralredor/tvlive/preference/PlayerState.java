package com.ralredor.tvlive.preference;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the player shared across its views: whether the screen is locked against touches.
 */
public final class PlayerState {

    /** True while the user has locked the player's controls. */
    public static final AtomicBoolean lockScreenMode = new AtomicBoolean(false);

    private PlayerState() {
    }
}
