/*
 * Event object that carries one preview entry, fixed at construction, plus a mutable isDetail flag
 * that starts false and changes only through setDetail.
 */
package com.ralredor.tvlive.entity;

public class LivePreviewProgramJumpEvent {
    private final LivePreviewResponse.LivePreviewInfo entity;
    private boolean isDetail = false;

    public LivePreviewProgramJumpEvent(LivePreviewResponse.LivePreviewInfo entity) {
        this.entity = entity;
    }

    public LivePreviewResponse.LivePreviewInfo getEntity() {
        return entity;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }
}
