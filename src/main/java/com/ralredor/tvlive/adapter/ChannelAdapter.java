package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.LiveFragment;

import java.util.List;

/**
 * A channel list of the older live tab's bottom panel. Each row holds the channel's name and,
 * hidden past its right edge (SlideListView slides rows by their negative right padding), the
 * button that cancels the favourite. The selected row is highlighted. While the list scrolls,
 * the tab's auto-hide of the controls is held off.
 */
public class ChannelAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /** A favourite cancelled from the row at that position. */
    public interface FavoriteCancelListener {
        void onCancel(int position);
    }

    private static final int CANCEL_WIDTH_DP = 80;

    private final LiveFragment liveFragment;
    private final List<ChannelEntity> channels;
    private FavoriteCancelListener favoriteCancelListener;
    private int selectedPosition = -1;

    public ChannelAdapter(LiveFragment liveFragment, CategoryListAdapter categoryAdapter, List<ChannelEntity> channels) {
        this.liveFragment = liveFragment;
        this.channels = channels;
    }

    public void setFavoriteCancelListener(FavoriteCancelListener listener) {
        this.favoriteCancelListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int cancelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CANCEL_WIDTH_DP,
                    context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, 0, -cancelWidth, 0);
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setPadding(cancelWidth / 4, cancelWidth / 6, 0, cancelWidth / 6);
            row.addView(name, new LinearLayout.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Button cancel = new Button(context);
            cancel.setText(R.string.channel_favorite_cancel);
            row.addView(cancel, new LinearLayout.LayoutParams(cancelWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.scrollTo(0, 0);
        TextView name = (TextView) row.getChildAt(0);
        name.setText(getItem(position).getName());
        name.setTextColor(position == selectedPosition ? Color.RED : Color.BLACK);
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favoriteCancelListener != null) {
                    favoriteCancelListener.onCancel(position);
                }
            }
        });
        return row;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE && liveFragment != null) {
            liveFragment.cancelAutoHide();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
