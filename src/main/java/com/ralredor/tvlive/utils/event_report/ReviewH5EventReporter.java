/*
 * Sends TEA_ONLY analytics events for the VIP H5 page's loading time and stay, help clicks, and
 * the replay button's show and click. The replay methods derive their fields from a ContentEntity:
 * a formatted day from the start time, a position label chosen from enterReplayType, and a button
 * label from PlaybackHelper. Every method catches and logs any Throwable, and the replay methods
 * also return early when the entity is null.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 回看统计
 */
public class ReviewH5EventReporter {


    /*
          VIP-H5页loading耗时
       */
    public static void reportVipH5Loading(long loadingTime) {
        try {
            // loadingTime is sent as given, with no unit conversion.
            EventFlowBuilder builder = new EventFlowBuilder("vip_h5_loading")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("loadingTime", loadingTime);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
          VIP-H5页停留时长
       */
    public static void reportVipH5Stay(long stayTime, String loadingStatus) {
        try {
            // stayTime and loadingStatus are sent together in one event, both unchecked.
            EventFlowBuilder builder = new EventFlowBuilder("vip_h5_stay")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("stayTime", stayTime)
                    .build("loadingStatus", loadingStatus);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
         帮助点击事件
      */
    public static void reportHelpClick(String installType) {
        // installType is passed through unchecked as the event's only field.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("help_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("installType", installType);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
     回看按钮点击
    */
    public static void reportReviewClick(ContentEntity programEntity, int enterReplayType) {
        // A null entity sends nothing, since every field below is read from it.
        if (programEntity == null){
            return;
        }
        try {
            // day is the raw start time formatted by DateUtil with style 0.
            EventFlowBuilder builder = new EventFlowBuilder("review_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("day", DateUtil.formatDateWithStyle(programEntity.getStartTime(), 0));

            // enterReplayType 1 maps to the full-schedule position and 2 to the schedule-detail
            // position; any other value, including 0 or a negative number, falls through to the
            // playback-detail label.
            if (enterReplayType == 1){
                builder.build("position", "播放页全部节目单");
            }else if (enterReplayType == 2){
                builder.build("position", "节目单详情");
            }else {
                builder.build("position", "播放页详情");
            }
            // getReplayLabel is given getStartTime() divided by 1000, whereas day above formats
            // the undivided value. program_list uses the title unless it is null or empty, then
            // the program name.
            builder.build("ButtonType", PlaybackHelper.INSTANCE.getReplayLabel(programEntity.getStartTime() / 1000, programEntity.getChannelId()))
                    .build("channel_name", programEntity.getChannelName())
                    .build("channelID", programEntity.getChannelId())
                    .build("program_list", TextUtils.isEmpty(programEntity.getTitle()) ? programEntity.getProgramName() : programEntity.getTitle())
            ;
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
    回看按钮展示
   */
    public static void reportReviewShow(ContentEntity programEntity, int enterReplayType) {
        if (programEntity == null){
            return;
        }
        try {
            // review_show repeats review_click's day, position mapping, ButtonType and channel
            // fields, but sends no program_list.
            EventFlowBuilder builder = new EventFlowBuilder("review_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("day", DateUtil.formatDateWithStyle(programEntity.getStartTime(), 0));

            if (enterReplayType == 1){
                builder.build("position", "播放页全部节目单");
            }else if (enterReplayType == 2){
                builder.build("position", "节目单详情");
            }else {
                builder.build("position", "播放页详情");
            }
            builder.build("ButtonType", PlaybackHelper.INSTANCE.getReplayLabel(programEntity.getStartTime() / 1000, programEntity.getChannelId()))
                    .build("channel_name", programEntity.getChannelName())
                    .build("channelID", programEntity.getChannelId());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
