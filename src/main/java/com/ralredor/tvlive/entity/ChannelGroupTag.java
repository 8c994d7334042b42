/*
 * Holds a tag code, a name and a type, with getters and setters. type is a boxed Long, so it can
 * be null, and unboxing a null type to long throws NullPointerException.
 */
package com.ralredor.tvlive.entity;

public class ChannelGroupTag  {
    private String tagCode;
    private String name;
    private Long type;

    public String getName() {
        return name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public Long getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
