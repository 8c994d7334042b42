/*
 * Carries one city model given at construction; CitySelectEvent2 and CitySelectEvent3 hold
 * identical data, so only the class tells them apart.
 */
package com.ralredor.tvlive.entity.event;

import com.esaysidebar.bean.CitySortModel;

public class CitySelectEvent {

    private CitySortModel locationModel;

    public CitySelectEvent(CitySortModel locationModel) {
        this.locationModel = locationModel;
    }

    public CitySortModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(CitySortModel locationModel) {
        this.locationModel = locationModel;
    }
}
