/*
 * Completion callback for the welfare icon row: once the row has loaded, it adds the current
 * operate material to the row, but only when the welfare status response succeeded.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.widget.operate.DsjOperateIconRv;

class WelfareIconLoadListener implements DsjOperateIconRv.OnLoadCompleteListener {
    WelfareIconLoadListener(WelfareIconObserver observer, WelfareStatusResponse response) {
        this.outer = observer;
        this.response = response;
    }

    final WelfareStatusResponse response;
    final WelfareIconObserver outer;

    @Override
    public void onLoadComplete() {
        // A non-zero errCode or a null material leaves the row exactly as loaded.
        if (this.response.errCode == 0) {
            Material material = OperateManager.getInstance().getMaterial();
            if (material != null) {
                outer.iconRv.addMaterial(material);
            }
        }
    }
}
