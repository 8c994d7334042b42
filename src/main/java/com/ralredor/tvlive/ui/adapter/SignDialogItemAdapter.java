/*
 * Shows sign-in rewards in a dialog as icon-plus-label rows. Each row's label is either the
 * reward's name or, when showNameOnly is false, a text built from the reward type and count by
 * formatReward.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

import java.util.List;

public class SignDialogItemAdapter extends RecyclerView.Adapter<SignDialogItemAdapter.DialogItemViewHolder> {

    private List<RecentDay> days;

    private Context context;
    /**
     * Defaults to false, so labels are built by formatReward unless it is set.
     */
    private boolean showNameOnly;

    @NonNull
    @Override
    public DialogItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialogItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_sign_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogItemViewHolder holder, int position) {
        RecentDay item = days.get(position);
        ImageLoader2.getInstance().display(holder.iconView,
                new ImageOptions.ImageOptionsBuilder().url(item.getImg()).placeholder(R.drawable.icon_loading).build());
        holder.nameView.setText(showNameOnly ? item.getName() : formatReward(item));
    }

    /**
     * Type 0 yields a coin amount and type 1 a number of ad-free days; for example, count 3 gives
     * "免广告3天". Any other type falls back to the name, and a null day gives an empty string.
     */
    private String formatReward(RecentDay day) {
        if (day == null) {
            return "";
        }
        if (day.getRewardsType() == 0) {
            return String.format("%s金币", day.getCount());
        }
        if (day.getRewardsType() == 1) {
            return String.format("免广告%s天", day.getCount());
        }
        return day.getName();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return days == null ? 0 : days.size();
    }

    static class DialogItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        private DialogItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_reward_icon);
            nameView = itemView.findViewById(R.id.tv_reward_name);
        }
    }
}
