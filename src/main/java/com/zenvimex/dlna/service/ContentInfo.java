package com.zenvimex.dlna.service;

/**
 * One ContentDirectory object: a container has childCount >= 0, an item has childCount -1 and
 * the protocolInfo and URL of its first resource.
 */
public class ContentInfo {
    public String id;
    public String title;
    public int childCount;
    public String protocalInfo;
    public String url;
}
