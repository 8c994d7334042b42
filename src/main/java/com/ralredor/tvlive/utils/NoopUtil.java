/*
 * Offers a log method that accepts a token and a message and does nothing with them.
 */
package com.ralredor.tvlive.utils;

public class NoopUtil {

    public static void log(String token, String msg) {
    }

}
