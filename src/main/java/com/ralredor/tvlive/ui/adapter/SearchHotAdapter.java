/*
 * Shows a ranked list of hot programs or channels under a single header row and reports taps
 * through EventBus. The adapter keeps the raw items, while the RecyclerView sees one extra leading
 * position for the header, so an item row at adapter position p maps to items index p-1. Each item
 * row stores its items index as a view tag. The shared click listener reads that tag back and
 * posts a SearchHotClickEvent with the item and the index. Rank badges are colored drawables built
 * on each bind.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.SearchHotEntity;
import com.ralredor.tvlive.entity.event.SearchHotClickEvent;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHotAdapter<T extends SearchHotEntity.ChannelItem> extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private List<Object> items = new ArrayList<>();
    /**
     * Badge corner radius in pixels: 3dp, converted once in the constructor.
     */
    private int cornerRadius = 0;

    public SearchHotAdapter(List<Object> list) {
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
        cornerRadius = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(),3.0F);
    }

    /**
     * pos is the 1-based rank, and zero or negative ranks leave the view untouched. Ranks 1 to 3
     * get red, orange and yellow badges with white text. Every later rank gets a light grey badge
     * with dark grey text.
     */
    private synchronized void bindRankBadge(AppCompatTextView view, int pos) {
        if (view == null || pos <= 0) {
            return;
        }
        view.setText(String.valueOf(pos));
        GradientDrawable rank = new GradientDrawable();
        rank.setShape(GradientDrawable.RECTANGLE);
        int color = 0;
        switch (pos) {
            case 1:
                color = 0xFFE31D1D;
                view.setTextColor(0xFFFFFFFF);
                break;
            case 2:
                color = 0xFFFE8056;
                view.setTextColor(0xFFFFFFFF);
                break;
            case 3:
                color = 0xFFFDB806;
                view.setTextColor(0xFFFFFFFF);
                break;
            default:
                color = 0xFFF5F5F5;
                view.setTextColor(0xFF666666);
                break;
        }
        rank.setColor(color);
        rank.setCornerRadius(cornerRadius);
        view
                .setBackground(rank);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, but an empty list shows nothing at all, not even the
        // header: 5 items give 6 rows, 0 items give 0.
        return this.items.isEmpty()  ? 0 : this.items.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // The header title follows the type of the first item. A ProgramItem gives the hot
            // programs title; anything else gives the hot channels title.
            if (items.get(position) instanceof SearchHotEntity.ProgramItem) {
                vh.titleView.setText("热门节目");
            } else {
                vh.titleView.setText("热门频道");
            }
        } else if (holder instanceof ItemViewHolder) {
            // Converts the adapter position to an items index. Adapter position 1 becomes index 0,
            // is tagged as 0 and is shown with rank 1.
            position--;
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.container.setTag(R.id.search_hot_click_tag_id, position);
            bindRankBadge(itemViewHolder.rankBadge, position + 1);
            if (items.get(position) instanceof SearchHotEntity.ProgramItem) {
                SearchHotEntity.ProgramItem item = (SearchHotEntity.ProgramItem) items.get(position);
                itemViewHolder.nameView.setText(item.getName());
            } else if (items.get(position) instanceof SearchHotEntity.ChannelItem) {
                SearchHotEntity.ChannelItem item = (SearchHotEntity.ChannelItem) items.get(position);
                itemViewHolder.nameView.setText(item.getName());
            }
            itemViewHolder.container.setOnClickListener(itemClickListener);
        }
    }

    /**
     * The tag is parsed from its string form. A bad tag, or an index past the current list, is
     * caught and logged instead of posting.
     */
    private View.OnClickListener itemClickListener = v -> {
        Object tag = v.getTag(R.id.search_hot_click_tag_id);
        if (tag == null) {
            return;
        }
        try {
            int position = Integer.parseInt(tag.toString());
            Object item = items.get(position);
            SearchHotClickEvent event = new SearchHotClickEvent<>(item, position);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_search_result_hot_header, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_search_result_hot, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item row.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View container;
        AppCompatTextView rankBadge;
        AppCompatTextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_search_hot_container);
            rankBadge = itemView.findViewById(R.id.tv_bd_rank);
            nameView = itemView.findViewById(R.id.tv_hot_name);

        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_hot_text);
        }
    }
}
