/*
 * A half-screen popup that offers share targets for one channel. setChannel stores the channel,
 * builds a fallback share text and wires the buttons to a single click listener. The circle and
 * link buttons check that the client is installed and then ask ShareHelper for the "playDetail_v2"
 * share content. They pass the answer to ShareManager as a web page or an image. Before a web page
 * is shared, the title and description placeholders are filled with channel and programme names,
 * and channel parameters are appended to the URL. A broadcast receiver registered at construction
 * dismisses the popup on request and is unregistered on dismiss.
 */
package com.ralredor.tvlive.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.share.lib.ShareCallback;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class SharePopupWindow extends BasePopupWindow {
    ChannelEntity channel;
    /**
     * Held weakly so the popup does not keep the activity alive; getActivity returns null once it
     * has been collected.
     */
    private WeakReference<Activity> activityRef;
    private BroadcastReceiver closeReceiver;
    /**
     * One listener serves every wired button, and each click, cancel included, is reported as a
     * share event before the switch runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowEventReporter.reportShare("频道播放页");
            switch (v.getId()) {
                case R.id.btn_share_cancel:
                    dismiss();
                    break;
                case R.id.tv_share_circle:

                    // When the client is missing, a toast is shown and the popup closes before any
                    // share is reported or started.
                    if (!ShareManager.getInstance().isWxInstalled()) {
                        ToastUtil.show(GlobalApplication.appContext.getString(R.string.wchat_no_install));
                        dismiss();
                        return;
                    }
                    TeaUtil.reportShare();

                    // Sharing to Moments needs a minimum supported WeChat API level
                    if(ShareManager.getInstance().getWxSupportApi() < 0x21020001){
                        ToastUtil.show(GlobalApplication.appContext.getString(R.string.wchat_not_support_share_circle));
                        dismiss();
                        return;
                    }

                    // shareActivity answers through one of three callbacks. onError falls back to
                    // the static shareText with a fixed description, onShare delivers a title,
                    // description and URL template, and onResult delivers an image. The popup is
                    // dismissed right after the request, so the callbacks use context rather than
                    // the popup's views.
                    ShareHelper.shareActivity(getActivity(), "playDetail_v2", new ShareHelper.ShareCallback(){

                        @Override
                        public void onError(Throwable e) {
                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            shareManager.shareWebPage(SharePlatform.WX_CIRCLE, (Activity) context, shareText, "快来和我一起看电视直播吧~", "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", R.mipmap.sharelogo, null);

                        }

                        @Override
                        public void onShare(String title, String description, String url) {

                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            // The title's "#title" and the description's "#epg" placeholders are
                            // filled from the current channel, and the URL gains the encoded
                            // channel parameters.
                            shareManager.shareWebPage(SharePlatform.WX_CIRCLE, (Activity) context, fillChannelName(title), fillEpgTitle(description), appendChannelParams(url), R.mipmap.sharelogo, null);

                        }

                        @Override
                        public void onResult(ShareImage image) {
                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            shareManager.shareImage(SharePlatform.WX_CIRCLE, (Activity) context, image, null);
                        }
                    });
                    dismiss();
                    break;
                case R.id.tv_share_link:
                    //链接分享
                    if (!ShareManager.getInstance().isWxInstalled()) {
                        ToastUtil.show(GlobalApplication.appContext.getString(R.string.wchat_no_install));
                        dismiss();
                        return;
                    }
                    TeaUtil.reportShare();

                    ShareHelper.shareActivity(getActivity(), "playDetail_v2", new ShareHelper.ShareCallback(){

                        @Override
                        public void onError(Throwable e) {
                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            shareManager.shareWebPage(SharePlatform.WX, (Activity) context, shareText, "快来和我一起看电视直播吧~", "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", R.mipmap.sharelogo, null);

                        }

                        @Override
                        public void onShare(String title, String description, String url) {

                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            shareManager.shareWebPage(SharePlatform.WX, (Activity) context, fillChannelName(title), fillEpgTitle(description), appendChannelParams(url), R.mipmap.sharelogo, new ShareCallback() {
                                @Override
                                public void onSuccess() {
                                    // Only a confirmed successful link share unlocks the channel,
                                    // and only while VideoHintManager still reports that it needs
                                    // unlocking.
                                    if (VideoHintManager.getInstance().isNeedShareUnlock(channel.channelId)) {
                                        VideoHintManager.getInstance().setShareUnlocked(channel.channelId);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(Throwable t) {

                                }
                            });

                        }

                        @Override
                        public void onResult(ShareImage image) {
                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setShareHandler(new WeChatShareHandler());
                            shareManager.shareImage(SharePlatform.WX, (Activity) context, image, null);
                        }
                    });
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Width is half of the second entry of the size array and height is the first entry; with
     * clipping disabled, the window may extend past the screen edges. The close receiver is
     * registered here, so it is active from construction.
     */
    public SharePopupWindow(Activity context) {
        super(context);
        if (context == null) {
            activityRef = null;
        } else {
            activityRef = new WeakReference<>(context);
        }
        setClippingEnabled(false);
        int[] screenSize = DisplayUtil.getScreenSize(context);
        setWidth(screenSize[1] / 2);
        setHeight(screenSize[0]);
        registerCloseReceiver();
    }

    /**
     * Static, so it is shared by all popups; each setChannel overwrites it, and the onError
     * fallbacks read whichever value was written last.
     */
    private static String shareText;

    /**
     * The replacement text is chosen in order: the current EPG item's show title, then its
     * programme name, then the channel name, then the fixed default. For example, "Watching #epg
     * now" with show title "News" becomes "Watching News now".
     */
    private String fillEpgTitle(String origin) {
        String title = null;
        ChannelEntity channel = getChannel();
        if (channel != null) {
            ContentEntity epgItem = channel.getCurrentEpgItem();
            if (epgItem != null) {
                title = epgItem.getShowTitle();
                if (TextUtils.isEmpty(title)) {
                    title = epgItem.getProgramName();
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = channel.getName();
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = "电视";
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(origin)) {
            // "#epg" has no regex metacharacters, so replaceFirst matches it literally and changes
            // only the first occurrence; a null or empty origin is returned unchanged.
            origin = origin.replaceFirst("#epg", title);
        }
        return origin;
    }

    /**
     * Uses the channel name, or the fixed default when there is no channel or the name is empty.
     * For example, "#title live" on channel "Sports" becomes "Sports live".
     */
    private String fillChannelName(String origin) {
        ChannelEntity channel = getChannel();
        String title = null;
        if (channel != null) {
            title = channel.getName();
        }
        if (TextUtils.isEmpty(title)) {
            title = "电视家";
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(origin)) {
            origin = origin.replaceFirst("#title", title);
        }
        return origin;
    }

    private void registerCloseReceiver() {
        // The receiver object is created only once and reused.
        if (closeReceiver == null) {
            closeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null && TextUtils.equals("ACTION_CLOSE_POPU_DIALOG", intent.getAction())) {
                        dismiss();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE_POPU_DIALOG");
        // If the activity is already gone, nothing is registered; the dismiss listener checks the
        // activity again before unregistering.
        if (getActivity() != null) {
            getActivity().registerReceiver(closeReceiver, filter);
        }
        // Setting this listener replaces any earlier dismiss listener on the window. Nulling
        // closeReceiver after unregistering stops a second dismiss from unregistering it twice.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (closeReceiver != null) {
                    if (getActivity() != null) {
                        getActivity().unregisterReceiver(closeReceiver);
                    }
                    closeReceiver = null;
                }
            }
        });
    }

    /**
     * The query string is built from the channel and returned unchanged when there is no channel.
     * For example, name "News1", id "n1" and about-channel ids 3 and 5 named A and B give
     * "chName=News1&chCode=n1&chAbout=3,5&chAboutName=A,B", plus "&uid=..." when a user is logged
     * in. chCode comes from getChannelId, while chAbout uses each related channel's getId.
     */
    private String appendChannelParams(String url) {
        ChannelEntity e = getChannel();
        if (e != null) {
            String chCode = e.getChannelId();
            String chName = e.getName();
            String uid = LoginUserManager.getInstance().getUserId();
            String params;
            if (!TextUtils.isEmpty(uid)) {
                params = String.format(Locale.CHINA, "chName=%1$s&chCode=%2$s&chAbout=%3$s&chAboutName=%4$s&uid=%5$s", chName,
                        chCode,
                        joinAboutIds(e.getAboutChannels()),
                        joinAboutNames(e.getAboutChannels()), uid);
            } else {
                params = String.format(Locale.CHINA, "chName=%1$s&chCode=%2$s&chAbout=%3$s&chAboutName=%4$s", chName,
                        chCode,
                        joinAboutIds(e.getAboutChannels()),
                        joinAboutNames(e.getAboutChannels()));
            }
            try {
                // The whole string is encoded as one value, so '=', '&' and ',' become %3D, %26
                // and %2C before DeviceInfoUtil.appendParam adds it to the URL; if the encoding
                // fails, the unencoded string is used.
                params = URLEncoder.encode(params, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            url = DeviceInfoUtil.appendParam(url, params);
        }
        return url;
    }

    /**
     * Joins the related channels' ids with commas and no trailing separator: [3, 5] gives "3,5",
     * while a null or empty list gives "".
     */
    private String joinAboutIds(List<ChannelEntity> channels) {
        StringBuilder sb = new StringBuilder();
        int size = channels == null ? 0 : channels.size();
        for (int i = 0; i < size; i++) {
            sb.append(channels.get(i).getId());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();

    }

    /**
     * Same joining as joinAboutIds, applied to names: [A, B] gives "A,B".
     */
    private String joinAboutNames(List<ChannelEntity> channels) {
        StringBuilder sb = new StringBuilder();
        int size = channels == null ? 0 : channels.size();
        for (int i = 0; i < size; i++) {
            sb.append(channels.get(i).getName());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public ChannelEntity getChannel() {
        return channel;
    }

    /**
     * A null channel is ignored and the previous channel kept. The buttons have no listener until
     * this runs, so it must be called before the popup is shown. For example, channel "News1" with
     * current EPG title "Noon" gives shareText "     我正在看【News1】【Noon】".
     */
    public void setChannel(ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        this.channel = channel;

        StringBuffer str = new StringBuffer("     我正在看【" + channel.getName() + "】");
        if (channel.getCurrentEpgItem() != null && channel.getCurrentEpgItem().getTitle() != null) {
            str.append("【" + channel.getCurrentEpgItem().getTitle() + "】");
        }
        shareText = str.toString();

        View contentView = getContentView();
        contentView.findViewById(R.id.btn_share_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_share_circle).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_share_link).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_share_weibo).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_share_wchat).setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_popup_share;
    }
}
