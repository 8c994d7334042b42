/*
 * Holds the child views of one short-video page, looked up once when the holder is created so
 * binding code reads fields instead of searching the view tree on every bind. Playback, cover,
 * play and pause icons, account and action bars, counts, progress, and title views are all
 * gathered here. The fields are public and are written only in the constructor. An ID missing from
 * the inflated layout leaves its field null.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.MarqueeTextView;

/**
 * Plain view cache with no behaviour of its own; binding logic elsewhere reads and updates these
 * fields.
 */
public class SvViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout playerContainer;
    public ImageView coverImage;
    public ConstraintLayout rootLayout;
    public FrameLayout coverContainer;
    public ImageView playIcon, pauseIcon;
    public TextView tagText, titleText;
    public LinearLayout bottomBar, actionBar;
    public LottieAnimationView likeAnimation;
    public TextView likeCountText, commentCountText, shareCountText;
    public ImageView followIcon, avatarImage;
    public RelativeLayout infoLayout;
    public SeekBar progressBar;
    public MarqueeTextView marqueeTitle;
    public TextView nicknameText, descriptionText, durationText;

    /**
     * Every lookup runs against itemView, so the inflated layout must contain these IDs for the
     * fields to be non-null.
     */
    public SvViewHolder(@NonNull View itemView) {
        super(itemView);
        playerContainer = itemView.findViewById(R.id.fl_player_container);
        coverImage = itemView.findViewById(R.id.iv_image_cover);
        rootLayout = itemView.findViewById(R.id.cl_item_content);
        coverContainer = itemView.findViewById(R.id.fl_cover_container);
        playIcon = itemView.findViewById(R.id.iv_play_btn);
        pauseIcon = itemView.findViewById(R.id.iv_pause_btn);
        tagText = itemView.findViewById(R.id.tv_tag_label);
        titleText = itemView.findViewById(R.id.tv_title_label);
        // The view with ID ll_account_bar is stored in the field named bottomBar.
        bottomBar = itemView.findViewById(R.id.ll_account_bar);
        actionBar = itemView.findViewById(R.id.ll_action_bar);
        likeAnimation = itemView.findViewById(R.id.lottie_view_like);
        likeCountText = itemView.findViewById(R.id.tv_like_count);
        commentCountText = itemView.findViewById(R.id.tv_comment_count);
        shareCountText = itemView.findViewById(R.id.tv_share_count);
        followIcon = itemView.findViewById(R.id.iv_follow_icon);
        avatarImage = itemView.findViewById(R.id.iv_avatar_image);
        infoLayout = itemView.findViewById(R.id.ll_info_layout);
        progressBar = itemView.findViewById(R.id.pg_seek);
        durationText = itemView.findViewById(R.id.tv_duration_label);
        nicknameText = itemView.findViewById(R.id.tv_nickname_label);
        descriptionText = itemView.findViewById(R.id.tv_description_label);
        // This scrolling title is a separate view from titleText.
        marqueeTitle = itemView.findViewById(R.id.marquee_title);
    }
}
