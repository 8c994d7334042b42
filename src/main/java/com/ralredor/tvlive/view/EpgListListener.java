/*
 * Callback notified when a program guide load starts and given its entries.
 */
package com.ralredor.tvlive.view;

import com.ralredor.tvlive.entity.EpgV2;

import java.util.List;

public interface EpgListListener {

    void showEpgList(List<EpgV2.EpgContent> epgContentList);
    void onEpgLoadStart();

}
