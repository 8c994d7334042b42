package com.ralredor.tvlive.bottompager;

import com.ralredor.tvlive.bottompager.listener.PagerTabListener;

/**
 * Drives a built bottom bar: selects a tab, shows or hides a tab's badge dot and sets the listener
 * of tab clicks.
 */
public interface PagerTabController {

    void setSelected(int index);

    void setBadgeVisible(int index, boolean visible);

    void setTabListener(PagerTabListener tabListener);
}
