/*
 * Wraps the sign-in query result parsed from JSON and answers questions about it: whether today is
 * signed, the streak, and the entries for today and tomorrow. Every accessor goes through
 * getSignQuery, which creates an empty SignQueryData when nothing has been parsed yet. The coin
 * config is held separately. reset clears both and drops the singleton.
 */
package com.ralredor.tvlive.utils.manager;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.entity.RecentDayNew;
import com.ralredor.tvlive.entity.coin.CoinConfigBean;
import com.ralredor.tvlive.entity.sign.SignQueryData;
import com.google.gson.Gson;

import java.util.List;

/**
 * 签到管理类
 */
public class SignManager {
    private static SignManager instance;

    private SignQueryData signQuery;

    private CoinConfigBean coinConfig = null;

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                instance = new SignManager();
            }
        }
        return instance;
    }

    public boolean isSigned() {
        return getSignQuery().getData().isSign();
    }

    public boolean isExtraRewardChosen() {
        return getSignQuery().getData().getIsChooseExtraReward() == 1;
    }

    public String getTomorrowRewardText() {
        String tomorrowStr = null;
        // The "明日+" text is used only when interrupted is 1 and today's entry has a reward value;
        // every other case falls back to the fixed text.
        if (getSignQuery().getData().getInterrupted() == 1) {
            RecentDayNew recentDay = getTodayRecentDay();
            String coinNum = recentDay != null ? recentDay.getChooseReward() : null;
            if (!TextUtils.isEmpty(coinNum)) {
                tomorrowStr = "明日+" + coinNum;
            }
        }
        if (TextUtils.isEmpty(tomorrowStr)) {
            tomorrowStr = "看视频最高得999金币";
        }
        return tomorrowStr;
    }

    public RecentDayNew getTodayRecentDay() {
        List<RecentDayNew> recentList = getSignQuery().getData().getRecentDays();
        if (recentList != null && !recentList.isEmpty()) {
            for (RecentDayNew recent : recentList) {
                // getCurrentDay is called again for each entry, and the first entry whose day
                // matches is returned.
                if (recent.getDay() == getCurrentDay()) {
                    return recent;
                }
            }
        }
        return null;
    }

    public RecentDayNew getTomorrowRecentDay() {
        List<RecentDayNew> recentList = getSignQuery().getData().getRecentDays();
        if (recentList != null && !recentList.isEmpty()) {
            for (RecentDayNew recent : recentList) {
                // Example: a streak of 3 not yet signed today gives current day 4, so tomorrow is
                // the entry with day 5.
                if (recent.getDay() == getCurrentDay() + 1) {
                    return recent;
                }
            }
        }
        return null;
    }

    public int getCurrentDay() {
        // Before today's sign-in, today is the day after the streak. Example: conDay 3 gives 4 if
        // not signed and 3 if signed.
        return getSignQuery().getData().isSign() ? getContinuousDays() : getContinuousDays() + 1;
    }

    public int getTotalCount2() {
        return getSignQuery().getData().getTotalCount();
    }

    public int getContinuousDays() {
        return getSignQuery().getData().getConDay();
    }

    public int getExtraRewardId2() {
        return getSignQuery().getData().getExtraRewardId();
    }

    public String getContinuousText() {
        return String.format("已连续签到%s天", getContinuousDays());
    }

    public SignQueryData getSignQuery() {
        if (this.signQuery == null) {
            this.signQuery = new SignQueryData();
        }
        return this.signQuery;
    }

    public List<RecentDayNew> getRecentDays2() {
        return getSignQuery().getData().getRecentDays();
    }

    public List<RecentDay> getRewards() {
        return getSignQuery().getData().getReward();
    }

    public void reset() {instance.setCoinConfig(null);this.signQuery = null;instance = null;}

    public void onSignDayChanged(int day) {
    }

    /** 解析签到查询结果 */
    public void parseSignQuery(String json) {
        // Replaces the whole query result, so every accessor reflects the new JSON from then on.
        this.signQuery = new Gson().fromJson(json, SignQueryData.class);
    }

    /** 设置金币配置 */
    public void setCoinConfig(CoinConfigBean config) {
        coinConfig = config;
    }

    public CoinConfigBean getCoinConfig() {
        return coinConfig;
    }
}
