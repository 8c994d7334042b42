package com.lansario.scloud;

import android.text.TextUtils;
import android.util.Base64;

import com.lansario.scloud.func.LogTool;

import java.net.URLEncoder;

public class PlayUrl {
    /**
     * sc play service host
     */
    private final String mServiceHost = "http://127.0.0.1:";

    private final String mFormatUrl;

    private final String mBase64Url;

    private String mResumeUrl;

    private String mPauseUrl;

    private String mStopUrl;

    private String mPlayUrl;

    private String mStatePlayUrl;

    private String mOther;

    public PlayUrl(long servicePort, String url, String taskId, String other) {
        this.mFormatUrl = "http://127.0.0.1:" + servicePort + "/%s?enc=base64&url=%s&%s";
        if (TextUtils.isEmpty(url)) {
            mOther = other;
        } else {
            // The m3u8 media type is added only for a match after index 0, so a URL that begins
            // with m3u8 gets none.
            mOther = other + (url.indexOf("m3u8") > 0 ? "&mediatype=m3u8" : "");
        }
        if (!TextUtils.isEmpty(taskId)) {
            // The task id is URL-encoded with the default encoding; a tail of a=1 and an id of "t
            // 1" give a=1&taskid=t+1 when no m3u8 is added.
            mOther = mOther + "&taskid=" + URLEncoder.encode(taskId);
        }

        // Appending an empty string turns a null URL into the text null before it is encoded;
        // NO_WRAP keeps the Base64 output on one line.
        this.mBase64Url = Base64.encodeToString((url + "").getBytes(), Base64.NO_WRAP);
    }

    public String getPause() {
        this.mPauseUrl = String.format(this.mFormatUrl, "play/pause", this.mBase64Url, this.mOther);
        LogTool.d("[PlayUrl.getPause] pause url:" + this.mPauseUrl);
        return this.mPauseUrl;
    }

    public String getPlay() {
        // Only the play URL gets tagtime, the current time in whole seconds, so two calls can
        // return different URLs.
        this.mPlayUrl = String.format(this.mFormatUrl, "play", this.mBase64Url, this.mOther + "&tagtime=" + System.currentTimeMillis() / 1000);
        LogTool.d("[PlayUrl.getPlay] paly url:" + this.mPlayUrl);
        return this.mPlayUrl;
    }

    public String getResume() {
        this.mResumeUrl = String.format(this.mFormatUrl, "play/resume", this.mBase64Url, this.mOther);
        LogTool.d("[PlayUrl.getResume] resume url:" + this.mResumeUrl);
        return this.mResumeUrl;
    }

    public String getStatePlay() {
        this.mStatePlayUrl = String.format(this.mFormatUrl, "state/play", this.mBase64Url, this.mOther);
        LogTool.d("[PlayUrl.getStatePlay] state play url:" + this.mStatePlayUrl);
        return this.mStatePlayUrl;
    }

    public String getStop() {
        this.mStopUrl = String.format(this.mFormatUrl, "play/stop", this.mBase64Url, this.mOther);
        LogTool.d("[PlayUrl.getStop] stop url:" + this.mStopUrl);
        return this.mStopUrl;
    }

}
