/*
 * Caches each channel's program schedule, keyed by channel id. loadPrograms asks EpgRequester
 * asynchronously for every channel not yet cached. Each non-empty JSON reply is parsed into a
 * ProgramEntity, every content entry is tagged with the program's id, and the result is stored.
 * updateCurrentProgram then finds the entry covering a given time and writes its title, play time
 * and the next title onto the channel. Nothing in this class adds to programList.
 */
package com.ralredor.tvlive.bll;

import android.text.TextUtils;
import android.util.Log;

import tv.epg.request.EpgCallback;
import tv.epg.request.EpgRequester;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProgramEntity;
import com.ralredor.tvlive.net.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramManager {
    private static ProgramManager instance;
    /**
     * Filled from the EpgCallback, under the channel id that was requested.
     */
    private HashMap<String, ProgramEntity> programsById = new HashMap<>();
    private List<ProgramEntity> programList = new ArrayList<>();

    private ProgramManager(){}

    public static ProgramManager getInstance(){
        if (instance == null)
            instance = new ProgramManager();
        return instance;
    }

    public List<ProgramEntity> getProgramList() {
        return programList;
    }

    public ProgramEntity getProgram(String id){
        // Returns null for a channel whose load is pending, failed or came back empty.
        return programsById == null ? null : programsById.get(id);
    }

    /**
     * 从当前节目单中查找指定时间所在的节目
     */
    public void updateCurrentProgram(final ChannelEntity mChannel, long currentTimeMillis) {
        String channelId = mChannel.getId();
        // An unloaded channel leaves mChannel unchanged.
        if (programsById == null || !programsById.containsKey(channelId))
            return;
        List<ContentEntity> contentEntities = programsById.get(channelId).getContent();
        for (int i = 0; i < contentEntities.size(); i++) {
            ContentEntity contentEntity = contentEntities.get(i);
            if (contentEntity == null) {
                continue;
            }
            // The range is half-open: an entry from 10:00 to 11:00 does not match 11:00, so that
            // moment goes to the entry that starts then. If no entry matches, the channel keeps
            // its old values.
            if (currentTimeMillis >= contentEntity.getStartTime() && currentTimeMillis < contentEntity.getEndTime()) {
                String title = contentEntity.getTitle();
                String playtime = contentEntity.getPlaytime();
                // The next title comes from the following list position, or is empty when the
                // match is the last entry.
                String nextTitle = i + 1 < contentEntities.size() ? contentEntities.get(i + 1).getTitle() : "";
                mChannel.setContent(title);
                mChannel.setPlayTime(playtime);
                mChannel.setNextContent(nextTitle);
                break;
            }
        }
    }

    /**
     * 将频道节目单加载到内存中
     *
     * @param newChannels 频道列表
     * @param today       查询日期
     */
    public void loadPrograms(List<ChannelEntity> newChannels, String today) {
        if (newChannels != null && newChannels.size() > 0) {
            for (ChannelEntity channel : newChannels){
                final String channelId = channel.getId();
                // Only finished, non-empty loads are cached, so a channel that is still pending or
                // failed is requested again on the next call.
                if (TextUtils.isEmpty(channelId) || getProgram(channelId) != null)
                    continue;
                EpgRequester.getInstance().requestPrograms(channelId, today, new EpgCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (!TextUtils.isEmpty(data)){
                            // An empty reply, or a reply with no content entries, is not stored.
                            ProgramEntity program = JsonUtils.fromJson(data,ProgramEntity.class);
                            if (program != null && program.getContent() != null && program.getContent().size() > 0){
                                // 记住频道ID
                                for(ContentEntity entity : program.getContent()){
                                    // Tags entries with the id from the reply, while the map key
                                    // is the requested channelId.
                                    entity.setChannelId(program.getId());
                                }
                                programsById.put(channelId,program);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Failure is only logged. The channel stays uncached and is requested
                        // again on the next loadPrograms call.
                        Log.e("ProgramManager","load program failed:" + channelId);
                    }
                });
            }
        }
    }
}
