/*
 * Static helpers that each send one named analytics event about short-video activity. Every method
 * follows the same steps. Each empty or null String argument is swapped for the marker "NONE_sv"
 * so no field goes out blank. An EventFlowBuilder is then created with the event name and filled
 * with chained build(key, value) pairs. The method sets the report role to ReporterRole.TEA_ONLY
 * and hands the builder to DsjEvtUploaderAdmin.getManager().reportEventBuilder. Numeric and
 * boolean arguments are sent as given, with no default. The class keeps no state, so calls can be
 * made in any order.
 */
package com.ralredor.tvlive.shortvideo;

import android.text.TextUtils;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class ShortVideoReporter2 {
    /**
     * Sends "unlike_svideo". The URL argument travels under the key svideoType, as in the other
     * video events here. For example, reportUnlike("", url, null) sends svideoTitle and
     * svideoClass as "NONE_sv".
     */
    public static void reportUnlike(String videoTitle, String videoUrl, String className) {
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("unlike_svideo");
        eventFlowBuilder.build("svideoTitle", videoTitle).build("svideoType", videoUrl).
                build("svideoClass", className);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "end_play_svideo" with five String fields defaulted and four values passed straight
     * through: playDur from durTime, playCompRate, playIsComp and playCompNum. A durTime of 0 or a
     * rate of 0f is sent as is, not replaced.
     */
    public static void reportEndPlay(String playFrom, String endType, String videoTitle,
                              String videoUrl, String className, long durTime, float completeRate, boolean isCompleted, int comNum) {
        if (TextUtils.isEmpty(playFrom)) {
            playFrom = "NONE_sv";
        }
        if (TextUtils.isEmpty(endType)) {
            endType = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("end_play_svideo");
        eventFlowBuilder.build("playFrom", playFrom).build("endType", endType).build("svideoTitle", videoTitle).
                build("svideoType", videoUrl).build("svideoClass", className).build("playDur", durTime)
                .build("playCompRate", completeRate).build("playIsComp", isCompleted).build("playCompNum", comNum);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "play_svideo_error". Unlike the other per-video events here, it carries no svideoClass
     * field.
     */
    public static void reportPlayError(String playErrorType, String videoTitle, String videoUrl) {
        if (TextUtils.isEmpty(playErrorType)) {
            playErrorType = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("play_svideo_error");
        eventFlowBuilder.build("errorType", playErrorType).build("svideoTitle", videoTitle).
                build("svideoType", videoUrl);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "svideo_feedback" with the feedback position and type ahead of the usual title, URL
     * and class fields.
     */
    public static void reportFeedback(String fbPosition, String fbType, String videoTitle, String videoUrl, String className) {
        if (TextUtils.isEmpty(fbPosition)) {
            fbPosition = "NONE_sv";
        }
        if (TextUtils.isEmpty(fbType)) {
            fbType = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("svideo_feedback");
        eventFlowBuilder.build("fbPosition", fbPosition).build("fbType", fbType).build("svideoTitle", videoTitle).
                build("svideoType", videoUrl).build("svideoClass", className);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "like_svideo". The extra type argument goes out under the key type, after the three
     * common video fields.
     */
    public static void reportLike(String videoTitle, String videoUrl, String className, String type) {
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        if (TextUtils.isEmpty(type)) {
            type = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("like_svideo");
        eventFlowBuilder.build("svideoTitle", videoTitle).build("svideoType", videoUrl).
                build("svideoClass", className).build("type", type);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "svideo_card_click". Position is taken as a String, so an empty string is reported as
     * "NONE_sv" rather than as a number.
     */
    public static void reportCardClick(String position, String videoTitle, String videoUrl, String className) {
        if (TextUtils.isEmpty(position)) {
            position = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("svideo_card_click");
        eventFlowBuilder.build("clickPosition", position).build("svideoTitle", videoTitle).
                build("svideoType", videoUrl).build("svideoClass", className);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "svideo_order_click", keyed by program name and video id rather than by URL. The keys
     * Button_type and Program_name are sent exactly as written, with casing that differs from the
     * other events.
     */
    public static void reportOrderClick(String buttonType, String programName, String svideoId, String videoTitle) {
        if (TextUtils.isEmpty(buttonType)) {
            buttonType = "NONE_sv";
        }
        if (TextUtils.isEmpty(programName)) {
            programName = "NONE_sv";
        }
        if (TextUtils.isEmpty(svideoId)) {
            svideoId = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("svideo_order_click");
        eventFlowBuilder.build("Button_type", buttonType).build("Program_name", programName).build("svideoId", svideoId).
                build("svideoTitle", videoTitle);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "svideo_Program_click" with the same program, id and title fields as reportOrderClick,
     * but without a button type.
     */
    public static void reportProgramClick(String programName, String svideoId, String videoTitle) {
        if (TextUtils.isEmpty(programName)) {
            programName = "NONE_sv";
        }
        if (TextUtils.isEmpty(svideoId)) {
            svideoId = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("svideo_Program_click");
        eventFlowBuilder.build("Program_name", programName).build("svideoId", svideoId).
                build("svideoTitle", videoTitle);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "svideo_card_show". It matches reportCardClick field for field, except that the
     * position goes under showPosition instead of clickPosition.
     */
    public static void reportCardShow(String position, String videoTitle, String videoUrl, String className) {
        if (TextUtils.isEmpty(position)) {
            position = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "NONE_sv";
        }
        if (TextUtils.isEmpty(className)) {
            className = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("svideo_card_show");
        eventFlowBuilder.build("showPosition", position).build("svideoTitle", videoTitle).
                build("svideoType", videoUrl).build("svideoClass", className);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "Short_video_speed" with one field, type. A null or empty type is reported as
     * "NONE_sv".
     */
    public static void reportSpeed(String type) {
        if (TextUtils.isEmpty(type)) {
            type = "NONE_sv";
        }

        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("Short_video_speed");
        eventFlowBuilder.build("type", type);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

    /**
     * Sends "start_play_svideo". Its four fields match the String fields of reportEndPlay minus
     * endType, so the start and end events of one playback can carry the same playFrom, title,
     * type and class.
     */
    public static void reportStartPlay(String playFrom, String svideoTitle, String svideoType, String svideoClass) {
        if (TextUtils.isEmpty(playFrom)) {
            playFrom = "NONE_sv";
        }
        if (TextUtils.isEmpty(svideoTitle)) {
            svideoTitle = "NONE_sv";
        }
        if (TextUtils.isEmpty(svideoType)) {
            svideoType = "NONE_sv";
        }
        if (TextUtils.isEmpty(svideoClass)) {
            svideoClass = "NONE_sv";
        }
        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("start_play_svideo");
        eventFlowBuilder.build("playFrom", playFrom).build("svideoTitle", svideoTitle).
                build("svideoType", svideoType).build("svideoClass", svideoClass);
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
    }

}
