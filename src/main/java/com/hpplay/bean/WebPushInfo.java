/*
 * Mutable description of one pushed web item: its type, name and content, a delay time, padding
 * and text size, font, border, shadow and underline colors held as strings, and user and push IDs.
 * Getters and setters pass the values through unchanged, and the color strings are not parsed
 * here.
 */
package com.hpplay.bean;

public class WebPushInfo {
    private int type;
    private String name;
    private String content;
    /**
     * delaytime is a long, unlike the other numeric fields, and this class does not fix its unit.
     */
    private long delaytime;
    private int padding;
    private int textsize;
    private String fontcolor;
    private String bordercolor;
    private String userid;
    private String webpushid;
    /**
     * Starts at 255 and is reached only through getAlpha and setAlpha, which use a different
     * spelling; the other ints start at 0.
     */
    private int aplha = 255;
    private String shadowColor;
    private String underlineColor;

    public int getAlpha() {
        return aplha;
    }

    public String getBordercolor() {
        return bordercolor;
    }

    public String getContent() {
        return content;
    }

    public long getDelaytime() {
        return delaytime;
    }

    /**
     * Returns the field fontcolor; this accessor pair uses the camel-case name FontColor.
     */
    public String getFontColor() {
        return fontcolor;
    }

    public String getName() {
        return name;
    }

    public int getPadding() {
        return padding;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public int getTextsize() {
        return textsize;
    }

    public int getType() {
        return type;
    }

    public String getUnderlineColor() {
        return underlineColor;
    }

    public String getUserid() {
        return userid;
    }

    public String getWebpushid() {
        return webpushid;
    }


    public void setAlpha(int aplha) {
        this.aplha = aplha;
    }

    public void setBordercolor(String bordercolor) {
        this.bordercolor = bordercolor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelaytime(long delaytime) {
        this.delaytime = delaytime;
    }

    public void setFontColor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnderlineColor(String underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWebpushid(String webpushid) {
        this.webpushid = webpushid;
    }
}
