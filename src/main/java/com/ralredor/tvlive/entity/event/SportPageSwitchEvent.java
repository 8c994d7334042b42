/*
 * Carries no data, so an instance signals only through its type.
 */
package com.ralredor.tvlive.entity.event;

public class SportPageSwitchEvent {

    public SportPageSwitchEvent() {

    }
}
