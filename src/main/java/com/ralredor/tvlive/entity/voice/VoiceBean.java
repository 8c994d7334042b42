package com.ralredor.tvlive.entity.voice;

/**
 * A message of the speech recognizer: its event name, the recognized text, and whether it failed or had no network.
 */
public class VoiceBean {

    public String eventName;
    public boolean isError;
    private boolean noNet;
    private String content;

    public boolean isNoNet() {
        return noNet;
    }

    public String getContent() {
        return content;
    }
}
