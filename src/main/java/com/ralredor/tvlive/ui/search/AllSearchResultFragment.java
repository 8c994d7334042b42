/*
 * Builds the 综合 tab. Each result group gets one row with the group's title and up to three of its
 * entries, and an optional TV guide row carries the search ad. After the base setup it swaps in a
 * two-type adapter over the same items list. The activity fills that list beforehand through
 * setData with SearchResultAllBean groups. Tapping a group row asks the hosting activity to switch
 * tabs.
 */
package com.ralredor.tvlive.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.SearchResultAllBean;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration1;

import java.util.ArrayList;
import java.util.List;

public class AllSearchResultFragment extends BaseSearchResultFragment {

    /**
     * Every inner list shares this one instance, which is what lets onBind remove it before adding
     * it again.
     */
    private ListItemSpacDecoration1 spacingDecoration = new ListItemSpacDecoration1(DisplayUtil.dpToPx(16.0F));

    @Override
    protected int inflateLayoutId() {
        return R.layout.ly_search_result_list_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This replaces the adapter made by the base setup, and it casts every item to
        // SearchResultAllBean.
        RecyclerView.Adapter adapter = this.adapter = AdapterUtils.createMultiTypeAdapter(mContext, (java.util.List) items, new int[]{R.layout.item_search_result_all, R.layout.item_tv_guide}, new AdapterUtils.MultiTypeBinder<SearchResultAllBean>() {
            @Override
            public void onBind(final int position, AdapterUtils.RecyclerViewHolder holder, SearchResultAllBean data) {
                // The tv_guide marker bean reports the guide as shown and fills its row's own ad
                // views. It passes true so that ad clicks report a guide as present.
                if ("tv_guide".equals(data.getTitle())) {
                    MiscEventReporter2.reportTvGuideShow("有", keyword);
                    LinearLayout adContainer = (LinearLayout) holder.getView(R.id.ad_container);
                    ImageView adImage = (ImageView) holder.getView(R.id.ad_iv);
                    showSearchAd(getActivity(), adContainer, adImage, true);
                    return;
                }
                LinearLayout viewGroup = (LinearLayout) holder.getView(R.id.content_container);
                TextView titleView = (TextView) holder.getView(R.id.tv_title);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
                viewGroup.setOnClickListener(v -> {
                    if (mContext instanceof SearchResultListActivity) {
                        ((SearchResultListActivity) mContext).selectTab(position);
                    }
                });
                titleView.setText(data.getTitle());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Recycled rows keep the decoration from their last bind, so removing it first
                // leaves exactly one copy.
                recyclerView.removeItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(spacingDecoration);
                recyclerView.setItemViewCacheSize(3);
                // A group with a null or empty list collapses its whole row to GONE.
                if (data.getList() != null && data.getList().size() > 0) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    // The overview shows at most three entries per group
                    List list = new ArrayList<>();
                    // For example, a group of 10 entries shows entries 0 to 2, and a group of 2
                    // shows both.
                    if (data.getList().size() > 3) {
                        list.addAll(data.getList().subList(0, 3));
                    } else {
                        list.addAll(data.getList());
                    }
                    RecyclerView.Adapter adapter = ProgramItemBinder.createSearchAdapter(mContext, list, keyword);
                    recyclerView.setAdapter(adapter);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // A bean's title picks both its layout and its binding: 1 marks the tv_guide row
                // and 0 marks every result group.
                if ("tv_guide".equals(((SearchResultAllBean) items.get(position)).getTitle())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // setData may fill items before these views exist, so emptiness is checked here. A search
        // with no groups shows the empty layout and reports it.
        if (items.isEmpty() && emptyView != null) {
            ViewUtils.showViews(emptyView);
            reportEmptyResult();
        }
    }
}
