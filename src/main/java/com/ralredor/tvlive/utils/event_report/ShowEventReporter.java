package com.ralredor.tvlive.utils.event_report;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.ralredor.tvlive.utils.LogUtil;

/**
 * Reporters for what the sports page, the play page, the banners and the share panels show and
 * what is clicked there. Each sends one TEA_ONLY event and logs, never throws, a failure.
 */
public class ShowEventReporter {

    private static void report(String eventName, Object... keyValues) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder(eventName);
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                builder.build((String) keyValues[i], keyValues[i + 1]);
            }
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    public static void reportShare(String pageName) {
        report("share_click", "pageName", pageName);
    }

    public static void reportProgram(String programName) {
        report("playpage_program_click", "programName", programName);
    }

    public static void reportPlaypageButtonClick(String btnName) {
        report("playpage_btn_click", "btnName", btnName);
    }

    public static void reportPlaypageProgramClick(String btnName) {
        report("playpage_program_btn_click", "btnName", btnName);
    }

    public static void reportSportsBannerShow(String img) {
        report("sports_banner_show", "bannerImg", img);
    }

    public static void reportSportsChannelClick(String channelName, String programName) {
        report("sports_channel_click", "channelName", channelName, "programName", programName);
    }

    public static void reportSportsSvideoShow(String videoId, String title, String pageName) {
        report("sports_svideo_show", "videoID", videoId, "videoTitle", title, "pageName", pageName);
    }

    public static void reportSportsSvideoClick(String videoId, String title, String pageName) {
        report("sports_svideo_click", "videoID", videoId, "videoTitle", title, "pageName", pageName);
    }

    public static void reportSportsVideoCollectionShow(String collectionId, String title) {
        report("sports_video_collection_show", "collectionID", collectionId, "collectionTitle", title);
    }

    public static void reportSportsVideoCollectionClick(String collectionId, String title) {
        report("sports_video_collection_click", "collectionID", collectionId, "collectionTitle", title);
    }

    public static void reportVideoCollectionDownClick(String collectionId, String title) {
        report("video_collection_down_click", "collectionID", collectionId, "collectionTitle", title);
    }

    public static void onBannerExposure(String title) {
        report("banner_show", "bannerTitle", title);
    }

    public static void onBannerClick(String title) {
        report("banner_click", "bannerTitle", title);
    }
}
