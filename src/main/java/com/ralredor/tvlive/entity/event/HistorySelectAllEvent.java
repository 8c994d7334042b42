/*
 * Carries a select-all flag and a selected count; the one-argument constructor leaves the count at
 * zero, so a count is only meaningful from the two-argument form.
 */
package com.ralredor.tvlive.entity.event;

public class HistorySelectAllEvent {
    private boolean selectAll = false;
    private int selectSize = 0;


    public HistorySelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public int getSelectSize() {
        return selectSize;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public HistorySelectAllEvent(boolean selectAll, int selectSize) {
        this.selectAll = selectAll;
        this.selectSize = selectSize;
    }
}
