/*
 * Carries one public title string set by the constructor.
 */
package com.ralredor.tvlive.entity.event;

public class RefreshH5TabName {

    public RefreshH5TabName(String titleName) {
        this.titleName = titleName;
    }

    public String titleName;
}
