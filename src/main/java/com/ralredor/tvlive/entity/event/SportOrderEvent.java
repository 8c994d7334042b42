/*
 * Holds no data; its explicit empty constructor is the only way to build it.
 */
package com.ralredor.tvlive.entity.event;

public class SportOrderEvent {

    public SportOrderEvent() {

    }
}
