/*
 * Adapter for an episode list that draws each LiveChannelProgramEpisode with
 * R.layout.item_episode_list in one of two styles, chosen by type. Type 0 shows the episode name,
 * aligned top and start. Any other type shows a 42dp square cell numbered from 1 by position. Each
 * item's checked flag drives its text color and selected state. refreshSelectState sets those
 * flags so that at most one position is checked, then rebinds every row.
 */
package com.ralredor.tvlive.livevideo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.entity.LiveChannelProgramEpisode;
import com.ralredor.tvlive.utils.DisplayUtil;

public class LiveChannelProgramEpisodeAdapter extends AbsRecyclerViewAdapter<LiveChannelProgramEpisode, BaseRecyclerViewHolder> {
    private int type;
    /**
     * Computed once per adapter from the application context. In the numbered style it is used as
     * both the width and the height of each cell.
     */
    private int dp42 = DisplayUtil.dpToPx(GlobalApplication.appContext, 42.0f);

    public LiveChannelProgramEpisodeAdapter() {
        this(0);
    }

    /**
     * Checks only the item at selectedPosition and clears all others. A position outside
     * 0..itemCount-1 leaves every item unchecked. notifyDataSetChanged then rebinds every row, not
     * just the two that changed.
     */
    public void refreshSelectState(int selectedPosition) {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            LiveChannelProgramEpisode item = getItem(i);
            if (i == selectedPosition) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public LiveChannelProgramEpisodeAdapter(int type) {
        this.type = type;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainLayoutId() {
        return R.layout.item_episode_list;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainAdLayoutId() {
        return 0;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public void bindHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, LiveChannelProgramEpisode liveChannelProgramEpisode) {
        // Type 0 style: gravity 8388659 is Gravity.TOP | Gravity.START, and a fixed color int
        // marks the checked item's text.
        if (this.type == 0) {
            baseRecyclerViewHolder.setBackgroundDrawable(R.id.index, R.drawable.episode_item_bg).setText(R.id.index, liveChannelProgramEpisode.getEpisodeName()).setTextColorByInt(R.id.index, liveChannelProgramEpisode.isChecked() ? -14390786 : Color.parseColor("#666666")).setTextGravity(R.id.index, 8388659).setSelect(R.id.index, liveChannelProgramEpisode.isChecked());
            return;
        }
        // Numbered episodes are shown as square cells
        ViewGroup.LayoutParams layoutParams = baseRecyclerViewHolder.itemView.getLayoutParams();
        // The layout params are overwritten on every bind because a recycled view keeps whatever
        // size was last set on it.
        int size = this.dp42;
        layoutParams.height = size;
        layoutParams.width = size;
        baseRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
        // The label comes from the adapter position plus one (position 0 shows "1"), not from the
        // item. Gravity 17 is Gravity.CENTER.
        baseRecyclerViewHolder.setBackgroundDrawable(R.id.index, R.drawable.episode_item_bg2).setText(R.id.index, "" + (baseRecyclerViewHolder.getAdapterPosition() + 1)).setTextColorByInt(R.id.index, liveChannelProgramEpisode.isChecked() ? Color.parseColor("#ffffff") : Color.parseColor("#666666")).setTextGravity(R.id.index, 17).setSelect(R.id.index, liveChannelProgramEpisode.isChecked());
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    /** A click on an item row, as the adapter's click listener. */
    public interface OnItemListener extends BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder> {
        /**
         * The only method to implement. The default onClick forwards the holder to it, so a lambda
         * can serve as the listener.
         */
        void onItem(BaseRecyclerViewHolder holder);

        @Override
        default void onClick(BaseRecyclerViewHolder holder) {
            onItem(holder);
        }
    }
}
