/*
 * Response wrapper that adds a globalId string and a list of NewsInfo entries to the shared
 * BaseRes fields. Neither is initialized here, so both are null until set.
 */
package com.ralredor.tvlive.entity.news;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsProgramListResponse extends BaseRes implements Serializable {

    private String globalId;

    private ArrayList<NewsInfo> list;

    public String getGlobalId() {
        return globalId;
    }

    public ArrayList<NewsInfo> getList() {
        return list;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setList(ArrayList<NewsInfo> list) {
        this.list = list;
    }
}
