/*
 * Loads feed ads into the ad slots of a channel list as the user scrolls, and removes slots whose
 * ad fails or is closed. When scrolling stops, or after a layout pass while no slots are recorded,
 * refreshAds gathers the visible items that hold an ad container. It fills only those not filled
 * in the previous pass, then records the visible set. Each filled slot gets a fresh ad view plus a
 * close button. The ad path depends on the global ad switch, the fusion setting and, for grids,
 * the channel list ad config. Failed or closed slots are tagged "error", and markErrorItems
 * removes every visible tagged slot from the adapter.
 */
package com.ralredor.tvlive.utils.adutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.widget.CloseView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListNormalScroll extends RecyclerView.OnScrollListener {

    private final FeedAdHelper adHelper;

    /**
     * Layout positions of the ad slots that were visible after the last refresh; attachAds skips
     * these so that ads on items still on screen are not reloaded.
     */
    private final List<Integer> adPositions = new ArrayList<>();

    public ChannelListNormalScroll(FeedAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    /**
     * Adds to ids the layout position of each visible item whose view contains the ad container
     * frame layout.
     */
    private void collectAdPositions(LinearLayoutManager gridLayoutManager, List<Integer> ids) {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        // 遍历当前可见范围内的每个item
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // 获取 item view
            View itemView = gridLayoutManager.findViewByPosition(i);
            if (itemView != null) {
                if (itemView.findViewById(R.id.item_container_frame_layout) != null) {
                    ids.add(i);
                }
            }
        }
    }

    private void attachAds(LinearLayoutManager gridLayoutManager, List<Integer> ids, RecyclerView recyclerView) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        for (Integer pos : ids) {
            // Example: the previous pass recorded 3 and 7; now 7 and 11 are visible, so only 11
            // gets a new ad.
            if (adPositions.contains(pos)) {
                continue;
            }

            final View item = gridLayoutManager.findViewByPosition(pos);
            if (item == null) {
                continue;
            }

            final Context context = recyclerView.getContext();
            if (context == null) {
                continue;
            }

            final FrameLayout itemContainer = item.findViewById(R.id.item_container_frame_layout);
            if (itemContainer == null) {
                continue;
            }

            // Old content is cleared so that a recycled view does not keep a previous ad or close
            // button.
            FrameLayout finalAdContainerView = new FrameLayout(context);
            itemContainer.removeAllViews();
            itemContainer.addView(finalAdContainerView);

            // 广告添加关闭按钮的处理
            CloseView closeIv = new CloseView(context);
            // Closing tags the outer container, not the inner ad view, because markErrorItems
            // reads the tag from the container.
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("ChannelListAdLoadFlow", "close ad conatainer view");
                    // 需要移除广告位的这一项
                    itemContainer.setTag(R.id.tag_ad_container_view_success, "error");
                    markErrorItems(recyclerView);
                }
            });
            // close in right
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            itemContainer.addView(closeIv, lp);

            // 总开关关闭
            if (!AdSwitchUtil.getInstance().getGlobalState()) {
                // 需要移除广告位的这一项
                itemContainer.setTag(R.id.tag_ad_container_view_success, "error");
                // Every item is marked, and all of them are removed together after the pass.
                continue;
            }

            finalAdContainerView.setTag(R.id.tag_ad_container_view_success, "suc");

            if (AdSdkManager.getInstance().isFusionEnabled()) {
                // The second argument is 1 for a plain linear list and 0 for a grid.
                boolean empty = !(gridLayoutManager instanceof GridLayoutManager);
                // In fusion mode the config switch below is skipped, and only a fallback removes
                // the slot.
                adHelper.showFusionFeedAd(finalAdContainerView, empty ? 1 : 0, new AdCallback() {
                    @Override
                    public void onFallback() {
                        // 需要移除广告位的这一项
                        itemContainer.setTag(R.id.tag_ad_container_view_success, "error");
                        markErrorItems(recyclerView);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                continue;
            }

            // GridLayoutManager extends LinearLayoutManager, so this check separates grid layouts
            // from plain linear lists, which use the placement ad.
            if (gridLayoutManager instanceof GridLayoutManager) {
                int channelListAdConfig = AdSwitchUtil.getInstance().getChannelListAdConfig();
                switch (channelListAdConfig) {
                    case 1:
                        ToastUtil.show("TopOn频道信息流广告展示");
                        LogUtil.log("ChannelListAdLoadFlow", "load topOn------------->");
                        loadTopOnAd(finalAdContainerView, new AdCallback() {
                            // Per-callback flag: the first fallback tries one backup ad chosen by
                            // the show type, and any later fallback removes the slot.
                            private boolean loaded = false;

                            @Override
                            public void onFallback() {
                                if (!loaded) {
                                    loaded = true;
                                    int type = AdSwitchUtil.getInstance().getAdShowType("ysxxl-pdz");
                                    // Type 1 uses loadGdtAd and type 2 uses loadTtAd; any other
                                    // value removes the slot at once.
                                    if (type == 1) {
                                        LogUtil.log("ChannelListAdLoadFlow", "topOn fail dd: gdt------------->");
                                        loadGdtAd(finalAdContainerView);
                                    } else if (type == 2) {
                                        LogUtil.log("ChannelListAdLoadFlow", "topOn fail dd tt------------->");
                                        loadTtAd(finalAdContainerView);
                                    } else {
                                        LogUtil.log("ChannelListAdLoadFlow", "topOn fail dd error------------->");
                                        // 需要移除广告位的这一项
                                        itemContainer.setTag(R.id.tag_ad_container_view_success, "error");
                                        markErrorItems(recyclerView);
                                    }
                                } else {
                                    // 需要移除广告位的这一项
                                    itemContainer.setTag(R.id.tag_ad_container_view_success, "error");
                                    markErrorItems(recyclerView);
                                }
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                        break;
                    // Loads without a callback, so a failure here leaves the slot in place.
                    case 2:
                        LogUtil.log("ChannelListAdLoadFlow", "load groMore------------->");
                        loadGroMoreAd(finalAdContainerView);
                        break;
                    // No ad is loaded, but the slot stays, showing only the close button.
                    case 0:
                        ToastUtil.show("频道信息流广告不展示");
                        LogUtil.log("ChannelListAdLoadFlow", "load no ad------------->");
                        break;
                    default:
                        // 4 为自有广告，其余无效值也兜底展示自有广告
                        if (channelListAdConfig == 4) {
                            ToastUtil.show("自有频道信息流广告展示");
                        } else {
                            ToastUtil.show("频道信息流广告无效场景兜底: 自有广告展示");
                        }
                        int type = AdSwitchUtil.getInstance().getAdShowType("ysxxl-pdz");
                        // The tracking label gives type 1 one name and every other type the other
                        // name.
                        AdUtil.trackPlaceholder("频道信息流", type == 1 ? "广点通" : "穿山甲");
                        LogUtil.log("ChannelListAdLoadFlow", "load self ad type------------->" + type);
                        if (type == 1) {
                            LogUtil.log("ChannelListAdLoadFlow", "load self ad type: gdt------------->");
                            loadGdtAd(finalAdContainerView);
                        } else if (type == 2) {
                            LogUtil.log("ChannelListAdLoadFlow", "load self ad type: tt------------->");
                            loadTtAd(finalAdContainerView);
                        } else {
                            // An unknown type only logs; the slot is not removed.
                            LogUtil.log("ChannelListAdLoadFlow", "load self ad error------------->");
                        }
                        break;
                }
            } else {
                adHelper.showPlacementAd(finalAdContainerView);
            }
        }
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            markErrorItems(recyclerView);
        }
    }

    /**
     * Synchronized with markErrorItems on this listener, so a refresh and a removal triggered from
     * an ad callback never overlap. Any exception, including a ClassCastException for a layout
     * manager that is not a LinearLayoutManager, is caught and printed.
     */
    private synchronized void refreshAds(RecyclerView recyclerView) {
        try {
            if (recyclerView == null || adHelper == null) {
                return;
            }

            List<Integer> ids = new ArrayList<>();

            if (recyclerView.getLayoutManager() == null) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            collectAdPositions(layoutManager, ids);

            attachAds(layoutManager, ids, recyclerView);

            // The recorded set is replaced, not merged: a slot that scrolls off and back on is
            // filled again. For example, position 3 is loaded, then hidden, and gets a new ad when
            // shown later.
            adPositions.clear();

            adPositions.addAll(ids);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Each of these four loaders passes a null callback except loadTopOnAd, so only the TopOn path
     * can report failures back here.
     */
    private void loadTtAd(FrameLayout adContainer) {
        adHelper.showGdtBanner(adContainer, null);
    }

    private void loadGdtAd(FrameLayout adContainer) {
        adHelper.showBannerAd(adContainer, null);
    }

    private void loadGroMoreAd(FrameLayout adContainer) {
        adHelper.showToponBanner(adContainer, null);
    }

    private void loadTopOnAd(FrameLayout adContainer, AdCallback adCallback) {
        adHelper.loadCachedBanner(adContainer, adCallback);
    }

    // 预加载广告失败需要移除这一项
    private synchronized void markErrorItems(RecyclerView recyclerView) {
        try {
            if (recyclerView == null || recyclerView.getAdapter() == null) {
                return;
            }

            if (recyclerView.getLayoutManager() == null) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


            // The visible items are scanned again instead of using adPositions, so visible slots
            // tagged by any earlier pass or callback are removed together.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            List<Integer> errorPositions = new ArrayList<>();
            // 遍历当前可见范围内的每个item
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                // 获取 item view
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView != null) {
                    if (itemView.findViewById(R.id.item_container_frame_layout) !=null ) {
                        FrameLayout frameLayout = itemView.findViewById(R.id.item_container_frame_layout);
                        if (frameLayout != null) {
                            Object tagObj = frameLayout.getTag(R.id.tag_ad_container_view_success);
                            if (tagObj !=null && TextUtils.equals(tagObj.toString(), "error")) {
                                // 找到当前view的位置
                                int adapterPosition = recyclerView.getChildAdapterPosition(itemView);
                                // A negative position (NO_POSITION, for example a view still
                                // waiting on layout) is skipped, as is any other adapter type.
                                if (adapterPosition >= 0 && recyclerView.getAdapter() instanceof ChannelVideoListAdapter) {
                                    // Inserting at the front keeps the list in descending order:
                                    // errors at 4 and 9 give [9, 4], so removing 9 first leaves 4
                                    // pointing at the same item.
                                    errorPositions.add(0, adapterPosition);
                                }
                            }
                        }
                    }
                }
            }
            // Removed from the last one up: a removal resets every bound view's adapter position.
            for (int position : errorPositions) {
                ((ChannelVideoListAdapter) recyclerView.getAdapter()).removeAdItem(position);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Ads load only when scrolling comes to rest; dragging and settling do nothing, so a fling
        // does not load ads for items that only pass through.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                refreshAds(recyclerView);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // RecyclerView reports dx = dy = 0 after a layout pass that changes the visible range, so
        // this fills the first screen before any scroll. Once slots are recorded, filling waits
        // for the idle state.
        if (adPositions.isEmpty() && dx == 0 && dy == 0) {
            refreshAds(recyclerView);
        }
    }

}
