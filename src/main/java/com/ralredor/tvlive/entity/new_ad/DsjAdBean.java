/*
 * Holds the settings for one ad: media URLs, size, countdown and display counters, a jump target,
 * and delivery rules with channel lists and daily time windows. Most members store and return
 * values unchanged with no validation; getScaleValue is the only derived value, treating scale as
 * a number out of 100. Jump details live in a nested AdJumpValue and daily windows in
 * DeliveryTimeDaily instances.
 */
package com.ralredor.tvlive.entity.new_ad;

public class DsjAdBean {

    private String audioUrl;
    private String buttonDocs;
    /**
     * Stored as a long, not a boolean; its getter isCheckLogin returns the raw number, so callers
     * compare it themselves.
     */
    private long checkLogin;
    private long countDownEt;
    private String countDownFC;
    private String countDownNC;
    private long height;
    private long id;
    /**
     * Like isVeCountDown and isEtot, stored as a long rather than a boolean, and its accessors
     * pass the number through unchanged.
     */
    private long isCountDown;
    private long isVeCountDown;
    private long isEtot;
    /**
     * Null until setJumpValue is called; no constructor creates one.
     */
    private AdJumpValue jumpValue;
    /**
     * Independent of the jumpType inside jumpValue; neither setter updates the other, so the two
     * can hold different values.
     */
    private int jumpType;
    private int materialType;
    /**
     * Kept apart from the picUrl in jumpValue; setting one leaves the other unchanged.
     */
    private String picUrl;
    /**
     * Defaults to 0, which makes getScaleValue return 1.0 until a scale is set.
     */
    private int scale;
    private long showTime;
    private long showTimes;
    /**
     * Changes only through setShowedCount; nothing here increments it or compares it with
     * showTimes.
     */
    private long showedCount;
    private String title;
    private String videoUrl;
    private String vipDocs;
    private long width;
    private int triggerTime;
    private long forcedShowTime;

    private long deliveryType;
    /**
     * The array getters return these arrays themselves, not copies, so a caller editing an element
     * changes the bean's contents.
     */
    private String[] channelGroups;
    private String[] channels;
    /**
     * Null until set, so code iterating the daily windows must check for null first.
     */
    private DeliveryTimeDaily[] deliveryTimeDaily;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getButtonDocs() {
        return buttonDocs;
    }

    public String[] getChannelGroups() {
        return channelGroups;
    }

    public String[] getChannels() {
        return channels;
    }

    public long getCountDownEt() {
        return countDownEt;
    }

    public String getCountDownFC() {
        return countDownFC;
    }

    public String getCountDownNC() {
        return countDownNC;
    }

    public DeliveryTimeDaily[] getDeliveryTimeDaily() {
        return deliveryTimeDaily;
    }

    public long getDeliveryType() {
        return deliveryType;
    }

    public long getForcedShowTime() {
        return forcedShowTime;
    }

    public long getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public long getIsCountDown() {
        return isCountDown;
    }

    public long getIsEtot() {
        return isEtot;
    }

    public long getIsVeCountDown() {
        return isVeCountDown;
    }

    public int getJumpType() {
        return jumpType;
    }

    public AdJumpValue getJumpValue() {
        return jumpValue;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Both operands are floats, so no integer truncation occurs: scale 20 gives (100 - 20) / 100 =
     * 0.8, scale 0 gives 1.0, scale 100 gives 0.0, and values above 100 give a negative result,
     * since nothing here clamps scale.
     */
    public float getScaleValue() {
        return (100f - scale) / 100f;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getShowTimes() {
        return showTimes;
    }

    public long getShowedCount() {
        return showedCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTriggerTime() {
        return triggerTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVipDocs() {
        return vipDocs;
    }

    public long getWidth() {
        return width;
    }

    /**
     * Named like a boolean getter but returns the raw long value of checkLogin.
     */
    public long isCheckLogin() {
        return checkLogin;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setButtonDocs(String buttonDocs) {
        this.buttonDocs = buttonDocs;
    }

    public void setChannelGroups(String[] channelGroups) {
        this.channelGroups = channelGroups;
    }

    public void setChannels(String[] channels) {
        this.channels = channels;
    }

    public void setCheckLogin(long checkLogin) {
        this.checkLogin = checkLogin;
    }

    public void setCountDownEt(long countDownEt) {
        this.countDownEt = countDownEt;
    }

    public void setCountDownFC(String countDownFC) {
        this.countDownFC = countDownFC;
    }

    public void setCountDownNC(String countDownNC) {
        this.countDownNC = countDownNC;
    }

    public void setDeliveryTimeDaily(DeliveryTimeDaily[] deliveryTimeDaily) {
        this.deliveryTimeDaily = deliveryTimeDaily;
    }

    public void setDeliveryType(long deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setForcedShowTime(long forcedShowTime) {
        this.forcedShowTime = forcedShowTime;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCountDown(long isCountDown) {
        this.isCountDown = isCountDown;
    }

    public void setIsEtot(long isEtot) {
        this.isEtot = isEtot;
    }

    public void setIsVeCountDown(long isVeCountDown) {
        this.isVeCountDown = isVeCountDown;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpValue(AdJumpValue jumpValue) {
        this.jumpValue = jumpValue;
    }



    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setShowTimes(long showTimes) {
        this.showTimes = showTimes;
    }

    public void setShowedCount(long showedCount) {
        this.showedCount = showedCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVipDocs(String vipDocs) {
        this.vipDocs = vipDocs;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    /**
     * Declared as a non-static inner class, so creating one in Java code requires an enclosing
     * DsjAdBean instance, as in bean.new DeliveryTimeDaily().
     */
    public class DeliveryTimeDaily {
        /**
         * Kept as raw strings; nothing in this class parses them or checks that startAt comes
         * before endAt.
         */
        private String endAt;
        private String startAt;

        public String getEndAt() {
            return endAt;
        }

        public String getStartAt() {
            return startAt;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }
    }

}
