/*
 * Holds one web tab's settings (title, page address, icon, status color, header image, column and
 * id) in a serializable bean that Gson fills. getWebCateId builds a fallback id from the title
 * when none was given.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebTabEntity implements Serializable {

	private String headerImage;

	/**
	 * Gson fills this field from the JSON key "id", not from the field name.
	 */
	@SerializedName("id")
	private String webCateId;

	/**
	 * Starts at -1, so a column that was never set can be told apart from column 0.
	 */
	private int column = -1;

	private String title;

	private String h5Url;
	private String h5TabIcon;
	private String h5StateColor;

	public int getColumn() {
		return column;
	}

	public String getH5StateColor() {
		return h5StateColor;
	}

	public String getH5TabIcon() {
		return h5TabIcon;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * When the id is null or empty, stores "H5Tab_" plus the title and returns it. For title
	 * "News" that gives "H5Tab_News", and a null title gives "H5Tab_null". Later calls then return
	 * the stored value.
	 */
	public String getWebCateId() {
		if (TextUtils.isEmpty(webCateId)) {
			webCateId = "H5Tab_" + getTitle();
		}
		return webCateId;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setH5StateColor(String h5StateColor) {
		this.h5StateColor = h5StateColor;
	}

	public void setH5TabIcon(String h5TabIcon) {
		this.h5TabIcon = h5TabIcon;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWebCateId(String webCateId) {
		this.webCateId = webCateId;
	}

	@Override
	public String toString() {
		return "WebTabEntity{" + "column=" + column + ", title='" + title + '\'' + ", h5Url='" + h5Url + '\''
				+ ", h5TabIcon='" + h5TabIcon + '\'' + ", h5StateColor='" + h5StateColor + '\'' + '}';
	}
}
