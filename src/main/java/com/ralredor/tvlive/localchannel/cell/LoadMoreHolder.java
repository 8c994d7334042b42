package com.ralredor.tvlive.localchannel.cell;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.LocalMore;
import com.ralredor.tvlive.localchannel.event.LoadMoreEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "loadMore": a click posts a LoadMoreEvent, on which the page adds the rest of the
 * city's channels.
 */
public class LoadMoreHolder extends e.e.a.a.j.a<LocalMore> {

    @Override
    public void j(@NonNull LocalMore view) {
        super.j(view);
        view.setOnClickListener(v -> EventBus.getDefault().post(new LoadMoreEvent()));
    }
}
