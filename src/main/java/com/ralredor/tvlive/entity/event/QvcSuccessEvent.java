/*
 * Wraps a QvcConnectEvent in a public field that starts null.
 */
package com.ralredor.tvlive.entity.event;

public class QvcSuccessEvent {

    public QvcConnectEvent data = null;

}
