package com.ralredor.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Session Manager
 */

class SessionManager {

    private static final SessionManager sInstance = new SessionManager();

    private Session mSession = new Session();
    private Context mContext;
    private int mCreatedCount = 0;
    private int mStartedCount = 0;

    private SessionManager() { }

    public static SessionManager getInstance() {
        return sInstance;
    }

    public synchronized void onActive(String userID) {
        mSession.onActive(userID);
    }

    public synchronized void onCreate(Activity activity) {
        mContext = activity.getApplicationContext();
        mCreatedCount++;
    }

    /**
     * When the last activity is gone, the stored events are uploaded.
     */
    public synchronized void onDestroyed(Activity activity) {
        if (mCreatedCount > 0 && --mCreatedCount == 0) {
            MbQueue.getInstance().dump();
        }
    }

    /**
     * The first visible activity opens the session.
     */
    public synchronized void onStart(Activity activity) {
        if (mStartedCount++ == 0) {
            mSession.onStart();
        }
    }

    /**
     * When no activity is visible any more, the session is closed, queued as an "a_session" event
     * and uploaded, and the next start opens a new one.
     */
    public synchronized void onStop(Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            mSession.onStop();
            MbQueue.getInstance().push(mSession.buildSessionEvent(mContext != null ? mContext : activity));
            MbQueue.getInstance().dump();
            mSession = new Session();
        }
    }
}
