package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.GlobalApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one app session (start, length, user) when the app exits, as the "app_session" event.
 */
public class EventReporter {

    public static final String EVENT_SESSION = "app_session";

    public void reportSession(Map<String, String> session) {
        MobclickAgent.onEvent(GlobalApplication.getAppContext(), EVENT_SESSION, session);
    }

    /** One session: begin time and length in ms, the user, and when it was recorded. */
    public static class SessionRecord {
        private long beginTime;
        private long duration;
        private String userId;
        private long timestamp;

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<>(4);
            map.put("begin_time", String.valueOf(beginTime));
            map.put("duration", String.valueOf(duration));
            map.put("user_id", userId == null ? "" : userId);
            map.put("timestamp", String.valueOf(timestamp));
            return map;
        }
    }
}
