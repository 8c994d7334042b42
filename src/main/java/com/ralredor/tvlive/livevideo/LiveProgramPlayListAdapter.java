/*
 * Adapter for a programme schedule list. For each item it builds a ContentEntity from the item's
 * times (seconds converted to milliseconds), name, channel and order flag. PlaybackHelper decides
 * whether that programme's time matches, and ProgramItemBinder then sets the title, status text
 * and playing animation. The date line's color follows the same match. updateOrderState moves an
 * item's status between 3 and 2 when its order changes.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.program.ProgramPlayListResponse;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.widget.PlayingAnimView;

public class LiveProgramPlayListAdapter extends BaseRecyclerViewAdapter<ProgramPlayListResponse.ProgramPlayListItem, BaseRecyclerViewHolder> {
    /**
     * Stays true until the first row whose status text contains 回看 is reported. It is never set
     * back, so the review-show report fires at most once per adapter instance.
     */
    private boolean isNewPlayBillList = true;

    @SuppressLint("NotifyDataSetChanged")
    public void updateOrderState(int pos, boolean isOrder) {
        ProgramPlayListResponse.ProgramPlayListItem item = getItem(pos);
        if (item != null) {
            int status = item.getStatus();
            if (isOrder) {
                if (status != 3) {
                    item.setStatus(3);
                    notifyItemChanged(pos);
                }
            } else if (status == 3) {
                item.setStatus(2);
                notifyItemChanged(pos);
            }
        }
    }

    @Override // com.ralredor.tvlive.base.BaseRecyclerViewAdapter
    public void bindHolder(BaseRecyclerViewHolder holder, ProgramPlayListResponse.ProgramPlayListItem programPlayListItem) {
        try {
            TextView titleView = (TextView) holder.findViewById(R.id.program_title);
            TextView textView = (TextView) holder.findViewById(R.id.program_month_day_time);
            LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.program_lay);
            PlayingAnimView playingAnimView = (PlayingAnimView) holder.findViewById(R.id.anim_playing);
            TextView statusView = (TextView) holder.findViewById(R.id.program_status);
            ContentEntity contentEntity = new ContentEntity();
            // Item times are in seconds, while ContentEntity holds milliseconds. The 1000L factor
            // makes the multiplication run in long arithmetic.
            contentEntity.setStartTime(programPlayListItem.getStartTime() * 1000L);
            contentEntity.setEndTime(programPlayListItem.getEndTime() * 1000L);
            contentEntity.setTitle(programPlayListItem.getProgramName());
            contentEntity.setChannelId(programPlayListItem.getChannelId());
            contentEntity.setOrder(programPlayListItem.isOrder());
            contentEntity.setChannelName(programPlayListItem.getChannelName());
            // This single result drives both the binder's state below and the date line's color.
            boolean matchesProgramTime = PlaybackHelper.INSTANCE.matchesProgramTime("LiveProgramPlayListAdapter", contentEntity, null);
            ProgramItemBinder.bindProgramState(contentEntity, matchesProgramTime, true, null, linearLayout, titleView, statusView, playingAnimView);
            textView.setText(DateUtil.formatMonthDayTime(contentEntity.getStartTime()));
            // Matching rows get the select color, or its trans80 variant when ads are enabled. All
            // other rows are gray.
            textView.setTextColor(textView.getContext().getResources().getColor(matchesProgramTime ? LoginUserManager.getInstance().isAdEnabled() ? R.color.default_select_color_trans80 : R.color.default_select_color : R.color.default_gray));
            // Reads the status text that bindProgramState has just set, so this check must stay
            // after that call.
            if (this.isNewPlayBillList && statusView.getText().toString().contains("回看")) {
                this.isNewPlayBillList = false;
                ReviewH5EventReporter.reportReviewShow(contentEntity, 2);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @Override // com.ralredor.tvlive.base.BaseRecyclerViewAdapter
    public int obtainLayoutId() {
        return R.layout.item_program_play_list_layout;
    }

    @Override // com.ralredor.tvlive.base.BaseRecyclerViewAdapter
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    /** A click on an item row, as the adapter's click listener. */
    public interface OnItemListener extends BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder> {
        void onItem(BaseRecyclerViewHolder holder);

        @Override
        default void onClick(BaseRecyclerViewHolder holder) {
            onItem(holder);
        }
    }
}
