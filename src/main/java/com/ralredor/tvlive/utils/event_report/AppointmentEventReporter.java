/*
 * Reports appointment analytics events through the shared uploader manager, each method building
 * one named event marked ReporterRole.TEA_ONLY. Every method returns without reporting when a
 * required string is null or empty. Any Throwable from building or uploading is caught and logged,
 * so callers never see a failure.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 预约统计
 */
public class AppointmentEventReporter {

    /*
     click_hit埋点点击统计
  */
    public static void reportClickHit(String source) {
        // TextUtils.isEmpty treats null and "" alike, so a missing source sends nothing at all.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("click_hit")
                    .build("source", source)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            // The builder is handed to the manager's shared instance; this class keeps no state of
            // its own between calls.
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
           click_details埋点事件统计
        */
    public static void reportClickDetails(String programName) {
        // Same guard as reportClickHit: a null or empty program name sends no click_details event.
        if (TextUtils.isEmpty(programName)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("click_details")
                    .build("program_name", programName)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }



    /**
     * 预约点击事件
     */
    public static void reportAppointment(String channelName, String channelId,
                                         String channelClassification, String channelClassId,
                                         String appointmentSource, String programName) {
        // All six arguments are required; if any one of them is null or empty, for example an
        // empty programName, the whole event is dropped rather than sent with a missing field.
        if (TextUtils.isEmpty(channelName)
                || TextUtils.isEmpty(channelId)
                || TextUtils.isEmpty(channelClassification)
                || TextUtils.isEmpty(channelClassId)
                || TextUtils.isEmpty(appointmentSource)
                || TextUtils.isEmpty(programName)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("make_an_appointment")
                    .build("channel_name", channelName)
                    .build("channelID", channelId)
                    .build("channel_name", channelName)
                    .build("channel_classification", channelClassification)
                    .build("channel_classID", channelClassId)
                    .build("Appointment_source", appointmentSource)
                    .build("Program_name", programName)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            // Throwable, not just Exception, is caught, so even Errors raised while reporting end
            // up only in the log.
            LogUtil.i(t);
        }
    }


    /**
     * Follows the same guard-build-upload pattern with the appointment_display event, keyed only
     * by source.
     */
    public static void reportAppointmentDisplay(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("appointment_display")
                    .build("source", source)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
