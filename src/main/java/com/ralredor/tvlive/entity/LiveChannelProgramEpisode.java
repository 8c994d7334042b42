/*
 * Holds one episode entry of a series list: its name, number, plot and program id, plus a
 * selection flag kept only in memory. Gson fills episodeName from either a "title" or an
 * "episodeName" key, and reads the other fields under their own names.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 电视剧列表数据
 */
public class LiveChannelProgramEpisode implements Serializable {
    @SerializedName(value = "title", alternate = {"episodeName"})
    private String episodeName; //名称
    private int episode; //第几集
    private String plot; //剧情介绍
    private String programId; //节目标识
    /**
     * Transient, so neither Java serialization nor Gson carries it; it starts false and is set
     * when an episode list is built.
     */
    private transient boolean isChecked; //是否选中

    public int getEpisode() {
        return episode;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public String getPlot() {
        return plot;
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
