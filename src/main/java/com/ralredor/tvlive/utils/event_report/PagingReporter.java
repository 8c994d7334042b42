package com.ralredor.tvlive.utils.event_report;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.ralredor.tvlive.utils.LogUtil;

/**
 * Reporters for the channel list pages (CCTV, province, local) and the program list: what is
 * shown and what is clicked. Each sends one TEA_ONLY event and logs, never throws, a failure.
 */
public class PagingReporter {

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

    public static void reportChannelListShow(String groupId, String channelName, String programName) {
        report("channel_list_show", "groupID", groupId, "channelName", channelName, "programName", programName);
    }

    public static void reportChannelListClick(String groupId, String channelName, String programName) {
        report("channel_list_click", "groupID", groupId, "channelName", channelName, "programName", programName);
    }

    public static void reportChannelClick(String groupId, String channelName, String programName) {
        report("local_channel_click", "groupID", groupId, "channelName", channelName, "programName", programName);
    }

    public static void reportCctvPagingClick(String channelName, String programName) {
        report("cctv_paging_click", "channelName", channelName, "programName", programName);
    }

    public static void reportProvincePagingClick(String channelName, String programName) {
        report("province_paging_click", "channelName", channelName, "programName", programName);
    }

    public static void reportVoiceClick(String btnName) {
        report("channel_voice_click", "btnName", btnName);
    }

    public static void reportVideoCollectionClick(String collectionId, String title, String pageName) {
        report("video_collection_click", "collectionID", collectionId, "collectionTitle", title, "pageName", pageName);
    }

    public static void reportShowListClick(String programName, String state) {
        report("show_list_click", "programName", programName, "programState", state);
    }
}
