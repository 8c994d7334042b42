package com.ralredor.tvlive.entity.voice;

/**
 * A local page that voice commands open: the phrases that name it, the page and its parameters.
 */
public class RemoteDict {

    private String[] childs;
    public String action_page;
    public String params;

    public String[] getChilds() {
        return childs;
    }
}
