/*
 * Backs a list of ContentEntity programs. setEntities copies a caller's list into the adapter's
 * own list. getView binds each row and shows a date header only where an item's short date differs
 * from the previous item's. delete hands an entity to ProgramBookingUtil and then removes its row.
 * A row tap opens playback for the item's channel, looked up through DbManager. A long press
 * reports the row position to the registered OnOrderCancelListener. Headers compare only
 * neighbouring items, so each date appears once only when that day's entries sit next to each
 * other.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.callback.OnOrderCancelListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ProgramBookingUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Adapter-owned list. setEntities replaces its contents rather than keeping the caller's list,
     * so later edits to the caller's list don't show until setEntities is called again.
     */
    private List<ContentEntity> entities = new ArrayList<>();
    /**
     * Receives the row position on a long press. When it is null, long presses are still consumed
     * but do nothing else.
     */
    private OnOrderCancelListener longClickListener = null;
    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the top margin of a row's line view: zero when noMargin is true, otherwise a dimension
     * resource in pixels. The view's layout params must be ConstraintLayout.LayoutParams or the
     * cast throws. setLayoutParams is called again so the changed margin takes effect.
     */
    private void applyTopMargin(View lineView, boolean noMargin) {
        int topMargin = noMargin ? 0 : context.getResources().getDimensionPixelSize(2131165415);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
        params.topMargin = topMargin;
        lineView.setLayoutParams(params);
    }

    /**
     * A null argument is ignored and leaves the current rows as they are. An empty list clears
     * every row.
     */
    public void setEntities(List<ContentEntity> entities) {
        if (entities == null) return;
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position (for example -1, or 5 when there are 5 rows).
     * Otherwise it marks the entity as ordered and multiplies its start time by 1000 in place, as
     * getView does before formatting. It then passes the entity, with a fixed source label, to
     * ProgramBookingUtil.bookProgramWithReport and removes the row. The returned entity carries
     * the scaled time.
     */
    public ContentEntity delete(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        ContentEntity entity = entities.get(position);
        entity.setOrder(true);
        entity.setStartTime(entity.getStartTime() * 1000L);
        ProgramBookingUtil.bookProgramWithReport(entity, "预约列表");
        entities.remove(position);
        notifyDataSetChanged();
        return entity;
    }

    public void setLongClickListener(OnOrderCancelListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows are removed and do not identify an
        // entity.
        return position;
    }

    /**
     * Child view references, stored in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        View line;
        View dateHeader;
        TextView dateText;
        TextView timeText;
        TextView titleText;
        TextView channelText;
        LinearLayout clickArea;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflate once and cache child references to avoid re-inflation on scroll
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493243, parent, false);
            holder.line = convertView.findViewById(R.id.line);
            holder.dateHeader = convertView.findViewById(2131298293);
            holder.dateText = convertView.findViewById(2131296876);
            holder.timeText = convertView.findViewById(butterknife.R.id.time);
            holder.titleText = convertView.findViewById(butterknife.R.id.title);
            holder.channelText = convertView.findViewById(2131299610);
            holder.clickArea = convertView.findViewById(2131296853);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that setTag stored when the row was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        ContentEntity entity = entities.get(position);
        // nowDate is the day only and is compared with the previous row. startDate adds the time
        // of day and becomes the header text.
        String nowDate = DateUtil.formatShortDate(entity.getStartTime() * 1000L);
        String startDate = DateUtil.formatShortDate(entity.getStartTime() * 1000L) + " " + DateUtil.formatTime(entity.getStartTime() * 1000L);
        // The first row always shows its header and keeps the line's top margin. Every later row
        // drops that margin.
        if (position == 0) {
            applyTopMargin(holder.line, false);
            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.dateText.setText(startDate);
        } else {
            String oldDate = DateUtil.formatShortDate(entities.get(position - 1).getStartTime() * 1000L);
            applyTopMargin(holder.line, true);
            // Example: if rows 3 and 4 format to the same short date, row 4 hides its header. If
            // row 4 starts on the next day, its header shows its own date and time.
            if (TextUtils.equals(nowDate, oldDate)) {
                holder.dateHeader.setVisibility(View.GONE);
            } else {
                holder.dateHeader.setVisibility(View.VISIBLE);
                holder.dateText.setText(startDate);
            }
        }
        holder.timeText.setText(DateUtil.formatTime(entity.getStartTime() * 1000L));
        holder.titleText.setText(entity.getShowTitle());
        holder.channelText.setText(entity.getChannelName());
        // Entries marked as ordered get grey title and channel text; other entries use darker
        // colours.
        boolean isOrdered = entity.isOrder();
        holder.titleText.setTextColor(isOrdered ? 0xFF9B9B9B : 0xFF333333);
        holder.channelText.setTextColor(isOrdered ? 0xFF9B9B9B : 0xFF3F3F3F);
        // Each bind sets a new listener, replacing the one from the row's previous use. At click
        // time the listener reads the entity again. If the database has no channel with the
        // entity's channel id, nothing happens. Any exception is logged rather than propagated.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ContentEntity entity = entities.get(position);
                    ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(entity.getChannelId());
                    if (channelEntity == null) {
                        return;
                    }
                    IntentHelper.goPlayActivityReal(context, channelEntity, "我的预约");
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        });
        // The position is stored as a tag so the long-press listener reads it from the view.
        // Returning true marks the long press as handled, so no click follows it.
        holder.clickArea.setTag(position);
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = Integer.parseInt(tag.toString());
                    if (longClickListener != null) {
                        longClickListener.onCancel(position);
                    }
                }
                return true;
            }
        });
        return convertView;
    }


}
