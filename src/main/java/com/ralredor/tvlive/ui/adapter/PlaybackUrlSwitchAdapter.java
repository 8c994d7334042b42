/*
 * Lists a stream's playback sources as selectable rows labelled 源1, 源2 and so on, adding the
 * stream's definition when it is known. setStreamData supplies the row data together with a
 * parallel list of PlaybackStream. selectPosition moves the single highlighted row and rebinds the
 * list.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.stream.PlaybackStream;

import java.util.List;
import java.util.Locale;

public class PlaybackUrlSwitchAdapter extends AbsRecyclerViewAdapter<String, BaseRecyclerViewHolder> {

    private List<PlaybackStream> streams;
    private int selectedIndex = 0;

    /**
     * Labels are 1-based: position 0 with definition "HD" gives "源1(HD)". The plain "源<n>" form is
     * used for an out-of-range position, lists of different sizes, an empty definition or a failed
     * lookup.
     */
    private String formatSourceName(int position) {
        String fallback = String.format(Locale.CHINA, "源%d", position + 1);
        if (position < 0 || getData() == null || position >= getData().size()
                || streams == null || streams.size() != getData().size()) {
            return fallback;
        }
        try {
            String definition = streams.get(position).getDefinition();
            if (TextUtils.isEmpty(definition)) {
                return fallback;
            }
            return String.format(Locale.CHINA, "源%d(%s)", position + 1, definition);
        } catch (Throwable e) {
            return fallback;
        }
    }

    /**
     * streams must line up index for index with data; a size mismatch makes every label use the
     * plain form.
     */
    public void setStreamData(List<String> data, List<PlaybackStream> streams) {
        setData(data);
        this.streams = streams;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stores the index without validation or rebinding; selectPosition is the checked, refreshing
     * variant.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        setSelectedIndex(position);
        notifyDataSetChanged();
    }

    @Override
    public int obtainAdLayoutId() {
        return 2131493215;
    }

    @Override
    public int obtainLayoutId() {
        return 2131493216;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, String itemData) {
        int position = holder.getAdapterPosition();
        // The holder may have no adapter position to compare
        // with the selection.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Both branches set background and text colour, because a recycled holder would otherwise
        // keep the previous row's styling.
        if (getSelectedIndex() == position) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.ralredor.tvlive.R.color.view_color_selected));
            holder.setTextColor(2131299516, R.color.white);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.setTextColor(2131299516, com.ralredor.tvlive.R.color.view_color_normal);
        }
        holder.setText(2131299516, formatSourceName(position));
    }
}
