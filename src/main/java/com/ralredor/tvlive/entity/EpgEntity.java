/*
 * Carries one programme-guide entry: its name, integer start and end times and duration, an
 * isOffline int, the following programme's name and start, a show name, a start date and weekday
 * as text, a selection flag and a status code. Every method is a plain getter or setter.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class EpgEntity implements Serializable {
	/**
	 * 节目名称
	 */
	private String epgName;
	/**
	 * 开始时间
	 */
	private int startTime;
	/**
	 * 结束时间
	 */
	private int endTime;
	/**
	 * 时长
	 */
	private int duration;
	/**
	 * 是否已点播
	 */
	private int isOffline;
	/**
	 * 下一节目
	 */
	private String nextEpgName;
	/**
	 * 下一节目开始时间
	 */
	private int nextStartTime;

	/**
	 * 视频名称
	 */
	private String showName;
	/**
	 * 开始播放时间
	 */
	private String startDate;

	/**
	 * Weekday kept as text, unlike the integer times above.
	 */
	private String weekDay;
	public int getDuration() {
		return duration;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getEpgName() {
		return epgName;
	}

	public int getIsOffline() {
		return isOffline;
	}

	public String getNextEpgName() {
		return nextEpgName;
	}

	public int getNextStartTime() {
		return nextStartTime;
	}

	public String getShowName() {
		return showName;
	}

	public String getStartDate() {
		return startDate;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setEpgName(String epgName) {
		this.epgName = epgName;
	}

	public void setIsOffline(int isOffline) {
		this.isOffline = isOffline;
	}

	public void setNextEpgName(String nextName) {
		this.nextEpgName = nextName;
	}

	public void setNextStartTime(int nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * Defaults to false and is changed only through setSelected, independent of the guide data.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Starts at 3 rather than 0, so an entry whose status is never set reports 3.
	 */
	private int status=3;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	
}
