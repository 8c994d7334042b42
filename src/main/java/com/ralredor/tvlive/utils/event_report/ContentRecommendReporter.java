/*
 * Sends analytics events for recommended-content cards, the in-player recommendation module and
 * the homepage project entry. Every method first replaces a null or empty argument with "None" via
 * TextUtils.isEmpty. It then builds an event with fixed field keys, marks it for the TEA_ONLY role
 * and passes it to the upload manager, logging and swallowing any Throwable. Only the homepage
 * exposure report hands its work to another thread; the rest call the manager directly on the
 * caller's thread.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 内容推荐事件上报
 */
public class ContentRecommendReporter {

    /**
     * 内容推荐卡片点击事件上报
     */
    public static void reportContentClick(String plate_title, String content_title) {
        // Both fields are normalized before the try, so an empty title is sent as "None" rather
        // than as an empty or null value; e.g. (null, "News") is reported as plate_title="None",
        // Content_title="News".
        if (TextUtils.isEmpty(plate_title)) {
            plate_title = "None";
        }
        if (TextUtils.isEmpty(content_title)) {
            content_title = "None";
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("projectRecommended_content_click");
            // The keys are sent exactly as written, so plate_title is lower case while
            // Content_title starts with a capital; changing either spelling changes the field name
            // the event carries.
            builder.build("plate_title", plate_title)
                    .build("Content_title", content_title)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 内容推荐卡片曝光上报
     */
    public static void reportContentShow(String plate_title, String content_title) {
        // Uses the same normalization and field keys as reportContentClick; only the event name
        // differs between the click and the exposure.
        if (TextUtils.isEmpty(plate_title)) {
            plate_title = "None";
        }
        if (TextUtils.isEmpty(content_title)) {
            content_title = "None";
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("projectRecommended_content_show");
            builder.build("plate_title", plate_title)
                    .build("Content_title", content_title)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }


    /**
     * 内容推荐播放中模块点击上报
     */
    public static void reportPlayerClick(String Content_type, String Content_title) {
        if (TextUtils.isEmpty(Content_type)) {
            Content_type = "None";
        }
        if (TextUtils.isEmpty(Content_title)) {
            Content_title = "None";
        }
        try {
            // Shares its field keys with reportPlayerShow; only the event name separates a click
            // from an exposure.
            EventFlowBuilder builder = new EventFlowBuilder("projectRecommended_Player_click");
            builder.build("Content_type", Content_type)
                    .build("Content_title", Content_title)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 内容推荐播放中模块曝光上报
     */
    public static void reportPlayerShow(String Content_type, String Content_title) {
        if (TextUtils.isEmpty(Content_type)) {
            Content_type = "None";
        }
        if (TextUtils.isEmpty(Content_title)) {
            Content_title = "None";
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("projectRecommended_Player_show");
            builder.build("Content_type", Content_type)
                    .build("Content_title", Content_title)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 首页推荐项目入口点击上报
     */
    public static void reportHomepageProjectClick(String project_title) {
        if (TextUtils.isEmpty(project_title)) {
            project_title = "None";
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Homepage_projectRecommended_click");
            builder.build("project_title", project_title)
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        }catch (Throwable throwable){
            LogUtil.i(throwable);
        }
    }

    /**
     * 首页推荐项目入口曝光上报（在后台线程执行）
     */
    public static void reportHomepageProjectShow(String project_title) {
        if (TextUtils.isEmpty(project_title)) {
            project_title = "None";
        }
        // project_title is reassigned above, so it is not effectively final and cannot be captured
        // by the anonymous Runnable; this final copy carries the normalized value into the task.
        final String s = project_title;
        // Building and uploading run as a task handed to the application's thread manager rather
        // than inline, and the try/catch inside run is what guards them.
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventFlowBuilder builder = new EventFlowBuilder("Homepage_projectRecommended_show");
                    builder.build("project_title", s)
                            .setTypeReport(ReporterRole.TEA_ONLY);
                    DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
                }catch (Throwable throwable){
                    LogUtil.i(throwable);
                }
            }
        });
    }
}
