/*
 * Fills the horizontal strip of video collections that ChannelSportsListAdapter builds for a
 * collection row, one fixed-size card per SvCollectionData with cover, episode count and title.
 * Sizes are converted from dp once in the constructor, and bindHolder sizes, loads, spaces and
 * reports each card as it binds.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;

import java.util.Locale;

public class ChannelSportsSvManualAdapter extends BaseRecyclerViewAdapter<SvCollectionData, BaseRecyclerViewHolder> {
    /**
     * Fixed 100 x 133 dp card, converted to pixels once; used both as the view size and as the
     * image decode size.
     */
    private final int coverWidth;
    private final int coverHeight;
    private final int coverRadius;

    public ChannelSportsSvManualAdapter() {
        coverWidth = DisplayUtil.dpToPx(GlobalApplication.appContext, 100.0F);
        coverHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 133.0F);
        coverRadius = DisplayUtil.dpToPx(GlobalApplication.appContext, 6.0F);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_sports_sv_manual_small;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, SvCollectionData model) {
        int position = holder.getAdapterPosition();
        ImageView coverView = holder.findViewById(R.id.iv_sv_manual_cover);
        TextView countView = holder.findViewById(R.id.tv_count);
        TextView titleView = holder.findViewById(R.id.tv_sv_manual_item_title);

        ViewUtils.setViewSize(coverView, coverWidth, coverHeight);

        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOption = new ImageOptions.ImageOptionsBuilder();
        imageOption.setUrl(model.getCover());
        imageOption.setSize(coverWidth, coverHeight);
        imageOption.setErrorImage(R.drawable.user_img_default_square);
        imageOption.setCenterCrop(true);
        imageOption.setPlaceholder(R.drawable.user_img_default_square);
        imageOption.setRadius(coverRadius);
        imageLoader2.loadImage(coverView, imageOption.build());

        // Formatted with Locale.CHINA, so the digits are plain ASCII whatever the device locale.
        countView.setText(String.format(Locale.CHINA, "共%d集", model.getTotal()));
        titleView.setText(model.getTitle());

        // Only the first item gets no left margin, so the 8 dp gaps fall between cards and the
        // strip starts flush with its parent; the position comes from the holder at bind time.
        int marginLeft = DisplayUtil.dpToPx(GlobalApplication.appContext, 8.0F);
        if (position == 0) {
            marginLeft = 0;
        }
        ViewUtils.setViewMargins(holder.itemView, marginLeft, 0, 0, 0);
        // Reported on each bind, so a card scrolled back into view is reported again.
        ShowEventReporter.reportSportsVideoCollectionShow(model.getId(), model.getTitle());
    }
}
