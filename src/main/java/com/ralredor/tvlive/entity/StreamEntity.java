/*
 * Describes one playable source of a channel: its url, definition, source name and code, an
 * offset, and the urlIllegal flag.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class StreamEntity implements Cloneable,Serializable{

	private int offset;
	private String from;
	private String fromCode;
	private String url;
	private String definition;
	
	
	
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	/**
	 * super.clone copies all fields, including offset, from, fromCode and urlIllegal; setUrl and
	 * setDefinition then store the same strings again.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		StreamEntity streamEntity = (StreamEntity) super.clone();
		streamEntity.setUrl(getUrl());
		streamEntity.setDefinition(getDefinition());
		return streamEntity;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getFromCode() {
		return fromCode;
	}
	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	/** Set when the stream's address answered with neither 200 nor 301. */
	private boolean urlIllegal;

	public boolean isUrlIllegal() {
		return urlIllegal;
	}

	public void setUrlIllegal(boolean urlIllegal) {
		this.urlIllegal = urlIllegal;
	}
}
