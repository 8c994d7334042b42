/*
 * Serializes one event as a JSON object string. The caller's args map supplies the fields, and the
 * event id is added under "id" and the offset-corrected time from DeviceInfo.getNetTime under
 * "tm".
 */
package com.ralredor.analytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event Formatter
 */

class EventFormatter {

    private static final String KEY_EVENT_ID = "id";
    private static final String KEY_TIMESTAMP = "tm";

    public static String build(String eventId, Map<String, Object> args) {

        JSONObject data;

        if (args != null) {
            data = new JSONObject(args);
        } else {
            data = new JSONObject();
        }

        try {
            // These puts run after the args are copied, so an args key named id or tm is
            // overwritten.
            data.put(KEY_EVENT_ID, eventId);
            data.put(KEY_TIMESTAMP, DeviceInfo.getNetTime());
        } catch (JSONException e) {

        }

        return data.toString();
    }

}
