/*
 * Empty signal type; the variants numbered 2 to 4 match it, so only the class differs.
 */
package com.ralredor.tvlive.entity.event;

public class RefreshLocationEvent {
}
