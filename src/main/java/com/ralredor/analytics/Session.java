/*
 * Tracks one session's timing: when it first started, how long after that onActive was first
 * called, and how long from the start to the latest onStop. It also keeps the most recent user id.
 * buildSessionEvent packs these into an a_session event. Each timing field uses zero to mean not
 * yet set.
 */
package com.ralredor.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Session
 */
class Session {

    private static final String KEY_BOOT_TIME = "btm";
    private static final String KEY_DURATION = "dur";
    private static final String KEY_UID = "uid";


    private long mStartTime = 0;
    private long mActiveTime = 0;
    private long mBootDuration = 0;
    private long mDuration = 0;
    private String mUserID = null;

    public Session() {}

    public String buildSessionEvent(Context context) {

        Map<String, Object> param= new HashMap<>();
        param.put(KEY_BOOT_TIME, mBootDuration);
        param.put(KEY_DURATION, mDuration);
        param.put(KEY_UID, mUserID);

        return EventFormatter.build("a_session", param);
    }

    public void onActive(String userID) {

        mUserID = userID;

        // Only the first onActive with a zero boot duration measures it, and later calls just
        // update the user id. For example, a start at 10,000 and a first activation at 12,500 give
        // 2,500.
        if (mBootDuration != 0) {
            return;
        }

        mActiveTime = System.currentTimeMillis();
        mBootDuration = mActiveTime - mStartTime;
    }

    public void onStart() {
        // Only the first onStart records a time, so later starts do not reset the session.
        if (mStartTime != 0) {
            return;
        }

        mStartTime = System.currentTimeMillis();
    }

    public void onStop() {
        // Measured from the first start, so each stop overwrites it with a larger value. For
        // example, a start at 10,000 and a stop at 40,000 give 30,000.
        mDuration = System.currentTimeMillis() - mStartTime;
    }
}
