/*
 * Builds and sends content, playback, small-window, ad-patch, province and TV-install analytics
 * events. Each one is a single EventFlowBuilder marked ReporterRole.TEA_ONLY and handed to
 * DsjEvtUploaderAdmin's manager. Methods taking a ChannelEntity return early when it is null; the
 * others do no checks and pass their arguments to the builder as given. The content click and show
 * events share addJumpInfo to append jump fields, and the patch events share adTypeName to turn an
 * integer ad type into a label. Every reporter except addJumpInfo wraps its work in a catch of
 * Throwable that only logs, so a failed report never reaches the caller.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 内容统计
 */
public class ContentEventReporter {

    /*
         按指定事件名上报速度
       */
    public static void reportSpeed(String eventName, String speed) {
        // eventName comes from the caller, so one method serves any number of speed events; the
        // name is not checked, and anything thrown while building with it is caught and logged
        // below.
        try {
            EventFlowBuilder builder = new EventFlowBuilder(eventName)
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("speed", speed);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /**
     * Adds jumpType and jumpRelatedName to a builder the caller already made, converting the raw
     * jump code through JumpType.valueToType. It catches nothing itself: a null jumpValue throws
     * on the first line, the calling reporter catches it, and the whole event is dropped.
     */
    public static void addJumpInfo(EventFlowBuilder builder, AdJumpValue jumpValue) {
        JumpType jumpType = JumpType.valueToType(jumpValue.getJumpType());
        builder.build("jumpType", jumpType.getName());
        // Fallback label for jump types without a case below, so jumpRelatedName is always
        // written, even when the type has no named target.
        String jumpRelatedName = "其他";
        switch (jumpType) {
            case JUMP_TYPE_CHANNEL:
                jumpRelatedName = jumpValue.getChannelName();
                break;
            case JUMP_TYPE_CHANNEL_GROUP:
                jumpRelatedName = jumpValue.getChannelGroupName();
                break;
            case JUMP_TYPE_PROGRAM:
                jumpRelatedName = jumpValue.getProgramName();
                break;
            // Topic and special H5 jumps both report the topic name.
            case JUMP_TYPE_TOPIC:
            case JUMP_TYPE_SPECIAL_H5:
                jumpRelatedName = jumpValue.getTopicName();
                break;
        }
        // Whatever the chosen getter returned, null included, is passed to the builder as the
        // related name.
        builder.build("jumpRelatedName", jumpRelatedName);

    }

    /*
    tea内容点击埋点
  */
    public static void reportContentClick(String navigationTitle, String cardType, String
            cardName, String contentName, AdJumpValue jumpValue) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("content_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle)
                    .build("cardType", cardType)
                    .build("cardName", cardName)
                    .build("contentName", contentName);
            // addJumpInfo runs before the upload, so its two fields travel in the same event; if
            // it throws, nothing is sent.
            addJumpInfo(builder, jumpValue);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        tea内容展示埋点
    */
    public static void reportContentShow(String navigationTitle, String cardType, String
            cardName, String contentName, AdJumpValue jumpValue) {
        try {
            // content_show carries the same four card fields and the same jump fields as
            // content_click, so the two events use matching keys.
            EventFlowBuilder builder = new EventFlowBuilder("content_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle)
                    .build("cardType", cardType)
                    .build("cardName", cardName)
                    .build("contentName", contentName)
            ;
            addJumpInfo(builder, jumpValue);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        pg-首页-省级点击
     */
    public static void reportHomepageProvinceTvClick(String navigationTitle) {
        // Only navigationTitle is sent, with no null or empty check.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("Homepage_provincetv_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
     进入小窗
   */
    public static void reportSmallWindowEnter(String enterWay, ChannelEntity channelEntity,
                                              ContentEntity programEntity) {
        // A null channel skips the event entirely; a null program, by contrast, only leaves out
        // program_list.
        if (channelEntity == null) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("enter_the_small_window")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("type", enterWay);
            if (programEntity != null) {
                // program_list prefers the title and falls back to the program name when the title
                // is null or empty; for example, a title of "" with program name "News" sends
                // "News".
                builder.build("program_list", TextUtils.isEmpty(programEntity.getTitle()) ? programEntity.getProgramName() : programEntity.getTitle());
            }
            builder.build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
      退出小窗
    */
    public static void reportSmallWindowExit(String exitWay, ChannelEntity channelEntity, ContentEntity programEntity, long
            duration) {
        // Mirrors reportSmallWindowEnter, with the same channel guard and program_list fallback,
        // plus the window duration.
        if (channelEntity == null) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("exit_the_small_window")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("type", exitWay);

            if (programEntity != null) {
                builder.build("program_list", TextUtils.isEmpty(programEntity.getTitle()) ? programEntity.getProgramName() : programEntity.getTitle());
            }

            // duration is passed as use_time exactly as given, in whatever unit the caller
            // measured it.
            builder.build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId())
                    .build("use_time", duration);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        点击时移按钮埋点
       */
    public static void reportFastForwardClick(ChannelEntity channelEntity) {
        // Sends only the channel's name and ID; a null channel sends nothing.
        if (channelEntity == null) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("fast_forward_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
        the_small_window_click点击事件
     */
    public static void reportSmallWindowClick(String btnName, ChannelEntity channelEntity, String channelChange) {
        if (channelEntity == null) {
            return;
        }
        try {

            // btnName goes under type and channelChange under behavior, alongside the channel name
            // and ID.
            EventFlowBuilder builder = new EventFlowBuilder("the_small_window_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("type", btnName)
                    .build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId())
                    .build("behavior", channelChange);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
        select 切换按钮 show
     */
    public static void reportSelectBtnShow(String navigationTitle) {
        // The select_btn_show, select_btn_click and select_pageview reporters differ only in event
        // name, each carrying navigationTitle alone.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("select_btn_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
          select 切换按钮 click
       */
    public static void reportSelectBtnClick(String navigationTitle) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("select_btn_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        select详情页抵达
     */
    public static void reportSelectPageView(String navigationTitle) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("select_pageview")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
         select-频道分型点击
     */
    public static void reportSelectTypeClick(String navigationTitle, String channelClassification) {
        try {
            // Adds the chosen channel classification next to the navigation title, both unchecked.
            EventFlowBuilder builder = new EventFlowBuilder("select_type_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("navigationTitle", navigationTitle)
                    .build("channelClassification", channelClassification);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
        全局统计播放器抵达次数
     */
    public static void reportPlayerShow(ChannelEntity channelEntity) {
        // One event per call with the channel name and ID; nothing is sent when the channel is
        // null.
        if (channelEntity == null) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("player_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
       进度滑动上报
    */
    public static void reportProgressSlide(String type, ChannelEntity channelEntity) {
        // type is sent unchecked together with the channel fields; only a null channel stops the
        // report.
        if (channelEntity == null) {
            return;
        }
        try {
            EventFlowBuilder builder = new EventFlowBuilder("progress_slide")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("type", type)
                    .build("channel_name", channelEntity.getName())
                    .build("channelID", channelEntity.getChannelId());
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /**
     * Maps ad type codes 0 to 4 to fixed label strings; any other value, such as -1 or 5, yields
     * an empty string, so the adType field is still sent but blank.
     */
    private static String adTypeName(int adType) {
        switch (adType) {
            /** 乐游 */
            case 0:
                return "乐游";
            /** GROMORE */
            case 1:
                return "GROMORE";
            /** TOPON */
            case 2:
                return "TOPON";
            case 3:
                return "穿山甲";
            case 4:
                return "广点通";
            default:
                return "";
        }
    }

    /*
        跳转贴片vip统计
     */
    public static void reportPatchVipClick(String adId, int adType, String position) {
        // adType is converted through adTypeName before sending, so the event carries a label
        // string rather than the integer code.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("patch_vip_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("adId", adId)
                    .build("adType", adTypeName(adType))
                    .build("position", position);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
         贴片展示上报
     */
    public static void reportPatchShow(String adId, int adType, String position) {
        // Same fields and conversion as reportPatchVipClick, so the show and VIP-click events for
        // one patch share adId, adType and position keys.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("patch_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("adId", adId)
                    .build("adType", adTypeName(adType))
                    .build("position", position);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
          change_province_page_view 上报
       */
    public static void reportChangeProvincePageView() {
        try {
            // The page view carries no fields beyond the event name itself.
            EventFlowBuilder builder = new EventFlowBuilder("change_province_page_view")
                    .setTypeReport(ReporterRole.TEA_ONLY);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
         change_province_btn_show 上报
      */
    public static void reportChangeProvinceShow(String province) {
        try {
            // The show and click events for the province button carry the same province key,
            // passed unchecked.
            EventFlowBuilder builder = new EventFlowBuilder("change_province_btn_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("province", province);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        change_province_btn_click 上报
     */
    public static void reportChangeProvinceClick(String province) {
        try {
            // Same single province field as reportChangeProvinceShow, under the click event name.
            EventFlowBuilder builder = new EventFlowBuilder("change_province_btn_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("province", province);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
       电视安装页点击事件统计
    */
    public static void reportTvInstallPageClick(String btnName) {
        try {
            // btnName is the only field and is sent as given.
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_page_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("btnName", btnName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
       电视安装弹窗点击事件统计
    */
    public static void reportTvInstallPopupClick(String btnName) {
        // Like the install page click, but under the popup click event name.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_popup_click")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("btnName", btnName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
       电视安装弹窗展示统计
    */
    public static void reportTvInstallPopupShow(String popupName) {
        // Uses the same popupName key as tv_install_popup_close, each event carrying it alone.
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_popup_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("popupName", popupName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }

    /*
        电视安装弹窗关闭
     */
    public static void reportTvInstallPopupClose(String popupName) {
        try {
            // popupName is passed through unchecked as the event's only field.
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_popup_close")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("popupName", popupName);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }


    /*
       进度提示展示
     */
    public static void reportTvInstallTextShow(String step, String status, String brandName, String failMessage) {
        try {
            EventFlowBuilder builder = new EventFlowBuilder("tv_install_text_show")
                    .setTypeReport(ReporterRole.TEA_ONLY)
                    .build("step", step)
                    .build("status", status)
                    .build("brandName", brandName);

            // failMessage is added only when status equals the exact string "失败"; comparing from
            // the literal side means a null status just skips it, and any other status drops the
            // message even if it is non-null.
            if ("失败".equals(status)) {
                builder.build("failMessage", failMessage);
            }
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
