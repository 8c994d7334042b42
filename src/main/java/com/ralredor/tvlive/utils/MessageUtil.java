package com.ralredor.tvlive.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records what the player does for the play monitor: which channel's streams were resolved, each
 * time-shift address tried and what it resolved to, the result, and the messages the play page
 * sends. Each record carries the page's current play mode, play type and message type. The
 * monitor takes the records with {@link #drainRecords()}; at most {@link #MAX_RECORDS} wait, the
 * oldest are dropped first.
 */
public final class MessageUtil {
    public static final int MAX_RECORDS = 100;

    private static final LinkedList<JSONObject> records = new LinkedList<>();
    private static volatile int playMode;
    private static volatile int playType;
    private static volatile int messageType;

    private MessageUtil() {
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static void setPlayType(int type) {
        playType = type;
    }

    public static void setMessageType(int type) {
        messageType = type;
    }

    /** The streams of this channel are being resolved. */
    public static void recordChannel(String channelId) {
        record("channel", channelId, null, null, 0L);
    }

    /** A time-shift address was tried at timeMs and resolved to resolvedUrl ("" when it failed). */
    public static void recordShiftUrl(String url, long timeMs, String resolvedUrl) {
        record("shift", null, url, resolvedUrl, timeMs);
    }

    /** The address the channel was resolved to, "" when none was found. */
    public static void recordResult(String channelId, String resolvedUrl) {
        record("result", channelId, null, resolvedUrl, 0L);
    }

    /** The play page sends a message of this type. */
    public static void send(int type) {
        messageType = type;
        record("message", null, null, null, 0L);
    }

    /** The waiting records, oldest first; they are handed out once. */
    public static List<JSONObject> drainRecords() {
        synchronized (records) {
            List<JSONObject> out = new ArrayList<>(records);
            records.clear();
            return out;
        }
    }

    private static void record(String event, String channelId, String url, String resolvedUrl, long timeMs) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("at", System.currentTimeMillis());
            record.put("playMode", playMode);
            record.put("playType", playType);
            record.put("messageType", messageType);
            record.putOpt("channelId", channelId);
            record.putOpt("url", url);
            record.putOpt("resolvedUrl", resolvedUrl);
            if (timeMs != 0L) {
                record.put("time", timeMs);
            }
        } catch (JSONException e) {
            LogUtil.logThrowable(e);
            return;
        }
        synchronized (records) {
            records.add(record);
            while (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
    }
}
