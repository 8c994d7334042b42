/*
 * Carries one city model given at construction; CitySelectEvent and CitySelectEvent2 hold
 * identical data, so only the class tells them apart.
 */
package com.ralredor.tvlive.entity.event;

import com.esaysidebar.bean.CitySortModel;

public class CitySelectEvent3 {

    private CitySortModel locationModel;

    public CitySelectEvent3(CitySortModel locationModel) {
        this.locationModel = locationModel;
    }

    public CitySortModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(CitySortModel locationModel) {
        this.locationModel = locationModel;
    }
}
