/*
 * Fills in the coin-limit dialog that StepActivity shows before a large coin claim. bind writes
 * the amount into the title and attaches one shared ButtonClickListener to the ok, cancel and vip
 * buttons; that listener reads this object's activity and callback fields when starting the video.
 * The dialog's own positive and negative hooks only dismiss it.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.widget.AutoFitTextView;
import com.ralredor.tvlive.widget.NormalDialog;

class CoinLimitDialogListener implements NormalDialog.ButtonListener {
    final StepActivity activity;
    final RewardVideoAd2.RewardAdCallback rewardAdCallback;
    final int coin;

    CoinLimitDialogListener(StepActivity activity, RewardVideoAd2.RewardAdCallback rewardAdCallback, int coin){
        this.activity = activity;
        this.rewardAdCallback = rewardAdCallback;
        this.coin = coin;
    }

    @Override
    public void bind(View v, NormalDialog dialog) {
        ButtonClickListener listener = new ButtonClickListener(this,dialog);
        AutoFitTextView textTitle = v.findViewById(R.id.dialog_title);
        // The title says the coins claimed today exceed this amount and a video must be watched to
        // keep exchanging.
        textTitle.setText(String.format("当天累计领取超过%s金币，需要看视频才能继续兑换币", coin));
        View textOk = v.findViewById(R.id.ok_button);
        textOk.setOnClickListener(listener);
        View textCancel = v.findViewById(R.id.cancel_button);
        textCancel.setOnClickListener(listener);
        View textVip = v.findViewById(R.id.vip_button);
        textVip.setOnClickListener(listener);
    }

    @Override
    public void clickNegative(NormalDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void clickPositive(NormalDialog dialog) {
        dialog.dismiss();
    }
}
