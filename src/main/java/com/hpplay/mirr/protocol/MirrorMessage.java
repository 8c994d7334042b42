package com.hpplay.mirr.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/** Ordered key/value pairs of one message from the TV (for example a network alarm). */
public class MirrorMessage {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String[] getKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public int getCount() {
        return values.size();
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
