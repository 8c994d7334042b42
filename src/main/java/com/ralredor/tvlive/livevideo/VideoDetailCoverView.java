/*
 * Tangram card that shows a cover image and a title for either a short video or a live channel,
 * depending on which parameter the cell carries. The constructor inflates the layout, caches the
 * child views and computes a fixed cover width. postBindView then loads a 16:9 image at that
 * width. For short videos it also reports a card impression to two reporters, and for channels it
 * fills the subtitle with EPG text through a ChannelReporter. Taps on the root view are sent to
 * the cell.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter2;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailCoverView extends ConstraintLayout implements ITangramViewLifeCycle {
    private View mCoverRootView;
    private ImageView mCoverView;
    private TextView mVideoTitleView;
    private TextView mVideoSubTitleView;
    /**
     * One instance per card view; only the channel branch uses it, to fill the subtitle.
     */
    ChannelReporter repository = new ChannelReporter();



    public VideoDetailCoverView(Context context) {
        this(context, null);
    }

    public VideoDetailCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.list_item_video_detail_cover,this);
        mCoverRootView = findViewById(R.id.lo_video_detail_cover_root);
        mCoverView = findViewById(R.id.img_video_detail_cover);
        mVideoTitleView = findViewById(R.id.tv_video_detail_cover_title);
        mVideoSubTitleView = findViewById(R.id.tv_video_detail_cover_sub_title);
        // Two covers per row, with 50dp of horizontal spacing in total
        int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];
        // For example, if index 0 is 1080px and 50dp is 150px, each cover is (1080 - 150) / 2 =
        // 465px wide.
        coverWidth = (screenWidth - DisplayUtil.dpToPx(context,50.0F))/2;
    }

    /**
     * Declared after the constructor, but the constructor assigns it, so it is set before any bind
     * call.
     */
    private    int     coverWidth;

    @Override
    public void cellInited(BaseCell cell) {
        mCoverRootView.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The short video branch is checked first, so a cell with both params is shown as a short
        // video; a cell with neither leaves the views as they are.
        if(cell.hasParam("shortVideo")){
            ShortVideo video = (ShortVideo) cell.optParam("shortVideo");
            String cover = video.getCover();
            String title = video.getTitle();
            // Height is coverWidth*9/16 in integer math, so 465 gives 4185/16 = 261px; the
            // placeholder and the error image use the same drawable.
            ImageLoader2.getInstance().displayImage(mCoverView, new ImageOptions.ImageOptionsBuilder().setUrl(cover).setPlaceholder(R.drawable.ic_default_poster2).setCornerRadius(DisplayUtil.dpToPx(6.0F)).setErrorImage(R.drawable.ic_default_poster2).setSize(coverWidth,coverWidth*9/16).build());
            mVideoTitleView.setText(title);
            // Both reports fire on every bind, so the same card rebinding while scrolling counts
            // as another show.
            ShortVideoReporter2.reportCardShow("视频详情页",video.getTitle(),"横屏","" + video.getCategoryId());
            ShortVideoReporter.reportCardShow(video.getTs() + "",video.getVideoId(),video.getType(),video.getCategoryId());
        }else if(cell.hasParam("channel")){
            ChannelEntity    channel = (ChannelEntity) cell.optParam("channel");
            // The channel's cover URL is first passed through TrackFix together with the channel
            // id, and the result is what gets loaded.
            String  url =   TrackFix.getInstance().handlerPoser(channel.getCover(), channel.getChannelId());
            String name = channel.getName();
            ImageLoader2.getInstance().displayImage(mCoverView, new ImageOptions.ImageOptionsBuilder().setUrl(url).setPlaceholder(R.drawable.ic_default_poster2).setCornerRadius(DisplayUtil.dpToPx(6.0F)).setErrorImage(R.drawable.ic_default_poster2).setSize(coverWidth,coverWidth*9/16).build());
            mVideoTitleView.setText(name);
            // Only channels set the subtitle; the short video branch never writes
            // mVideoSubTitleView.
            repository.bindEpgTitle(channel, mVideoSubTitleView);
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
