/*
 * Reports taps on the buttons of the interactive install guide. Each method sends one event under
 * a fixed name with no extra fields, marked for the TEA_ONLY role, and logs rather than rethrows
 * any Throwable from building or uploading.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 交互型安装引导事件上报
 */
public class InteractionReporter {

    /**
     * 交互型安装引导-安装按钮 点击事件上报
     */
    public static void reportAnzhuangClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Interaction_anzhuang_click");
            // No fields are attached, so the event name alone identifies which button was tapped;
            // the confirm and TV install reports follow the same pattern.
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 交互型安装引导-确定按钮 点击事件上报
     */
    public static void reportConfirmClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Interaction_confirm_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 交互型安装引导-Tv安装按钮 点击事件上报
     */
    public static void reportTvInstallClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Interaction_TVinstall_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }
}
