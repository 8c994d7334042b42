/*
 * Shared base for the search result tabs. It owns the result list, its adapter and the paging
 * state. A scroll listener asks the subclass for more rows at the end of the list, and a search ad
 * can be dismissed for the day. Subclasses override loadData to fetch a page, append it to items
 * and toggle loading. setData seeds items with results fetched earlier and counts them as one
 * page.
 */
package com.ralredor.tvlive.ui.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseFragment;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.fragment.InteractiveTvTabFragment;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseSearchResultFragment extends BaseFragment {
    protected RecyclerView recyclerView;

    /**
     * This is checked before each scroll-triggered load, and only subclasses change it.
     */
    protected boolean hasMore = true;
    // True while a tab's next page is being fetched, so further scroll events load nothing more
    protected boolean loading = false;

    /**
     * The adapter reads this list, so whoever appends to it must then notify the adapter.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    protected RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> adapter;

    /**
     * This counts the pages already in items. setData raises it to 1 when seeding, and the paging
     * subclasses raise it again before each fetch.
     */
    protected int page = 0;
    protected int pageSize = 10;

    protected String keyword = null;

    protected View emptyView;
    private ViewGroup adContainer;
    private AppCompatImageView adImage;

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = contentView.findViewById(R.id.empty_layout);
        adContainer = contentView.findViewById(R.id.ad_container);
        adImage = contentView.findViewById(R.id.ad_iv);

        recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListItemSpacDecoration2(DisplayUtil.dpToPx(16.0F)));
        recyclerView.setHasFixedSize(true);
        setupList();
    }

    private void setupList() {
        // The keyword is read from the activity only when none was set and the fragment is hosted
        // there. Otherwise it stays null, and the loaders return early on an empty keyword.
        if (keyword == null && mContext instanceof SearchResultListActivity) {
            keyword = ((SearchResultListActivity) mContext).getKeyword();
        }
        // This is the default single-type adapter; AllSearchResultFragment replaces it after this
        // runs.
        adapter = ProgramItemBinder.createSearchAdapter(mContext, items, keyword);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list reaches its end
                if (!BaseSearchResultFragment.this.recyclerView.canScrollVertically(1)) {
                    if (hasMore && !loading) {
                        loadData();
                    }
                }
            }
        });
        showSearchAd(getActivity(), adContainer, adImage, false);
    }

    protected void showSearchAd(Activity activity, ViewGroup adContainer, ImageView adImage, boolean hasTvGuide) {
        // The ad stays hidden for the rest of the day once it has been dismissed
        final String dayStr = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        final JSONObject commonConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        // If the common config is missing, today's flag is set, or either ad view is absent, the
        // container is hidden when present and nothing is wired.
        if (commonConfig == null || PreferenceStore.getInstance().getBooleanOr("sp_search_result_page_ad_showed" + dayStr, false) || adContainer == null || adImage == null) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        // Closing stores today's flag and finishes the hosting activity, not just the ad.
        adContainer.findViewById(R.id.close_btn).setOnClickListener(v -> {
            MiscEventReporter2.reportTvGuideClick("没有电视", hasTvGuide ? "有" : "无", keyword);
            PreferenceStore.getInstance().setBooleanFlag("sp_search_result_page_ad_showed" + dayStr, true);
            activity.finish();
        });
        // This button jumps to the home tab named by InteractiveTvTabFragment's simple class name.
        adContainer.findViewById(R.id.ly_go_setting).setOnClickListener(v -> {
            AdJumpValue adJumpValue = new AdJumpValue();
            adJumpValue.setJumpType(JumpType.JUMP_TYPE_HOME_TAB.getType());
            adJumpValue.setMainTabName(InteractiveTvTabFragment.class.getSimpleName());
            IntentHelper.adJump(activity, adJumpValue, null);
            MiscEventReporter2.reportTvGuideClick("有电视", hasTvGuide ? "有" : "无", keyword);
        });

        String urlString = commonConfig.optString("search_result_ad_pic_url");
        if (!TextUtils.isEmpty(urlString)) {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
            imageOptionsBuilder.setUrl(urlString);
            imageLoader2.loadImage(adImage, imageOptionsBuilder.build());
        }
    }

    protected void reportEmptyResult() {
        // Every tab that ends up empty reports a TV guide show with the value 无.
        MiscEventReporter2.reportTvGuideShow("无", keyword);
    }

    public <T> void setData(List<T> data) {
        // Null or empty data changes nothing, not even page.
        if (data == null || data.size() <= 0) {
            return;
        }
        items.addAll(data);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Because a seeded list counts as a page, a seeded paging tab next asks for page 2.
        page++;
    }
}
