package com.zenvimex.dlna.service;

/** Last AVTransport state reported by a renderer (state 0 stopped, 1 playing, 2 paused, -1 none). */
public class RenderStatus {
    public String urlString;
    public String stateString;
    public int state = -1;
    public String statusString;
    public int errcode;
    public String durationString;
    public int duration;
}
