package com.ralredor.tvlive.utils;

import android.content.Context;

import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;

/**
 * "Claim VIP" jumps (jump type 7) of ads and operations materials: the signed-in user receives
 * the VIP of the activity the ad names (GET /api/activity/vip/receive?type=ad&activityId=adId).
 * The callback hears whether it was granted; on success the user's state is read anew.
 */
public final class DrawVipHelper {

    private DrawVipHelper() {
    }

    public static void drawVip(Context context, AdJumpValue jumpValue, long adId, BaseCallback<Boolean> callback) {
        ApiService.getApi().receiveVipActivity("ad", String.valueOf(adId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> {
                    boolean granted = response != null && response.isSuccess();
                    if (granted) {
                        LoginUserManager.getInstance().refreshUserInfo();
                    } else if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }
                    if (callback != null) {
                        callback.call(granted);
                    }
                }, throwable -> {
                    LogUtil.logThrowable(throwable);
                    if (callback != null) {
                        callback.call(false);
                    }
                });
    }
}
