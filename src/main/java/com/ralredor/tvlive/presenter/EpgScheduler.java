package com.ralredor.tvlive.presenter;

import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.entity.EpgV2;
import com.ralredor.tvlive.view.EpgListListener;
import com.ralredor.tvlive.view.EpgView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills one day page of the older program guide: loads the channel's programs of that day
 * ({@link EpgLoader}) and gives each its status against the time of the load: a program that has
 * ended can be looked back (0), the one on air is live (2), one still to come can be reminded of
 * (3). The guide answers times in milliseconds; the entries keep seconds, and their start also as
 * the text {@link #START_PATTERN} that reminders are matched and timed by.
 */
public class EpgScheduler implements EpgListListener {
    public static final String START_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final int STATUS_LOOK_BACK = 0;
    public static final int STATUS_LIVE = 2;
    public static final int STATUS_CAN_REMIND = 3;
    /** Live while another program of the day is being looked back. */
    public static final int STATUS_LIVE_BEHIND = 5;

    private final EpgView view;
    private final EpgLoader loader;
    private List<EpgEntity> epgs = new ArrayList<>();

    public EpgScheduler(EpgView view, ChannelEntity channel) {
        this.view = view;
        this.loader = new EpgLoader(this, channel);
    }

    /** dayOffset counts days back from today: 0 today, 1 yesterday, -1 tomorrow. */
    public void loadEpg(int dayOffset) {
        loader.loadEpg(dayOffset);
    }

    /** EpgLoader's signal for "nothing to show". */
    @Override
    public void onEpgLoadStart() {
        view.showEmpty();
    }

    @Override
    public void showEpgList(List<EpgV2.EpgContent> contents) {
        epgs = toEntries(contents, System.currentTimeMillis());
        view.showEpgList(epgs);
    }

    static List<EpgEntity> toEntries(List<EpgV2.EpgContent> contents, long nowMillis) {
        SimpleDateFormat startFormat = new SimpleDateFormat(START_PATTERN, Locale.US);
        List<EpgEntity> entries = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            EpgV2.EpgContent content = contents.get(i);
            EpgEntity entry = new EpgEntity();
            entry.setEpgName(content.getTitle());
            entry.setShowName(content.getTitle());
            entry.setStartTime((int) (content.getStartTime() / 1000));
            entry.setEndTime((int) (content.getEndTime() / 1000));
            entry.setDuration(entry.getEndTime() - entry.getStartTime());
            entry.setStartDate(startFormat.format(new Date(content.getStartTime())));
            if (i + 1 < contents.size()) {
                entry.setNextEpgName(contents.get(i + 1).getTitle());
                entry.setNextStartTime((int) (contents.get(i + 1).getStartTime() / 1000));
            }
            if (content.getEndTime() <= nowMillis) {
                entry.setStatus(STATUS_LOOK_BACK);
            } else if (content.getStartTime() <= nowMillis) {
                entry.setStatus(STATUS_LIVE);
            } else {
                entry.setStatus(STATUS_CAN_REMIND);
            }
            entries.add(entry);
        }
        return entries;
    }

    /** The program on air in the loaded day (live, or live behind a look-back), or null. */
    public EpgEntity getLiveEpg() {
        for (EpgEntity epg : epgs) {
            if (epg.getStatus() == STATUS_LIVE || epg.getStatus() == STATUS_LIVE_BEHIND) {
                return epg;
            }
        }
        return null;
    }

    /** Puts the given entry in place of the loaded one with the same start. */
    public void updateEpg(EpgEntity epg) {
        for (int i = 0; i < epgs.size(); i++) {
            if (epgs.get(i).getStartTime() == epg.getStartTime()) {
                epgs.set(i, epg);
                return;
            }
        }
    }
}
