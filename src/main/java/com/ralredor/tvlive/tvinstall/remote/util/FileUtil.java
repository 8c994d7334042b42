package com.ralredor.tvlive.tvinstall.remote.util;

public final class FileUtil {
    private FileUtil() {
    }

    /** The text to send, or fallback when there is none; trimmed when trim is set. */
    public static String format(String text, String fallback, boolean trim) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        return trim ? text.trim() : text;
    }
}
