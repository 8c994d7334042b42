/*
 * Empty signal type; its numbered siblings match it, so only the class differs.
 */
package com.ralredor.tvlive.entity.event;

public class RefreshLocationEvent3 {
}
