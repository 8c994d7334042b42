/*
 * Reports ad, page, screen-projection and install events, several of them under an event id chosen
 * by the caller. Each public method builds an EventFlowBuilder, sets ReporterRole.TEA_ONLY, adds
 * its fields and passes the builder to DsjEvtUploaderAdmin.getManager().reportEventBuilder,
 * catching any Throwable and logging it through LogUtil.i. Most methods that take a numeric jump
 * type first pass it through jumpTypeLabel, so the uploaded "type" field holds a readable label;
 * reportAdMyPageShow and reportAdMyPageClick send the raw number instead. A few methods return
 * before building anything when their key string is null or empty, so no event is sent for them.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * Holds only static methods and has no fields. The one private helper, jumpTypeLabel, is a pure
 * function shared by the ad reporters.
 */
public class MiscEventReporter {
    /**
     * The caller supplies the event id itself. The event carries the name, the source and the
     * labelled jump type; a null or unknown reportId is passed to the builder unchanged.
     */
    public static void reportTypedEvent(String reportId, String name, long type, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder(reportId);
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Also uses a caller-chosen event id, but sends only "name", and "source" taken from strPlace;
     * moduleId is not added to the event.
     */
    public static void reportSourcedEvent(String reportId, String name, long moduleId, String strPlace) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder(reportId);
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("source", strPlace);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_home_page_click" with the same three fields as reportTypedEvent, under a fixed id.
     */
    public static void reportAdHomePageClick(String name, long type, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_home_page_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_home_page_show". Its status string goes under "status" as given by the caller,
     * with no checking against fixed values.
     */
    public static void reportAdHomePageShow(String name, long type, String successOfFail, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_home_page_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("status", successOfFail);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_home_popup_click", built like the home-page click but under the popup event id.
     */
    public static void reportAdHomePopupClick(String name, long type, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_home_popup_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_home_popup_show", the popup counterpart of the home-page show event, including the
     * caller's status string.
     */
    public static void reportAdHomePopupShow(String name, long type, String successOfFail, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_home_popup_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("status", successOfFail);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_mypage_show" only when adName is non-empty. TextUtils.isEmpty treats null and ""
     * alike, so both skip the report silently.
     */
    public static void reportAdMyPageShow(String adName, long adjumptype) {
        if (TextUtils.isEmpty(adName)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("ad_mypage_show");
            // This chain works because setTypeReport and build return the builder. "type" here is
            // the raw long, not the jumpTypeLabel text, and "status" is always "1".
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("name", adName)
                    .build("type", adjumptype)
                    .build("status", "1");
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    /**
     * Sends "ad_play_bottom_click", with the jump type labelled like the other ad click events.
     */
    public static void reportAdPlayBottomClick(String name, long type, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_play_bottom_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "ad_play_bottom_show" with name, labelled type, caller status and source.
     */
    public static void reportAdPlayBottomShow(String name, long type, String successOfFail, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("ad_play_bottom_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("status", successOfFail);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Caller-chosen event id with the full set of fields: name, labelled type, status and source.
     */
    public static void reportTypedStatusEvent(String reportId, String name, long type, String status, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder(reportId);
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", name);
            eventFlowBuilder.build("type", jumpTypeLabel(type));
            eventFlowBuilder.build("status", status);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Same guard and raw-number "type" as reportAdMyPageShow, but no status field.
     */
    public static void reportAdMyPageClick(String adName, long adjumptype) {
        if (TextUtils.isEmpty(adName)) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("ad_mypage_click");
            builder.setTypeReport(ReporterRole.TEA_ONLY)
                    .build("name", adName)
                    .build("type", adjumptype);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    /**
     * Turns a jump type code into the text sent as "type". The codes 1 to 8 each map to a fixed
     * Chinese label; any other value is sent as its decimal string. For example, 0 becomes "0" and
     * 9 becomes "9".
     */
    private static String jumpTypeLabel(long type) {
        String jumpType;
        // The switch uses only the low 32 bits of the long. For example, 4294967297 casts to 1 and
        // gets the label for 1, whereas the default branch prints the full long value.
        switch ((int) type) {
            case 1:
                jumpType = "跳转到H5";
                break;
            case 2:
                jumpType = "跳转到小程序";
                break;
            case 3:
                jumpType = "跳转到频道";
                break;
            case 4:
                jumpType = "跳转到频道组";
                break;
            case 5:
                jumpType = "跳转到频道节目";
                break;
            case 6:
                jumpType = "跳转到专题页";
                break;
            case 7:
                jumpType = "跳转领会员";
                break;
            case 8:
                jumpType = "跳转到社会新闻";
                break;
            default:
                // The default branch keeps unknown codes visible in the data instead of dropping
                // them or sending null.
                jumpType = String.valueOf(type);
                break;
        }
        return jumpType;
    }

    /**
     * Sends "mypage_btn_click" with the button name under "btnName"; a null or empty name is still
     * sent.
     */
    public static void reportMyPageButtonClick(String btnName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("mypage_btn_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("btnName", btnName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "mypage_history_click" with the shown title under "showName".
     */
    public static void reportMyPageHistoryClick(String showName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("mypage_history_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("showName", showName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Skips the event when deviceName is null or empty. deviceIp is not checked and is sent as
     * given.
     */
    public static void reportScreenProjectionDevice(String deviceName, String deviceIp) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("screen_projection_device");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("name", deviceName);
            eventFlowBuilder.build("ip", deviceIp);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "screen_projection_btn_click" with the button name under "btnName".
     */
    public static void reportScreenProjectionButtonClick(String btnName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("screen_projection_btn_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("btnName", btnName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "screen_projection_search" with the caller's result string under "status".
     */
    public static void reportScreenProjectionSearch(String successOfFail) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("screen_projection_search");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("status", successOfFail);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "screen_projection_view" with no fields beyond the event id.
     */
    public static void reportScreenProjectionView() {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("screen_projection_view");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Skips empty step names. Otherwise it sends "tv_install_skyworth_step" with the step under
     * the key "setpName", spelled exactly as the receiving side must query it.
     */
    public static void reportSkyworthInstallStep(String stepName) {
        if (TextUtils.isEmpty(stepName)) {
            return;
        }
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("tv_install_skyworth_step");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY).build("setpName", stepName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Skips empty status strings and otherwise sends "tv_install_skyworth_search" with the status.
     */
    public static void reportSkyworthInstallSearch(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("tv_install_skyworth_search");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY).build("status", status);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }
}
