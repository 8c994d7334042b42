/*
 * Carries one item typed as Object, so receivers must cast it to the type they expect.
 */
package com.ralredor.tvlive.entity.event;

public class SearchClickEvent {
    private Object item;

    public SearchClickEvent(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
