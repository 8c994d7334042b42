/*
 * Sends TEA_ONLY analytics events for the TV guide, the search box, time spent on the install page
 * and VIP H5 page views. Each method builds one named event from its arguments without validating
 * them and hands it to the shared uploader manager. Each catches and logs any Throwable, so
 * reporting cannot break the calling screen.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 搜索、节目单、安装页及VIP-H5页事件上报
 */
public class MiscEventReporter2 {

    /*
        节目单展示上报
     */
    public static void reportTvGuideShow(String searchResult, String searchMessage) {
        try {
            // search_result and search_message use the same keys as in tv_guide_click, so shows
            // and clicks of the guide can be grouped by search outcome.
            EventFlowBuilder builder = new EventFlowBuilder("tv_guide_show")
                    .build("search_result", searchResult)
                    .build("search_message", searchMessage)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        节目单点击上报
     */
    public static void reportTvGuideClick(String btnName, String searchResult, String searchMessage) {
        try {
            // btnName is added on top of the two search fields used by tv_guide_show.
            EventFlowBuilder builder = new EventFlowBuilder("tv_guide_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("btnName", btnName)
                    .build("search_result", searchResult)
                    .build("search_message", searchMessage);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        搜索框点击统计
     */
    public static void reportSearchBoxClick(String searchPosition) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("search_box_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("searchPosition", searchPosition);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
     tv_install页面停留时长
  */
    public static void reportPageStay(String pageName, long stayTime) {
        try {
            // Whatever pageName is given, the event is always tv_install_page_stay; pageName tells
            // pages apart and stayTime is passed as given.
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_page_stay")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("pageName", pageName)
                    .build("stayTime", stayTime);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    public static void reportVipH5PageView(String source) {
        try {
            // The only field is source, passed unchecked.
            EventFlowBuilder builder = new EventFlowBuilder("vip_h5_page_view")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
