/*
 * Draws one horizontal short-video card in a Tangram list: a rounded 16:9 cover, a title, a
 * duration and a play count. The constructor inflates the card and fixes the cover width once.
 * postBindView reads the cell's "shortVideo" param, loads the cover, formats the numbers through
 * the two helpers and reports the card as shown to both reporters.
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

public class VideoDetailHorizontalCoverView extends ConstraintLayout implements ITangramViewLifeCycle {

    private View mCoverRootView;
    private AppCompatImageView mCoverView;
    private TextView mVideoTitleView;
    private TextView mDurationView;
    private TextView mPlayCountView;
    /**
     * Half of getSizeMinMax()[0] after subtracting 50dp. For example, 1080px at 3x density gives
     * (1080 - 150) / 2 = 465px, and the cover is then 465 * 9 / 16 = 261px tall in integer math.
     */
    private int coverWidth;
    private View dislikeView;

    public VideoDetailHorizontalCoverView(Context context) {
        this(context, null);
    }

    public VideoDetailHorizontalCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailHorizontalCoverView(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_sub_horizontal_cover_card, this);

        mCoverRootView = findViewById(R.id.tableCardView);
        mCoverView = findViewById(R.id.card_cover_view);
        mVideoTitleView = findViewById(R.id.card_video_title);
        mDurationView = findViewById(R.id.card_video_duration);
        mPlayCountView = findViewById(R.id.card_play_count);
        dislikeView = findViewById(R.id.card_item_dislike_btn);

        coverWidth = (DisplayUtil.getInstance().getSizeMinMax()[0] - DisplayUtil.dpToPx(context, 50)) / 2;
    }

    /**
     * Turns a count of seconds into mm:ss, padding each part to two digits: 125 gives min 2 and
     * sec 5, so "02:05". Minutes are not folded into hours, so 6000 seconds gives "100:00".
     */
    private String getFormattedProgressLabel(int progress) {
        int min = progress / 60;
        int sec = progress - min * 60;
        return String.format(Locale.CHINA, "%1$s:%2$s", min >= 10 ? min + "" : "0" + min, sec >= 10 ? sec + "" : "0" + sec);
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000 and shown with
     * up to two decimals plus a W suffix, so 12345 becomes "1.23W" and 20000 becomes "2W". A null
     * item shows "0".
     */
    private String getPlayCount(ShortVideo item) {
        if (item == null) return "0";
        int num = item.getPlayCount();
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            DecimalFormat format = new DecimalFormat("#.##");
            float fNum = num * 1.0F / 10000;
            return format.format(fNum) + "W";
        }

    }

    @Override
    public void cellInited(BaseCell cell) {
        mCoverRootView.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell.hasParam("shortVideo")) {
            ShortVideo shortVideo = (ShortVideo) cell.optParam("shortVideo");
            String coverUrl = shortVideo.getCover();
            String title = shortVideo.getTitle();

            //设置背景圆角相关
            RoundCornerTransform roundCorner = new RoundCornerTransform(GlobalApplication.appContext, DisplayUtil.dpToPx(GlobalApplication.appContext, 6));
            roundCorner.setRoundedCorners(true, true, false, false);

            ImageLoader2 imgLoader2 = ImageLoader2.getInstance();
            AppCompatImageView imgView = mCoverView;
            ImageOptions imgOptions = new ImageOptions.ImageOptionsBuilder()
                    .setUrl(coverUrl)
                    .setErrorResId(R.drawable.icon_channel_default)
                    .setTransformation(roundCorner)
                    .setRadius(DisplayUtil.dpToPx(6))
                    .setPlaceholderResource(R.drawable.icon_channel_default)
                    .setSize(coverWidth, coverWidth * 9 / 16)
                    .build();
            imgLoader2.load(imgView, imgOptions);

            mVideoTitleView.setText(title);
            mPlayCountView.setText(getPlayCount(shortVideo));
            mDurationView.setText(getFormattedProgressLabel(shortVideo.getDuration()));

            // Both reporters are called on every bind that has the param, so a card bound again
            // while scrolling is reported again.
            ShortVideoReporter2.reportCardShow("视频详情页", shortVideo.getTitle(), "横屏", "" + shortVideo.getCategoryId());
            ShortVideoReporter.reportCardShow(shortVideo.getTs() + "", shortVideo.getVideoId(), shortVideo.getType(), shortVideo.getCategoryId());
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
