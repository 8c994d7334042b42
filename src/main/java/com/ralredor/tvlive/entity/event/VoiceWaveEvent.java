/*
 * Carries one begin flag; the true initializer is always replaced by the constructor argument.
 */
package com.ralredor.tvlive.entity.event;

public class VoiceWaveEvent {
    private boolean isBegin=true;

    public VoiceWaveEvent(boolean isBegin){
        this.isBegin=isBegin;
    }
    public boolean isBegin() {
        return isBegin;
    }

    public void setBegin(boolean begin) {
        isBegin = begin;
    }
}
