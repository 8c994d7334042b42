package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.LocalMore;
import com.ralredor.tvlive.localchannel.event.LoadMoreEvent;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "loadMore": a click posts a LoadMoreEvent, on which the page adds the rest of the
 * city's channels.
 */
public class LoadMoreHolder extends BaseCell<LocalMore> {

    @Override
    public void bindView(@NonNull LocalMore view) {
        super.bindView(view);
        view.setOnClickListener(v -> EventBus.getDefault().post(new LoadMoreEvent()));
    }
}
