/*
 * Sends one ad event key and value under a flow id through the event uploader, restricted to the
 * Umeng reporter role, and drops the call when the flow id or key is empty.
 */
package com.ralredor.tvlive.utils.adutil;

import android.text.TextUtils;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class AdEventReporter {

    public static void reportEvent(String flowId, String eventKey, String value) {
        if (TextUtils.isEmpty(flowId) || TextUtils.isEmpty(eventKey)) {
            return;
        }
        DsjEvtUploaderAdmin admin = DsjEvtUploaderAdmin.getManager();
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder(flowId);
        eventFlowBuilder.setTypeReport(ReporterRole.UMENG_ONLY);
        eventFlowBuilder.build(eventKey, value);
        admin.reportEventBuilder(eventFlowBuilder);
    }

}
