// Stand-in for Umeng Feedback (com.umeng.fb), a service that was retired and that no registry
// serves: the call fails as the retired service does, and nothing is opened.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** The feedback service is gone, so no conversation page opens. */
    public void startFeedbackActivity() {
        Log.w("FeedbackAgent", "Umeng feedback is not available; nothing opened for " + context.getPackageName());
    }
}
