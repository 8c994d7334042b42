/*
 * Carries one public flag, freshUI, which stays false unless the boolean constructor sets it.
 */
package com.ralredor.tvlive.entity;

public class ShortVideoRefresh {

    /***
     * 是否彻底刷新UI
     */
    public boolean freshUI = false;

    public ShortVideoRefresh()
    {

    }

    public ShortVideoRefresh(boolean freshUI)
    {
        this.freshUI = freshUI;
    }

}
