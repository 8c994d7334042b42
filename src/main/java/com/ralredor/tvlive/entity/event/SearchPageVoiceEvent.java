/*
 * Carries one voice content string set by the constructor, with no setter afterwards.
 */
package com.ralredor.tvlive.entity.event;

public class SearchPageVoiceEvent {

    private String voiceContent;

    public SearchPageVoiceEvent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }
}
