/*
 * Shows a centred dialog about TV installation in one of three states set through setState. State
 * 2 is a Wi-Fi switch prompt, state 1 is an install-success notice that closes itself after three
 * seconds, and any other value gives a retention prompt offering to quit or contact support. init
 * finds the views and routes their clicks to onClick, which acts on installState and reports each
 * close or click with the state's title or a button label. setState needs init to have run,
 * because it returns early while the buttons are missing.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;

import org.json.JSONObject;

public class TvInstallPopwindow extends BasePopupWindow implements View.OnClickListener {

    private Button secondaryButton, primaryButton;

    private ImageView closeIcon, statusIcon, networkIcon;

    private int installState;

    private String contactUrl;

    /**
     * Dismisses only if the popup is still showing and ignores any error, so a late run after the
     * popup has closed does nothing.
     */
    private Runnable autoDismissTask = () -> {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Throwable e) {
        }
    };

    public TvInstallPopwindow(Context context) {
        super(context);
    }

    @Override
    protected ColorDrawable createBackground() {
        return new ColorDrawable(context.getResources().getColor(R.color.black50));
    }

    /**
     * Takes the height from the second entry and the width from the first entry of the base
     * class's size array.
     */
    @Override
    protected int calcHeight(int[] size) {
        return size[1];
    }

    @Override
    protected int calcWidth(int[] size) {
        return size[0];
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The content is wrapped and centred inside its parent frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        closeIcon = contentView.findViewById(R.id.iv_close);
        networkIcon = contentView.findViewById(R.id.iv_network);
        statusIcon = contentView.findViewById(R.id.iv_status);
        closeIcon.setOnClickListener(this);
        networkIcon.setOnClickListener(this);
        primaryButton = contentView.findViewById(R.id.btn_primary);
        secondaryButton = contentView.findViewById(R.id.btn_secondary);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Unknown states fall back to the retention title, matching the default branch of setState.
     */
    public String getStateTitle() {
        switch (installState) {
            case 2:
                return "Wi-Fi切换弹窗";
            case 1:
                return "安装成功弹窗";
            default:
                return "挽留弹窗";
        }
    }

    public int getState() {
        return installState;
    }

    public void setState(int state) {
        if (secondaryButton == null || secondaryButton.getLayoutParams() == null) {
            return;
        }
        // Cancels any auto-dismiss left pending by an earlier success state, so changing state
        // within three seconds keeps the popup open.
        HandlerUtils.removeCallbacks(autoDismissTask);
        ViewGroup.LayoutParams layoutParams = secondaryButton.getLayoutParams();
        installState = state;
        switch (state) {
            case 2:
                closeIcon.setVisibility(View.GONE);
                networkIcon.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText("点击切换网络");
                // The secondary button is 160 dp wide when the primary button is hidden, and 106
                // dp in the default state, where both buttons show.
                layoutParams.width = DisplayUtil.dpToPx(160);
                break;
            case 1:
                closeIcon.setVisibility(View.VISIBLE);
                networkIcon.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_completed_small);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText("知道了");
                layoutParams.width = DisplayUtil.dpToPx(160);
                HandlerUtils.postDelayed(autoDismissTask, 3000);
                break;
            default:
                closeIcon.setVisibility(View.VISIBLE);
                networkIcon.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_retention_small);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText("联系客服");
                layoutParams.width = DisplayUtil.dpToPx(106);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
            case R.id.iv_network:
                dismiss();
                ContentEventReporter.reportTvInstallPopupClose(getStateTitle());
                break;
            case R.id.btn_primary:
                dismiss();
                // The host is finished only when the popup was built with an Activity context.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                ContentEventReporter.reportTvInstallPopupClick("确认退出");
                break;
            case R.id.btn_secondary:
                switch (installState) {
                    case 2:
                        DeviceInfoUtil.openWifiSettings();
                        dismiss();
                        ContentEventReporter.reportTvInstallPopupClick("切换网络");
                        break;
                    case 1:
                        dismiss();
                        ContentEventReporter.reportTvInstallPopupClick("知道了");
                        break;
                    default:
                        // The support URL is read once from the tv_install copywriting entry and
                        // cached. If the lookup fails or finds nothing, the web page is still
                        // opened with whatever contactUrl holds.
                        if (TextUtils.isEmpty(contactUrl)) {
                            try {
                                JSONObject object = CopyWritingManager.getInstance().getActionObject("tv_install", false);
                                if (object != null) {
                                    contactUrl = object.optString("tv_install_help_contact_url");
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        X5WebActivity.startAct(context, contactUrl);
                        ContentEventReporter.reportTvInstallPopupClick("联系客服");
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_tv_install;
    }
}
