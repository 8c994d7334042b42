/*
 * Reports events around the TV install prompt, the payment page, pop-ups, the member zone and the
 * watch reminder. Each public method builds a TEA_ONLY event with a fixed name, optionally adds
 * fields, and passes it to the shared upload manager, logging and swallowing any Throwable. The
 * pop-up, member-zone and reminder events attach a userState label that userState derives from
 * LoginUserManager at the moment of the report.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * TV安装引导弹窗及会员相关事件上报
 */
public class TvInstallReporter {

    /**
     * Classifies the user from login state and getAdFreeRemainingTime: logged out gives "未登录";
     * otherwise the remaining value is compared against 604800000 on both sides of zero. Worked
     * values: 604800001 gives "未到期", 604800000 or 1 gives "续费期", 0 or -604800000 gives "复购期", and
     * -604800001 gives "非会员".
     */
    private static String userState() {
        String uState = "未登录";
        if (LoginUserManager.getInstance().isLoggedIn()) {
            // The remaining time is read once, so all three comparisons below see the same value.
            long mU = LoginUserManager.getInstance().getAdFreeRemainingTime();
            if (mU > 604800000L) {
                uState = "未到期";
            } else if (mU > 0) {
                uState = "续费期";
            } else if (mU >= -604800000L) {
                uState = "复购期";
            } else {
                uState = "非会员";
            }
        }
        return uState;
    }


    /**
     * 安装弹窗内按钮点击事件上报
     * @param btnName 按钮名称，为空时不上报
     */
    public static void reportInstallPageClick(String btnName) {
        // A null or empty button name returns before any builder is created, so no event is sent.
        if (TextUtils.isEmpty(btnName))return;
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_page_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("btnName", btnName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 安装弹窗弹出事件上报
     */
    public static void reportInstallShow() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_show");
            // No fields are attached; the event name alone distinguishes the prompt being shown
            // from the trigger event sent by reportInstallClick.
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 安装弹窗触发事件上报
     */
    public static void reportInstallClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 支付页面弹出事件上报
     * @param fromType 页面来源
     */
    public static void reportPayPageShow(int fromType) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("pay_page_show");
            // fromType is sent as an int under the key source; NewsAdReporter.reportPayPageView
            // sends a different event, pay_page_view, with a String source.
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("source", fromType);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * Pop_up系列弹窗曝光弹出事件上报
     * @param type 弹窗类型
     */
    public static void reportPopUpShow(String type) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("pop_up_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("userState", userState())
                    .build("type", type);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * TV会员专区-支付点击事件上报
     */
    public static void reportMemberPayClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("memberzone_pay_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("userState", userState());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * TV会员专区-曝光事件上报
     */
    public static void reportMemberZoneShow() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("memberzone_show");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("userState", userState());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 围观提醒-点击事件上报
     */
    public static void reportWatchRemindClick() {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("watch_remind_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("userState", userState());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }
}
