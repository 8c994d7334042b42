/*
 * Binds short videos into a list of rows. Each row shows a cover image, a title and a like count.
 * Each row's ConstraintSet is rebuilt so a title that overflows spreads out vertically while a
 * short one packs together. The width limit is worked out once in the constructor from the display
 * size.
 */
package com.ralredor.tvlive.ui.minipage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.shortvideo.ShortVideoClickListener;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.Locale;

public class ShortVideoDetailContentAdapter extends AbsRecyclerViewAdapter<ShortVideo, BaseRecyclerViewHolder> {
    private ShortVideoClickListener detailListener;
    private int maxTextWidth;

    public ShortVideoDetailContentAdapter() {
        // The limit is the first value of getSizeMinMax minus 160dp, the room left for a title
        // beside the fixed-size content.
        maxTextWidth = DisplayUtil.getInstance().getSizeMinMax()[0] - DisplayUtil.dpToPx(GlobalApplication.appContext, 160.0f);
    }

    private boolean isTextOverflowing(TextView textView, String str) {
        // An empty or null title never counts as overflowing. A title whose measured width equals
        // the limit does.
        return !TextUtils.isEmpty(str) && textView.getPaint().measureText(str) >= (float) maxTextWidth;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, ShortVideo shortVideo) {
        ImageView imageView = (ImageView) baseRecyclerViewHolder.findViewById(R.id.iv_cover_uri);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        optionsBuilder.setUrl(shortVideo.getCover());
        // The cover is requested at 120x70dp, with the same placeholder shown while loading and on
        // error.
        optionsBuilder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 120.0f), DisplayUtil.dpToPx(GlobalApplication.appContext, 70.0f));
        optionsBuilder.setPlaceholder(R.drawable.channel_player_placeholder);
        optionsBuilder.setErrorImage(R.drawable.channel_player_placeholder);
        imageLoader.display(imageView, optionsBuilder.build());
        int loveNum = shortVideo.getLoveNum();
        // Counts above 10000 are shown in units of ten thousand to two decimals. For example,
        // 12345 gives 12345 / 10000 = 1.2345, shown as "1.23w人点赞". Exactly 10000 stays as
        // "10000人点赞".
        String str = loveNum > 10000 ? String.format(Locale.CHINA, "%.2fw人点赞", ((float) loveNum) / 10000.0f) : String.format(Locale.CHINA, "%d人点赞", loveNum);
        String title = shortVideo.getTitle();
        baseRecyclerViewHolder.setText(R.id.tv_video_title, title).setText(R.id.tv_video_love, str);
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = (ConstraintLayout) baseRecyclerViewHolder.findViewById(R.id.cl_container);
        // Cloning copies the row's current constraints, so only the chain style changes when the
        // set is applied.
        constraintSet.clone(constraintLayout);
        if (isTextOverflowing((TextView) baseRecyclerViewHolder.findViewById(R.id.tv_video_title), title)) {
            // In ConstraintSet, chain style 1 is spread-inside and 2 is packed. Long titles fill
            // the height, short ones sit centred in a group.
            constraintSet.setVerticalChainStyle(R.id.tv_video_title, 1);
        } else {
            constraintSet.setVerticalChainStyle(R.id.tv_video_title, 2);
        }
        constraintSet.applyTo(constraintLayout);
        // The listener's onVideoClick is called for each bound item while a listener is set, not
        // only on a tap.
        if (getDetailListener() != null && shortVideo != null) {
            getDetailListener().onVideoClick(shortVideo);
        }
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_short_detail_video;
    }

    @Override
    public int obtainAdLayoutId() {
        // Returning 0 gives this adapter no separate ad layout.
        return 0;
    }

    public ShortVideoClickListener getDetailListener() {
        return this.detailListener;
    }

}
