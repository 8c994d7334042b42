/*
 * Carries one tab category code string, null until the setter is called.
 */
package com.ralredor.tvlive.entity.event;

public class MainTabChangeEvent {
    private String tabCategoryCode;

    public String getTabCategoryCode() {
        return tabCategoryCode;
    }

    public void setTabCategoryCode(String tabCategoryCode) {
        this.tabCategoryCode = tabCategoryCode;
    }
}
