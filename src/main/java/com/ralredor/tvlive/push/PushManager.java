package com.ralredor.tvlive.push;

import com.ralredor.tvlive.push.core.PushMessageDispatcher;

/**
 * The app's push state: release() forgets the channel of the last pushed message when the app
 * exits.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        PushMessageDispatcher.getInstance().setChannel("");
    }
}
