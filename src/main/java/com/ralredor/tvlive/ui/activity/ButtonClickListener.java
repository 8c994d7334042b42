/*
 * Handles clicks on the three buttons of the coin-limit dialog. Every click dismisses the dialog.
 * The vip button also starts a reward video for the listener's activity, passing the listener's
 * callback so the video's outcome claims the coin.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.widget.NormalDialog;

class ButtonClickListener implements View.OnClickListener{
    final CoinLimitDialogListener outer;
    final NormalDialog dialog;
    ButtonClickListener(CoinLimitDialogListener outer , NormalDialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dialog.dismiss();
                break;
            case R.id.ok_button:
                dialog.dismiss();
                break;
            case R.id.vip_button:
                dialog.dismiss();
                RewardVideoAd2.requestRewardVideo(outer.activity, outer.rewardAdCallback, false, "AD_PLACEMENT_ID_1", "AD_PLACEMENT_ID_2", "AD_PLACEMENT_ID_3", "AD_PLACEMENT_ID_4", 3, "jlsp-zsg");
                break;
        }
    }
}
