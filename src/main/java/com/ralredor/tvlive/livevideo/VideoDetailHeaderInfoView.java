/*
 * Renders the header card of the video detail page inside a Tangram list: a marquee channel title,
 * share and collect buttons, a row of channel tags and a vote section. The constructor inflates
 * the layout and caches the child views. cellInited then loads the fixed vote images and wires the
 * clicks. postBindView fills the title, button icons and tags from the cell's "channel" param.
 * Tags pass a risk-status check that may add or strip the 自建 and 登录 markers, then filterText trims
 * them to a width budget, and buildTagView turns each one into a styled label.
 */
package com.ralredor.tvlive.livevideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.tagview.ExtTagFlowLayout;
import com.ralredor.tvlive.widget.tagview.TagAdapter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDetailHeaderInfoView extends ConstraintLayout implements ITangramViewLifeCycle {

    private MarqueeTextView mTitleInfoView;
    private ConstraintLayout voteLayout;

    private ImageView shareBtnView;
    private ImageView collectBtnView;
    private RelativeLayout shareLayout;

    private RelativeLayout collectLayout;
    private TextView voteTitleView;
    private TextView voteOneView;
    private TextView voteTwoView;
    private ExtTagFlowLayout tagLayout;
    private ImageView voteLogoView;
    private Group voteInfoDetailGroup;
    private TextView voteOneNumView;
    private TextView voteTwoNumView;
    private TextView voteOneBtn;
    private TextView voteTwoBtn;
    private ImageView voteVsView;
    private TextView tagView;

    private TagAdapter<String> mTagAdapter;
    /**
     * Created lazily by filterText and reused for every later measurement; its 12sp text size
     * matches the size buildTagView sets on each label, so measured widths track the drawn text.
     */
    private Paint mMeasurePaint;

    /**
     * Shared by cellInited for both vote images, so each use starts with reset() because the same
     * builder instance builds two different option sets in a row.
     */
    private final ImageOptions.ImageOptionsBuilder mImgLoaderConfigBuilder = new ImageOptions.ImageOptionsBuilder();

    public VideoDetailHeaderInfoView(Context context) {
        this(context, null);
    }

    public VideoDetailHeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailHeaderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_sub_video_detail_info, this);
        initView();

    }

    /**
     * Builds one rounded tag label with 5dp corners, 12sp single-line text cut with an ellipsis at
     * the end, and 7dp by 2dp padding. The 自建 and 登录 markers get a gold background with white
     * text; any other tag gets a pale blue background with blue text.
     */
    private TextView buildTagView(CharSequence text) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 5));
        TextView tv = new TextView(getContext());
        if (TextUtils.equals(text, "自建") || TextUtils.equals(text, "登录")) {
            bgDrawable.setColor(0xFFE5B576);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            bgDrawable.setColor(0xFFEAF3FB);
            tv.setTextColor(0xFF2469FE);
        }
        tv.setBackground(bgDrawable);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        int horizontalPadding = DisplayUtil.dpToPx(GlobalApplication.appContext, 7);
        int verticalPadding = DisplayUtil.dpToPx(GlobalApplication.appContext, 2);
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tv.setText(text);
        return tv;
    }

    /**
     * Removes tags through the iterator of the list passed in and returns that same list; a null
     * or empty list comes back unchanged. The budget is half the screen width minus 30dp, and each
     * tag costs its measured text width plus 26dp. A tag is removed when its cost exceeds what
     * remains of the budget: with a 300px budget and three tags costing 120px each, the first two
     * stay and the third goes, since 300 - 240 < 120.
     */
    private List<String> filterText(List<String> tagList) {
        int totalTagTextW = 0;
        if (tagList != null && !tagList.isEmpty()) {
            if (mMeasurePaint == null) {
                mMeasurePaint = new Paint();
                mMeasurePaint.setTextSize(DisplayUtil.spToPx(GlobalApplication.appContext, 12));
            }
            int realScreenW = GlobalApplication.getInstance().getScreenWidth() / 2 - DisplayUtil.dpToPx(GlobalApplication.appContext, 30);
            Iterator<String> it = tagList.iterator();
            while (it.hasNext()) {
                String tag = it.next();
                float tagtw = mMeasurePaint.measureText(tag) + DisplayUtil.dpToPx(GlobalApplication.appContext, 16) + DisplayUtil.dpToPx(GlobalApplication.appContext, 10);
                if (realScreenW - totalTagTextW < tagtw)
                    it.remove();
                totalTagTextW += tagtw;
            }
        }

        return tagList;
    }

    /**
     * Caches the children of the inflated layout; it must run after inflate in the constructor,
     * because findViewById only finds views that have already been added.
     */
    private void initView() {
        mTitleInfoView = findViewById(R.id.sub_video_detail_channel_name);
        voteLayout = findViewById(R.id.sub_video_detail_info_vote_layout);
        voteTitleView = findViewById(R.id.tv_vote_title);
        voteOneView = findViewById(R.id.tv_vote_one);
        voteTwoView = findViewById(R.id.tv_vote_two);
        voteLogoView = findViewById(R.id.iv_vote_logo);
        tagLayout = findViewById(R.id.vote_flow_layout);
        voteOneNumView = findViewById(R.id.tv_vote_one_num);
        voteTwoNumView = findViewById(R.id.tv_vote_two_num);
        voteOneBtn = findViewById(R.id.tv_vote_one_btn);
        voteTwoBtn = findViewById(R.id.tv_vote_two_btn);
        voteVsView = findViewById(R.id.iv_vote_vs);
        voteInfoDetailGroup = findViewById(R.id.vote_info_detail_group);
        shareLayout = findViewById(R.id.btn_share_layout);
        collectLayout = findViewById(R.id.btn_collect_layout);
        shareBtnView = findViewById(R.id.sub_btn_share);
        collectBtnView = findViewById(R.id.sub_btn_collect);
        tagView = findViewById(R.id.sub_btn_tag);
    }

    /**
     * Runs once per cell, before binding. It loads the default logo at 45x30dp and the vs image at
     * 25x32dp into the vote views.
     */
    @Override
    public void cellInited(BaseCell cell) {
        ImageLoader2 imgLoader2 = ImageLoader2.getInstance();
        ImageView imgView = voteLogoView;
        ImageOptions imgOptions = mImgLoaderConfigBuilder.reset()
                .setResId(R.drawable.icon_user_default_image)
                .setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 45), DisplayUtil.dpToPx(GlobalApplication.appContext, 30))
                .build();
        imgLoader2.load(imgView, imgOptions);

        ImageLoader2 vsImgLoader2 = ImageLoader2.getInstance();
        ImageView vsImgView = voteVsView;
        ImageOptions vsImgOptions = mImgLoaderConfigBuilder.reset()
                .setResId(R.drawable.icon_vote_vs)
                .setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 25), DisplayUtil.dpToPx(GlobalApplication.appContext, 32))
                .build();
        vsImgLoader2.load(vsImgView, vsImgOptions);

        // Both vote buttons and the share and collect areas report to the same listener, cell.
        voteOneBtn.setOnClickListener(cell);
        voteTwoBtn.setOnClickListener(cell);
        shareLayout.setOnClickListener(cell);
        collectLayout.setOnClickListener(cell);

        // ActivityTracker resolves the hosting activity from this view's context. The collect icon
        // is handed to the activity only when that activity is a VideoDetailActivity; otherwise
        // nothing is bound.
        Activity activity = ActivityTracker.getActivity(getContext());
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
            videoDetailActivity.bindCollectView(collectBtnView);
        }
    }

    /**
     * Fills the header from the cell's "channel" param, a ChannelEntity. Without that param, the
     * title, icons and tags keep whatever they showed before.
     */
    @Override
    public void postBindView(BaseCell cell) {
        if (cell.hasParam("channel")) {
            ChannelEntity channelEntity = (ChannelEntity) cell.optParam("channel");
            String channelName = channelEntity.getName();

            if (!TextUtils.isEmpty(channelName)) {
                mTitleInfoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTitleInfoView.setText(channelName);
                mTitleInfoView.setMarqueeEnable(true);
            }

            // The share and collect icons use fresh builders rather than the shared field, each
            // drawn as a 30dp circle. The collect icon reflects getIsUserCollect at bind time.
            ImageLoader2 shareImgLoader2 = ImageLoader2.getInstance();
            ImageView shareImgView = shareBtnView;
            ImageOptions shareImgOptions = new ImageOptions.ImageOptionsBuilder()
                    .setResId(R.drawable.icon_layer_videodetail_share)
                    .setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 30), DisplayUtil.dpToPx(GlobalApplication.appContext, 30))
                    .setCircle(true)
                    .build();
            shareImgLoader2.load(shareImgView, shareImgOptions);

            ImageLoader2 collectImgLoader2 = ImageLoader2.getInstance();
            ImageView collectImgView = collectBtnView;
            ImageOptions collectImgOptions = new ImageOptions.ImageOptionsBuilder()
                    .setResId(channelEntity.getIsUserCollect() ? R.drawable.icon_videodetail_collect : R.drawable.icon_videodetail_no_collect)
                    .setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 30), DisplayUtil.dpToPx(GlobalApplication.appContext, 30))
                    .setCircle(true)
                    .build();
            collectImgLoader2.load(collectImgView, collectImgOptions);

            DsjRiskManager manager = DsjRiskManager.getInstance();
            ChannelOfflineStatus channelStatus = manager.checkChannelOfflineStatusSync(channelEntity);
            List<String> tagList = channelEntity.getTags();
            // A null tag list becomes an empty one so the marker logic below can add to it.
            if (tagList == null) tagList = new ArrayList<>();
            // When the status enables the self-built tag, 自建 goes first. Otherwise a VIP channel
            // viewed while logged out puts 登录 first, and in every other case both markers are
            // removed. Each marker is added only if it is not already present, so repeated binds
            // do not duplicate it.
            if (channelStatus != null && channelStatus.isEnableShowSelfBuildTag()) {
                if (!tagList.contains("自建")) tagList.add(0, "自建");
            } else {
                boolean vipchannel = channelEntity.isVipChannel();
                if (vipchannel && !LoginUserManager.getInstance().isLoggedIn()) {
                    if (!tagList.contains("登录"))
                        tagList.add(0, "登录");
                } else {
                    tagList.remove("自建");
                    tagList.remove("登录");
                }
            }

            // filterText removes entries from the list it is given, so it works on a copy and
            // tagList keeps every entry. The tag row is rebuilt from scratch on each bind and
            // hidden when there are no tags or none fit.
            List<String> shownTags = filterText(new ArrayList<>(tagList));
            tagLayout.removeAllViews();
            for (String tag : shownTags) {
                tagLayout.addView(buildTagView(tag));
            }
            tagLayout.setVisibility(shownTags.isEmpty() ? GONE : VISIBLE);
        }

        // Runs on every bind, with or without a channel param.
        ViewUtils.hideViews(voteLayout);
    }

    /**
     * Nothing is released on unbind; views and listeners stay as set until the next bind
     * overwrites them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
