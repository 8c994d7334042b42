/*
 * Tangram cell that renders one short video as a portrait card with a cover, title, play count and
 * duration. The constructor inflates the layout, looks up the child views and derives the cover
 * width from the display. cellInited sends clicks on the card root to the cell. postBindView reads
 * the cell's "shortVideo" parameter, loads the cover at a 3:4 size, formats the count and duration
 * through the two private helpers, and sends a card-show report to both reporters on every bind.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter2;
import com.ralredor.tvlive.utils.RoundCornerTransform;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.text.DecimalFormat;
import java.util.Locale;

public class VideoDetailVerticalCoverView extends ConstraintLayout implements ITangramViewLifeCycle {
    private View mCoverRootView;
    private AppCompatImageView mCoverView;
    private TextView mVideoTitleView;
    private TextView mDurationView;
    private TextView mPlayCountView;
    private View dislikeView;
    private int coverWidth;

    public VideoDetailVerticalCoverView(Context context) {
        this(context, null);
    }

    /**
     * Splits the seconds into minutes and seconds and zero-pads each part below 10. There is no
     * hours field, so 125 becomes "02:05" and 3725 becomes "62:05".
     */
    private String getFormattedProgressLabel(int seconds) {
        final int mins = seconds / 60;
        seconds %= 60;
        return String.format(Locale.CHINA, "%1$s:%2$s", mins >= 10 ? mins + "" : "0" + mins, seconds >= 10 ? seconds + "" : "0" + seconds);
    }

    private String getPlayCount(ShortVideo video) {
        // A null video shows "0".
        if (video == null) {
            return "0";
        }
        int count = video.getPlayCount();
        // Counts below 10000 are shown as they are. Larger counts are divided by 10000 with up to
        // two decimals and a "W" suffix, so 12345 becomes "1.23W" and 20000 becomes "2W".
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(count * 1.0f / 10000) + "W";
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        mCoverRootView.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell.hasParam("shortVideo")) {
            // video is used without a null check, so the "shortVideo" parameter must hold a
            // non-null ShortVideo.
            ShortVideo video = (ShortVideo) cell.optParam("shortVideo");
            String coverUrl = video.getCover();
            String title = video.getTitle();
            // The transform uses a 6dp radius and rounds only the corners whose flags are true.
            RoundCornerTransform transform = new RoundCornerTransform(GlobalApplication.appContext, DisplayUtil.dpToPx(GlobalApplication.appContext, 6));
            transform.setRoundedCorners(true, true, false, false);
            // The requested size is coverWidth by coverWidth * 4 / 3, which gives a 3:4 portrait
            // image. default_image is shown while loading and on error.
            ImageLoader2.getInstance().loadImage(mCoverView, new ImageOptions.ImageOptionsBuilder().url(coverUrl).transformation(transform).
                    placeholderRes(R.drawable.default_image).cornerRadius(DisplayUtil.dpToPx(6)).errorRes(R.drawable.default_image).size(coverWidth, coverWidth * 4 / 3).build());

            mVideoTitleView.setText(title);
            mPlayCountView.setText(getPlayCount(video));
            mDurationView.setText(getFormattedProgressLabel(video.getDuration()));
            /*
                上报
             */
            ShortVideoReporter2.reportCardShow("视频详情页", video.getTitle(), "竖屏", video.getCategoryId() + "");
            ShortVideoReporter.reportCardShow("" + video.getTs(), video.getVideoId(), video.getType(), video.getCategoryId());
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public VideoDetailVerticalCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailVerticalCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_vd_vertical_cover, this);
        mCoverRootView = findViewById(R.id.vd_vertical_cover_view_root);
        mCoverView = findViewById(R.id.vd_vertical_cover_view_iv);
        mVideoTitleView = findViewById(R.id.vd_vertical_cover_view_name);
        mDurationView = findViewById(R.id.vd_vertical_cover_view_duration);
        mPlayCountView = findViewById(R.id.vd_vertical_cover_view_play_count);

        dislikeView = findViewById(R.id.vd_vertical_cover_view_dislike_ll);

        // Half of what remains after subtracting 50dp from the first value returned by
        // getSizeMinMax, computed once per view in the constructor.
        coverWidth = (DisplayUtil.getInstance().getSizeMinMax()[0] - DisplayUtil.dpToPx(context, 50)) / 2;
    }

}
