/*
 * Top-level Olympic payload holding a show flag, a web page URL string, a list of OlympicNews and
 * an OlympicProgram. getNews flattens the news list into the text of each item, in list order.
 */
package com.ralredor.tvlive.entity.olympic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OlympicResponse implements Serializable {

    private boolean isAllowShow;

    private String olympicH5Url;

    private List<OlympicNews> medalNews;

    /**
     * Not created in the constructor, unlike medalNews, so it stays null until setProgram is
     * called.
     */
    private OlympicProgram program;

    public OlympicResponse() {
        medalNews = new ArrayList<>();
    }

    public List<OlympicNews> getMedalNews() {
        return medalNews;
    }

    /**
     * Returns a new list on every call, empty when medalNews is null or empty. An item whose text
     * is null adds a null entry, and a null item in medalNews throws when getText is called on it.
     */
    public List<String> getNews() {
        if (medalNews == null || medalNews.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> newsList = new ArrayList<>();
        for (OlympicNews news : medalNews) {
            newsList.add(news.getText());
        }

        return newsList;
    }

    public String getOlympicH5Url() {
        return olympicH5Url;
    }

    public OlympicProgram getProgram() {
        return program;
    }

    public boolean isAllowShow() {
        return isAllowShow;
    }

    public void setAllowShow(boolean allowShow) {
        isAllowShow = allowShow;
    }

    public void setMedalNews(List<OlympicNews> medalNews) {
        this.medalNews = medalNews;
    }

    public void setOlympicH5Url(String olympicH5Url) {
        this.olympicH5Url = olympicH5Url;
    }

    public void setProgram(OlympicProgram program) {
        this.program = program;
    }

}
