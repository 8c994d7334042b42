/*
 * Holds no fields, so only its class distinguishes this message from others.
 */
package com.ralredor.tvlive.entity.event;

public class ReleaseRadioPlayerEvent {
}
