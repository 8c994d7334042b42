package com.ralredor.tvlive.view;

import com.ralredor.tvlive.entity.EpgEntity;

import java.util.List;

/**
 * One day page of the older program guide, as its scheduler fills it.
 */
public interface EpgView {
    /** The day's programs, each with its status (look back, live, can remind, ...). */
    void showEpgList(List<EpgEntity> epgs);

    /** The day has no programs, or they could not be loaded. */
    void showEmpty();
}
