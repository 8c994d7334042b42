package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.ChannelSmall;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "ChannelSmall" (two to a row): loads the channel given in its "channel" param into
 * the view; a click posts the view's ChannelClickEvent.
 */
public class ChannelSmallHolder extends BaseCell<ChannelSmall> {

    @Override
    public void bindView(@NonNull ChannelSmall view) {
        super.bindView(view);
        view.loadChannel(optStringParam("channel"));
        view.setOnClickListener(v -> EventBus.getDefault().post(view.getClickEvent()));
    }
}
