/*
 * Keeps one process-wide controller for the share UI. The portrait and sign share pages open as
 * fragments over the activity's content view; each is remembered in a list and marks sharing as
 * active. dismissDialogs closes the remembered pages newest first and empties the list, while
 * setSharing(false) only empties the list and leaves the pages alone. showPopup opens the side
 * share popup for a channel. showShareResult turns a successful share into either a toast or a
 * dialog whose message is picked from remote copywriting.
 */
package com.ralredor.tvlive.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.ShareAgainEvent;
import com.ralredor.tvlive.fragment.BaseDialogFragment;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogManager {

    /**
     * volatile makes the instance written inside the lock visible to threads that pass the first
     * null check without locking.
     */
    private static volatile ShareDialogManager instance;

    /**
     * Set to true whenever a share page is added; only setSharing resets it, so callers must clear
     * it when the flow ends.
     */
    private boolean sharing = false;

    /**
     * Created on the first page shown and null until then, which is why every method that uses it
     * checks for null first.
     */
    private List<BaseDialogFragment> dialogFragments;

    public static ShareDialogManager getInstance() {
        if (instance == null) {
            synchronized (ShareDialogManager.class) {
                if (instance == null) {
                    instance = new ShareDialogManager();
                }
            }

        }
        return instance;
    }

    public void dismissDialogs() {
        if (dialogFragments != null && !dialogFragments.isEmpty()) {
            // Walks from the last index down, so the most recently added page is dismissed first.
            for (int i = dialogFragments.size() - 1; i >= 0; i--) {
                BaseDialogFragment dialogFragment = dialogFragments.get(i);
                dialogFragment.dismiss();
            }
            dialogFragments.clear();
        }
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
        // Ending sharing forgets the tracked pages without dismissing them; any page still on
        // screen stays until it is closed some other way.
        if (!sharing && dialogFragments != null) {
            dialogFragments.clear();
        }
    }

    public void showPopup(ChannelEntity channel, Activity hostActivity, View view) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(hostActivity);
        sharePopupWindow.setChannel(channel);
        sharePopupWindow.showAtLocation(view, Gravity.END, 0, 0);
    }

    public void showPortraitSharePage(FragmentManager manager, String onlineParams, String tag) {
        if (dialogFragments == null) {
            dialogFragments = new ArrayList<>();
        }
        PortraitSharePage dlg = PortraitSharePage.newInstance(onlineParams, tag);
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitNowAllowingStateLoss runs the transaction synchronously, so the page is attached
        // before the method returns, and it does not throw if state has already been saved.
        ft.add(android.R.id.content, dlg).commitNowAllowingStateLoss();
        sharing = true;
        dialogFragments.add(dlg);
    }

    public void showSignSharePage(FragmentManager manager, String onlineParams, String link, String desc, String tag, String vip_header_url) {

        if (dialogFragments == null) {
            dialogFragments = new ArrayList<>();
        }
        SignSharePage dlg = SignSharePage.newInstance(onlineParams, link, desc, tag);
        dlg.setShareChannels(vip_header_url);
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Unlike the portrait page, this commit is only scheduled, so the page is attached on a
        // later main-thread pass.
        ft.add(android.R.id.content, dlg).commitAllowingStateLoss();
        sharing = true;
        dialogFragments.add(dlg);
    }

    public void showShareResult(FragmentActivity activity, boolean success) {
        // Only a successful share produces any feedback; a failure returns with nothing shown.
        if (!success) {
            return;
        }
        String signJson = null;
        try {
            // If the copywriting lookup throws, the exception is logged and signJson stays null;
            // the finally block still runs and falls back to the plain toast.
            signJson = CopyWritingManager.getInstance().getActionObject("sign1", false).optString(success ? "share_success_result_label" : "share_failure_result_label");
        } catch (Exception ex) {
            LogUtil.i(ex);
        } finally {
            String[] arrays = null;
            if (!TextUtils.isEmpty(signJson)) {
                // The label holds alternatives separated by '#'. "A#B#C" gives three entries, and
                // one is picked at random with a time-seeded Random; a label without '#' gives one
                // entry, which is taken at index 0.
                arrays = signJson.split("#");
                signJson = arrays[arrays.length > 1 ? new Random(System.currentTimeMillis()).nextInt(arrays.length) : 0];
            }
            if (TextUtils.isEmpty(signJson)) {
                ToastUtil.show(success ? "分享成功" : "分享失败");
            } else {
                // The dialog takes 75% of the width and 50% of the height ratio and ignores
                // outside taps and back, so it closes only through its buttons.
                OxDialog.Builder builder = new OxDialog.Builder(activity);
                builder.setLayoutRes(R.layout.layout_dialog_share_success);
                builder.setWidthRatio(0.75f);
                builder.setHeightRatio(0.5f);
                builder.setCanceledOnTouchOutside(false);
                builder.setCancelable(false);
                builder.setButtons(R.id.iv_share_close, R.id.tv_share_again);
                builder.setClickListener(new DialogClickListener() {

                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public void click(View view, OxDialog dialog) {
                        switch (view.getId()) {
                            case R.id.iv_share_close:
                                dialog.dismissAllowingStateLoss();
                                break;
                            case R.id.tv_share_again:
                                // Posted sticky, so a subscriber that registers after the dialog
                                // closes still receives the share-again request.
                                EventBus.getDefault().postSticky(new ShareAgainEvent());
                                dialog.dismissAllowingStateLoss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Copied into an effectively final local because the anonymous binder below
                // captures it.
                String finalSignJson = signJson;
                builder.setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder holder) {
                        ((TextView) holder.findViewById(R.id.tv_dialog_title)).setText(success ? "分享成功" : "分享失败");
                        ((TextView) holder.findViewById(R.id.tv_dialog_message)).setText(finalSignJson);
                    }
                });
                builder.build().show();
            }
        }
    }
}
