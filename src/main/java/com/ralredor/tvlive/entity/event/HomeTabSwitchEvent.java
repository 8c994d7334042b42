/*
 * Exposes one int tab value, given at construction, as a public field.
 */
package com.ralredor.tvlive.entity.event;

public class HomeTabSwitchEvent {

    public int tabSelectTed = 0;

    public HomeTabSwitchEvent(int tabSelectTed) {
        this.tabSelectTed = tabSelectTed;
    }
}
