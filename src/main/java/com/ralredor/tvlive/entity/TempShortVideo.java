/*
 * Serializable record of one short video's code, picture, titles and URL. It only stores Strings
 * and leaves each null until it is set.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class TempShortVideo implements Serializable {
    private String videoCode ;
    private String videoPic ;
    private String videoSubTitle ;
    private String videoTitle ;
    /**
     * Stored exactly as given. The class does not parse, validate or check this URL against
     * videoCode or videoPic.
     */
    private String videoUrl;

    public String getVideoCode() {
        return videoCode;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getVideoSubTitle() {
        return videoSubTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setVideoSubTitle(String videoSubTitle) {
        this.videoSubTitle = videoSubTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
