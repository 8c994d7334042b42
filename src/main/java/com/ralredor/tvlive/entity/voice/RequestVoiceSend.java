package com.ralredor.tvlive.entity.voice;

/**
 * A voice command sent to a TV: the channel asked for, the program JSON, and the channel's name and number or the spoken query.
 */
public class RequestVoiceSend {

    private String channelName;
    private String programJson;
    private String name;
    private int num;
    private String query;

    public RequestVoiceSend(String channelName, String programJson, String name, int num) {
        this.channelName = channelName;
        this.programJson = programJson;
        this.name = name;
        this.num = num;
    }

    public RequestVoiceSend(String channelName, String programJson, String query) {
        this.channelName = channelName;
        this.programJson = programJson;
        this.query = query;
    }
}
