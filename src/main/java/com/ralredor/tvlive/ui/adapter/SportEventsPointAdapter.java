/*
 * Renders sport event detail entries as cells whose title text, selected state and text color
 * follow each entry's checked flag. refreshSelectState moves the flag to one position and notifies
 * only the rows whose flag flipped, so those rows are re-bound with the new styling. Each bind
 * also recomputes the cell size from the screen width.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.SportEventsDetailResponse;
import com.ralredor.tvlive.utils.DisplayUtil;

public class SportEventsPointAdapter extends AbsRecyclerViewAdapter<SportEventsDetailResponse.SportEventsDetail, BaseRecyclerViewHolder> {
    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, SportEventsDetailResponse.SportEventsDetail data) {
        // The checked flag drives both the selected state and the color, so a row stays consistent
        // only if it is re-bound after the flag changes.
        holder.setText(R.id.tx_item_sport_event_detail_time, data.getTitle()).setSelect(R.id.tx_item_sport_event_detail_time, data.isChecked())
                .setTextColorByInt(R.id.tx_item_sport_event_detail_time, data.isChecked() ? 0xff2469fe : Color.parseColor("#555555"));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
        if (params != null) {
            // One fifth of the screen width, rounded to the nearest pixel: a 1080 px screen gives
            // 216.4, which becomes 216.
            params.width = (int)(GlobalApplication.getInstance().getScreenWidth() / 5f + 0.5f);
            // The multiplication is done in integers before the float division: 1080 * 9 = 9720,
            // and 9720 / 70 = 138.86, which rounds to 139.
            params.height = (int)(GlobalApplication.getInstance().getScreenWidth() * 9 / 70f + 0.5f);
            params.rightMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 10);
            holder.itemView.setLayoutParams(params);
        }
    }

    public void refreshSelectState(int pos) {
        // Negative positions, and positions past the item count, return before any flag is
        // touched.
        if (pos < 0 || pos > getItemCount()) {
            return;
        }
        // Each row is set or cleared, and a row is notified only when its flag actually changes.
        // Moving the selection from row 0 to row 2 notifies rows 0 and 2 and leaves the rest
        // alone.
        for (int index = 0; index < getItemCount(); index++) {
            SportEventsDetailResponse.SportEventsDetail detail = getItem(index);
            if (index == pos) {
                if (!detail.isChecked()) {
                    detail.setChecked(true);
                    notifyItemRangeChanged(index, 1);
                }
            } else {
                if (detail.isChecked()) {
                    detail.setChecked(false);
                    notifyItemRangeChanged(index, 1);
                }
            }
        }
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainAdLayoutId() {
        return 0;
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_sport_event_detail;
    }
}
