/*
 * Has one public flag, false unless a sender sets it after construction.
 */
package com.ralredor.tvlive.entity.event;

public class GlobalFontChangeEvent {

    public boolean isReCreate = false;
}
