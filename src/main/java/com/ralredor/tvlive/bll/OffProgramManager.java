package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.entity.OffProgramEntity;
import com.ralredor.tvlive.entity.resp.OfflineChannel;
import com.ralredor.tvlive.manager.DsjRiskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The off-line programmes for the older live tab, read from the off-line channel list that
 * DsjRiskManager keeps (loaded from the server or its cache).
 */
public class OffProgramManager {

    public static List<OffProgramEntity> getOffPrograms() {
        List<OffProgramEntity> result = new ArrayList<>();
        List<OfflineChannel> channels = DsjRiskManager.getInstance().getOffProgramEntities();
        if (channels == null) return result;
        for (OfflineChannel channel : channels) {
            OffProgramEntity entity = new OffProgramEntity();
            entity.setChannelId(channel.getChannelId());
            entity.setName(channel.getName());
            entity.setBgPicUrl(channel.getBgPicUrl());
            entity.setFullArea(String.valueOf(channel.getFullArea()));
            entity.setFullMarket(String.valueOf(channel.getFullMarket()));
            entity.setStrict(channel.getStrict());
            if (channel.getProgramActiveTime() != null) {
                List<OffProgramEntity.ProgramActiveTimeBean> times = new ArrayList<>();
                for (OfflineChannel.OfflineTime time : channel.getProgramActiveTime()) {
                    OffProgramEntity.ProgramActiveTimeBean bean = new OffProgramEntity.ProgramActiveTimeBean();
                    bean.setStartTime(time.getStartTime());
                    bean.setEndTime(time.getEndTime());
                    times.add(bean);
                }
                entity.setProgramActiveTime(times);
            }
            result.add(entity);
        }
        return result;
    }
}
