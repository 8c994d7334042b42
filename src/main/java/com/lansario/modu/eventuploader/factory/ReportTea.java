/*
 * Sends an event through AppLog.onEventV3 as its name plus a JSON object built from its
 * parameters, then logs either the sent payload or the stack trace of the failure.
 */
package com.lansario.modu.eventuploader.factory;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.lansario.modu.eventuploader.file.EventLoger;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class ReportTea implements IReporter {

    public ReportTea() {
    }

    @Override
    public void reportEventBuilder(EventFlowBuilder eventFlowBuilder, Context context) {
        // Every exception is caught and logged here, so a bad payload or a failed send never
        // reaches the caller.
        try {
            AppLog.onEventV3(eventFlowBuilder.getEventName(), eventFlowBuilder.toFormatJSON());
            EventLoger.print("ReportTea: reportEventBuilder==suc:" + eventFlowBuilder.getEventName() + "json:" + eventFlowBuilder.toFormatJSON());
        } catch (Exception e) {
            EventLoger.print("ReportTea:  fail to reportEventBuilder==" + Log.getStackTraceString(e));
        }

    }

}
