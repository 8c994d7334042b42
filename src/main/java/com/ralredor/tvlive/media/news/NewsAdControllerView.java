/*
 * Overlay shown when a news preview ends; it offers either share-to-unlock (unlock type 2) or a
 * membership purchase for any other type. bindNews fills a WidgetItem with the text, icon, action
 * colour and background for that type, optionally blurs a bitmap into the background, and reports
 * an impression. onClick reports the click and dispatches on the stored type, so bindNews must run
 * before the action button is tapped. shareToUnlock registers a ShareCallback that removes itself,
 * then starts the share flow. The close button's side margins follow the orientation, both at
 * inflation and on configuration changes.
 */
package com.ralredor.tvlive.media.news;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.channel.GlobalIdManager;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.share.ShareHelper;
import com.ralredor.tvlive.share.lib.ShareCallback;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.ColorUtils2;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.widget.WidgetItem;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import jp.wasabeef.blurry.Blurry;

public class NewsAdControllerView extends FrameLayout implements View.OnClickListener {
    private Context context;

    /**
     * Built fresh by each bindNews call; its type, copied from the news unlock type, decides what
     * the action button does.
     */
    private WidgetItem newsAdData;

    private TextView titleText;

    private ImageView iconImage;

    private TextView actionButton;

    private LinearLayout container;

    private View touchBlocker;

    private ImageView blurBackground;

    /**
     * Called with null when the close button is tapped.
     */
    private BaseCallback clickBackCallback;

    // 定义关闭按钮
    private AppCompatImageView closeButton;

    public NewsAdControllerView(@NonNull Context context) {
        this(context, null);
    }


    public NewsAdControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsAdControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children under this FrameLayout, so
        // the findViewById calls in bindViews find them.
        LayoutInflater.from(context).inflate(R.layout.layout_news_ad_controller, this, true);
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        actionButton.setOnClickListener(this);
        // Returning true consumes every touch on the blocker, so touches do not pass through to
        // views behind the overlay.
        touchBlocker.setOnTouchListener((v, event) -> true);
        closeButton.setOnClickListener(this);
    }

    private void bindViews() {
        titleText = findViewById(R.id.news_ad_controller_title);
        iconImage = findViewById(R.id.news_ad_controller_img);
        actionButton = findViewById(R.id.news_ad_controller_action);
        container = findViewById(R.id.news_ad_controller_container);
        touchBlocker = findViewById(R.id.news_ad_controller_blocker);
        blurBackground = findViewById(R.id.news_ad_controller_bg);
        closeButton = findViewById(R.id.news_ad_controller_close);

        // 获取关闭按钮的布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

        // 如果是横屏模式，增加左右边距
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, the status-bar height is used as both the left and right margin of the
            // close button; in portrait, the margins are reset to zero.
            layoutParams.setMargins(
                    DisplayUtil.getStatusBarHeight(context),0,
                    DisplayUtil.getStatusBarHeight(context), 0);  // 设置左右边距，增加一些空间
        } else {
            layoutParams.setMargins(0, 0, 0, 0); // 竖屏模式不设置额外边距
        }
    }

    /**
     * Returns early for null news. If WeChat is not installed, it shows a toast and returns before
     * registering anything.
     */
    public static void shareToUnlock(Context context, NewsInfo newsInfo) {
        if (newsInfo == null) {
            return;
        }
        final Activity activity = ActivityTracker.getActivity(context);
        if (!ShareManager.getInstance().isWxInstalled()) {
            ToastUtil.show(GlobalApplication.appContext.getString(R.string.str_default_error_not_install_wx));
            return;
        }
        // The callback removes itself on success, cancel and error alike, so it handles a single
        // share and is not left registered.
        ShareManager.getInstance().addCallback(new ShareCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("分享成功");
                // Sets the passed object's unlock type to 1, which is no longer the share type 2
                // that bindNews checks, and then unlocks the news code.
                newsInfo.setUnlockType(1);
                ShareManager.getInstance().removeCallback(this);
                GlobalIdManager.getInstance().unlockSnCode(newsInfo.getCode());

            }

            @Override
            public void onCancel() {
                ShareManager.getInstance().removeCallback(this);
            }

            @Override
            public void onError(Throwable throwable) {
                ShareManager.getInstance().removeCallback(this);
            }
        });

        // Uses the "newsPlayDetail_v1" share configuration. The handler is set to
        // WeChatShareHandler before each share call.
        ShareHelper.shareActivity(activity, "newsPlayDetail_v1", new ShareHelper.ShareCallback() {
            @Override
            public void onShare(String title, String description, String shareUrl) {
                // Replaces #title in the title and #epg in the description with the news title,
                // and puts the news code into the URL's code parameter.
                String subTitle = title;
                if (subTitle != null) {
                    subTitle = subTitle.replace("#title", newsInfo.getTitle());
                }
                if (description != null) {
                    description = description.replace("#epg", newsInfo.getTitle());
                }
                shareUrl = TextHelper.addOrReplaceQueryParam(shareUrl, "code", newsInfo.getCode());
                ShareManager share = ShareManager.getInstance();
                share.setShareHandler(new WeChatShareHandler());
                share.shareWebPage(SharePlatform.WX, activity, subTitle, description, shareUrl, R.drawable.ic_share, null);
            }

            // If the share configuration fails, it falls back to sharing a fixed URL with no title
            // or description.
            @Override
            public void onError(Throwable throwable) {
                ShareManager share = ShareManager.getInstance();
                share.setShareHandler(new WeChatShareHandler());
                share.shareWebPage(SharePlatform.WX, activity, null, null, "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", R.drawable.ic_share, null);
            }

            // When the configuration yields an image, that image is shared instead of a web page.
            @Override
            public void onResult(ShareImage shareImage) {
                ShareManager share = ShareManager.getInstance();
                share.setShareHandler(new WeChatShareHandler());
                share.shareImage(SharePlatform.WX, activity, shareImage, null);
            }
        });
    }

    /**
     * Null news leaves the overlay and the previous newsAdData unchanged.
     */
    public void bindNews(NewsInfo newsInfo, Bitmap bitmap) {
        if (newsInfo == null) {
            return;
        }
        newsAdData = new WidgetItem();
        newsAdData.setNewsInfo(newsInfo);
        newsAdData.setType(newsInfo.getUnlockType());
        // Type 2 gets the share text, an account icon, white action text and its own background.
        // Every other type gets the membership text, no icon and the other colour and background.
        if (newsAdData.getType() == 2) {
            newsAdData.setTitle("试看结束，邀请好友立即解锁更多精彩内容！");
            newsAdData.setSubtitle("去分享");
            newsAdData.setIcon(context.getResources().getDrawable(R.drawable.ic_news_account));
            newsAdData.setDescription("#FFFFFF");
            container.setBackgroundResource(R.drawable.bg_news_ad_controller);
        } else {
            newsAdData.setTitle("试看结束，开通会员即刻畅享2000+高清频道内容!");
            newsAdData.setSubtitle("立即开通会员");
            newsAdData.setIcon(null);
            newsAdData.setDescription("#82460F");
            container.setBackgroundResource(R.drawable.bg_ad_news_end);
        }
        titleText.setText(newsAdData.getTitle());
        if (newsAdData.getIcon() != null) {
            iconImage.setImageDrawable(newsAdData.getIcon());
            iconImage.setVisibility(VISIBLE);
        } else {
            iconImage.setVisibility(GONE);
        }
        actionButton.setText(newsAdData.getSubtitle());
        // The description field holds the action-text colour. It goes through
        // ColorUtils2.validColorOrDefault before Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        actionButton.setTextColor(Color.parseColor(ColorUtils2.validColorOrDefault(newsAdData.getDescription())));

        // Without a bitmap, the blurred background keeps whatever image it already had.
        if (bitmap != null) {
            // 开始建立模糊
            Blurry.Composer composer = Blurry.with(context);
            // Blurs with radius 10 and sampling 4, sets the drawable when the asynchronous result
            // is ready, and uses a 500 ms animation.
            composer.radius(10);
            composer.sampling(4);
            composer.async(new Blurry.ImageComposer.ImageComposerListener() {

                @Override
                public void onImageReady(BitmapDrawable bitmapDrawable) {
                    blurBackground.setImageDrawable(bitmapDrawable);
                }
            });
            composer.animate(500);
            composer.from(bitmap).into(blurBackground);
        }
        // Reports the impression with the button text, news title and news code; the click report
        // in onClick uses the same three values.
        NewsAdReporter.reportUnlockNewsShow(actionButton.getText().toString(), newsAdData.getNewsInfo().getTitle(), newsAdData.getNewsInfo().getCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_ad_controller_action:
                // Reading newsAdData here assumes bindNews has already run with non-null news.
                NewsAdReporter.reportUnlockNewsClick(actionButton.getText().toString(), newsAdData.getNewsInfo().getTitle(), newsAdData.getNewsInfo().getCode());
                // Type 2 starts the WeChat share-to-unlock flow; any other type opens the pay page
                // with source "news".
                if (newsAdData.getType() == 2) {
                    shareToUnlock(context, newsAdData.getNewsInfo());
                } else {
                    IntentHelper.startPayShopWithSource(context, "news");
                }
                break;
            case R.id.news_ad_controller_close:
                if (clickBackCallback != null) {
                    clickBackCallback.call(null);
                }
                break;
        }
    }

    /**
     * Applies the same close-button margin rule as bindViews, using the new orientation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 获取关闭按钮的布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

        // 如果是横屏模式，增加左右边距
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.setMargins(DisplayUtil.getStatusBarHeight(context), 0,
                    DisplayUtil.getStatusBarHeight(context), 0);  // 设置左右边距，增加一些空间
        } else {
            layoutParams.setMargins(0, 0, 0, 0); // 竖屏模式不设置额外边距
        }
    }

    public void setClickBackCallback(BaseCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }
}
