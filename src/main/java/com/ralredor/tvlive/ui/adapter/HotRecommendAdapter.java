/*
 * Shows hot recommendations as a list with two row kinds chosen by each bean's type. Type 1 is a
 * single channel card built from the bean's first channel. Type 2 is a nested two-column grid of
 * all the bean's channels, shown through a VodAdapter. Card and column widths are computed once
 * from the screen width and handed to the holders and nested adapters. Any other type gets an
 * empty placeholder view.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.HotRecommendBean;
import com.ralredor.tvlive.ui.viewholder.ChannelViewHolder;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    List<HotRecommendBean> beans;
    private int contentWidth;
    private int columnWidth;

    public HotRecommendAdapter(@Nullable List<HotRecommendBean> data) {
        this.beans = new ArrayList<>();
        // The constructor copies the given list into its own list, so later changes to the
        // caller's list do not reach the adapter.
        this.beans.clear();
        this.beans.addAll(data);
        // Both widths come from the screen width. For example, with 1080px and density 3,
        // contentWidth = 1080 - 90 = 990 and columnWidth = (1080 - 111) / 2 = 484. The extra 7dp
        // matches the grid spacing added at bind.
        contentWidth = DeviceInfoUtil.getScreenWidth() - DisplayUtil.dpToPx(30.0F);
        columnWidth = (DeviceInfoUtil.getScreenWidth() - DisplayUtil.dpToPx(37.0F)) / 2;
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to type 0, which onCreateViewHolder turns into an
        // empty view.
        if (beans.size() > position) {
            return this.beans.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int pos) {
        if (beans.size() > pos) {
            HotRecommendBean bean = beans.get(pos);
            int type = bean.getType();
            if (type == 1) {
                // Only holders built for type 1 are ChannelViewHolders, so this check skips a
                // holder whose type does not match.
                if (holder instanceof ChannelViewHolder) {
                    ((ChannelViewHolder) holder).bindChannelContent(holder, bean.getChannels().get(0));
                }
            } else if (type == 2) {
                RecyclerView recyclerView = holder.getView(R.id.epg_list);
                // The layout manager, cache, pool and adapter are replaced on every bind, so a
                // recycled grid never keeps the previous bean's channels.
                GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 2);
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemViewCacheSize(4);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(null);
                recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                // The holder is reused across binds, so the spacing decoration is added only once;
                // adding it each time would stack the gaps.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(7.0F)));
                }
                VodAdapter vodAdapter = new VodAdapter(recyclerView.getContext(), bean.getChannels(), columnWidth);
                recyclerView.setAdapter(vodAdapter);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int typ) {
        if (typ == 1) {
            return new ChannelViewHolder((ViewGroup) LayoutInflater.from(vg.getContext()).inflate(R.layout.layout_hot_recommend_channel_item, vg, false), contentWidth);
        } else if (typ == 2) {
            ViewGroup vp = (ViewGroup) LayoutInflater.from(vg.getContext()).inflate(R.layout.home_recommend_epg_child_item, vg, false);
            return new BaseViewHolder(vp);
        }
        // Unknown types get a bare View so that creating a holder never fails.
        return new BaseViewHolder(new View(vg.getContext()));
    }

}
