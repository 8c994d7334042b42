package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.ChannelLarge;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "ChannelLarge": loads the channel given in its "channel" param into the view; a
 * click posts the view's ChannelClickEvent.
 */
public class ChannelLargeHolder extends e.e.a.a.j.a<ChannelLarge> {

    @Override
    public void j(@NonNull ChannelLarge view) {
        super.j(view);
        view.loadChannel(v("channel"));
        view.setOnClickListener(v -> EventBus.getDefault().post(view.getClickEvent()));
    }
}
