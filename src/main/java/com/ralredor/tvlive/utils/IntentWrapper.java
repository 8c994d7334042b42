package com.ralredor.tvlive.utils;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands an object that cannot be parcelled (a callback, a live player) to a screen of this process
 * through its intent: the intent carries a key to the object, which waits here until the screen
 * takes it.
 */
public final class IntentWrapper {
    private static final Map<String, Object> objects = new HashMap<>();

    private IntentWrapper() {
    }

    public static void putExtra(Intent intent, String name, Object value) {
        if (intent == null || name == null) {
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (objects) {
            objects.put(token, value);
        }
        intent.putExtra(name, token);
    }

    /**
     * The object put under name, or null; it is handed out once.
     */
    public static Object getExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        String token = intent.getStringExtra(name);
        if (token == null) {
            return null;
        }
        synchronized (objects) {
            return objects.remove(token);
        }
    }
}
