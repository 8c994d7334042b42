package com.ralredor.tvlive.entity.voice;

/**
 * A message of the speech recognizer: its event name, the recognized text, and whether it failed or had no network.
 */
public class VoiceBean {

    public String eventName;
    public boolean isError;
    private boolean noNet;
    private String content;

    public VoiceBean() {
    }

    public VoiceBean(String eventName, String content, boolean isError, boolean noNet) {
        this.eventName = eventName;
        this.content = content;
        this.isError = isError;
        this.noNet = noNet;
    }

    public boolean isNoNet() {
        return noNet;
    }

    public String getContent() {
        return content;
    }
}
