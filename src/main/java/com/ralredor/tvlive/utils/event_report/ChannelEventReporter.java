/*
 * Sends channel, playback, insert-ad, popup and push analytics events through the event uploader,
 * one static call per event. Every method takes the same path: it creates an EventFlowBuilder with
 * a fixed event id, sets ReporterRole.TEA_ONLY, attaches its arguments with build under fixed
 * keys, and passes the builder to DsjEvtUploaderAdmin.getManager().reportEventBuilder. No state is
 * kept between calls, and the methods can be called in any order. Any Throwable raised while
 * building or reporting is caught and handed to LogUtil.i, so a failed report never reaches the
 * caller and that event is simply dropped.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * Holds only static methods and has no fields, so concurrent callers share no state here; any
 * thread safety depends on the uploader manager.
 */
public class ChannelEventReporter {
    /**
     * Sends "channel_click" with the category and channel names; null or empty names are passed on
     * as given, since nothing here checks them.
     */
    public static void reportChannelClick(String categoryName, String channelName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_click");
            // Each method sets this role before reporting. Changing it here without changing the
            // other methods would route this one event differently from its siblings.
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("categoryName", categoryName);
            eventFlowBuilder.build("channelName", channelName);
            // Reporting is the last step, so a Throwable from any earlier build call skips the
            // upload entirely rather than sending a partial event.
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            // Catching Throwable, not just Exception, keeps even Errors from the uploader out of
            // the caller's UI flow. The only trace of the failure is this log call.
            LogUtil.i(th);
        }
    }

    /**
     * Sends "channel_effective_play". The time is uploaded unchanged under "channelPlayTime", so
     * its unit is whatever the caller measured.
     */
    public static void reportChannelEffectivePlay(String categoryName, String channelName, long time) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_effective_play");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("categoryName", categoryName);
            eventFlowBuilder.build("channelName", channelName);
            // The long goes to the build overload for numbers, so it is sent as a number rather
            // than as text.
            eventFlowBuilder.build("channelPlayTime", time);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "channel_launch" with status, launch time, channel name and a program list string. The
     * key "program_list" uses snake case, unlike the camel-case keys beside it, and back-end
     * queries must match it exactly.
     */
    public static void reportChannelLaunch(String launchStatus, long launchTime, String channelName,
                                           String programList) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_launch");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("launchStatus", launchStatus);
            eventFlowBuilder.build("launchTime", launchTime);
            eventFlowBuilder.build("channelName", channelName);
            eventFlowBuilder.build("program_list", programList);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    public static void reportChannelShow(String categoryName, String channelName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("categoryName", categoryName);
            eventFlowBuilder.build("channelName", channelName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "channel_source_failure"; the id is stored under "channelID" with an upper-case ID.
     */
    public static void reportChannelSourceFailure(String channelName, String channelId) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_source_failure");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("channelName", channelName);
            eventFlowBuilder.build("channelID", channelId);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "insert_ad_click". The numeric adId is uploaded under the key "adMaterialsID", not
     * "adId", next to its material type, the channel and the source.
     */
    public static void reportInsertAdClick(String adType, String adName, long adId, String adMaterialsType,
                                           String channelName, String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("insert_ad_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("adType", adType);
            eventFlowBuilder.build("adName", adName);
            eventFlowBuilder.build("adMaterialsID", adId);
            eventFlowBuilder.build("adMaterialsType", adMaterialsType);
            eventFlowBuilder.build("channelName", channelName);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "insert_ad_close". Unlike the click and show events, it carries no id and no source.
     */
    public static void reportInsertAdClose(String adType, String adName, String adMaterialsType, String channelName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("insert_ad_close");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("adType", adType);
            eventFlowBuilder.build("adName", adName);
            eventFlowBuilder.build("adMaterialsType", adMaterialsType);
            eventFlowBuilder.build("channelName", channelName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "insert_ad_show". Its fields match the click event except for the ad id.
     */
    public static void reportInsertAdShow(String adType, String adName, String adMaterialsType, String channelName,
                                          String source) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("insert_ad_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("adType", adType);
            eventFlowBuilder.build("adName", adName);
            eventFlowBuilder.build("adMaterialsType", adMaterialsType);
            eventFlowBuilder.build("channelName", channelName);
            eventFlowBuilder.build("source", source);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "insert_ad_watch". The watch duration goes under "adTime".
     */
    public static void reportInsertAdWatch(String adType, long time, String channelName) {
        try {
            // Writes a debug line with tag "WY" before building, so the line appears even when the
            // upload later fails.
            LogUtil.d("WY", "insertAdWatch:" + adType + "," + time);
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("insert_ad_watch");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("adType", adType);
            eventFlowBuilder.build("adTime", time);
            eventFlowBuilder.build("channelName", channelName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "kukan_btn_click" with no fields beyond the event id.
     */
    public static void reportKukanButtonClick() {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("kukan_btn_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "personalized_popup_click". The channel name is added only for two of the jump types,
     * and the recommendation type is always sent as the JumpType's name.
     */
    public static void reportPersonalizedPopupClick(String position, String popType, String popName,
                                                    String channelName, int jumpType) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("personalized_popup_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("position", position);
            eventFlowBuilder.build("popupType", popType);
            eventFlowBuilder.build("popupName", popName);
            // Converts the raw int through JumpType.valueToType. If that yields null, the getName
            // call below throws, the catch logs it, and nothing is sent.
            JumpType type = JumpType.valueToType(jumpType);
            // The channel name is attached only for channel and program jumps. For example, with
            // jumpType mapping to JUMP_TYPE_CHANNEL, "recommendationChannelName" is set; for any
            // other type the channelName argument is ignored.
            if (type == JumpType.JUMP_TYPE_CHANNEL || type == JumpType.JUMP_TYPE_PROGRAM) {
                eventFlowBuilder.build("recommendationChannelName", channelName);
            }
            // The label comes from JumpType.getName, so the uploaded text follows that enum rather
            // than the int passed in.
            eventFlowBuilder.build("recommendationType", type.getName());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    public static void reportPersonalizedPopupClose(String position, String popType, String popName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("personalized_popup_close");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("position", position);
            eventFlowBuilder.build("popupType", popType);
            eventFlowBuilder.build("popupName", popName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "personalized_popup_show" with the same three fields as the close event, so show,
     * click and close can be matched by position, type and name.
     */
    public static void reportPersonalizedPopupShow(String position, String popType, String popName) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("personalized_popup_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("position", position);
            eventFlowBuilder.build("popupType", popType);
            eventFlowBuilder.build("popupName", popName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "push_click". The clickType argument is stored under the key "pushName".
     */
    public static void reportPushClick(String clickType) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("push_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("pushName", clickType);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "push_show", again storing clickType under "pushName", so the show and click events
     * share a key.
     */
    public static void reportPushShow(String clickType) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("push_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("pushName", clickType);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }
}
