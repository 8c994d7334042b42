/*
 * Shows sign-in reward labels, where the special label "明日奖励" becomes an underlined, clickable
 * link that opens a choice of tomorrow's rewards. The activity used to show that dialog is taken
 * from the parent's context the first time a holder is created. Every other label is drawn as a
 * plain badge.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecentDayNew;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.manager.SignManager;

import java.util.List;

public class SignTmrRewardAdapter extends RecyclerView.Adapter<SignTmrRewardAdapter.RewardViewHolder> {
    /**
     * Captured lazily in onCreateViewHolder; it stays null if the parent context is not a
     * FragmentActivity.
     */
    private FragmentActivity activity;
    private List<String> items;

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        String name = items.get(position);
        AppCompatTextView tvReward = holder.textView;
        if (TextUtils.equals(name, "明日奖励")) {
            tvReward.setTextColor(0xFFFF6A22);
            // The tag marks this row as the link, so the listener can ignore views later rebound
            // to a plain label.
            tvReward.setTag(R.id.search_hot_click_tag_id, "明日奖励");
            SpannableString spannableString = new SpannableString(name);
            UnderlineSpan span = new UnderlineSpan();
            // Underlines the whole four-character label.
            spannableString.setSpan(span, 0, 4, 0);
            tvReward.setText(spannableString);
            // Clears any badge background left over from an earlier plain bind.
            tvReward.setBackgroundResource(0);
            // 点击了查看明日奖励
            tvReward.setOnClickListener(v -> {
                Object tag = v.getTag(R.id.search_hot_click_tag_id);
                if (tag == null) {
                    return;
                }
                // Plain rows carry the string "null" as their tag, so this check, not the null
                // check above, is what stops them.
                if (!TextUtils.equals(tag.toString(), "明日奖励")) {
                    return;
                }
                //明日签到奖励
                RecentDayNew tomorrowRecentDay = SignManager.getInstance().getTomorrowRecentDay();
                if (tomorrowRecentDay != null) {
                    // No dialog is shown when tomorrow's data is missing or has no reward days.
                    if (tomorrowRecentDay.getDays().isEmpty()) {
                        return;
                    }
                    SignDialogUtil.showTomorrowRewardChoice(activity, tomorrowRecentDay.getDays());
                }
            });
        } else {
            // The click listener from an earlier link bind is not removed here. This tag is what
            // keeps a recycled row from opening the dialog.
            tvReward.setTag(R.id.search_hot_click_tag_id, "null");
            tvReward.setBackgroundResource(R.drawable.bg_sign_non_reward);
            tvReward.setTextColor(0xFFFA6400);
            tvReward.setText(name);
        }
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity == null && parent.getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) parent.getContext();
        }
        return new RewardViewHolder(LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_sign_tomorrow_reward, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_tmr_reward);
        }
    }
}
