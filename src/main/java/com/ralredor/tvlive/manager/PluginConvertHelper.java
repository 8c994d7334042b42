/*
 * Turns a play URL into a PlaySource by passing it through the plugin resolver. A result
 * containing "{" is parsed as JSON; any other result is wrapped as a plain URL.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.utils.GsonUtil;

public class PluginConvertHelper {

    private static String TAG = "PluginConvertHelper:";

    public static PlaySource crawlUrl(String url) {
        try {

            String newurl = PluginManager.resolvePluginUrl(GlobalApplication.getAppInstance(), url);
            if (!TextUtils.isEmpty(newurl) && newurl.contains("{")) {
                PlaySource playSource = GsonUtil.getInstance().fromJson(newurl, PlaySource.class);
                return playSource;
            }
            return new PlaySource(newurl);
        } catch (Exception e) {
            // If resolving or parsing throws, the caller still gets a source built from the
            // original URL.
            return new PlaySource(url);
        }

    }
}
