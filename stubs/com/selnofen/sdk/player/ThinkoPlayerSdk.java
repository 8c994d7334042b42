package com.selnofen.sdk.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Thinko player SDK's entry class (com.selnofen.sdk.player.a, not served). The
 * host calls releaseAllPlayerViews() when it leaves the SDK: every player view still open is
 * released.
 */
public class ThinkoPlayerSdk {
    private static final List<ThinkoPlayerView> OPEN = new ArrayList<>();

    static synchronized void opened(ThinkoPlayerView view) {
        if (!OPEN.contains(view)) OPEN.add(view);
    }

    static synchronized void closed(ThinkoPlayerView view) {
        OPEN.remove(view);
    }

    public static void releaseAllPlayerViews() {
        List<ThinkoPlayerView> views;
        synchronized (ThinkoPlayerSdk.class) {
            views = new ArrayList<>(OPEN);
        }
        for (ThinkoPlayerView view : views) {
            view.releaseAndDisconnect();
        }
    }
}
