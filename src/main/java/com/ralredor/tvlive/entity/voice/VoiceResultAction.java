package com.ralredor.tvlive.entity.voice;

/**
 * What a voice command asks for: a word to search, a local page with its parameters, and the parameters of a TV intent.
 */
public class VoiceResultAction {

    private String isSearchWord;
    private String localPage;
    private String localPage_Params;
    private String[] tv_intent_params;

    public String getIsSearchWord() {
        return isSearchWord;
    }

    public void setIsSearchWord(String isSearchWord) {
        this.isSearchWord = isSearchWord;
    }

    public String getLocalPage() {
        return localPage;
    }

    public void setLocalPage(String localPage) {
        this.localPage = localPage;
    }

    public String getLocalPage_Params() {
        return localPage_Params;
    }

    public void setLocalPage_Params(String localPage_Params) {
        this.localPage_Params = localPage_Params;
    }

    public String[] getTv_intent_params() {
        return tv_intent_params;
    }

    public void setTv_intent_params(String[] tv_intent_params) {
        this.tv_intent_params = tv_intent_params;
    }
}
