package com.zenvimex.dlna.service;

/** AVTransport GetPositionInfo answer; times are "H:MM:SS". */
public class PositionInfo {
    public String track;
    public String duration;
    public String trackURI;
    public String relTime;
    public String absTime;
}
