/*
 * Collects a success flag and several string fields describing the outcome of a subscribe request.
 * An instance is made by either constructor and then filled through setters, and none of the
 * values is validated or derived from another.
 */
package com.ralredor.tvlive.entity.event;

public class WxSubscribeResultEvent {
    private boolean isSuccess;
    private String action;
    private String openId;
    private String reserved;
    private String scene;
    private String templateId;

    /**
     * Leaves isSuccess false and every string field null until setters run.
     */
    public WxSubscribeResultEvent() {
    }

    public String getAction() {
        return action;
    }

    public String getOpenId() {
        return openId;
    }

    public String getReserved() {
        return reserved;
    }

    public String getScene() {
        return scene;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * The parameter shadows the field, so this.isSuccess is needed to write the field rather than
     * the argument.
     */
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Sets only the success flag; action, openId, reserved, scene and templateId all stay null.
     */
    public WxSubscribeResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
