package com.ralredor.tvlive.ui.adapter.card;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded mute/sound icon on the mute button of a {@link ChannelHeadPlayerViewHolder},
 * if the button still exists.
 */
class VideoPlayer extends SimpleTarget<Drawable> {
    private final ChannelHeadPlayerViewHolder holder;

    VideoPlayer(ChannelHeadPlayerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (holder.muteButton != null) {
            holder.muteButton.setImageDrawable(resource);
        }
    }
}
