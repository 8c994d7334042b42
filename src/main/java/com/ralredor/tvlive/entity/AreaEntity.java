package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.List;

/**
 * A province or city of the area list (the "area.json" asset): its region code, names, the code
 * of the province it belongs to and its level. The channels of the area and the checked state
 * are set by the program, not read from the list.
 */
public class AreaEntity {

    private String code;
    private String name;
    private String shortName;
    private String parentCode;
    private int level;
    private transient List<ChannelEntity> children;
    private transient boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public List<ChannelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ChannelEntity> children) {
        this.children = children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
