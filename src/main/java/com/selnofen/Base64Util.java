package com.selnofen;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of the text that the ad page's JS bridge hands over (UTF-8). */
public final class Base64Util {

    private Base64Util() {
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
