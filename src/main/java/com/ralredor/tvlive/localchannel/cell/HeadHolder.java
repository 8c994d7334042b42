package com.ralredor.tvlive.localchannel.cell;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.local.view.LocalTg;
import com.ralredor.tvlive.localchannel.event.ShowVipEvent;
import com.ralredor.tvlive.location.LocationRepository;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;

/**
 * Cell of type "head": shows the user's city ("<city>频道"); a click posts a ShowVipEvent with the
 * cell's data, on which the page opens the city chooser.
 */
public class HeadHolder extends BaseCell<LocalTg> {

    @Override
    public void bindView(@NonNull LocalTg view) {
        super.bindView(view);
        view.setLocal(LocationRepository.getInstance().getUserCityName("北京"));
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ShowVipEvent(extras));
    }
}
