// Stand-in for EasySideBar (com.esaysidebar), a city chooser library that no registry serves:
// opens the city list for a result (request code 17); the chosen city comes back as the
// CitySortModel extra "selected".
package com.esaysidebar;

import android.app.Activity;
import android.content.Intent;

import com.esaysidebar.activity.SortCityActivity;
import com.esaysidebar.bean.CitySortModel;

public final class AreaCommonChooser {
    public static final AreaCommonChooser INSTANCE = new AreaCommonChooser();
    public static final int REQUEST_CHOOSE_CITY = 17;

    private AreaCommonChooser() {
    }

    /** current: the city shown as the present one, or null. */
    public void chooseCity(Activity activity, CitySortModel current) {
        Intent intent = new Intent(activity, SortCityActivity.class);
        intent.putExtra(SortCityActivity.EXTRA_CURRENT, current);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_CITY);
    }
}
