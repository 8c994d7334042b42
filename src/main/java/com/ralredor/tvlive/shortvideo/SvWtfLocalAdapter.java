/*
 * Binds short videos into a two-column card grid. Each card shows a like count, shortened to units
 * of ten thousand with a "W" suffix, and a cover image whose height depends on the video type.
 * Covers are loaded with rounded corners and a placeholder. The column width is computed from the
 * screen width on the first bind and cached in itemWidth. getItem returns null for out-of-range
 * positions instead of throwing.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.RoundCornerTransform;

import java.text.DecimalFormat;

public class SvWtfLocalAdapter extends BaseQuickAdapter<ShortVideo, SvWtfLocalAdapter.LocalViewHolder> {

    private ShortVideoClickListener listener;

    /**
     * Zero until the first convert call computes it; later binds reuse the cached value.
     */
    private int itemWidth;

    protected SvWtfLocalAdapter() {
        super(0);
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000 and shown with
     * up to two decimals: 12345 gives "1.23W" and 20000 gives "2W". A null video shows "0".
     */
    private String formatLoveNum(ShortVideo video) {
        if(video == null) {
            return "0";
        }
        int loveNum = video.getLoveNum();
        if(loveNum < 10000) {
            return String.valueOf(loveNum);
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(loveNum * 1.0f/10000) + "W";
    }

    @Override
    protected void convert(@NonNull LocalViewHolder helper, ShortVideo item) {
        ImageView imageCover;
        helper.setText(R.id.tv_video_number, String.format("%s人已赞", formatLoveNum(item)));
        if(itemWidth == 0) {
            // Screen width minus 30dp, split between two columns; on a 1080px screen at density 3
            // this is (1080 - 90) / 2 = 495px.
            itemWidth = (DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30.0F))/2;
        }
        // 类型1按16:9显示，其余按3:4显示
        int height = itemWidth * 4/3;
        imageCover = (AppCompatImageView) helper.getView(R.id.iv_video_cover_image);
        // Integer arithmetic: with itemWidth 495, the default height is 495 * 4 / 3 = 660, and
        // type 1 gives 495 * 9 / 16 = 278.
        if(item.getType() == 1) {
            height = itemWidth * 9/16;
        }
        // The cast requires the cover's parent to be a ConstraintLayout; only the height is
        // changed, and the width comes from the layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageCover.getLayoutParams();
        layoutParams.height = height;
        imageCover.setLayoutParams(layoutParams);
        int radius = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6.0F);
        // Rounds all four corners with a 6dp radius converted to pixels.
        RoundCornerTransform cornerTransform = new RoundCornerTransform(GlobalApplication.getAppInstance(), radius);
        cornerTransform.setRoundedCorners(true, true, true, true);

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setUrl(item.getCover());
        builder.setCrossFade(true);
        builder.setPlaceholder(R.drawable.shape_placeholder);
        builder.setTransformation(cornerTransform);
        imageLoader.load(imageCover, builder.build());
        // Registers the card root for the base adapter's child-click dispatch.
        helper.addOnClickListener(R.id.cl_video_root_layout);
        if(getListener() != null && item != null) {
            getListener().onVideoClick(item);
        }
    }

    public ShortVideoClickListener getListener() {
        return listener;
    }

    @Override
    public ShortVideo getItem(int position) {
        // Checks both bounds, so callers get null rather than an IndexOutOfBoundsException.
        if(position < 0 || position >= getItemCount()) {
            return null;
        }
        return getData().get(position);
    }

    static class LocalViewHolder extends BaseViewHolder {
        public LocalViewHolder(View view) {
            super(view);
        }
    }
}
