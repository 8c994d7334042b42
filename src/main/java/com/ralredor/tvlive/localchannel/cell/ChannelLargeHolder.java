package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.ChannelLarge;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "ChannelLarge": loads the channel given in its "channel" param into the view; a
 * click posts the view's ChannelClickEvent.
 */
public class ChannelLargeHolder extends BaseCell<ChannelLarge> {

    @Override
    public void bindView(@NonNull ChannelLarge view) {
        super.bindView(view);
        view.loadChannel(optStringParam("channel"));
        view.setOnClickListener(v -> EventBus.getDefault().post(view.getClickEvent()));
    }
}
