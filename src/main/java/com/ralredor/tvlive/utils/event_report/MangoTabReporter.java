/*
 * Reports a tap on the MgTV tab as a single TEA_ONLY event, catching and logging any Throwable so
 * the caller is unaffected.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class MangoTabReporter {
    /**
     * MgTV tab点击事件上报
     */
    public static void reportMangoTabClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Mango_click");
            // The only field carries a fixed label string, so every report of this event has
            // identical content.
            builder.build("mg_tab_tab_click", "MgTV Tab点击").setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }
}
