/*
 * Turns a short-video address into the URL to play. parseUrl first asks
 * PluginConvertHelper.crawlUrl to resolve it. If that yields nothing, an empty URL, or the same
 * URL back, parseUrl falls back to buildAuthUrl, which signs the path with an MD5 of a fixed
 * prefix, a formatted timestamp and the path. Whenever a TrackFix instance exists, the chosen URL
 * goes through its readShortVideo.
 */
package com.ralredor.tvlive.shortvideo;

import android.net.Uri;
import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.manager.PluginConvertHelper;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.Locale;

public class VideoUrlParser {
    public static String parseUrl(String url, long startTimestamp) {
        if (!TextUtils.isEmpty(url)) {
            String parseLocalUrl = null;
            PlaySource playSource = PluginConvertHelper.crawlUrl(url);
            // Getting the input back unchanged counts as a failed resolve, so the local signing
            // path runs.
            if (playSource == null || TextUtils.isEmpty(playSource.getUrl()) ||
                    TextUtils.equals(url, playSource.getUrl())) {
                parseLocalUrl = buildAuthUrl(url, startTimestamp);
                LogUtil.debug("VideoUrlParser", "解析失败，走本地 parse_local:" + parseLocalUrl + " params:" + url);
            } else {
                parseLocalUrl = playSource.getUrl();
                LogUtil.debug("VideoUrlParser", "SpiderClient解析成功:" + parseLocalUrl + " params:" + url);
            }
            // TrackFix receives both the original and the chosen URL, and its return value becomes
            // the final result.
            if (TrackFix.getInstance() != null) {
                return TrackFix.getInstance().readShortVideo(url, parseLocalUrl);
            } else {
                return parseLocalUrl;
            }
        } else {
            // Null or empty input is returned as is, without any resolve attempt.
            return url;
        }
    }

    // Builds scheme://host/<timestamp>/<md5(salt + timestamp + path)><path>
    private static String buildAuthUrl(String originalUrl, long timestamp) {
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }
        String authUrl = originalUrl;
        try {
            Uri uri = Uri.parse(originalUrl);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtil.debug("VideoUrlParser", String.format(Locale.CHINA, "scheme:%1$s,host:%2$s,path:%3$s", scheme, host, path));
            // Without a scheme, host and path there is nothing to sign, so the input comes back
            // unchanged; a bare relative path, for example, has no scheme.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
                return originalUrl;
            }
            // This one formatted string is both hashed and placed in the URL, so the two must stay
            // the same value.
            String timeStamp = DateUtil.formatCompactDateTime(timestamp);
            LogUtil.debug("VideoUrlParser", "--------------------> timeStamp:" + timeStamp);
            String originalMd5Url = "YOUR_URL_SIGN_SALT" + timeStamp + path;
            String md5Hex = DeviceInfoUtil.md5Hex(originalMd5Url);
            // The query and fragment of the original are dropped, since only the scheme, host and
            // path are reused.
            authUrl = scheme + "://" + host + "/" + timeStamp + "/" + md5Hex + path;
            // The backend's own hosts (*.example) are served from the configured base.
            if (scheme.startsWith("http")) {
                authUrl = ApiUrls.buildUrl(authUrl);
            }
            LogUtil.debug("VideoUrlParser", "--------------------> authUrl: " + authUrl);
        } catch (Exception e) {
            // After any failure the method returns whatever authUrl held at that point. That is
            // the original URL unless the signed URL had already been built.
            LogUtil.logException(e);
        }
        return authUrl;
    }
}
