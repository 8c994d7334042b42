/*
 * Decodes Base64 text and builds a string from the bytes with the platform default charset; any
 * failure, null input included, yields an empty string.
 */
package com.ralredor.tvlive.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
    public static String decodeBase64(String content) {
        try {
            return new String(Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }
}
