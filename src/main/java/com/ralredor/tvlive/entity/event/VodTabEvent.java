/*
 * Holds a single index, indexTitle, which is 0 until setIndexTitle is called.
 */
package com.ralredor.tvlive.entity.event;

public class VodTabEvent {
    public VodTabEvent() {

    }

    private int indexTitle = 0;

    public int getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(int indexTitle) {
        this.indexTitle = indexTitle;
    }
}
