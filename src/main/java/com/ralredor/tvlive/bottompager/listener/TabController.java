package com.ralredor.tvlive.bottompager.listener;

import com.ralredor.tvlive.bottompager.PagerTabController;

/**
 * What the tab strip asks of the bar that holds it: colour ripples and the bar colour, and the
 * controller handed out once the tabs are built.
 */
public interface TabController {

    void addRipple(float x, float y);

    void setBarColor(int color);

    PagerTabController setupColorsView();

    void rippleAtTouch();
}
