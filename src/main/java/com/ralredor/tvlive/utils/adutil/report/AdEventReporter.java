/*
 * Builds and sends analytics events for ad requests, responses, shows, clicks and skips, each
 * through TeaUtil.sendEvent with the TEA_ONLY role. The core is resolveSlotParams, which maps an
 * ad position key to a slot name and a channel label and writes them into two ModelParams in
 * place. The builder methods return maps for a first request, a repeat request, a show and a
 * click, and each always includes adName and a channel entry. reportAdResponse and reportAdShow
 * take such a map and turn every entry into a ModelParams list. Everything is static and no state
 * is shared between calls, so the methods can be called in any order.
 */
package com.ralredor.tvlive.utils.adutil.report;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEventReporter {

    /**
     * Returns without sending anything when the key is null or empty, because TextUtils.isEmpty is
     * true for both. Otherwise it sends two params, adName and then adGetChannel, and passes the
     * key on to the slot-aware log call.
     */
    public static void reportAdGet(String adPositionKey) {
        if (TextUtils.isEmpty(adPositionKey)) {
            return;
        }
        String eventId = "ask_ad_get";
        List<ModelParams> params = new ArrayList<>();
        // Both values start as null. resolveSlotParams overwrites them for any non-empty key, and
        // an unknown key gets the placeholder text rather than staying null.
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adGetChannelParams = new ModelParams("adGetChannel", null);
        resolveSlotParams(adNameParams, adGetChannelParams, adPositionKey);
        params.add(adNameParams);
        params.add(adGetChannelParams);

        TeaUtil.sendEvent(eventId, params, ReporterRole.TEA_ONLY);
        logEventWithSlot(eventId, params, adPositionKey);
    }

    /**
     * A null or empty map sends nothing. Otherwise each entry becomes one ModelParams with its
     * value passed through unchanged, so the Integer 0 under adGetTime stays an Integer. The
     * params follow the map's own iteration order, which is unspecified for the HashMaps the
     * builders return.
     */
    public static void reportAdResponse(Map<String, Object> adParams) {
        if (adParams == null || adParams.isEmpty()) {
            return;
        }
        String eventId = "ad_response";
        List<ModelParams> params = new ArrayList<>();
        for (String key : adParams.keySet()) {
            ModelParams modelParams = new ModelParams(key, adParams.get(key));
            params.add(modelParams);
        }
        TeaUtil.sendEvent(eventId, params, ReporterRole.TEA_ONLY);
        logEvent(eventId, params);
    }

    /**
     * Does the same as reportAdResponse but under the event id ad_show. It takes a map shaped like
     * the one buildShowParams returns.
     */
    public static void reportAdShow(Map<String, Object> adParams) {
        if (adParams == null || adParams.isEmpty()) {
            return;
        }
        String eventId = "ad_show";
        List<ModelParams> params = new ArrayList<>();
        for (String key : adParams.keySet()) {
            ModelParams modelParams = new ModelParams(key, adParams.get(key));
            params.add(modelParams);
        }
        TeaUtil.sendEvent(eventId, params, ReporterRole.TEA_ONLY);
        logEvent(eventId, params);
    }

    /**
     * The map always comes from buildClickParams, which always holds six entries, so the guard
     * never returns. A null or empty key therefore still sends the event, with adName and
     * adFromChannel set to null.
     */
    public static void reportAdClick(String adPositionKey) {
        Map<String, Object> adParams = buildClickParams(adPositionKey);
        if (adParams == null || adParams.isEmpty()) {
            return;
        }
        String eventId = "ad_click";
        List<ModelParams> params = new ArrayList<>();
        for (String key : adParams.keySet()) {
            ModelParams modelParams = new ModelParams(key, adParams.get(key));
            params.add(modelParams);
        }
        TeaUtil.sendEvent(eventId, params, ReporterRole.TEA_ONLY);
        logEvent(eventId, params);
    }

    /**
     * There is no key check here. A null or empty key leaves adName and adFromChannel null, and
     * the event is still sent. The four params go out in a fixed order, and adShowTime is passed
     * through as given, even when it is null.
     */
    public static void reportAdSkip(String adPositionKey, String adShowTime) {
        String eventId = "ad_skip";
        List<ModelParams> params = new ArrayList<>();
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adFromChannelParams = new ModelParams("adFromChannel", null);
        resolveSlotParams(adNameParams, adFromChannelParams, adPositionKey);
        params.add(adNameParams);
        params.add(adFromChannelParams);
        //点击跳过广告
        ModelParams clickSkipAdParam = new ModelParams("clickSkipAd", "点击跳过广告");
        params.add(clickSkipAdParam);
        //广告展示时间
        ModelParams adShowTimeParam = new ModelParams("adShowTime", adShowTime);
        params.add(adShowTimeParam);

        TeaUtil.sendEvent(eventId, params, ReporterRole.TEA_ONLY);
        logEvent(eventId, params);
    }

    //根据广告位id填充广告位名称和渠道
    public static void resolveSlotParams(ModelParams adNameParams, ModelParams adGetChannelParams, String adPositionKey) {
        if (TextUtils.isEmpty(adPositionKey)) {
            return;
        }
        // Matching is an exact, case-sensitive String.equals. A key with surrounding spaces or
        // other extra characters falls through to the default branch.
        switch (adPositionKey) {
            case "3092629447857105":
                adNameParams.setValue("首页顶部banner");
                adGetChannelParams.setValue("广点通");
                break;
            case "946604115":
                adNameParams.setValue("首页顶部banner");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "4083980460303797":
                adNameParams.setValue("开屏广告");
                adGetChannelParams.setValue("广点通");
                break;
            // Several keys share one branch here, so three different position keys report the same
            // slot name and channel. A new key for an existing slot only needs another case label.
            case "887879835":
            case "887483637":
            case "102118069":
                adNameParams.setValue("开屏广告");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880878":
            case "102150702":
                adNameParams.setValue("退出弹窗广告");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "5080529836775467":
                adNameParams.setValue("退出弹窗广告");
                adGetChannelParams.setValue("广点通");
                break;
            case "2050672141203663":
                adNameParams.setValue("频道组信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "912880594":
                adNameParams.setValue("频道组信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880552":
                adNameParams.setValue("个人中心信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "2020085803256860":
                adNameParams.setValue("个人中心信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945276629":
                adNameParams.setValue("签到成功弹窗全视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945276633":
            case "945276631":
            case "945276635":
                adNameParams.setValue("走睡瓜全屏视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945276661":
            case "945276636":
            case "945276656":
                adNameParams.setValue("签到提现全屏视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945276639":
                adNameParams.setValue("签到双倍弹窗全视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "946898808":
                adNameParams.setValue("激励气泡任务全视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "946898796":
                adNameParams.setValue("激励气泡任务激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "7062044646332353":
                adNameParams.setValue("激励气泡任务激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "945276653":
                adNameParams.setValue("签到成功无额外奖励全视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945276348":
            case "945276658":
            case "945276659":
                adNameParams.setValue("赚赚任务全屏视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880917":
                adNameParams.setValue("签到成功弹窗激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880456":
            case "912880193":
            case "945020360":
                adNameParams.setValue("走睡瓜激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945195150":
            case "945020849":
            case "945022896":
                adNameParams.setValue("签到提现激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945022893":
                adNameParams.setValue("签到双倍弹窗激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945022894":
                adNameParams.setValue("签到成功无额外奖励激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880475":
            case "945087593":
            case "945087595":
                adNameParams.setValue("赚赚任务激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945430572":
                adNameParams.setValue("新人福利激励视频");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "7040393405723714":
                adNameParams.setValue("签到成功弹窗激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "5070196435825766":
            case "6020996455924890":
            case "1070595405322872":
                adNameParams.setValue("走睡瓜激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "4001015490139770":
            case "5020791708641199":
            case "4050098719564265":
                adNameParams.setValue("签到提现激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "5090593789364099":
                adNameParams.setValue("签到双倍弹窗激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "5020099769962139":
                adNameParams.setValue("签到成功无额外奖励激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "7080692493588455":
            case "9071403359666921":
            case "5021700319269982":
                adNameParams.setValue("赚赚任务激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "9061328666644778":
                adNameParams.setValue("新人福利激励视频");
                adGetChannelParams.setValue("广点通");
                break;
            case "912880927":
                adNameParams.setValue("抖音电视信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880253":
            case "912880597":
            case "945022234":
            case "912880790":
            case "945023642":
                adNameParams.setValue("走睡瓜信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "912880317":
                adNameParams.setValue("签到成功弹窗信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945022568":
                adNameParams.setValue("双倍签到成功弹窗信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945022575":
                adNameParams.setValue("签到列表点击弹窗信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945022579":
            case "912880479":
            case "912880116":
            case "945063837":
            case "945062974":
            case "945062975":
                adNameParams.setValue("签到提现信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "3041700280696362":
                adNameParams.setValue("首页信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945070413":
                adNameParams.setValue("首页信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945678060":
                adNameParams.setValue("短视频draw");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "1051744841876585":
                adNameParams.setValue("首页弹窗信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "1071607943816448":
                adNameParams.setValue("经典剧信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945137760":
                adNameParams.setValue("经典剧信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "945575927":
                adNameParams.setValue("短视频贴片广告信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "9091923344181691":
                adNameParams.setValue("短视频信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "1041137930503086":
                adNameParams.setValue("短视频信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "6041217945372460":
                adNameParams.setValue("短视频信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945295173":
                adNameParams.setValue("短视频信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "1031701236075446":
                adNameParams.setValue("播放暂停信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945077631":
                adNameParams.setValue("播放暂停信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "4011338811176096":
                adNameParams.setValue("播放页信息流");
                adGetChannelParams.setValue("广点通");
                break;
            case "945563835":
                adNameParams.setValue("播放页信息流");
                adGetChannelParams.setValue("穿山甲");
                break;
            case "5090669589286394":
                adNameParams.setValue("视频贴片广告");
                adGetChannelParams.setValue("广点通");
                break;
            case "912880005":
            case "912880852":
                adNameParams.setValue("视频贴片广告");
                adGetChannelParams.setValue("穿山甲");
                break;
            // Any key that isn't listed gets the placeholder text. The key is appended to the name
            // only, so for the key "123" adName becomes the placeholder followed by "123", while
            // the channel gets the bare placeholder.
            default:
                adNameParams.setValue("默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" + adPositionKey);
                adGetChannelParams.setValue("默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                break;
        }
    }


    /**
     * Returns exactly six entries. The channel and slot name come from resolveSlotParams, clickAd
     * holds a fixed label, and jump3rd, download3rd and adDownloadApk hold the placeholder. The
     * keys are read back with getKey, so they always match the names given to the constructors.
     */
    public static Map<String, Object> buildClickParams(String adPositionKey) {
        Map<String, Object> adParams = new HashMap<>();
        //具体的广告位名称,判定
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adFromChannelParams = new ModelParams("adFromChannel", null);
        resolveSlotParams(adNameParams, adFromChannelParams, adPositionKey);
        adParams.put(adFromChannelParams.getKey(), adFromChannelParams.getValue());

        adParams.put("clickAd", "点击广告");
        adParams.put("jump3rd", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        adParams.put("download3rd", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        adParams.put("adDownloadApk", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        adParams.put(adNameParams.getKey(), adNameParams.getValue());
        return adParams;
    }

    /**
     * Describes a first request as succeeding in 0 time with a placeholder failure reason, and
     * marks all five repeat fields with the not-repeated label, for ten entries in total. The
     * channel is stored under adResponseChannel, which is a different key from the adGetChannel
     * that reportAdGet sends.
     */
    public static Map<String,Object> buildRequestParams(String adPositionKey) {
        Map<String, Object> adParams = new HashMap<>();
        //利用这个占位符号，在后台显示时防止空白
        //具体的广告位名称,判定
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adGetChannelParams = new ModelParams("adResponseChannel", null);
        resolveSlotParams(adNameParams, adGetChannelParams, adPositionKey);

        // buildRepeatRequestParams later looks up this adResponseChannel key in the returned map,
        // so renaming it here changes what the repeat map reports.
        adParams.put(adGetChannelParams.getKey(), adGetChannelParams.getValue());

        //成功或者失败
        adParams.put("adGetStatus", "成功");
        //获取广告耗时
        adParams.put("adGetTime", 0);
        //失败时要上报出错原因
        adParams.put("adGetFailReason", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");


        //是否是重复请求
        adParams.put("adGetRepeat", "未重复请求");
        adParams.put("adRepeatChannel", "未重复请求");
        adParams.put("adGetRepeatStatus", "未重复请求");
        adParams.put("adGetRepeatTime", "未重复请求");
        adParams.put("adGetRepeatFailReason", "未重复请求");

        adParams.put(adNameParams.getKey(), adNameParams.getValue());

        return adParams;
    }

    /**
     * Builds the map for a second attempt. It reports the earlier attempt as failed and the repeat
     * as succeeded, copies the earlier time and failure reason from adParams when they are
     * present, and gives the repeat channel from this key's own slot.
     */
    public static Map<String,Object> buildRepeatRequestParams(String adPositionKey,Map<String,Object> adParams) {
        Map<String, Object> adRepeatParams = new HashMap<>();
        //具体的广告位名称,判定
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adGetChannelParams = new ModelParams("adResponseChannel", null);
        resolveSlotParams(adNameParams, adGetChannelParams, adPositionKey);

        // The earlier channel is the opposite of the label stored in adParams. If that label is
        // the one that nine-digit keys get, this initial value is kept. If it is the other label,
        // the result switches to the nine-digit one. Any other non-null text gives the
        // placeholder, and a missing key or null value gives the fixed previous-channel text.
        String firstAdRealKey="广点通";
        if (adParams!=null&&adParams.containsKey(adGetChannelParams.getKey())){
            Object value = adParams.get(adGetChannelParams.getKey());
            if (value!=null){
                String key = value.toString();
                if (!TextUtils.equals("穿山甲",key)){
                    if (TextUtils.equals("广点通",key)){
                        firstAdRealKey="穿山甲";
                    }
                    else {
                        firstAdRealKey="默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
                    }
                }
            }
            else {
                firstAdRealKey="重复请求时上报的上一次的渠道";
            }
        }
        else {
            firstAdRealKey="重复请求时上报的上一次的渠道";
        }
        adRepeatParams.put(adGetChannelParams.getKey(), firstAdRealKey);
        adRepeatParams.put("adGetStatus", "失败");
        // The value is converted with toString and then parseInt, so an Integer 350 becomes 350.
        // Text such as "12.5", a number outside the int range, or a null value throws. The catch
        // logs the error and keeps 0.
        if (adParams!=null&&adParams.containsKey("adGetTime")){
            int time=0;
            try {
                time = Integer.parseInt(adParams.get("adGetTime").toString());
            }
            catch (Exception e){
                LogUtil.i(e);
            }
            adRepeatParams.put("adGetTime", time);
        }
        else {
            adRepeatParams.put("adGetTime", 0);
        }
        // A missing key or null value keeps the placeholder. Any other value is copied through its
        // toString form.
        String adGetFailReason ="默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
        if (adParams!=null&&adParams.containsKey("adGetFailReason")){
            Object value = adParams.get("adGetFailReason");
            if (value!=null){
                adGetFailReason=value.toString();
            }
        }
        //失败时要上报出错原因
        adRepeatParams.put("adGetFailReason", adGetFailReason );
        // The repeat is always reported as a success taking 0 time with a placeholder failure
        // reason. adRepeatChannel is the label resolved from adPositionKey, and it is null when
        // that key is empty.
        adRepeatParams.put("adGetRepeat", "重复请求");
        adRepeatParams.put("adRepeatChannel",  adGetChannelParams.getValue());
        adRepeatParams.put("adGetRepeatStatus", "成功");
        adRepeatParams.put("adGetRepeatTime", 0);
        adRepeatParams.put("adGetRepeatFailReason", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        adRepeatParams.put(adNameParams.getKey(), adNameParams.getValue());

        return adRepeatParams;
    }


    /**
     * Returns five entries: the channel that finally shows, a fixed success status, placeholders
     * for the failure reason and the background image, and the slot name.
     */
    public static Map<String,Object> buildShowParams(String adPositionKey){
        Map<String, Object> adParams = new HashMap<>();
        //具体的广告位名称,判定
        ModelParams adNameParams = new ModelParams("adName", null);
        ModelParams adFromChannelParams = new ModelParams("adFromChannel", null);
        resolveSlotParams(adNameParams, adFromChannelParams, adPositionKey);
        //最终展示的哪个渠道广告
        adParams.put(adFromChannelParams.getKey(), adFromChannelParams.getValue());

        //展示成功
        adParams.put("adShowStatus", "成功");
        //展示失败原因
        adParams.put("adShowFailReason", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        //背景图展示
        adParams.put("backgroundImgShow", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
        adParams.put(adNameParams.getKey(), adNameParams.getValue());
        return adParams;
    }


    /**
     * Called by reportAdResponse, reportAdShow, reportAdClick and reportAdSkip after each send,
     * with the same params list.
     */
    public static void logEvent(String eventId, List<ModelParams> params) {
    }

    /**
     * Called only by reportAdGet, which also passes the position key as slotId.
     */
    public static void logEventWithSlot(String eventId, List<ModelParams> params, String slotId) {
    }
}
