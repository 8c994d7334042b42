/*
 * Lists channel categories by their Chinese name and colours the checked one main_blue.
 * refreshCurrentChannelCatCheckState moves the checked flag on the ChannelType entities and
 * rebinds all rows. bindHolder reads that flag to choose the colour.
 */
package com.ralredor.tvlive.livevideo;

import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.db.ChannelType;

public class LiveChannelGroupAdapter extends AbsRecyclerViewAdapter<ChannelType, BaseRecyclerViewHolder> {

    /**
     * An index outside 0..count-1 returns without change, so the earlier checked category stays
     * marked. A valid index leaves exactly one category checked.
     */
    public void refreshCurrentChannelCatCheckState(int checkedIndex) {
        int count = getItemCount();
        if (checkedIndex < 0 || checkedIndex >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ChannelType channelType = getItem(i);
            if (checkedIndex == i) {
                channelType.setChecked(true);
            } else {
                channelType.setChecked(false);
            }
        }
        // All rows are rebound, so the previously checked row also returns to the unchecked
        // colour.
        notifyItemRangeChanged(0, count);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_lv_channel_type;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public int obtainAdLayoutId() {
        return 0;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, ChannelType itemData) {
        holder.setText(R.id.channel_type_name, itemData.getChineseName())
                .setTextColor(R.id.channel_type_name, itemData.isChecked() ? R.color.main_blue : R.color.color_666666);
    }
}
