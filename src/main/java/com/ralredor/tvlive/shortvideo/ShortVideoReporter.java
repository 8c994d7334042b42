/*
 * Sends short-video analytics events: card shown, card clicked, playback started and playback
 * ended. Each method drops the event when globalId or vid is empty, then fills an EventFlowBuilder
 * with the event name, the logged-in user id, the device cuuid and the caller's fields. It marks
 * the event DSJ_ONLY with dump off and hands it to the uploader manager. The methods share no
 * state, so they can be called in any order.
 */
package com.ralredor.tvlive.shortvideo;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class ShortVideoReporter {

    /**
     * Callers in this package pass the video's ts as globalId. The type and class ids are sent
     * exactly as given.
     */
    public static void reportCardClick(String globalId, String vid, int svideoTypeId, int svideoClassId) {
        if (TextUtils.isEmpty(globalId) || TextUtils.isEmpty(vid)) {
            return;
        }
        final EventFlowBuilder builder = new EventFlowBuilder("svideo_card_click");
        builder.build("globalId", globalId)
                .build("uid", LoginUserManager.getInstance().getUserId())
                .build("cuuid", DeviceInfoUtil.getCuuid(GlobalApplication.appContext))
                .build("vid", vid)
                .build("svideoTypeId", svideoTypeId)
                .build("svideoClassId", svideoClassId);
        builder.setTypeReport(ReporterRole.DSJ_ONLY).setDump(false);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
    }

    /**
     * Besides the empty-id check, a playDur below 5 is dropped. For example, 4 is never reported
     * and 5 is. The completion fields are passed through unchanged.
     */
    public static void reportPlayEnd(String globalId, String vid, int playDur, float playCompRate, boolean playIsComp,
                                     int playCompNum) {
        if (TextUtils.isEmpty(globalId) || TextUtils.isEmpty(vid) || playDur < 5)
            return;
        final EventFlowBuilder builder = new EventFlowBuilder("end_play_svideo");
        builder.build("globalId", globalId)
                .build("uid", LoginUserManager.getInstance().getUserId())
                .build("cuuid", DeviceInfoUtil.getCuuid(GlobalApplication.appContext))
                .build("vid", vid)
                .build("playDur", playDur)
                .build("playCompRate", playCompRate)
                .build("playIsComp", playIsComp)
                .build("playCompNum", playCompNum);
        builder.setTypeReport(ReporterRole.DSJ_ONLY).setDump(false);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
    }

    /**
     * Same fields as reportCardClick but under its own event name. Deduplication is the caller's
     * job: the fragment reports each video id once per view.
     */
    public static void reportCardShow(String globalId, String vid, int svideoTypeId, int svideoClassId) {
        if (TextUtils.isEmpty(globalId) || TextUtils.isEmpty(vid)) {
            return;
        }

        final EventFlowBuilder builder = new EventFlowBuilder("svideo_card_show");
        builder.build("globalId", globalId)
                .build("uid", LoginUserManager.getInstance().getUserId())
                .build("cuuid", DeviceInfoUtil.getCuuid(GlobalApplication.appContext))
                .build("vid", vid)
                .build("svideoTypeId", svideoTypeId)
                .build("svideoClassId", svideoClassId);
        builder.setTypeReport(ReporterRole.DSJ_ONLY).setDump(false);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
    }

    /**
     * Adds playFromId to the card fields, placed between vid and the type id.
     */
    public static void reportPlayStart(String globalId, String vid, int playFromId, int svideoTypeId, int svideoClassId) {
        if (TextUtils.isEmpty(globalId) || TextUtils.isEmpty(vid)) {
            return;
        }
        final EventFlowBuilder builder = new EventFlowBuilder("start_play_svideo");
        builder.build("globalId", globalId)
                .build("uid", LoginUserManager.getInstance().getUserId())
                .build("cuuid", DeviceInfoUtil.getCuuid(GlobalApplication.appContext))
                .build("vid", vid)
                .build("playFromId", playFromId)
                .build("svideoTypeId", svideoTypeId)
                .build("svideoClassId", svideoClassId);
        builder.setTypeReport(ReporterRole.DSJ_ONLY).setDump(false);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
    }
}
