/*
 * Shows a full-screen share sheet that posts a link to WeChat friends or moments. The content,
 * description and URL live in static fields, so every instance sees them. newInstance writes them
 * directly, and onCreateView overwrites them again from the arguments. An optional '#'-separated
 * channel list, given through setShareChannels before the view is created, decides which of the
 * four buttons are visible. Clicks travel through SignSharePage_ViewBinding to handleOnclick, then
 * to shareTo, and the analytics event fires after every click.
 */
package com.ralredor.tvlive.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.fragment.BaseDialogFragment;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SignSharePage extends BaseDialogFragment {
    private static String KEY_TITLE = "EXTRA_TITLE";
    private static String KEY_CONTENT = "EXTRA_CONTENT";
    private static String KEY_URL = "EXTRA_URL";
    private static String KEY_DESC = "EXTRA_DESC";
    /**
     * These three are static, so the most recent newInstance or onCreateView sets them for all
     * instances. desc keeps its last value even when a later call passes no description.
     */
    private static String desc = "星光屏,温暖你的家~";
    private static String shareContent;
    private static String shareUrl;
    // '#'-separated indices of the share channels to show
    private String shareChannels = "";
    /**
     * Name for the analytics event. Only types 0 and 1 in shareTo change it, so other buttons
     * report whichever name was set last, starting from "微信".
     */
    String platmName="微信";

    /**
     * Swallows any exception from dismissAllowingStateLoss so that a failed dismissal cannot
     * escape from shareTo.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Only non-empty values go into the arguments. Content, description and URL are also copied
     * into the static fields straight away.
     */
    public static SignSharePage newInstance(String title, String content, String description, String url) {
        SignSharePage fragment = new SignSharePage();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(title)) args.putString(KEY_TITLE, title);
        if (!TextUtils.isEmpty(description)) {
            args.putString(KEY_DESC, description);
            desc = description;
        }
        if (!TextUtils.isEmpty(content)) {
            args.putString(KEY_CONTENT, content);
            shareContent = content;
        }

        if (!TextUtils.isEmpty(url)) {
            args.putString(KEY_URL, url);
            shareUrl = url;
        }
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, 2131820855);
        return fragment;
    }

    /**
     * Same full-screen sizing as in PortraitSharePage. It does nothing when the dialog or its
     * window is missing.
     */
    private void fillWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Takes effect only when set before onCreateView, because the filtering happens only there.
     */
    public void setShareChannels(String shareChannels) {
        this.shareChannels = shareChannels;
    }

    // 0: WeChat friends, 1: WeChat moments
    public void shareTo(int type, Activity activity) {
        switch (type) {
            case 0:
                platmName="微信";
                if (!ShareManager.getInstance().isWxInstalled()) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755656));
                    dismissSafely();
                    return;
                }
                ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                // shareContent goes in the title slot of shareWebPage and desc in the content
                // slot. The dialog closes after the call, and both the installed check and the API
                // check also close it.
                ShareManager.getInstance().shareWebPage(SharePlatform.WX, activity, shareContent, desc, shareUrl, 2131231517, null);
                dismissSafely();
                break;
            case 1:
                platmName="朋友圈";
                if (!ShareManager.getInstance().isWxInstalled()) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755656));
                    dismissSafely();
                    return;
                }
                // minimum WeChat API level for timeline sharing
                if (ShareManager.getInstance().getWxSupportApi() < 553779201) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755455));
                    dismissSafely();
                    return;
                }
                ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                ShareManager.getInstance().shareWebPage(SharePlatform.WX_CIRCLE, activity, shareContent, desc, shareUrl, 2131231517, null);
                dismissSafely();
                break;
            default:
                break;
        }
    }

    /**
     * Maps each button id to a shareTo type from 0 to 3. The analytics event below fires after
     * every recognized click, even when shareTo returned early because WeChat is missing.
     */
    @OnClick
    public void handleOnclick(View v) {
        switch (v.getId()) {
            case R.id.rfriend:
                shareTo(0, this.getActivity());
                break;
            case R.id.rless:
                shareTo(1, this.getActivity());
                break;
            case R.id.rqq:
                shareTo(2, this.getActivity());
                break;
            case R.id.rqzone:
                shareTo(3, this.getActivity());
                break;
            default:
                break;
        }
        Map<String,String> eventParams = new HashMap<>(1);
        eventParams.put("portrait_screen_share","竖屏分享"+platmName);
        MobclickAgent.onEvent(GlobalApplication.appContext,"portrait_screen_mode",eventParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fillWindow();
    }

    /**
     * Takes the content and URL from the arguments, which sets them to null if the keys are
     * absent, while desc keeps its current value when no description was given. The URL then falls
     * back to the fixed download address.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493130, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            shareContent = arguments.getString(KEY_CONTENT);
            shareUrl = arguments.getString(KEY_URL);
            desc = arguments.getString(KEY_DESC, desc);
        }
        shareUrl = TextUtils.isEmpty(shareUrl) ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive" : shareUrl;
        // A list without '#' leaves the layout's own visibility alone. Otherwise all four buttons
        // are hidden and each listed index shows one again. For example, "0#1" splits into "0" and
        // "1", which shows rfriend and rless and keeps rqq and rqzone hidden.
        if (!TextUtils.isEmpty(shareChannels) && shareChannels.contains("#")) {
            View rfriend = view.findViewById(R.id.rfriend);
            View rless = view.findViewById(R.id.rless);
            View rqq = view.findViewById(R.id.rqq);
            View rqzone = view.findViewById(R.id.rqzone);
            DeviceInfoUtil.setViewsVisibility(false, rless, rqq, rfriend, rqzone);
            String shares[] = shareChannels.split("#");
            for (String share : shares) {
                // split can yield empty pieces, for example "#1" gives "" and "1". Those pieces
                // are skipped, and text that is not a number leaves shareChannel at -1, which
                // matches no button.
                if (TextUtils.isEmpty(share)) continue;
                int shareChannel = -1;
                try {
                    shareChannel = Integer.valueOf(share);
                } catch (Exception e) {

                }
                if (shareChannel == 0) rfriend.setVisibility(View.VISIBLE);
                if (shareChannel == 1) rless.setVisibility(View.VISIBLE);
                if (shareChannel == 2) rqq.setVisibility(View.VISIBLE);
                if (shareChannel == 3) rqzone.setVisibility(View.VISIBLE);
            }
        }
        // A tap on the root view, outside the buttons, dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Resets the ShareDialogManager sharing flag each time the dialog stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ShareDialogManager.getInstance().setSharing(false);
    }
}
