package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.ChannelSmall;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "ChannelSmall" (two to a row): loads the channel given in its "channel" param into
 * the view; a click posts the view's ChannelClickEvent.
 */
public class ChannelSmallHolder extends e.e.a.a.j.a<ChannelSmall> {

    @Override
    public void j(@NonNull ChannelSmall view) {
        super.j(view);
        view.loadChannel(v("channel"));
        view.setOnClickListener(v -> EventBus.getDefault().post(view.getClickEvent()));
    }
}
