/*
 * Binds subject list cells with a rounded 100x133dp cover and a title, and hides the view count.
 * Each subject's display is reported once per adapter instance, tracked by item id in a set.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectListItem;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ContentRecommendReporter;

import java.util.TreeSet;

public class GoodsEpisodeListAdapter extends BaseRecyclerViewAdapter<GoodEpisodeSubjectListItem, BaseRecyclerViewHolder> {
    /**
     * Ids already reported. It only grows over the adapter's lifetime, so rebinding a cell never
     * reports it again.
     */
    private final TreeSet<Integer> shownIds = new TreeSet<>();

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, GoodEpisodeSubjectListItem item) {
        // getAdapterPosition can be -1 while a layout is pending. Since that is not 0, such a cell
        // still gets the 10dp margin.
        int position = holder.getAdapterPosition();
        ImageView coverView = (ImageView) holder.findViewById(R.id.iv_cover);
        TextView viewCount = (TextView) holder.findViewById(R.id.tv_view_count);
        TextView title = (TextView) holder.findViewById(2131299258);

        ViewUtils.hideViews(viewCount);
        // The view is resized to the same pixel size that the image is requested at, so the cover
        // is cropped to fill it.
        ViewUtils.setViewSize(coverView, DisplayUtil.dpToPx(100.0F), DisplayUtil.dpToPx(133.0F));
        ImageLoader2.getInstance().display(coverView, new ImageOptions.ImageOptionsBuilder().
                setUrl(item.getCover()).setSize(DisplayUtil.dpToPx(100.0F), DisplayUtil.dpToPx(133.0F)).
                setErrorResource(2131231135).
                setCenterCrop(true).setPlaceholderResource(2131231135).
                setCornerRadius(DisplayUtil.dpToPx(6.0F)).build());
        title.setText(item.getTitle());
        holder.itemView.setBackground(null);
        // Only position 0 has no left margin; every later cell gets 10dp, so the spacing falls
        // between cells.
        ViewUtils.setViewMargins(holder.itemView, position == 0 ? 0 : DisplayUtil.dpToPx(10.0F), 0, 0, 0);
        // report each subject only once
        if (!shownIds.contains(item.getId())) {
            shownIds.add(item.getId());
            ContentRecommendReporter.reportHomepageProjectShow(item.getTitle());
        }
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainLayoutId() {
        return 2131493481;
    }
}
