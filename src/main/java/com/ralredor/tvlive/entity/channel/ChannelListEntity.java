/*
 * Immutable pair of an id and a content string, both fixed at construction.
 */
package com.ralredor.tvlive.entity.channel;

public class ChannelListEntity {

    public final String Id;

    public final String Content;

    public ChannelListEntity(String id, String content) {
        Id = id;
        Content = content;
    }
}
