/*
 * Carries a top index and a tab index, both -1 until set, a value no list position can take. The
 * fields are public and are also exposed through accessors.
 */
package com.ralredor.tvlive.entity;

public class HomeIndexEntity {
    public int topIndex = -1;
    public int tabIndex = -1;

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }
}
