/*
 * Binds a group card as an auto-scrolling image carousel. bindGroupCard lets the base class set
 * the section header, configures the UltraViewPager, builds an adapter from the cover URLs, and
 * wires clicks and page changes. Each selected page goes through showBannerContent, which writes
 * the item title and paints the card background from the item's color. When this channel is the
 * tab currently shown, it also pushes that color to the tab fragment and reports a show event. The
 * contents list is shared by the click handler, the page listener, resume and getCurrentBgColor,
 * while resume and pause start and stop the auto-scroll timer.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.Content;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.adapter.TvInstallBannerPagerAdapter;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;
import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPagerIndicator;
import me.kratos.androidhouse.uicomponent.ultraviewpager.IUltraIndicatorBuilder;
import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.ScaleTransformer;

/**
 * 频道列表页，轮播图卡片样式
 */
public class ChannelBannerViewHolder extends ChannelPlayBaseViewHolder {

    private String TAG = "ChannelBannerViewHolder";

    private UltraViewPager viewPager;

    private TextView titleView2;

    /**
     * Items of the last card that got past the empty check; positions from the pager and the
     * adapter index into it, and it stays null until such a bind happens.
     */
    private ArrayList<Content> contents;

    /**
     * Horizontal margin in pixels on each side of a page; it also shrinks the width used for the
     * ratio passed to the adapter.
     */
    private int padding = DisplayUtil.dpToPx(15.0F);

    public ChannelBannerViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(Object object) {
        super.bind(object);
    }

    @Override
    protected void bindGroupCard(ChannelGroupCardEntity entity) {
        super.bindGroupCard(entity);

        // A missing or empty list returns before any pager setup, so the views and contents keep
        // whatever an earlier bind left there.
        if (entity == null || entity.getContents() == null || entity.getContents().isEmpty()) {
            return;
        }

        this.contents = entity.getContents();

        viewPager = (UltraViewPager) findViewById(R.id.viewPager);
        RelativeLayout verticalIndicators = (RelativeLayout) findViewById(R.id.verticalIndicators);
        titleView2 = (TextView) findViewById(R.id.title2);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAutoMeasureHeight(false);
        viewPager.setPageTransformer(false, new ScaleTransformer(1.0F));
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);

        viewPager.setScrollMargin(0, 1);
        viewPager.setInfiniteRatio(1);
        viewPager.setItemMargin(padding, 0, padding, 0);
        // Auto-scroll is configured with 6000 on every bind; whether pages actually advance
        // depends on the timer branch below.
        viewPager.setAutoScroll(6000);

        // Looping and indicators apply only with two or more items. resume likewise calls
        // startTimer() only in that case, while pause calls stopTimer() every time.
        if (contents.size() > 1) {
            viewPager.setInfiniteLoop(true);
            viewPager.startTimer();
            IUltraIndicatorBuilder builder = viewPager.initIndicator();
            builder.setFocusIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(3.0F), 0, 0, Color.WHITE));
            builder.setNormalIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(3.0F), 0, 0, Color.WHITE));
            builder.setFocusColor(Color.parseColor("#ffffff"));
            builder.setNormalColor(Color.parseColor("#95A0A0"));
            builder.setIndicatorPadding(DisplayUtil.dpToPx(6.0F));
            builder.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            builder.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            if (builder instanceof UltraViewPagerIndicator) {
                UltraViewPagerIndicator indicator = (UltraViewPagerIndicator) builder;
                // When the indicator finishes building, it is moved into the verticalIndicators
                // container, replacing anything a previous bind put there.
                indicator.setIndicatorBuildListener(() -> {
                    verticalIndicators.removeAllViews();
                    verticalIndicators.addView(indicator);
                });
            }
            builder.build();
        } else {
            viewPager.setInfiniteLoop(false);
            viewPager.stopTimer();
            verticalIndicators.removeAllViews();
        }

        // Cover URLs are kept in the same order as contents, so an adapter position maps directly
        // onto contents.get(position).
        ArrayList<String> list = new ArrayList<>();
        for (Content content : contents) {
            list.add(content.getCover());
        }

        // Example: with a 1080px screen and 15dp equal to 45px, (1080 - 90) * 750 / (1080 * 390) =
        // 742500 / 421200 ≈ 1.76, which is handed to the adapter.
        float ratio = (DisplayUtil.getScreenWidth(context) - padding * 2f) * 750f / (DisplayUtil.getScreenWidth(context) * 390);

        TvInstallBannerPagerAdapter adapter = new TvInstallBannerPagerAdapter(context, list, ratio);
        // A tap opens the item's target through IntentHelper.adJump and then reports a click with
        // the item title; positions outside contents are ignored.
        adapter.setOnItemClickListener((v, position) -> {
            if (position < contents.size()) {
                Content content = contents.get(position);
                IntentHelper.adJump(context, content.getJumpType(), content.getJumpValue());
                if (position < contents.size()) {
                    reportJump(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER, content.getJumpType(), content.getJumpValue(), contents.get(position).getTitle());
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Every page change re-runs showBannerContent, so the title, background and status
            // color follow the visible item.
            @Override
            public void onPageSelected(int i) {
                showBannerContent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(adapter);
        // The first item is shown directly after the adapter is set, so the title and background
        // match item 0 without waiting for a page change.
        showBannerContent(0);
    }

    /**
     * Walks from the tracked current activity to the HomeActivity's HomeFragment and its current
     * child. It returns null if the activity is missing, finishing or not a HomeActivity, or if
     * the child is not a HomeTabFragment.
     */
    private HomeTabFragment getHomeTabFragment() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && (activity instanceof HomeActivity)) {
            HomeActivity homeActivity = (HomeActivity) activity;
            HomeFragment homeFragment = homeActivity.getHomeFragment();
            if (homeFragment != null) {
                Fragment fragment = homeFragment.getCurrentFragment();
                if (fragment instanceof HomeTabFragment) {
                    return (HomeTabFragment) fragment;
                }
            }
        }
        return null;
    }

    private void showBannerContent(int position) {
        // Returns at once when no card has been bound yet.
        if (contents == null) {
            return;
        }

        Content content = contents.get(position);

        if (content != null && titleView2 != null) {
            titleView2.setText(content.getTitle());

            // Items whose bgColor fails the hex check keep the previous background and trigger
            // neither the status color nor the show report.
            if (DeviceInfoUtil.isHexColor(content.getBgColor())) {
                String color = content.getBgColor();
                LogUtil.debug(TAG, "color=" + color + ",pos=" + position);
                // The card background is a top-to-bottom gradient from the item color to
                // transparent.
                itemView.setBackground(DrawableUtils.createTopBottomGradient(new int[]{Color.parseColor(color), Color.TRANSPARENT}));

                HomeTabFragment fragment = getHomeTabFragment();
                if (fragment == null) {
                    return;
                }

                // Only the tab whose current page matches this holder's channelId gets its status
                // color changed and a show event, so a tab that is not on screen does not override
                // the visible one.
                boolean currentPage = fragment.isCurrentPage(getChannelId());
                LogUtil.debug(TAG, "--->" + currentPage + "," + getChannelId());

                if (currentPage) {
                    fragment.applyStatusColor(color);
                    reportJump(false, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER, content.getJumpType(), content.getJumpValue(), content.getTitle());
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();

        if (viewPager != null) {
            LogUtil.debug(TAG, "resume+" + getChannelId());
            if (contents != null && contents.size() > 1) {
                viewPager.startTimer();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (viewPager != null) {
            LogUtil.debug(TAG, "pause+" + getChannelId());
            viewPager.stopTimer();
        }
    }

    /**
     * Returns the background color of the item at the pager's current position, or null when the
     * pager was never set up or the position is past the list.
     */
    public String getCurrentBgColor() {
        if (viewPager != null && viewPager.getCurrentItem() < contents.size()) {
            return contents.get(viewPager.getCurrentItem()).getBgColor();
        }
        return null;
    }
}
