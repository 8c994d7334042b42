/*
 * One line of the recommendation text: content, the showTxt actually displayed, title, jumpType
 * and jumpContent. It is Cloneable so RecommendLoopData.carveTxt can split a long line into copies
 * that differ only in showTxt.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RecommendLoopEntity implements Serializable,Cloneable {

    /**
     * 接口跳转内容(暂未有)
     * */
    private String jumpContent;
    /**
     * 标题(暂无用)
     * */
    private String title;
    /**
     * 内容
     * */
    private String content;
    /**
     * 跳转类型 0.无跳转 1.接口跳转(暂未有)
     * */
    private int jumpType;

    /**
     * 显示的文字, 为空时显示内容
     * */
    private String showTxt;

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        // Empty or null content comes back as the literal text "null", so callers always get a
        // non-null string.
        return TextUtils.isEmpty(this.content) ? "null" : this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getShowTxt() {
        // Falls back to the raw content field, not getContent, so an entity with neither value set
        // returns null.
        return TextUtils.isEmpty(showTxt) ? content : showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy. Every field here is a String or an
        // int.
        return super.clone();
    }
}
