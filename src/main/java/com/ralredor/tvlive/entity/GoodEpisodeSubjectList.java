/*
 * Holds a topic-list payload, a header object in baseInfo and the item list in list. Neither has a
 * default, so both stay null until set.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

public class GoodEpisodeSubjectList implements Serializable {
    private GoodEpisodeSubjectListTitle baseInfo;
    private List<GoodEpisodeSubjectListItem> list;

    public GoodEpisodeSubjectListTitle getBaseInfo() {
        return baseInfo;
    }

    public List<GoodEpisodeSubjectListItem> getList() {
        return list;
    }

    public void setBaseInfo(GoodEpisodeSubjectListTitle baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setList(List<GoodEpisodeSubjectListItem> list) {
        this.list = list;
    }
}
