/*
 * Feeds short videos to the player's RecyclerView and, while ShortVideoAdUtil reports ads enabled,
 * weaves in ad items marked by show type 1. setData and addData insert those items into the
 * incoming list before handing it to the base adapter, spacing them so that one ad follows every
 * getShortVideoInterval() videos. addData continues that spacing from the current size.
 * getItemViewType maps ad items to type 100, which onCreateViewHolder inflates from the ad layout
 * into an SvHolder, while other rows use the base layout and an SvViewHolder. removeAdItems strips
 * ad items once ads are switched off.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.ad.DrawVideoView;

import java.util.List;

public class SvAdapter extends AbsRecyclerViewAdapter<ShortVideo, RecyclerView.ViewHolder> {
    /**
     * Height in pixels for the loading view inside each row; 0 hides that view.
     */
    private int extraPadding;

    public static class SvHolder extends RecyclerView.ViewHolder {
        public DrawVideoView videoView;

        public SvHolder(@NonNull View itemView) {
            super(itemView);
            this.videoView = (DrawVideoView) itemView.findViewById(2131297451);
        }
    }

    public SvAdapter() {
        this.extraPadding = 0;
    }

    private ShortVideo createAdVideo() {
        // Ad items carry nothing but show type 1; that flag alone drives getItemViewType,
        // removeAdItems and the skip checks in setData and addData.
        ShortVideo video = new ShortVideo();
        video.setShowType(1);
        return video;
    }

    private SvHolder createSvHolder(View itemView) {
        return new SvHolder(itemView);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public void addData(List<ShortVideo> datas) {
        // Inserts into the caller's list itself. With N = getShortVideoInterval(), ads sit at
        // overall positions N, 2N+1, 3N+2 and so on, and start turns the current size into the
        // first such slot within the new batch. Example: N = 3 with 6 items shown gives interval 4
        // and start = 3 - 6 % 4 = 1, so the ad lands at overall position 7, matching setData's
        // slots 3, 7, 11.
        if (datas != null && !datas.isEmpty() && ShortVideoAdUtil.isShortVideoEnabled()) {
            int dataSize = getData().size();
            int interval = ShortVideoAdUtil.getShortVideoInterval() + 1;
            int start = (interval - 1) - (dataSize % interval);
            int last = datas.size();
            for (int index = start; index <= last; index += interval) {
                // A slot that already holds an ad is left alone. A slot equal to the list end
                // appends an ad, so a batch that stops exactly on a slot ends with one. last grows
                // with each insert so later slots count the added items.
                if (index < last) {
                    if (datas.get(index).getShowType() != 1) {
                        datas.add(index, createAdVideo());
                        last++;
                    }
                } else {
                    datas.add(index, createAdVideo());
                    last++;
                }
            }
        }
        super.addData(datas);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainAdLayoutId() {
        return 2131493267;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public void bindHolder(RecyclerView.ViewHolder holder, ShortVideo bean) {
        try {
            // The loading view is sized and shown only when extraPadding is positive, otherwise
            // collapsed to 0 and hidden; any failure is logged and the row binds without it.
            View playLoadingView = holder.itemView.findViewById(2131299740);
            if (getExtraPadding() > 0) {
                ViewUtils.setViewHeight(playLoadingView, getExtraPadding());
                ViewUtils.showViews(playLoadingView);
            } else {
                ViewUtils.setViewHeight(playLoadingView, 0);
                ViewUtils.hideViews(playLoadingView);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    public void removeAdItems() {
        List<ShortVideo> dataList;
        if (!ShortVideoAdUtil.isShortVideoEnabled() && (dataList = getData()) != null && !dataList.isEmpty()) {
            // Runs only while ads are disabled. Walks backwards so each removeData shifts only
            // positions already visited.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).getShowType() == 1) {
                    removeData(i);
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Type 100 must match the check in onCreateViewHolder that picks the ad layout.
        if (this.data.get(position).getShowType() == 1) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainLayoutId() {
        return 2131493567;
    }

    public int getExtraPadding() {
        return this.extraPadding;
    }

    public void setExtraPadding(int padding) {
        this.extraPadding = padding;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public SvViewHolder createHolder(View itemView) {
        return new SvViewHolder(itemView);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // mContext is taken from the first parent when nothing has set it earlier.
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }
        if (viewType == 100) {
            view = LayoutInflater.from(this.mContext).inflate(obtainAdLayoutId(), parent, false);
            return createSvHolder(view);
        }
        view = LayoutInflater.from(this.mContext).inflate(getMulTypeLayoutResId(viewType), parent, false);
        return createHolder(view);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public void setData(List<ShortVideo> data) {
        // Same spacing as addData starting from an empty list: slots N, 2N+1 and so on. Example: N
        // = 3 and 5 videos give v v v ad v v; with 3 videos the slot equals the end, so an ad is
        // appended: v v v ad.
        if (data != null && !data.isEmpty() && ShortVideoAdUtil.isShortVideoEnabled()) {
            int interval = ShortVideoAdUtil.getShortVideoInterval();
            int last = data.size();
            for (int index = interval; index <= last; index += interval + 1) {
                if (index < last) {
                    if (data.get(index).getShowType() != 1) {
                        data.add(index, createAdVideo());
                        last++;
                    }
                } else {
                    data.add(index, createAdVideo());
                    last++;
                }
            }
        }
        super.setData(data);
    }
}
