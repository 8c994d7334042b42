/*
 * Listener for refresh progress, reset and page changes of a list.
 */
package com.ralredor.tvlive.shortvideo;

public interface ShortVideoStateListener {

    void onRefreshState(boolean isSilentRefresh, int refreshProportion);

    void onReset();

    void onPageChange(int page, boolean lastPage);
}
