/*
 * Binds sport event detail entries as rows with a rounded cover image, title, view count, duration
 * and an end-of-list marker. The row layout is supplied through obtainLayoutId, and each row's
 * holder is a plain BaseRecyclerViewHolder.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.SportEventsDetailResponse;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.Locale;

public class SportEventsCasteAdapter extends AbsRecyclerViewAdapter<SportEventsDetailResponse.SportEventsDetail, BaseRecyclerViewHolder> {

    @Override
    public void bindHolder(BaseRecyclerViewHolder helper, SportEventsDetailResponse.SportEventsDetail item) {
        // The cover is requested at 120x68dp with 5dp corners, and the view count is formatted
        // with the CHINA locale.
        helper.setImageUrl(R.id.iv_match_picture, item.getCover(),
                        DisplayUtil.dpToPx(GlobalApplication.appContext, 120.0F),
                        DisplayUtil.dpToPx(GlobalApplication.appContext, 68.0F),
                        DisplayUtil.dpToPx(GlobalApplication.appContext, 5.0F))
                .setText(R.id.tv_match_name, item.getTitle())
                .setText(R.id.tv_viewers_count, String.format(Locale.CHINA, "%s看过", item.getViewsNumStr()))
                .setGone(R.id.tv_no_more, helper.getAdapterPosition() == getItemCount() - 1)
                .setText(R.id.tv_duration, formatDuration(item.getDuration()));
    }

    /**
     * Zero or negative durations yield an empty label instead of a formatted time.
     */
    private String formatDuration(int duration){
        if(duration<=0){
            return "";
        }
        return DeviceInfoUtil.formatDuration(duration);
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
        return R.layout.item_sport_events_detail;
    }

}
