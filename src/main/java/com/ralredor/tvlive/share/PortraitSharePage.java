/*
 * Shows a full-screen share sheet in portrait mode and sends the share to WeChat friends or WeChat
 * moments. newInstance packs title and content into the fragment arguments, and onCreateView reads
 * them back into fields, filling in defaults for anything missing. A tap on a bound button reaches
 * handleOnclick through PortraitSharePage_ViewBinding, which checks WeChat first. It then passes a
 * callback to ShareHelper.shareFragment, and that callback picks a web-page share, an image share
 * or a fallback web-page share. Every share goes through the ShareManager singleton, which gets a
 * new WeChatShareHandler before each call. The dialog resets the ShareDialogManager sharing flag
 * when it stops.
 */
package com.ralredor.tvlive.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.fragment.BaseDialogFragment;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PortraitSharePage extends BaseDialogFragment {
    /**
     * Bundle keys. onCreateView reads KEY_URL and the "EXTRA_DATA_ENTITY" key, but newInstance
     * never writes them, so only callers that build their own arguments supply those values.
     */
    private static String ARG_FROM = "from";
    private static String KEY_TITLE = "EXTRA_TITLE";
    private static String KEY_CONTENT = "EXTRA_CONTENT";
    private static String KEY_URL = "EXTRA_URL";
    private String title;
    private String content;
    private String url;
    private String from;

    /**
     * Arguments are attached only when both title and content are non-empty; with either one empty
     * the fragment has no arguments. In that case from stays null, so handleOnclick reports
     * "playDetail", and onCreateView falls back to its default title and URL.
     */
    public static PortraitSharePage newInstance(String title, String content) {
        PortraitSharePage fragment = new PortraitSharePage();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_CONTENT, content);
            args.putString(ARG_FROM, "task_list_page");
            fragment.setArguments(args);
        }
        fragment.setStyle(STYLE_NO_TITLE, 2131820855);
        return fragment;
    }

    /**
     * Stretches the dialog window to MATCH_PARENT in both directions. It does nothing when there
     * is no dialog yet or the dialog has no window.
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
     * Each click first records the share report. useFrom is "shareTo" only for the
     * "task_list_page" origin, which newInstance sets; any other origin gives "playDetail". The
     * analytics event at the end is skipped whenever a check returns early.
     */
    @OnClick
    public void handleOnclick(View v) {
        ShowEventReporter.reportShare("赚赚任务");
        String useFrom = "playDetail";
        if (TextUtils.equals(from, "task_list_page")) useFrom = "shareTask";
        String actionName = "微信";

        switch (v.getId()) {
            case R.id.rless:
                // Without WeChat installed, the user gets a toast, the dialog closes and the
                // method returns, so neither the share nor the analytics event happens.
                if (!ShareManager.getInstance().isWxInstalled()) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755656));
                    dismissAllowingStateLoss();
                    return;
                }
                // minimum WeChat API level for timeline sharing
                if (ShareManager.getInstance().getWxSupportApi() < 553779201) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755455));
                    dismissAllowingStateLoss();
                    return;
                }
                actionName = "朋友圈";
                // ShareHelper decides the payload. onShare posts a web page with the title,
                // content and link it supplies, and onResult posts a ready image. onError falls
                // back to a web page built from this fragment's own title and content and the
                // fixed download address. Each path installs a new WeChatShareHandler first.
                ShareHelper.shareFragment(this, useFrom, new ShareHelper.ShareCallback() {
                    @Override
                    public void onShare(String title, String content, String share) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareWebPage(SharePlatform.WX_CIRCLE, (Activity) PortraitSharePage.this.context, title, content, share, 2131231517, null);
                    }

                    @Override
                    public void onResult(ShareImage entity) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareImage(SharePlatform.WX_CIRCLE, (Activity) PortraitSharePage.this.context, entity, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareWebPage(SharePlatform.WX_CIRCLE, (Activity) PortraitSharePage.this.context, PortraitSharePage.this.title, PortraitSharePage.this.content, "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", 2131231517, null);
                    }
                });
                dismissAllowingStateLoss();
                break;
            case R.id.rfriend:
                if (!ShareManager.getInstance().isWxInstalled()) {
                    ToastUtil.show(GlobalApplication.appContext.getString(2131755656));
                    dismissAllowingStateLoss();
                    return;
                }
                // Same three-way callback as the moments branch, but aimed at SharePlatform.WX.
                // There is no API-level check on this path.
                ShareHelper.shareFragment(this, useFrom, new ShareHelper.ShareCallback() {
                    @Override
                    public void onShare(String title, String content, String share) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareWebPage(SharePlatform.WX, (Activity) PortraitSharePage.this.context, title, content, share, 2131231517, null);
                    }

                    @Override
                    public void onResult(ShareImage entity) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareImage(SharePlatform.WX, (Activity) PortraitSharePage.this.context, entity, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
                        ShareManager.getInstance().shareWebPage(SharePlatform.WX, (Activity) PortraitSharePage.this.context, PortraitSharePage.this.title, PortraitSharePage.this.content, "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", 2131231517, null);
                    }
                });
                dismissAllowingStateLoss();
                break;
            // The rqq and rqzone buttons are also bound to this method and land here. Nothing is
            // shared and actionName keeps "微信", yet the analytics event below is still sent.
            default:
                break;
        }
        // The analytics value joins a fixed prefix with actionName, for example "竖屏分享朋友圈" after a
        // moments share.
        Map<String,String> eventParams = new HashMap<>(1);
        eventParams.put("portrait_screen_share","竖屏分享"+actionName);
        MobclickAgent.onEvent(GlobalApplication.appContext,"portrait_screen_mode",eventParams);
    }

    /**
     * Sizing runs after super.onActivityCreated so that the dialog and its window already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The full-screen size is applied again after every configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fillWindow();
    }

    /**
     * Inflates and binds the layout, then fills title, content, url and from from the arguments.
     * Values that are absent stay null until the defaults below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493130, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(KEY_TITLE);
            content = arguments.getString(KEY_CONTENT);
            url = arguments.getString(KEY_URL);
            from = arguments.getString(ARG_FROM);
            // When a ChannelEntity is supplied, it replaces the content with a message that starts
            // with five spaces. For a channel named "News" with no current EPG title, content
            // becomes "     我正在看【News】". With an EPG title "Weather", "【Weather】" is added after
            // it.
            ChannelEntity channelEntity = (ChannelEntity) getArguments().getSerializable("EXTRA_DATA_ENTITY");
            if (channelEntity != null) {
                StringBuffer res = new StringBuffer("     我正在看【" + channelEntity.getName() + "】");
                if (channelEntity.getCurrentEpgItem() != null && channelEntity.getCurrentEpgItem().getTitle() != null) {
                    res.append("【" + channelEntity.getCurrentEpgItem().getTitle() + "】");
                }

                content = res.toString();
            }
        }
        // These defaults make sure that title and url are non-empty before any share. content gets
        // no default, so it can remain null.
        if (TextUtils.isEmpty(title)) {
            title = "快来和我一起看电视直播吧~";
        }
        url = TextUtils.isEmpty(url) ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive" : url;
        // A tap on the root view, outside the share buttons, dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Clears the ShareDialogManager sharing flag whenever the dialog stops, whether or not a share
     * took place.
     */
    @Override
    public void onStop() {
        super.onStop();
        ShareDialogManager.getInstance().setSharing(false);
    }
}
