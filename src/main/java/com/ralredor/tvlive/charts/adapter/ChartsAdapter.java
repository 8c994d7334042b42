/*
 * Binds leaderboard rows from a list of ChartsEntity into the item_charts layout for a
 * RecyclerView. onCreateViewHolder inflates a row, and ChartsViewHolder looks up its six views and
 * applies fixed styling once. onBindViewHolder then fills those views for one position. It picks a
 * medal icon or a rank number from getRankInt, and takes the avatar URL, masked name, coin text
 * and reward text from the entity's formatting getters.
 */
package com.ralredor.tvlive.charts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.charts.entity.ChartsEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ChartsAdapter extends RecyclerView.Adapter<ChartsAdapter.ChartsViewHolder> {
    /**
     * Used only to get a LayoutInflater when new rows are created.
     */
    private Context context;
    /**
     * Backs both getItemCount and onBindViewHolder, so every bound position is below its size.
     */
    private List<ChartsEntity> entities = new ArrayList<>();

    public ChartsAdapter(Context context) { this.context = context; }

    @Override
    public void onBindViewHolder(@NonNull ChartsViewHolder viewHolder, int position) {
        ChartsEntity entity = entities.get(position);
        viewHolder.rankText.setVisibility(position > 3 ? View.VISIBLE : View.GONE);
        // Holders are recycled, so each branch sets the icon and the rank text visibility itself.
        // Without this, a medal from an earlier row could stay on a later one.
        switch (entity.getRankInt()) {
            case 1:
                viewHolder.rankIcon.setImageResource(R.mipmap.charts_gold);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.rankIcon.setImageResource(R.mipmap.charts_silver);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.rankIcon.setImageResource(R.mipmap.charts_copper);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                break;
            // Ranks other than 1 to 3 clear the icon with resource 0 and show text instead. An
            // off-list entry arrives here as Integer.MAX_VALUE from getRankInt and gets the fixed
            // off-list label rather than a number. For example, rank 7 shows "7".
            default:
                viewHolder.rankIcon.setImageResource(0);
                viewHolder.rankIcon.setVisibility(View.GONE);
                viewHolder.rankText.setVisibility(View.VISIBLE);
                if (entity.getRankInt() == Integer.MAX_VALUE){
                    viewHolder.rankText.setText("未上榜");
                } else {
                    viewHolder.rankText.setText(String.valueOf(entity.getRankInt()));
                }
                break;
        }

        // The avatar is requested circle-cropped, with head_default as the placeholder.
        ImageLoader2.getInstance().display(
                viewHolder.avatarImage,
                new ImageOptions.ImageOptionsBuilder().reset().setUrl(entity.getHeadUrl()).setCircleCrop(true).setPlaceholder(R.drawable.head_default).build()
        );

        viewHolder.nameText.setText(entity.getNameShow());
        // The amount comes pre-shortened from getCoinStr, so 12345 becomes "1.2万" before the coin
        // suffix is added.
        viewHolder.coinText.setText(String.format("%s金币", entity.getCoinStr()));
        viewHolder.rewardText.setText(entity.getRewardStr());
    }

    @NonNull
    @Override
    public ChartsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        return new ChartsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_charts, viewGroup, false));
    }

    @Override
    public int getItemCount() { return entities.size(); }


    static class ChartsViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView rankText, nameText, coinText, rewardText;
        AppCompatImageView rankIcon, avatarImage;
        public ChartsViewHolder(@NonNull View itemView) {
            super(itemView);
            rankText = (AppCompatTextView) itemView.findViewById(R.id.charts_rank_text);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.charts_name_text);
            coinText = (AppCompatTextView) itemView.findViewById(R.id.charts_coin_text);
            rewardText = (AppCompatTextView) itemView.findViewById(R.id.charts_reward_text);
            rankIcon = (AppCompatImageView) itemView.findViewById(R.id.charts_rank_icon);
            avatarImage = (AppCompatImageView) itemView.findViewById(R.id.charts_avatar_image);
            // This styling is the same for every row, so it is set once here and survives
            // recycling.
            avatarImage.setVisibility(View.VISIBLE);
            nameText.setGravity(Gravity.START);
            rewardText.setTextColor(0xFF666666);
            coinText.setTextColor(0xFF666666);
        }
    }
}
