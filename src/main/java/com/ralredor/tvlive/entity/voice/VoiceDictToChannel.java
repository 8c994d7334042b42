package com.ralredor.tvlive.entity.voice;

/**
 * The spoken aliases of a channel and its id.
 */
public class VoiceDictToChannel {

    private String[] aliasData;
    private String chId;

    public String[] getAliasData() {
        return aliasData;
    }

    public String getChId() {
        return chId;
    }
}
