/*
 * Lists the share targets; the request builders map WX_CIRCLE and WX_FAVORITE to their own scenes
 * and every other value to chat.
 */
package com.ralredor.tvlive.share.lib;

public enum SharePlatform {
    WX, WX_CIRCLE, WX_FAVORITE, QQ, QQ_ZONE, MINI_PROGRAM
}
