/*
 * Abstract base for TV install pages. findViews binds the shared views, starts an animated icon
 * and calls refreshState, which shows the no-Wi-Fi layout when needed and then hands control to
 * the onInstallPageReady hook that subclasses override. The class also builds an auto-scrolling
 * image banner and opens the help page keyed by brandKey. A start time taken at construction
 * decides whether a back press leaves at once or first shows an exit popup, and onDestroy reports
 * the total seconds with a label derived from brandKey.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.ui.adapter.InteractiveMiSearchDeviceListAdapter;
import com.ralredor.tvlive.ui.adapter.TvInstallBannerPagerAdapter;
import com.ralredor.tvlive.ui.popupwindow.TvInstallPopwindow;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;

import java.util.ArrayList;
import java.util.List;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;
import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPagerIndicator;
import me.kratos.androidhouse.uicomponent.ultraviewpager.IUltraIndicatorBuilder;
import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.ScaleTransformer;

import org.json.JSONArray;

/**
 * 电视安装页面
 */
public abstract class TvInstallBaseActivityOld extends BaseActivity {

    protected TextView wifiStatusText, titleText, subtitleText;

    protected ImageView iconImage;

    protected View noWifiView;

    protected InteractiveMiSearchDeviceListAdapter deviceAdapter = null;

    protected TvInstallPopwindow popupWindow;

    protected LinearLayout contentLayout;

    /**
     * Set when the instance is created. Drives both the 60-second back-press check and the
     * stay-time report in onDestroy.
     */
    protected long startTime = System.currentTimeMillis();

    /**
     * Subclasses set this. It is both the help-page type and the input to getBrandLabel, where
     * "other" and any unknown key get the default label.
     */
    protected String brandKey = "other";
    @BindView(R.id.iv_help)
    ImageView iv_help;
    protected RecyclerView deviceList;
    protected ImageView cornerImage;
    protected ConstraintLayout searchLayout;
    /**
     * Reset to zero on every refreshState call; nothing in this class increments it.
     */
    protected int searchAttempts = 0;

    public TvInstallBaseActivityOld() {
        new ArrayList<>();
    }

    protected void findViews() {
        //获取子类View
        this.wifiStatusText = (TextView) findViewById(R.id.tv_status_hint);
        this.iconImage = (ImageView) findViewById(R.id.image_icon);
        this.contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        this.cornerImage = (ImageView) findViewById(R.id.image_corner);

        this.titleText = (TextView) findViewById(R.id.tv_content_title);
        this.subtitleText = (TextView) findViewById(R.id.tv_content_subtitle);

        this.deviceList = (RecyclerView) findViewById(R.id.list_device);

        this.searchLayout = (ConstraintLayout) findViewById(R.id.layout_search);
        this.noWifiView = findViewById(R.id.layout_no_wifi);

        //显示小电视
        Glide.with(iconImage.getContext())
                .asGif()
                .load(R.drawable.list_no_data_live)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .into(iconImage);

        // Must come last, since refreshState, through showNoWifiState, uses the views found above.
        this.refreshState();
    }

    protected void refreshState() {
        // Without Wi-Fi the empty state is shown, but the counter reset and the hook call below
        // still run.
        if (!NetworkUtils.isWifiConnected(GlobalApplication.appContext)) {
            showNoWifiState();
        }

        this.searchAttempts = 0;
        this.onInstallPageReady();
    }

    protected void onInstallPageReady() {
        //子类实现
    }

    protected void showNoWifiState() {
        this.wifiStatusText.setText("当前未搜索到WI-FI");
        // Hides the icon, content, device list and search area so that, of these, only the
        // no-Wi-Fi view remains.
        ViewUtils.hideViews(
                iconImage,
                contentLayout,
                deviceList,
                searchLayout
        );
        ViewUtils.showViews(this.noWifiView);
    }

    public void setupBanner(UltraViewPager upvBanner, JSONArray data) {
        // Null data yields no pages, and empty entries are skipped, so ["a", "", "b"] gives two
        // pages.
        int count = data == null ? 0 : data.length();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String url = data.optString(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            pages.add(url);
        }

        // Keeps two pages on each side alive, loops endlessly and advances every 10000 ms.
        // Clipping is off so neighbouring pages can draw beyond the padding.
        upvBanner.setOffscreenPageLimit(2);
        upvBanner.setAutoMeasureHeight(false);
        ScaleTransformer scaleTransformer = new ScaleTransformer(1.0F);
        upvBanner.setPageTransformer(false, scaleTransformer);
        upvBanner.setInfiniteLoop(true);
        upvBanner.setClipToPadding(false);
        upvBanner.setClipChildren(false);
        upvBanner.setScrollMargin(0, 1);
        upvBanner.setInfiniteRatio(1);
        upvBanner.setAutoScroll(10000);
        final IUltraIndicatorBuilder builder = upvBanner.initIndicator();
        // The focused and unfocused icons differ only in their first size argument, 12 dp versus 6
        // dp, and in colour.
        builder.setFocusIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(3.0F), 0, 0, Color.parseColor("#2469FE")));
        builder.setNormalIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(3.0F), 0, 0, Color.parseColor("#D8D8D8")));
        builder.setFocusColor(Color.parseColor("#ffffff"));
        builder.setNormalColor(Color.parseColor("#95A0A0"));
        builder.setIndicatorPadding(DisplayUtil.dpToPx(6.0F));
        builder.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        builder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        if (builder instanceof UltraViewPagerIndicator) {
            ((UltraViewPagerIndicator) builder).setIndicatorBuildListener(() -> {
                UltraViewPagerIndicator upi = (UltraViewPagerIndicator) builder;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DisplayUtil.dpToPx(16.0F);
                upvBanner.addView(upi, params);
            });
        }
        builder.build();

        TvInstallBannerPagerAdapter bannerPagerAdapter = new TvInstallBannerPagerAdapter(mContext, pages);
        upvBanner.setAdapter(bannerPagerAdapter);
    }

    protected void handleExitPress() {
        // Whole seconds since start, truncated: 59.9 s gives 59 and shows the popup in state 0,
        // while 60 s or more falls through to the normal back action.
        if ((System.currentTimeMillis() - startTime) / 1000 < 60) {
            this.getPopupWindow().setState(0);
            this.showPopup();
            return;
        }
        super.onBackPressed();
    }

    protected void showPopup() {
        // Anchors the popup to the window's decor view at screen centre and reports the show with
        // its current state title.
        ViewGroup parent = (ViewGroup) this.getWindow().getDecorView();
        if (parent != null) {
            this.getPopupWindow().showAtLocation(parent, Gravity.CENTER, 0, 0);
            ContentEventReporter.reportTvInstallPopupShow(this.getPopupWindow().getStateTitle());
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Opens the help page with brandKey as its type, so the help config key follows the brand.
        this.iv_help.setOnClickListener(v -> {
            TVInstallHelpActivity.startAct(mContext, this.brandKey);
            ReviewH5EventReporter.reportHelpClick(getBrandLabel());
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the time check, so an early exit first shows the popup.
        handleExitPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same start time as the back-press check and reports whole seconds.
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        MiscEventReporter2.reportPageStay(getBrandLabel(), seconds);
    }

    protected String getBrandLabel() {
        String label;
        // Five known keys map to fixed labels. Any other key, including the default "other", gets
        // the generic label.
        switch (this.brandKey) {
            case "mi":
                label = "小米电视";
                break;
            case "skyworth":
                label = "创维电视";
                break;
            case "hisense":
                label = "海信电视";
                break;
            case "konka":
                label = "康佳电视";
                break;
            case "currency":
                label = "通用方法";
                break;
            default:
                label = "其他品牌电视";
        }

        return label;
    }

    protected TvInstallPopwindow getPopupWindow() {
        // Created lazily on first use and reused afterwards, so state set on it carries over
        // between shows.
        if (this.popupWindow == null) {
            this.popupWindow = new TvInstallPopwindow(this);
        }
        return this.popupWindow;
    }
}
