/*
 * Describes a program's detail page: names, credits, plot, and a per-episode list of plot titles
 * read from the diversity_plot key. getEpisodeList turns that list into episode entries and marks
 * the entry at curEpisodeIndex as selected. That index and the built list are transient, so they
 * are rebuilt rather than serialized. getPlot never returns null and substitutes an empty string
 * instead.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播节目标题详情
 */
public class LiveChannelProgramTitleInfo implements Serializable {
    /**
     * Starts at -1, meaning nothing is selected. getEpisodeList moves it to 0 once at least one
     * episode exists, and this class has no setter for it, so after the first non-empty build the
     * first episode stays selected.
     */
    private transient int curEpisodeIndex = -1; //当前集对应的索引
    @SerializedName(value = "program_id")
    private String programId; //节目id
    private String name; //节目名称
    private String plot; //简介
    private String image; //封面图片
    private String year; //年代
    private String starring; //主演
    private String director; //导演
    @SerializedName(value = "screen_writer")
    private String screenWriter; //编剧
    @SerializedName(value = "category_name")
    private String cateName; //节目分类
    private String part;
    private int episode; //当前第几集
    @SerializedName(value = "diversity_plot")
    private List<DiversityPlot> diversityPlotList; //每集简介
    private String curEpisodeDesc; //当前集简介
    /**
     * One list instance is reused: each call to getEpisodeList clears and refills it, so a list a
     * caller kept from an earlier call changes as well.
     */
    private transient List<LiveChannelProgramEpisode> episodeList; //电视剧列表

    public String getCateName() {
        return cateName;
    }

    public String getCurEpisodeDesc() {
        return curEpisodeDesc;
    }

    public String getDirector() {
        return director;
    }

    public List<DiversityPlot> getDiversityPlotList() {
        return diversityPlotList;
    }

    public int getEpisode() {
        return episode;
    }

    /**
     * Rebuilds the list from diversityPlotList on every call, and a null or empty diversity list
     * yields an empty list. Example: three plot entries with curEpisodeIndex -1 give three
     * entries, each named by its title and carrying this programId, with only the first checked
     * and the index left at 0. The episode number and plot of each entry are left unset.
     */
    public List<LiveChannelProgramEpisode> getEpisodeList() {
        if (episodeList == null) {
            episodeList = new ArrayList<>();
        }
        episodeList.clear();
        int diversitySize = diversityPlotList != null ? diversityPlotList.size() : 0; //集数
        for (int index = 0; index < diversitySize; index++) {
            DiversityPlot diversityPlot = diversityPlotList.get(index); //每集实体对象
            // This runs inside the loop so that the index stays -1 when there are no episodes at
            // all.
            if (curEpisodeIndex == -1) { //未选中时默认选中第一集
                curEpisodeIndex = 0;
            }
            LiveChannelProgramEpisode episode = new LiveChannelProgramEpisode();
            episode.setChecked(curEpisodeIndex == index);//是否选中
            episode.setEpisodeName(diversityPlot.getTitle());
            episode.setProgramId(programId);
            episodeList.add(episode);
        }
        return episodeList;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPart() {
        return part;
    }

    public String getPlot() {
        // Null and empty both become an empty string, so callers can display the result without a
        // null check.
        if (TextUtils.isEmpty(plot)) {
            return "";
        }
        return plot;
    }

    public String getProgramId() {
        return programId;
    }

    public String getScreenWriter() {
        return screenWriter;
    }

    public String getStarring() {
        return starring;
    }

    public String getYear() {
        return year;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCurEpisodeDesc(String curEpisodeDesc) {
        this.curEpisodeDesc = curEpisodeDesc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDiversityPlotList(List<DiversityPlot> diversityPlotList) {
        this.diversityPlotList = diversityPlotList;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setScreenWriter(String screenWriter) {
        this.screenWriter = screenWriter;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /** The plot line of one episode: its title. */
    public static class DiversityPlot implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
