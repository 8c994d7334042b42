/*
 * Holds one live channel for the app: its ids, names, programme text, images, category placement,
 * stream list, resource list and state flags such as favourite, playing, offline and checked.
 * Apart from clone, every method just reads or writes one field. The id field is what
 * ChannelDBHelper compares with stored favourite ids, and getFavoriteChannels sets isFavorite on
 * the matching objects. Instances are Serializable and Cloneable, and clones share their lists
 * with the original.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

public class ChannelEntity implements Cloneable,Serializable{


	/**
	 * Kept fixed so serialized channels stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Matched as text against the favorite table's id column by ChannelDBHelper; kept separate
	 * from channelId.
	 */
	private String id;
	private String channelId;
	
	
	
	private String name;
	private String englishName;
	private String contentPicUrl;
	private String bgPicUrl;
	private String icon;
	/**
	 * content, nextContent and playTime start as empty strings, so they read as non-null until a
	 * setter stores null.
	 */
	private String content="";
	
	private String nextContent="";
	private String playTime="";
	private int categoryIndex;
	private int chnType;//频道专享类型

	private String adImg;
	/**
	 * Ad image dimensions are kept as strings, not numbers.
	 */
	private String adImgWidth;
	private String adImgHeight;
	private String cornerImg;
	private String categoryName;
	/**
	 * A clone holds this same list object, so adding or removing a stream through either copy
	 * shows in both.
	 */
	private List<StreamEntity> streams;
	private int serialNumber;
	/**
	 * Set to true by ChannelDBHelper.getFavoriteChannels on the objects it returns; nothing in
	 * this class persists it.
	 */
	private boolean isFavorite;
	private boolean isPlay;
	
	private String urlExtra;
	
	private boolean offLine;//是否离线频道
	
	private boolean isThinko;
	
	private int deviceCapacity;

	/**
	 * Like streams, this list reference is copied as-is when cloning.
	 */
	private List<ResourcesEntity> resources;

	private double totalWatching;
	
	/**
	 * super.clone already copies every field shallowly, so the setter calls that follow store the
	 * very references and values just copied and change nothing; the result shares streams,
	 * resources and all strings with the original. For example, clone.getStreams().add(s) also
	 * grows the original's stream list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		ChannelEntity channelEntity = (ChannelEntity) super.clone();
		channelEntity.setId(getId());
		channelEntity.setName(getName());
		channelEntity.setIcon(getIcon());
		channelEntity.setCategoryName(getCategoryName());
		channelEntity.setStreams(getStreams());
		channelEntity.setUrlExtra(getUrlExtra());
		channelEntity.setPlay(isPlay());
		return channelEntity;
	}

	public String getContentPicUrl() {
		return contentPicUrl;
	}

	public void setContentPicUrl(String contentPicUrl) {
		this.contentPicUrl = contentPicUrl;
	}

	public String getBgPicUrl() {
		return bgPicUrl;
	}

	public void setBgPicUrl(String bgPicUrl) {
		this.bgPicUrl = bgPicUrl;
	}

	public String getCornerImg() {
		return cornerImg;
	}

	public void setCornerImg(String cornerImg) {
		this.cornerImg = cornerImg;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getNextContent() {
		return nextContent;
	}

	public void setNextContent(String nextContent) {
		this.nextContent = nextContent;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getCategoryIndex() {
		return categoryIndex;
	}

	public void setCategoryIndex(int categoryIndex) {
		this.categoryIndex = categoryIndex;
	}

	public int getChnType() {
		return chnType;
	}

	public void setChnType(int chnType) {
		this.chnType = chnType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}
	
	public String getAdImgWidth() {
		return adImgWidth;
	}

	public void setAdImgWidth(String adImgWidth) {
		this.adImgWidth = adImgWidth;
	}

	public String getAdImgHeight() {
		return adImgHeight;
	}

	public void setAdImgHeight(String adImgHeight) {
		this.adImgHeight = adImgHeight;
	}

	public List<StreamEntity> getStreams() {
		return streams;
	}
	public void setStreams(List<StreamEntity> streams) {
		this.streams = streams;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getUrlExtra() {
		return urlExtra;
	}
	public void setUrlExtra(String urlExtra) {
		this.urlExtra = urlExtra;
	}

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}

	public boolean isThinko() {
		return isThinko;
	}

	public void setThinko(boolean isThinko) {
		this.isThinko = isThinko;
	}

	public int getDeviceCapacity() {
		return deviceCapacity;
	}

	public void setDeviceCapacity(int deviceCapacity) {
		this.deviceCapacity = deviceCapacity;
	}

	public List<ResourcesEntity> getResources() {
		return resources;
	}

	public void setResources(List<ResourcesEntity> resources) {
		this.resources = resources;
	}

	public double getTotalWatching() {
		return totalWatching;
	}

	public void setTotalWatching(double totalWatching) {
		this.totalWatching = totalWatching;
	}

	/** Set once PlayPresenter has checked the channel's streams. */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
