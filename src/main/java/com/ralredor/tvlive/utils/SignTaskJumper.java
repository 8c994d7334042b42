/*
 * Turns a sign-in task's jump type and jump URL into a navigation action on the given activity,
 * returning whether something was opened. Each supported type hands off to a helper, opens a page
 * or posts a sticky event. Unknown types, a finishing or destroyed activity and null input return
 * false.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.entity.HomeTabJumpParam;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareState;

import org.greenrobot.eventbus.EventBus;

public class SignTaskJumper {

    /**
     * 跳转到签到任务对应的页面
     * @param task         任务
     */
    public static boolean handleSignTaskJump(FragmentActivity activity, SignTaskPageUseData task) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed() || null == task) {
            return false;
        }

        // Types 1 and 6 return the helper's own result, while 3, 8, 9 and 10 report true as soon
        // as they have handed off.
        switch (task.getJumpType()) {
            case 1:
                return RewardFormatUtil.openQrCode(task.getJumpUrl());
            case 3:

                ShareState.selectSource(7);
                ShareDialogManager.getInstance().showPortraitSharePage(activity.getSupportFragmentManager(), "星河影院", PreferenceStore.getInstance().getStringOr("KEY_SHARE_LABEL", "一起来看星河影院，现金赚不停"));
                return true;
            case 4:
                // Types 4 and 5 use the jump URL as a tab code; an empty one breaks out of the
                // switch and returns false.
                if (TextUtils.isEmpty(task.getJumpUrl())) {
                    break;
                }
                HomeTabJumpParam homeBottomTabParam = new HomeTabJumpParam();
                homeBottomTabParam.setHomeBottomTabCode(task.getJumpUrl());
                // Only the bottom-tab event carries the task code as extra data.
                homeBottomTabParam.setExtraData(task.getCode());
                // The event is posted sticky before the activity finishes, so a subscriber that
                // registers afterwards still receives it.
                EventBus.getDefault().postSticky(homeBottomTabParam);
                activity.finish();
                return true;
            case 5:
                if (TextUtils.isEmpty(task.getJumpUrl())) {
                    break;
                }
                HomeTabJumpParam homeTopTabParam = new HomeTabJumpParam();
                homeTopTabParam.setHomeTopTabCode(task.getJumpUrl());
                EventBus.getDefault().postSticky(homeTopTabParam);
                activity.finish();
                return true;
            case 6:
                return WxMiniUtil.goMiniFromPath(task.getJumpUrl());
            case 8:
                OperateActionHandler.handleOperateAction("", task.getJumpUrl(), activity, null);
                return true;
            case 9:
                // The page title falls back to a fixed default when the task has no title name.
                IntentHelper.goWebActivity(activity, task.getJumpUrl(), TextUtils.isEmpty(task.getTitleName()) ? "Web任务" : task.getTitleName(), false, true,task.getCode());
                return true;
            case 10:
                IntentHelper.goBelleH5Page(activity, task);
                return true;
            default:
                break;
        }
        return false;
    }
}
