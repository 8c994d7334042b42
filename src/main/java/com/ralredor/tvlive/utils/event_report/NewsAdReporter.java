/*
 * Sends analytics events for the news list, news playback, banners, tabs, toggles, unlock buttons,
 * the voice button, SDK ads and payment pages. Each method creates an EventFlowBuilder named after
 * the event, chooses the reporter roles, adds fields one build call at a time and passes the
 * builder to the shared upload manager, with any Throwable caught and logged. The four news list
 * and news show/play events use both TEA_ONLY and DSJ_ONLY; every other method uses TEA_ONLY
 * alone. Apart from the pay page view source, string arguments are passed through without null or
 * empty checks.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.channel.GlobalIdManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 新闻模块及广告相关事件上报
 */
public class NewsAdReporter {
    /**
     * 新闻列表刷新时曝光上报
     */
    public static void reportNewsListShow(String newsName, String newsId) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("newslist_show");
            // Both roles are passed here, unlike the single-role events further down.
            builder.setTypeReport(ReporterRole.TEA_ONLY, ReporterRole.DSJ_ONLY);
            // The global id is fetched from GlobalIdManager on every call rather than cached in
            // this class.
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            // All fields are added before this hand-off, the same order every method in this class
            // follows.
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻列表进入播放页面后的播放时长上报
     */
    public static void reportNewsListPlay(String newsName, String newsId, int newsPlayTime) {
        // Only a play time of exactly 0 is dropped, before any builder is created; e.g. 0 sends
        // nothing, while 1 or a negative value is reported.
        if (newsPlayTime == 0) return;
        try {
            EventFlowBuilder builder = new EventFlowBuilder("newslist_play");
            builder.setTypeReport(ReporterRole.TEA_ONLY, ReporterRole.DSJ_ONLY);
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            // newsPlayTime is added as an int, whereas reportBannerPlayEffective sends its play
            // time as a String.
            builder.build("newsPlayTime", newsPlayTime);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻模块一屏的新闻名称曝光上报
     */
    public static void reportNewsShow(String newsName, String newsId, String newsCategory) {
        // Adds newsCategory on top of the list-exposure fields; the payload otherwise matches
        // reportNewsListShow under a different event name.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("news_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY, ReporterRole.DSJ_ONLY);
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            builder.build("newsCategory", newsCategory);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻播放时长上报
     */
    public static void reportNewsPlay(String newsName, String newsId, int newsPlayTime, String playSource, String newsCategory) {
        // As in reportNewsListPlay, a zero duration returns early; this variant also records
        // playSource and newsCategory.
        if (newsPlayTime == 0) return;
        try {
            EventFlowBuilder builder = new EventFlowBuilder("news_play");
            builder.setTypeReport(ReporterRole.TEA_ONLY, ReporterRole.DSJ_ONLY);
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            builder.build("newsPlayTime", newsPlayTime);
            builder.build("playSource", playSource);
            builder.build("newsCategory", newsCategory);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻模块banner有效播放上报
     */
    public static void reportBannerPlayEffective(String newsId, String newsName, String newsPlayTime) {
        // Arguments are renamed into banner keys: newsId becomes bannerId, newsName becomes
        // bannerName and the String newsPlayTime becomes bannerPlayTime, with no global id
        // attached.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("banner_play_effective");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("bannerPlayTime", newsPlayTime);
            builder.build("bannerId", newsId);
            builder.build("bannerName", newsName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻列表tab上报
     */
    public static void reportTabClick(String tabName) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tab_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            // tabName is sent as given; a null or empty name is not replaced here.
            builder.build("tabName", tabName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻Banner点击上报
     */
    public static void reportBannerClick(String newsId, String newsName) {
        // Uses the same bannerId and bannerName keys as the effective-play report, without a play
        // time.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("banner_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("bannerId", newsId);
            builder.build("bannerName", newsName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 新闻开关点击上报
     */
    public static void reportNewsToggleClick(String newsName, String newsId, String newsCategory) {
        // The toggle click carries newsCategory; the exposure counterpart below sends only
        // newsName and newsId.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("news_toggle_button_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            builder.build("newsCategory", newsCategory);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * Reports exposure of the news toggle button with the name and id of the news item, under the
     * TEA_ONLY role only.
     */
    public static void reportNewsToggleShow(String newsName, String newsId) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("news_toggle_button_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("newsName", newsName);
            builder.build("newsId", newsId);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * Sdk 广告曝光上报
     */
    public static void reportAdShow(String position, String adId, String adName, String adType) {
        // Fields are added in a different order from the parameters (adId before position); each
        // value is still stored under its own key.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("AdSdk_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("adId", adId);
            builder.build("position", position);
            builder.build("adName", adName);
            builder.build("adType", adType);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * One request of an ad slot to an ad network (the splash asks each network in turn).
     */
    public static void reportAdRequest(String requestId, String slotId, String strategyId, String adSourceName) {
        try {
            // adSourceName is stored under the shorter key adSource; the other three keys match
            // their parameter names.
            EventFlowBuilder builder = new EventFlowBuilder("AdSdk_request");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("requestId", requestId);
            builder.build("slotId", slotId);
            builder.build("strategyId", strategyId);
            builder.build("adSource", adSourceName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 解锁新闻按钮点击事件上报
     */
    public static void reportUnlockNewsClick(String adId, String button, String position) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("unlock_news_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("unlockBtnName", adId);
            builder.build("newsName", button);
            builder.build("newsId", position);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 解锁新闻按钮曝光事件上报
     */
    public static void reportUnlockNewsShow(String adId, String button, String position) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("unlock_news_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            // This exposure adds the global id, which the matching click report omits.
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("unlockBtnName", adId);
            builder.build("newsName", button);
            builder.build("newsId", position);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * 声音按钮点击事件上报
     *
     * @param btnState 按钮状态
     */
    public static void reportVoiceButtonClick(String btnState) {
        // btnState is forwarded as given, alongside the global id; the method does not derive the
        // state itself.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("voice_btn_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("globalId", GlobalIdManager.getInstance().getGlobalId());
            builder.build("btnState", btnState);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * Reports a pay page view; a null or empty source is sent as an empty string, while position
     * is forwarded unchanged.
     */
    public static void reportPayPageView(String source, String position) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("pay_page_view");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("source", TextUtils.isEmpty(source) ? "" : source);
            builder.build("position", position);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }



    /**
     * Reports a payment outcome with the int status sent as given; unlike reportPayPageView,
     * source is not normalized here.
     */
    public static void reportPayResult(String source, String position, int status) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("pay_result");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            builder.build("source", source);
            builder.build("position", position);
            builder.build("status", status);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }




}
