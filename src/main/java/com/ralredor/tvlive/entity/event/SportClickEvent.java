/*
 * Carries one sport entity from SportData, set at construction and replaceable through setData;
 * the reference is stored as given.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.sport.SportData;

public class SportClickEvent {

    private SportData.SportEntity data;


    public SportClickEvent(SportData.SportEntity data) {
        this.data = data;
    }

    public SportData.SportEntity getData() {
        return data;
    }

    public void setData(SportData.SportEntity data) {
        this.data = data;
    }
}
