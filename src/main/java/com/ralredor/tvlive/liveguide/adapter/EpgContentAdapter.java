/*
 * Binds a list of programme entries to rows that show title, time range, channel and a status
 * button whose look depends on the server clock. Each bind reads the current server time, so a
 * row's status is only as fresh as its last rebind. All rows share one click listener, and each
 * row's index is stored as a tag on its button for that listener to read.
 */
package com.ralredor.tvlive.liveguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpgContentAdapter extends RecyclerView.Adapter<EpgContentAdapter.ContentViewHolder> {
    private Context context;
    private List<ContentEntity> entities;
    private View.OnClickListener clickListener;

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout parameters apply
        // and RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        // The first row hides its top divider and the last row its bottom one. Both states are set
        // on every bind because recycled holders keep whatever the previous row left.
        holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.bottomDivider.setVisibility(position < entities.size() - 1 ? View.VISIBLE : View.GONE);
        final ContentEntity entity = entities.get(position);
        holder.titleText.setText(entity.getShowTitle());
        String timeText = formatTimeRange(entity);
        holder.timeText.setText(timeText);
        holder.channelText.setText(entity.getChannelName());
        // Three time cases: ended when now is at or after the end, airing when strictly between
        // start and end, and otherwise not started. For a show from 100 to 200, now = 100 counts
        // as not started and now = 200 as ended.
        long now = DateUtil.getCurrentServerTime();
        if (now >= entity.getEndTime()) {
            holder.statusBackground.setBackgroundResource(R.drawable.bg_stroke_gray_1dp);
            holder.statusText.setText("已过期");
        } else if (now > entity.getStartTime() && now < entity.getEndTime()) {
            holder.statusBackground.setBackgroundResource(R.drawable.bg_stroke_blue_1dp);
            holder.statusText.setText("去观看");
        } else {
            // Only the not-started case reads isOrder: gray with the booked label if already
            // ordered, green otherwise.
            holder.statusBackground.setBackgroundResource(entity.isOrder() ? R.drawable.bg_stroke_gray_1dp : R.drawable.bg_stroke_green_1dp);
            holder.statusText.setText(entity.isOrder() ? "已预约" : "预约");
        }
        // Kept as a tag rather than captured, so the one shared listener finds the position from
        // the clicked view.
        holder.reserveButton.setTag(R.id.item_index, position);
        holder.reserveButton.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        View reserveButton;
        View topDivider;
        View bottomDivider;
        AppCompatTextView titleText;
        AppCompatTextView timeText;
        AppCompatTextView channelText;
        LinearLayout statusBackground;
        AppCompatTextView statusText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            reserveButton = itemView.findViewById(R.id.reserve_btn);
            topDivider = itemView.findViewById(R.id.top_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            titleText = itemView.findViewById(R.id.title_txt);
            channelText = itemView.findViewById(R.id.channel_txt);
            timeText = itemView.findViewById(R.id.time_txt);
            statusText = itemView.findViewById(R.id.status_txt);
            statusBackground = itemView.findViewById(R.id.status_btn_ll);

        }
    }

    /**
     * Formats both times with DateUtil's pattern and joins them with a hyphen. The digits in %1s
     * and %2s are minimum widths, not argument indices, so 20:00 and 21:30 give 20:00-21:30.
     */
    private String formatTimeRange(ContentEntity entity) {
        java.text.SimpleDateFormat dateFormat = DateUtil.getTimeFormat();
        return String.format("%1s-%2s", new Object[]{dateFormat.format(new Date(entity.getStartTime())), dateFormat.format(new Date(entity.getEndTime()))});
    }

}
