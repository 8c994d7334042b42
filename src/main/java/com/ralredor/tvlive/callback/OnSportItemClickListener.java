package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.sport.SportData;

/**
 * A tap on a match of the sports schedule.
 */
public interface OnSportItemClickListener {
    void onItemClick(SportData.SportEntity data);
}
