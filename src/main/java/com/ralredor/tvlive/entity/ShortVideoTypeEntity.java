/*
 * Describes a short-video category with an id, a name, a type, a web URL and a string id, plus
 * integer checked and disable flags, and an inEdit flag that starts false. The getters translate
 * stored integers into booleans: getChecked is true only for 1, and getDisable is true for any
 * value except 1. getYlIdInteger parses the string id and falls back to -1.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class ShortVideoTypeEntity implements Serializable {


    public static final int TYPE_LOCAL = 2;

    public static final int TYPE_WEB = -1;

    public static final int ID_RECOMMOND = 10000;


    private int cateId;
    private String name;
    private int checked;
    private int disable;
    private int type;
    private String webUrl;
    private String mYlId;


    private boolean inEdit = false;

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getChecked() {
        return checked == 1;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    /**
     * Inverted reading: a disable of 1 gives false, while 0 or any other value gives true.
     */
    public boolean getDisable() {
        return disable != 1;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }



    public int getYlIdInteger()
    {
        try {
            // A null or non-numeric id such as "abc" throws, the exception is caught, and the
            // method returns -1.
            return Integer.parseInt(mYlId);
        } catch (Exception e)
        {

        }
        return -1;
    }

    public String getYlId() {
        return mYlId;
    }

    public void setYlId(String mYlId) {
        this.mYlId = mYlId;
    }

}
