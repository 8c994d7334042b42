/*
 * Reports share-button, quality, review-pay and VIP-trial events, adding a common set of channel
 * and program fields to most of them. Most report methods create an EventFlowBuilder, set
 * ReporterRole.TEA_ONLY, add their own keys and then call addChannelParams or
 * addChannelAndProgramParams. Those helpers read the channel entity, look up its category through
 * DbManager and read the user tag from LoginUserManager. The builder then goes to
 * DsjEvtUploaderAdmin.getManager().reportEventBuilder. The report methods catch and log any
 * Throwable, but the two public helpers do not, so a caller outside this class receives their
 * exceptions.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

public class VipEventReporter {
    public static void reportChannelShareClick(ChannelEntity channelEntity) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_share_btn_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelParams(eventFlowBuilder, channelEntity);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    public static void reportChannelShareShow(ChannelEntity channelEntity) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("channel_share_btn_show");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelParams(eventFlowBuilder, channelEntity);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Shorthand for the full helper with no content entity, so "program_list" comes from the
     * channel's current EPG item or falls back to "None".
     */
    public static void addChannelParams(EventFlowBuilder eventFlowBuilder, ChannelEntity channelEntity) {
        addChannelAndProgramParams(eventFlowBuilder, channelEntity, null);
    }

    /**
     * Adds channel, program, category and user fields to an existing builder. A null channel adds
     * nothing at all, not even the user tag, and the event is still sent by the caller.
     */
    public static void addChannelAndProgramParams(EventFlowBuilder eventFlowBuilder, ChannelEntity channelEntity,
                                                  ContentEntity contentEntity) {
        if (channelEntity == null) {
            return;
        }
        // An empty or null parent item id becomes "None", and that same value is both sent as
        // "channel_classID" and used for the category lookup.
        String classID = TextUtils.isEmpty(channelEntity.getParentItemId()) ? "None" :
                channelEntity.getParentItemId();
        // This runs a lookup on the DbManager singleton for every report, so it does whatever work
        // that query needs on the calling thread.
        ChannelType channelType = DbManager.getInstance().getChannelTypeById(classID);
        // Falls back to "None" when no category is found or its Chinese name is empty, so
        // "channel_classification" always has a non-empty value.
        String classification = (channelType == null || TextUtils.isEmpty(channelType.getChineseName())) ? "None" :
                channelType.getChineseName();
        eventFlowBuilder.build("channel_name", channelEntity.getName());
        // Program title priority: the given content's title first, then the channel's current EPG
        // item title, then the literal "None".
        if (contentEntity != null) {
            eventFlowBuilder.build("program_list", contentEntity.getTitle());
        } else if (channelEntity.getCurrentEpgItem() != null) {
            eventFlowBuilder.build("program_list", channelEntity.getCurrentEpgItem().getTitle());
        } else {
            eventFlowBuilder.build("program_list", "None");
        }
        eventFlowBuilder.build("channel_classification", classification);
        eventFlowBuilder.build("channel_classID", classID);
        eventFlowBuilder.build("channelID", channelEntity.getChannelId());
        eventFlowBuilder.build("channel_vip", channelEntity.isVipChannel());
        eventFlowBuilder.build("userTag", LoginUserManager.getInstance().getUserTag());
    }

    /**
     * Sends "quality_btn_click". The button name comes from the quality code and the user state
     * from login status and days left; status is passed through unchanged.
     */
    public static void reportQualityButtonClick(int quality, int leftDay, String status) {
        try {
            String qualityStr;
            String userState = null;
            switch (quality) {
                case 1:
                    qualityStr = "超清";
                    break;
                case 2:
                    qualityStr = "高清";
                    break;
                case 3:
                    qualityStr = "标清";
                    break;
                // Quality codes other than 1, 2 or 3 leave qualityStr null, and that null is still
                // passed to build as "btnName".
                default:
                    qualityStr = null;
                    break;
            }
            // A logged-out user gets the first label whatever leftDay is. For a logged-in user the
            // ranges are: below -7, -7 to 0, 1 to 7, and above 7. For example, leftDay = 0 takes
            // the second range and leftDay = 8 the last. Every int falls in one branch, so
            // userState is never null here.
            if (!LoginUserManager.getInstance().isLogin()) {
                userState = "未登录";
            } else if (leftDay < -7) {
                userState = "非会员";
            } else if (leftDay <= 0) {
                userState = "复购期";
            } else if (leftDay <= 7) {
                userState = "续费期";
            } else if (leftDay > 7) {
                userState = "未到期";
            }
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("quality_btn_click");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            eventFlowBuilder.build("btnName", qualityStr);
            eventFlowBuilder.build("userState", userState);
            eventFlowBuilder.build("status", status);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "review_pay_show". The "type" field is added before the channel and program fields,
     * using the given content's title as "program_list" when one is present.
     */
    public static void reportReviewPayShow(ChannelEntity channelEntity, ContentEntity contentEntity, String type) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("review_pay_show");
            eventFlowBuilder.build("type", type);
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelAndProgramParams(eventFlowBuilder, channelEntity, contentEntity);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * A resType of 2 produces "review_pay_click", where the type goes under "type". Any other
     * value produces "super_definition_try_vipbtn_click", where the type goes under "vip_btn_type"
     * and "Type" (capital T) is set to one label for 1 and another for everything else.
     */
    public static void reportVipTryClick(ChannelEntity channelEntity, ContentEntity contentEntity, int resType, String type) {
        try {
            EventFlowBuilder eventFlowBuilder;
            if (resType == 2) {
                eventFlowBuilder = new EventFlowBuilder("review_pay_click");
                eventFlowBuilder.build("type", type);
            } else {
                eventFlowBuilder = new EventFlowBuilder("super_definition_try_vipbtn_click");
                if (resType == 1) {
                    eventFlowBuilder.build("Type", "是");
                } else {
                    eventFlowBuilder.build("Type", "否");
                }
                eventFlowBuilder.build("vip_btn_type", type);
            }
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelAndProgramParams(eventFlowBuilder, channelEntity, contentEntity);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "super_definition_try_vipbtn_close". Here the channel fields are added before "Type",
     * which is set the same way as in the click and show events.
     */
    public static void reportVipTryClose(ChannelEntity channelEntity, int resType) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("super_definition_try_vipbtn_close");
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelParams(eventFlowBuilder, channelEntity);
            if (resType == 1) {
                eventFlowBuilder.build("Type", "是");
            } else {
                eventFlowBuilder.build("Type", "否");
            }
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    /**
     * Sends "super_definition_try_vipbtn_show" with the same "Type" and "vip_btn_type" fields as
     * the trial click, but only the channel fields, never a content entity's title.
     */
    public static void reportVipTryShow(ChannelEntity channelEntity, int resType, String type) {
        try {
            EventFlowBuilder eventFlowBuilder = new EventFlowBuilder("super_definition_try_vipbtn_show");
            if (resType == 1) {
                eventFlowBuilder.build("Type", "是");
            } else {
                eventFlowBuilder.build("Type", "否");
            }
            eventFlowBuilder.build("vip_btn_type", type);
            eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY);
            addChannelParams(eventFlowBuilder, channelEntity);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(eventFlowBuilder);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }
}
