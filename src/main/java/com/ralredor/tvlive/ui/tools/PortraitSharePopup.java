/*
 * Shows a share sheet for one channel inside a given parent view and sends the share to WeChat
 * chat or Moments. show() stores the channel and attaches a full-size overlay. A touch outside the
 * white panel removes the overlay, and so does every button tap. A tap sends analytics events,
 * then asks ShareHelper for content under the key "playDetail_v2". The ShareHelper callback that
 * fires decides whether an image, a filled-in web page or a fixed fallback page is shared. The
 * placeholder and URL builders read the stored channel later, so show() or setChannelEntity() must
 * run before a button is tapped.
 */
package com.ralredor.tvlive.ui.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.share.ShareHelper;
import com.ralredor.tvlive.share.lib.ShareCallback;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PortraitSharePopup implements View.OnClickListener
{

    /**
     * Context used to inflate the layout and to resolve the Activity when a button is tapped.
     */
    private Context context;
    /**
     * Host the overlay is added to in show() and removed from in dismiss().
     */
    private ViewGroup parentView;
    /**
     * Full-screen overlay root; a non-null parent is what isShowing() reports as visible.
     */
    private View popupView;
    /**
     * The rounded white panel; touches outside its on-screen rectangle dismiss the overlay.
     */
    private View shareContainer;

    /**
     * Created on each shareToWeChat call and passed only to the chat web-page share; onSuccess
     * clears it again.
     */
    private ShareCallback shareCallback;

    private TextView wechatButton;
    private TextView momentsButton;
    private ChannelEntity channelEntity;

    public ChannelEntity getChannelEntity()
    {
        return channelEntity;
    }

    /**
     * Inflates with a null root because the real layout params are supplied later by show(). The
     * constructor also wires both buttons to onClick and installs the outside-touch handler.
     */
    @SuppressLint("InflateParams")
    public PortraitSharePopup(Context context, ViewGroup parentView){
        this.context = context;
        this.parentView = parentView;
        popupView = LayoutInflater.from(context).inflate(R.layout.fragment_portrait_share, null);
        shareContainer = popupView.findViewById(R.id.portrait_share_layout);
        wechatButton = popupView.findViewById(R.id.wechat_btn);
        momentsButton = popupView.findViewById(R.id.moments_btn);
        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every touch consumes it, so views under the overlay never
                // receive touches while it is shown.
                if (!isTouchInside(shareContainer, event)) {
                    dismiss();
                }
                return true;
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int round = DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0F);
        // Radii come as x/y pairs per corner, clockwise from top-left, so only the two top corners
        // get the 15dp rounding.
        gradientDrawable.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.WHITE);
        shareContainer.setBackground(gradientDrawable);
    }



    /**
     * Compares raw screen coordinates with the view's on-screen position plus its measured size,
     * with inclusive edges. Example: a panel at (0, 800) sized 1080x400 counts y=1200 as inside
     * and y=799 as outside. Any exception returns false, which makes the touch handler dismiss.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        try {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            return !(x < left || x > right || y < top || y > bottom);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return false;
    }

    public void setChannelEntity(ChannelEntity channelEntity)
    {
        this.channelEntity = channelEntity;
    }

    public void show(ChannelEntity channelEntity)
    {
        setChannelEntity(channelEntity);
        // MATCH_PARENT lets the overlay cover the whole parent, so it can catch taps outside the
        // panel.
        ViewUtils.addChildWithParams(parentView, popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss(){
        ViewUtils.removeFromParent(popupView);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        // The share report is sent on every tap, before any install or version check.
        ShowEventReporter.reportShare("频道播放页");
        Activity activity = ActivityTracker.getActivity(context);
        switch (v.getId())
        {
            case R.id.wechat_btn:
                // Only the chat button is checked for WeChat here; the Moments path does its own
                // checks in shareToMoments.
                if (!ShareManager.getInstance().isWxInstalled())
                {
                    ToastUtil.show(GlobalApplication.appContext.getString(R.string.no_install_wx));
                    dismiss();
                    return;
                }
                shareToWeChat(activity);
                // Each button sends the same event id with one key whose value names the chosen
                // target.
                Map<String, String> map = new HashMap<>(1);
                map.put("portrait_screen_share", "竖屏分享" + "微信");
                MobclickAgent.onEvent(GlobalApplication.appContext, "portrait_screen_mode", map);
                break;
            case R.id.moments_btn:
                shareToMoments(activity);
                map = new HashMap<>(1);
                map.put("portrait_screen_share", "竖屏分享" + "朋友圈");
                MobclickAgent.onEvent(GlobalApplication.appContext, "portrait_screen_mode", map);
                break;
        }
        // The overlay is removed on every path, including taps on unknown ids.
        dismiss();
    }

    public boolean isShowing(){
        return popupView != null && popupView.getParent() != null;
    }

    public void shareToWeChat(Activity activity)
    {
        // On success, reads the channelEntity field at callback time and marks that channel
        // share-unlocked if VideoHintManager still requires it.
        shareCallback = new ShareCallback()
        {
            @Override
            public void onSuccess()
            {
                if (VideoHintManager.getInstance().isNeedShareUnlock(channelEntity.channelId))
                {
                    VideoHintManager.getInstance().setShareUnlocked(channelEntity.channelId);
                }
                shareCallback = null;
            }

            @Override
            public void onCancel()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }
        };

        ShareHelper.shareActivity(activity, "playDetail_v2", new ShareHelper.ShareCallback() {
            @Override
            public void onError(Throwable e) {
                // Fallback when no share content can be built: a fixed app page with no title or
                // description and a null callback, so it never unlocks.
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                shareManager.shareWebPage(SharePlatform.WX, activity, null, null, "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", R.drawable.share_icon, null);
            }

            @Override
            public void onResult(ShareImage image) {
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                // The image share also gets a null callback, so only the web-page share in onShare
                // can trigger the unlock.
                shareManager.shareImage(SharePlatform.WX, activity, image, null);
            }

            @Override
            public void onShare(String title, String desc, String url) {
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                // Fills the channel name into the title and the current programme into the
                // description, and adds channel parameters to the URL.
                shareManager.shareWebPage(SharePlatform.WX, activity, replaceTitlePlaceholder(title), replaceEpgPlaceholder(desc), buildShareUrl(url), R.drawable.share_icon, shareCallback);
            }
        });
    }

    public void shareToMoments(Activity activity)
    {
        if (!ShareManager.getInstance().isWxInstalled())
        {
            ToastUtil.show(GlobalApplication.appContext.getString(R.string.no_install_wx));
            dismiss();
            return;
        }
        // Below this supported-API threshold, Moments sharing is refused with a toast and the
        // overlay is dismissed.
        if (ShareManager.getInstance().getWxSupportApi() < 553779201)
        {
            ToastUtil.show(GlobalApplication.appContext.getString(R.string.friend_circle_not_support));
            dismiss();
            return;
        }


        ShareHelper.shareActivity(activity, "playDetail_v2", new ShareHelper.ShareCallback() {
            @Override
            public void onError(Throwable e) {
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                shareManager.shareWebPage(SharePlatform.WX_CIRCLE, activity, null, null, "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", R.drawable.share_icon, null);
            }

            @Override
            public void onResult(ShareImage image) {
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                shareManager.shareImage(SharePlatform.WX_CIRCLE, activity, image, null);
            }

            @Override
            public void onShare(String title, String desc, String url) {
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                // Same as the chat path but targets WX_CIRCLE with a null callback, so sharing to
                // Moments never unlocks the channel.
                shareManager.shareWebPage(SharePlatform.WX_CIRCLE, activity, replaceTitlePlaceholder(title), replaceEpgPlaceholder(desc), buildShareUrl(url), R.drawable.share_icon, null);
            }
        });
    }

    /**
     * Picks a name in this order: the EPG show title, then the EPG programme name, then the
     * channel name, then a fixed text. It replaces only the first "#epg". Example: "Now on #epg"
     * with show title "News" gives "Now on News".
     */
    private String replaceEpgPlaceholder(String desc)
    {
        ChannelEntity channel = getChannelEntity();
        String epgProgram = null;
        if (null != channel)
        {
            ContentEntity epg = channel.getCurrentEpgItem();
            if (null != epg)
            {
                epgProgram = epg.getShowTitle();
                if (TextUtils.isEmpty(epgProgram))
                {
                    epgProgram = epg.getProgramName();
                }
            }

            if (TextUtils.isEmpty(epgProgram))
            {
                epgProgram = channel.getName();
            }
        }

        if (TextUtils.isEmpty(epgProgram))
        {
            epgProgram = "电视";
        }

        // A null or empty desc is returned unchanged.
        if (!TextUtils.isEmpty(epgProgram) && !TextUtils.isEmpty(desc))
        {
            desc = desc.replaceFirst("#epg", epgProgram);
        }

        return desc;
    }

    /**
     * Replaces only the first "#title" with the channel name, or with a fixed fallback when there
     * is no channel or name. A null or empty title is returned unchanged.
     */
    private String replaceTitlePlaceholder(String title)
    {
        ChannelEntity channel = getChannelEntity();
        String channelName = null;
        if (null != channel)
        {
            channelName = channel.getName();
        }

        if (TextUtils.isEmpty(channelName))
        {
            channelName = "电视家";
        }

        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(title))
        {
            title = title.replaceFirst("#title", channelName);
        }

        return title;
    }

    /**
     * Builds one query-style string from the channel name, the channelId, the related channels'
     * ids and names, and the uid when a user is logged in. The whole string is URL-encoded as one
     * value before it is appended. Example: "chName=A&chCode=7&chAbout=1,2" becomes
     * "chName%3DA%26chCode%3D7%26chAbout%3D1%2C2". With no channel the url is returned untouched.
     */
    private String buildShareUrl(String url)
    {
        ChannelEntity channel = getChannelEntity();

        if (channel != null)
        {
            String channelId = channel.getChannelId();
            String channelName = channel.getName();
            String uid = LoginUserManager.getInstance().getUserId();

            String chAboutProgramName;
            if (!TextUtils.isEmpty(uid))
            {
                // chCode uses getChannelId(), while chAbout is filled from each related channel's
                // getId().
                chAboutProgramName = String.format(Locale.CHINA, "chName=%1$s&chCode=%2$s&chAbout=%3$s&chAboutName=%4$s&uid=%5$s", channelName, channelId, joinChannelIds(channel.getAboutChannels()), joinChannelNames(channel.getAboutChannels()), uid);
            }
            else
            {
                chAboutProgramName = String.format(Locale.CHINA, "chName=%1$s&chCode=%2$s&chAbout=%3$s&chAboutName=%4$s", channelName, channelId, joinChannelIds(channel.getAboutChannels()), joinChannelNames(channel.getAboutChannels()));
            }

            try
            {
                // Every Java platform must support UTF-8, so the catch should not run. If it did,
                // the unencoded string would be appended.
                chAboutProgramName = URLEncoder.encode(chAboutProgramName, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            url = DeviceInfoUtil.appendParam(url, chAboutProgramName);
        }

        return url;
    }

    /**
     * Joins ids with commas and no trailing comma; ids 3 and 5 give "3,5". A null or empty list
     * gives "".
     */
    private String joinChannelIds(List<ChannelEntity> channels)
    {
        StringBuilder builder = new StringBuilder();

        int count = channels == null ? 0 : channels.size();
        for (int i = 0; i < count; i++)
        {
            ChannelEntity channel = channels.get(i);
            builder.append(channel.getId());
            if (i != count - 1)
            {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Same joining for names; a comma inside a name is not escaped, so it cannot be told apart
     * from a separator.
     */
    private String joinChannelNames(List<ChannelEntity> channels)
    {
        StringBuilder builder = new StringBuilder();

        int count = channels == null ? 0 : channels.size();
        for (int i = 0; i < count; i++)
        {
            ChannelEntity channel = channels.get(i);
            builder.append(channel.getName());
            if (i != count - 1)
            {
                builder.append(",");
            }
        }

        return builder.toString();
    }

}
