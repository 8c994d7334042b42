/*
 * Shows episodes as numbered tiles in a dialog list and highlights one as checked.
 * refreshSelectState sets the checked flag on the entities and rebinds every row. bindView then
 * reads each episode's flag to pick the text colour and selected state. The tile label comes from
 * the row's adapter position, not from the episode data.
 */
package com.ralredor.tvlive.livevideo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.LiveChannelProgramEpisode;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import java.util.List;

public class EpisodeListSelectAdapter extends OxDialogAdapter<LiveChannelProgramEpisode>
{
    /**
     * Computed once per adapter: the first value of getScreenSize() minus 120dp, divided by 7 and
     * truncated. For example, 1080 px with 120dp = 360 px at density 3 gives (1080 - 360) / 7 =
     * 102.857, so 102 px per row.
     */
    private int itemHeight = (int) ((DisplayUtil.getInstance().getScreenSize()[0] - DisplayUtil.dpToPx(GlobalApplication.appContext, 120.0F)) / 7.0F);

    /**
     * Marks exactly the item at position as checked and clears every other one. There is no bounds
     * check, so a position outside 0..count-1 matches no index and leaves nothing checked.
     */
    public void refreshSelectState(int position)
    {
        int count = getItemCount();
        for (int i = 0; i < count; i++)
        {
            LiveChannelProgramEpisode episode = getItem(i);
            if (i == position)
            {
                episode.setChecked(true);
            } else
            {
                episode.setChecked(false);
            }

        }

        // Every row is rebound, so the tile that was checked before also loses its highlight, not
        // only the new one.
        notifyDataSetChanged();
    }

    public EpisodeListSelectAdapter(List<LiveChannelProgramEpisode> dataList)
    {
        super(dataList, R.layout.item_lv_select_episode);
    }


    @Override
    public void bindView(OxDialogAdapterViewHolder holder, int position, LiveChannelProgramEpisode itemData)
    {

        // Recycled rows may carry other margins, so margins are zeroed and width is set to
        // MATCH_PARENT. If there are no layout params, the row keeps its own size.
        ViewGroup.MarginLayoutParams viewLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (viewLayoutParams != null)
        {
            viewLayoutParams.leftMargin = 0;
            viewLayoutParams.topMargin = 0;
            viewLayoutParams.rightMargin = 0;
            viewLayoutParams.bottomMargin = 0;
            viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Each row gets the same fixed height, so the seven-way split of the screen value sets
            // the tile size.
            viewLayoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(viewLayoutParams);
        }
        TextView tv = (TextView) holder.findViewById(R.id.episode_name);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, 0);
        tv.setBackgroundResource(R.drawable.selector_bg_episode_select);
        // Numbering starts at 1: the row at adapter position 0 shows "1".
        tv.setText((holder.getAdapterPosition() + 1) + "");
        tv.setTextColor(Color.parseColor(itemData.isChecked() ? "#ffffff" : "#666666"));
        // The selected state drives the selector background, so background and text colour both
        // follow isChecked().
        tv.setSelected(itemData.isChecked());

    }
}
