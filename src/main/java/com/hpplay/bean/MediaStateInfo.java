/*
 * Mutable record of a media playback state: package name, list and number fields, current index,
 * page URL, state, reason and stop type, duration, position, volume and its maximum, category,
 * session ID and vdeid. Each field has a plain getter and setter, and values are stored as given
 * with no range or consistency checks.
 */
package com.hpplay.bean;

public class MediaStateInfo {
    private String packagename;
    private String vdlist;
    private String vdnumber;
    /**
     * Integer fields start at 0 and strings at null, so an unset duration or volumemax reads as 0.
     */
    private int currno;
    private String currentpageurl;
    private String state;

    private String reason;
    private String stoptype;
    private int duration;
    /**
     * This field is capitalized, yet getPosition and setPosition are its only accessors and map to
     * it despite the difference in case.
     */
    private int Position;
    /**
     * Nothing ties currentvolume to volumemax or Position to duration; callers that need these
     * values in range must keep them in range.
     */
    private int currentvolume;
    private int volumemax;
    private String category;

    private int sessionID;
    private String vdeid;

    public String getCategory() {
        return category;
    }

    public String getCurrentpageurl() {
        return currentpageurl;
    }

    public int getCurrentvolume() {
        return currentvolume;
    }

    public int getCurrno() {
        return currno;
    }

    public int getDuration() {
        return duration;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getPosition() {
        return Position;
    }

    public String getReason() {
        return reason;
    }

    public int getSessionID() {
        return sessionID;
    }

    public String getState() {
        return state;
    }

    public String getStoptype() {
        return stoptype;
    }

    public String getVdeid() {
        return vdeid;
    }

    public String getVdlist() {
        return vdlist;
    }

    public String getVdnumber() {
        return vdnumber;
    }

    public int getVolumemax() {
        return volumemax;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentpageurl(String currentpageurl) {
        this.currentpageurl = currentpageurl;
    }

    public void setCurrentvolume(int currentvolume) {
        this.currentvolume = currentvolume;
    }

    public void setCurrno(int currno) {
        this.currno = currno;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStoptype(String stoptype) {
        this.stoptype = stoptype;
    }

    public void setVdeid(String vdeid) {
        this.vdeid = vdeid;
    }

    public void setVdlist(String vdlist) {
        this.vdlist = vdlist;
    }

    public void setVdnumber(String vdnumber) {
        this.vdnumber = vdnumber;
    }

    public void setVolumemax(int volumemax) {
        this.volumemax = volumemax;
    }
}
