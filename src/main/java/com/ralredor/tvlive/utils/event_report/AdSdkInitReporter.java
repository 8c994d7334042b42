/*
 * Reports ad SDK initialization outcomes as analytics events. Each public method builds an
 * EventFlowBuilder with a fixed event name, adds the ad_type label from sdkName and hands the
 * builder to the shared upload manager. Any Throwable from building or uploading is caught and
 * logged, so callers never see a reporting failure.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 广告SDK初始化事件上报
 */
public class AdSdkInitReporter {

    /**
     * Checks each enum constant in turn to pick the label sent as ad_type; any other value,
     * including null, fails every comparison and yields "None".
     */
    private static String sdkName(AdSdkType adSdkType) {
        return adSdkType == AdSdkType.KS ? "快手" : adSdkType == AdSdkType.GDT ? "广点通" : adSdkType == AdSdkType.TT ? "穿山甲" : adSdkType == AdSdkType.UNION_FUSION ? "乐游" : adSdkType == AdSdkType.UNION_TOP_ON ? "TopOn" : adSdkType == AdSdkType.UNION_GRO_MORE ? "GroMore" : "None";
    }

    /**
     * 广告SDK初始化失败事件上报
     */
    public static void reportInitFail(AdSdkType adSdkType, int err_code, String err_msg) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("AdSdk_init_fail");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("ad_type", sdkName(adSdkType))
                    .build("err_code", err_code)
                    .build("err_msg", err_msg);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }
    /**
     * 广告SDK初始化成功事件上报
     */
    public static void reportInitSuccess(AdSdkType adSdkType) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("AdSdk_init_success");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("ad_type", sdkName(adSdkType));
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }
}
