package com.hpplay.sdk.source.bean;

/** Stand-in for the cast source SDK's description of the media being cast. */
public class CastBean {
    public String url;
    public int mediaType;
    public String uid;
}
