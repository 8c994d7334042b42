/*
 * Builds analytics events for the app's user actions, such as sign-in, tasks, purchases, sharing,
 * push, search and channel actions, and hands them to the DsjEvtUploaderAdmin manager. Most
 * reporters fill a list of ModelParams, or a JSONObject seeded by
 * EventReportHelper.buildReportParams. They then call sendEvent or sendJsonEvent, which wrap the
 * data in an EventFlowBuilder with the requested ReporterRole. Missing or empty values are usually
 * swapped for one shared placeholder string, and the user ID comes from LoginUserManager at the
 * moment of the call. reportSignIn is the only asynchronous path: it first fetches cash info over
 * the network, stores the raw response in CashCache and merges it with the sign-in JSON. The
 * purchase reporters later read their cash figures back from that cache.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.entity.RecentDayNew;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.RewardFormatUtil;
import com.ralredor.tvlive.utils.cash.CashCache;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static reporters; the synchronized ones share the lock on TeaUtil.class, so
 * they run one at a time with respect to each other.
 */
public class TeaUtil {

    /**
     * signInfo is a JSON string that may carry currentDay, recentDays, firstSign and totalCount.
     * The event is built only after the cash-info request answers, so it is sent asynchronously
     * and at most once per call.
     */
    public static void reportSignIn(String signInfo) {
        // The request, the parsing and the emission all run inside subscribe, so nothing happens
        // until the Observer below subscribes; scheduling is whatever RxSchedulers.applySchedulers
        // sets.
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/v2/cash/info"))
                        .get().build();
                // The last argument is the cache key for this request; the callback receives the
                // response body as a string and drives the emitter.
                ApiRequester.fetchWithCache(request, new ApiRequester.StringCallback() {
                    @Override
                    public void callStr(String response) {
                        // This placeholder is written into each field whose value is absent, empty
                        // or could not be read, so the field is still present in the event.
                        String defaultNumberParams = "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
                        // The event starts from the base parameters EventReportHelper builds for
                        // "sign"; every field below is added on top of them.
                        JSONObject jsonObject = EventReportHelper.buildReportParams("sign");
                        // An empty response emits the base object without a user_ID key, so onNext
                        // drops it and no sign event is sent.
                        if (TextUtils.isEmpty(response)) {
                            emitter.onNext(jsonObject);
                        } else {
                            try {
                                // A malformed signInfo throws here and lands in the catch further
                                // down, leaving the sign fields unset; the cash part below still
                                // runs and the event is still sent.
                                JSONObject jsonObjectSigninParams = new JSONObject(signInfo);
                                // Without currentDay, every reward field takes a default and
                                // Continuous_sign gets the placeholder instead of a number.
                                if (jsonObjectSigninParams.has("currentDay")) {
                                    int continuousSign = jsonObjectSigninParams.getInt("currentDay");
                                    jsonObject.put("Continuous_sign", continuousSign);
                                    try {
                                        RecentDayNew recentDayNew = null;
                                        // The reward details for today are looked up by matching
                                        // an entry's day against currentDay; if no entry matches,
                                        // recentDayNew stays null and the zero defaults below are
                                        // used.
                                        if (jsonObjectSigninParams.has("recentDays")) {
                                            JSONArray recentDaysArray = jsonObjectSigninParams.getJSONArray("recentDays");
                                            if (recentDaysArray.length() > 0) {
                                                for (int i = 0; i < recentDaysArray.length(); i++) {
                                                    JSONObject recentDayJson = recentDaysArray.getJSONObject(i);
                                                    // An entry without a day key throws, which the inner
                                                    // catch turns into zero rewards while keeping
                                                    // Continuous_sign already written.
                                                    if (recentDayJson.getInt("day") == continuousSign) {
                                                        recentDayNew = new Gson().fromJson(recentDayJson.toString(), RecentDayNew.class);
                                                        // Only the first matching entry is used; later
                                                        // entries with the same day are ignored.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (recentDayNew != null) {
                                            // If getDays() returns null, the size() call below
                                            // throws and the inner catch writes the zero defaults.
                                            List<RecentDay> recentDays = recentDayNew.getDays();
                                            int goldCoins = 0, freeSurfNumber = 0, adDays = 0;
                                            String objectMaterial = "";
                                            for (int i = 0; i < recentDays.size(); i++) {
                                                RecentDay recentDay = recentDays.get(i);
                                                // Types 0 and 3 both add to gold coins, 1 adds
                                                // ad-free days, 4 adds quota and 2 appends the
                                                // reward name. For example, the entries {0,count
                                                // 10}, {2,"A"}, {2,"B"}, {4,count 2} give gold 10,
                                                // quota 2, ad days 0 and material "A,B". Any other
                                                // type is skipped.
                                                switch (recentDay.getRewardsType()) {
                                                    case 0:
                                                        goldCoins += recentDay.getCount();
                                                        break;
                                                    case 1:
                                                        adDays += recentDay.getCount();
                                                        break;
                                                    case 2:
                                                        // The comma is only added once the string is
                                                        // non-empty, so names are joined without a leading
                                                        // separator.
                                                        objectMaterial += (TextUtils.isEmpty(objectMaterial) ? "" : ",") + recentDay.getName();
                                                        break;
                                                    case 3:
                                                        goldCoins += recentDay.getCount();
                                                        break;
                                                    case 4:
                                                        freeSurfNumber += recentDay.getCount();
                                                        break;
                                                }
                                            }
                                            jsonObject.put("gold_coins", goldCoins);
                                            jsonObject.put("Number_of_quota_obtained", freeSurfNumber);
                                            jsonObject.put("Get_ad_free_days", adDays);
                                            // No type-2 rewards leaves the string empty, so the
                                            // placeholder is sent instead.
                                            jsonObject.put("Material_object", TextUtils.isEmpty(objectMaterial) ? defaultNumberParams : objectMaterial);
                                        } else {
                                            jsonObject.put("gold_coins", 0);
                                            jsonObject.put("Number_of_quota_obtained", 0);
                                            jsonObject.put("Get_ad_free_days", 0);
                                            jsonObject.put("Material_object", defaultNumberParams);
                                        }
                                    } catch (Exception ignored) {
                                        jsonObject.put("gold_coins", 0);
                                        jsonObject.put("Number_of_quota_obtained", 0);
                                        jsonObject.put("Get_ad_free_days", 0);
                                        jsonObject.put("Material_object", defaultNumberParams);
                                    }
                                } else {
                                    jsonObject.put("Continuous_sign", defaultNumberParams);
                                    jsonObject.put("gold_coins", 0);
                                    jsonObject.put("Number_of_quota_obtained", 0);
                                    jsonObject.put("Get_ad_free_days", 0);
                                    jsonObject.put("Material_object", 0);
                                }
                                // firstSign equal to 1 picks the first label and any other value
                                // picks the second; a missing key gets the placeholder.
                                if (jsonObjectSigninParams.has("firstSign"))
                                    jsonObject.put("First_continuous", jsonObjectSigninParams.getInt("firstSign") == 1 ? "首次连续" : "非首次连续");
                                else
                                    jsonObject.put("First_continuous", defaultNumberParams);
                                // totalCount is read as an int; a non-numeric value throws and
                                // skips to the catch, so Cumulative_attendance is then absent.
                                if (jsonObjectSigninParams.has("totalCount"))
                                    jsonObject.put("Cumulative_attendance", jsonObjectSigninParams.getInt("totalCount"));
                                else
                                    jsonObject.put("Cumulative_attendance", defaultNumberParams);
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                            // The raw response is cached before it is parsed, so a body with a
                            // non-zero errCode, or one that is not valid JSON, is still stored.
                            // The purchase reporters read their cash figures from this cache.
                            CashCache.getInstance().setCache(response);
                            try {
                                JSONObject jsonObjectResp = new JSONObject(response);
                                int amount = 0, withdrawalQuota = 0;
                                // A non-zero errCode leaves amount and quota at 0. A missing data
                                // object or key throws instead, which skips the user_ID step, so
                                // the event is then dropped by onNext.
                                if (jsonObjectResp.getInt("errCode") == 0) {
                                    amount = jsonObjectResp.getJSONObject("data").getInt("amount");
                                    withdrawalQuota = jsonObjectResp.getJSONObject("data").getInt("withdrawalQuota");
                                }
                                jsonObject.put("Current_cash", amount);
                                jsonObject.put("Current_quota", withdrawalQuota);
                                // Cash available is the smaller of balance and quota; for example,
                                // amount 500 and quota 300 give 300.
                                jsonObject.put("Cash_available", Math.min(amount, withdrawalQuota));
                                if (!jsonObject.has("Current_cash"))
                                    jsonObject.put("Current_cash", defaultNumberParams);
                                if (!jsonObject.has("Current_quota"))
                                    jsonObject.put("Current_quota", defaultNumberParams);
                                if (!jsonObject.has("Cash_available"))
                                    jsonObject.put("Cash_available", defaultNumberParams);
                                // user_ID is written even when no user is logged in, using the
                                // placeholder, so a successful cash parse always lets the event
                                // through the onNext check.
                                String userID = LoginUserManager.getInstance().getUserId();
                                jsonObject.put("user_ID", TextUtils.isEmpty(userID) ? defaultNumberParams : userID);
                                // getTaskManager returns the AppStateManager that holds the sign
                                // source last recorded elsewhere; an empty value becomes the
                                // placeholder.
                                String signChainSource = GlobalApplication.getInstance().getTaskManager().getSignSource();
                                jsonObject.put("Sign_source", TextUtils.isEmpty(signChainSource) ? defaultNumberParams : signChainSource);
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                            // The object is emitted even if the sign-in parse failed above;
                            // whether it is sent depends only on user_ID being present.
                            emitter.onNext(jsonObject);
                        }
                        // onComplete runs on both the empty and non-empty paths, so each call
                        // finishes after at most one onNext.
                        emitter.onComplete();
                    }
                }, "KEY_SIGN_CASH_DATA");
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // user_ID is the marker that the cash-info step completed; objects without it,
                // such as the one from an empty response, are not reported.
                if (jsonObject != null && jsonObject.has("user_ID")) {
                    sendJsonEvent("sign", jsonObject, ReporterRole.TEA_ONLY);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures inside the pipeline are only logged; nothing is retried.
                LogUtil.i(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * isApply selects the success or failure label for sign_up, and a missing user ID becomes the
     * placeholder.
     */
    public synchronized static void reportSleepRegistration(boolean isApply) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("sign_up", isApply ? "报名成功" : "报名失败"));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Sleep_registration", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * gold is sent unchanged as the amount of coins collected, with the current user ID or the
     * placeholder.
     */
    public synchronized static void reportSleepCollection(int gold) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Acquire_gold_coins", gold));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Sleep_collection", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * A null result is skipped. Type and reward codes are turned into names by RewardFormatUtil before
     * sending.
     */
    public synchronized static void reportTask(TaskResult result) {
        if (result == null) return;
        List<ModelParams> paramsList = new ArrayList<>();
        // An empty task name becomes the placeholder; the coin count is passed through as returned
        // by getGetCoin.
        paramsList.add(new ModelParams("Task_name", TextUtils.isEmpty(result.getName()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : result.getName()));
        paramsList.add(new ModelParams("Acquire_gold_coins", result.getGetCoin()));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        // The replay type is what is mapped to Task_type; the mapping itself lives in
        // RewardFormatUtil.
        paramsList.add(new ModelParams("Task_type", RewardFormatUtil.taskTypeName(result.getReplayType())));
        paramsList.add(new ModelParams("Reward_type", RewardFormatUtil.rewardTypeName(result.getRewardType())));
        sendEvent("task", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Sends one parameter named by param. The event is skipped when eventID or param is empty, but
     * an empty result only becomes the placeholder.
     */
    public static void reportCustomEvent(String eventID, final String param, final String result) {
        if (TextUtils.isEmpty(eventID) || TextUtils.isEmpty(param)) return;
        // The list is filled by an instance initializer of an anonymous ArrayList subclass; param
        // and result are final so that initializer can read them.
        sendEvent(eventID, new ArrayList<ModelParams>() {
            {
                add(new ModelParams(param, TextUtils.isEmpty(result) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : result));
            }
        }, ReporterRole.TEA_ONLY);
    }

    /**
     * Any exception while building the JSON is printed and the event is not sent.
     */
    public static void reportTomorrowRewards(int type) {
        try {
            JSONObject jsonObject = EventReportHelper.buildReportParams("Tomorrow_rewards");
            // Type 1 reports the VIP label and type 4 the quota label. Every other value,
            // including unknown ones, falls to the coin label.
            switch (type) {
                case 1:
                    jsonObject.put("Select_type", "VIP");
                    break;
                case 4:
                    jsonObject.put("Select_type", "额度");
                    break;
                default:
                    jsonObject.put("Select_type", "金币");
                    break;
            }
            sendJsonEvent("Tomorrow_rewards", jsonObject, ReporterRole.TEA_ONLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty speech text is not reported; isPhone chooses the phone label over "TV" for the device.
     */
    public static void reportVoice(String value, boolean isPhone) {
        if (TextUtils.isEmpty(value)) return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("content", value));
        paramsList.add(new ModelParams("equipment", isPhone ? "手机" : "TV"));
        sendEvent("voice", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Both counts are sent as given; no check ties the coins to the step count.
     */
    public synchronized static void reportWalk(int stepNumber, int goldNumber) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Step_number", stepNumber));
        paramsList.add(new ModelParams("Acquire_gold_coins", goldNumber));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Walk", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * number is sent as the only parameter, unchanged.
     */
    public static void reportAppPush(int number) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("number", number));
        sendEvent("App_push", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * The reason text is sent as given, with no placeholder for empty input; only the user ID is
     * defaulted.
     */
    public static void reportCancellation(String cancelResult) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Reasons_for_cancellation", cancelResult));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Cancellation", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * time is reported as given under "millsecond". The three flags come from AppStateManager at
     * the moment of the call, so call this after the ad state is settled.
     */
    public static void reportAppLaunchTime(long time) {
        // The launch time is sent unchanged in milliseconds; the state lookups below reflect the
        // values held when this runs.
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("millsecond", time));
        GlobalApplication app = GlobalApplication.getInstance();
        AppStateManager state = app.getTaskManager();
        // Cold start maps to one label and anything else to the warm-start label.
        paramsList.add(new ModelParams("isBackGroud", state.isColdStart() ? "冷启动" : "温启动"));
        paramsList.add(new ModelParams("isAdShow", state.isAdShown() ? "是" : "否"));
        paramsList.add(new ModelParams("Whetherorskip", state.isAdSkipped() ? "是" : "否"));
        sendEvent("app_launch_time", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Click and show use the same Banner_name key, so the two events can be matched by banner
     * name.
     */
    public static void reportBannerClick(String bannerName) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Banner_name", bannerName));
        sendEvent("Banner_Click", paramsList, ReporterRole.TEA_ONLY);
    }

    public static void reportBannerShow(String bannerName) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Banner_name", bannerName));
        sendEvent("Banner_show", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * A null product sends nothing. Category type 2 is a coin product, and for it the amount is
     * the product price; any other category reports the number argument instead.
     */
    public static void reportPurchase(ProductData productData, int number, boolean isUseCash, String discountName) {
        if (productData == null) return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Type_of_purchase", productData.getCateType() == 2 ? "金币商品" : "现金商品"));
        paramsList.add(new ModelParams("Purchase_goods", TextUtils.isEmpty(productData.getName()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : productData.getName()));
        paramsList.add(new ModelParams("Amount_of_goods_purchased", productData.getCateType() == 2 ? productData.getPrice() : number));
        // The cash fields come from CashCache, which reportSignIn fills with each non-empty
        // cash-info response; they reflect the last cached value, not a fresh request.
        paramsList.add(new ModelParams("Current_cash", CashCache.getInstance().getCash().getAmount()));
        paramsList.add(new ModelParams("Current_quota", CashCache.getInstance().getCash().getWithdrawalQuota()));
        paramsList.add(new ModelParams("Cash_available", CashCache.getInstance().getCash().isWithdrawal()));
        paramsList.add(new ModelParams("Current_cash_use", isUseCash ? "是" : "否"));
        // Discount use is derived only from whether discountName is empty; an empty name reports
        // "no" together with the not-used label.
        paramsList.add(new ModelParams("Discount_use", TextUtils.isEmpty(discountName) ? "否" : "是"));
        paramsList.add(new ModelParams("Discount_name", TextUtils.isEmpty(discountName) ? "未使用" : discountName));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("purchase", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Same cash and discount fields as reportPurchase, but an empty discount name is sent as the
     * literal text "null".
     */
    public static void reportPurchaseResult(boolean isSuccess, boolean isUseCash, String discountName) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Purchase_result", isSuccess ? "购买成功" : "购买失败"));
        paramsList.add(new ModelParams("Current_cash", CashCache.getInstance().getCash().getAmount()));
        paramsList.add(new ModelParams("Current_quota", CashCache.getInstance().getCash().getWithdrawalQuota()));
        paramsList.add(new ModelParams("Cash_available", CashCache.getInstance().getCash().isWithdrawal()));
        paramsList.add(new ModelParams("Current_cash_use", isUseCash ? "是" : "否"));
        paramsList.add(new ModelParams("Discount_use", TextUtils.isEmpty(discountName) ? "否" : "是"));
        paramsList.add(new ModelParams("Discount_name", TextUtils.isEmpty(discountName) ? "null" : discountName));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Purchase_result", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Mirrors the sleep sign-up report under the Carve_up_registration event name.
     */
    public synchronized static void reportCarveUpRegistration(boolean isApply) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("sign_up", isApply ? "报名成功" : "报名失败"));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Carve_up_registration", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * gold is reported as collected coins under Carve_up_collection, with the same user-ID
     * fallback.
     */
    public synchronized static void reportCarveUpCollection(int gold) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Acquire_gold_coins", gold));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("Carve_up_collection", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * The single parameter carries a fixed label, so the event name alone tells click from
     * display.
     */
    public static void reportFloatingRewardClick() {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("reward_Click", "奖励点击"));
        sendEvent("Floating_layer_reward_Click", paramsList, ReporterRole.TEA_ONLY);
    }

    public static void reportFloatingRewardDisplay() {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("reward_display", "奖励展示"));
        sendEvent("Floating_layer_reward_display", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * msg is passed through unchanged as the click position.
     */
    public static void reportAssistantClick(String msg) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("click_position", msg));
        sendEvent("assistant_click", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Nothing is sent for a null bean or a bubble status of 0. isClick picks between the click and
     * receive event names, and both carry the same title and coin fields.
     */
    public static void reportEncourageBubbles(boolean isClick, MineCoinResponse.TempCoinBean coinBean) {
        if (coinBean == null || coinBean.getBubbleStatus() == 0) return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("bubblesTitle", coinBean.getTaskTitle()));
        paramsList.add(new ModelParams("bubblesIntegral", coinBean.getCoin()));
        sendEvent(isClick ? "encouragebubbles_click" : "encouragebubbles_receive", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * A null channel sends nothing; the name and the current programme title each fall back to the
     * placeholder.
     */
    public static void reportChannelCollection(ChannelEntity channelEntity) {
        if (channelEntity == null) return;
        List<ModelParams> paramsList = new ArrayList<>();
        String channelName = channelEntity.getName();
        paramsList.add(new ModelParams("channel_name", TextUtils.isEmpty(channelName) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : channelName));
        String programList = "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
        // The title is read only when a current EPG item exists and has non-empty text; otherwise
        // program_list keeps the placeholder.
        if (channelEntity.getCurrentEpgItem() != null && !TextUtils.isEmpty(channelEntity.getCurrentEpgItem().getTitle()))
            programList = channelEntity.getCurrentEpgItem().getTitle();
        paramsList.add(new ModelParams("program_list", programList));
        sendEvent("Channel_collection", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Common path for list-based events. An empty event name, a null list or an empty list returns
     * without reporting.
     */
    public static void sendEvent(String event, List<ModelParams> params, ReporterRole... roleTypes) {
        if (TextUtils.isEmpty(event) || params == null || params.isEmpty()) return;
        DsjEvtUploaderAdmin manager = DsjEvtUploaderAdmin.getManager();
        EventFlowBuilder builder = new EventFlowBuilder(event);
        // Called with no roles, the varargs array is empty rather than null, so setTypeReport
        // still receives it; the null branch only covers an explicit null.
        if (roleTypes != null) builder.setTypeReport(roleTypes);
        builder.setParamsList(params);
        manager.reportEventBuilder(builder);
    }

    /**
     * Unlike sendEvent, an empty JSON object is still reported, as an event with no parameters;
     * only a missing name or a null object is skipped.
     */
    public static void sendJsonEvent(String event, JSONObject params, ReporterRole... roleTypes) {
        if (TextUtils.isEmpty(event) || params == null) return;
        DsjEvtUploaderAdmin manager = DsjEvtUploaderAdmin.getManager();
        EventFlowBuilder builder = new EventFlowBuilder(event);
        if (roleTypes != null) builder.setTypeReport(roleTypes);
        // Copy every non-empty key of the JSON object into the event
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys come from the object's own iterator, so get should find each one; values
                // are copied with their JSON types and are not turned into strings.
                if (!TextUtils.isEmpty(key)) builder.build(key, params.get(key));
            }
        } catch (Exception ignored) {
        }
        // If copying stops on an exception, the event is still reported with whatever keys were
        // already added.
        manager.reportEventBuilder(builder);
    }

    /**
     * receive is sent unchanged under Receive, together with the user ID or the placeholder.
     */
    public static void reportNewRedEnvelope(String receive) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Receive", receive));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("New_red_envelope", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * title is passed through without a placeholder, so a null or empty title is sent as is.
     */
    public static void reportNotice(String title) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("title", title));
        sendEvent("Notice", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Resolves the element ID to a page name through EventReportHelper and then reuses the click
     * reporter, which drops the event if that name comes back empty.
     */
    public static void reportOperationClickById(String elementId, Material bitData) {
        if (TextUtils.isEmpty(elementId))
            return;
        reportOperationBitClick(EventReportHelper.getPageName(elementId), bitData);
    }

    /**
     * Click and display need a non-null material with a name and a non-empty position, and both
     * send the same two fields.
     */
    public static void reportOperationBitClick(String targetId, Material bitData) {
        if (bitData == null || TextUtils.isEmpty(bitData.getName()) || TextUtils.isEmpty(targetId))
            return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("position", targetId));
        paramsList.add(new ModelParams("title", bitData.getName()));
        sendEvent("Operation_bit_Click", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Same checks and fields as the click report, sent under the display event name.
     */
    public static void reportOperationDisplay(String targetId, Material bitData) {
        if (bitData == null || TextUtils.isEmpty(bitData.getName()) || TextUtils.isEmpty(targetId))
            return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("position", targetId));
        paramsList.add(new ModelParams("title", bitData.getName()));
        sendEvent("Operation_position_display", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * A null channel skips the event. channel_classification is added only when a channel type is
     * given, while the other fields always appear, with the placeholder for empty values.
     */
    public static void reportAppointment(String programName, ChannelEntity entity, ChannelType chinaTypeEntity, String nowSource) {
        if (entity == null) return;
        JSONObject jsonObject;
        try {
            jsonObject = EventReportHelper.buildReportParams("make_an_appointment");
            if (chinaTypeEntity != null)
                jsonObject.put("channel_classification", TextUtils.isEmpty(chinaTypeEntity.getChineseName()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : chinaTypeEntity.getChineseName());
            jsonObject.put("channel_classID", TextUtils.isEmpty(entity.getParentItemId()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : entity.getParentItemId());
            jsonObject.put("channel_name", TextUtils.isEmpty(entity.getName()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : entity.getName());
            jsonObject.put("channelID", TextUtils.isEmpty(entity.getChannelId()) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : entity.getChannelId());
            jsonObject.put("Program_name", TextUtils.isEmpty(programName) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : programName);
            jsonObject.put("source", TextUtils.isEmpty(nowSource) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : nowSource);
            // The same nowSource value fills both source and Appointment_source.
            jsonObject.put("Appointment_source", TextUtils.isEmpty(nowSource) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : nowSource);
            sendJsonEvent("make_an_appointment", jsonObject, ReporterRole.TEA_ONLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportToPurchase(String title) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Purchase_source", title));
        sendEvent("To_the_purchase", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * campaignID is written under Push_Click and msgID under title. reportPush2 sends the same
     * fields under a different event name.
     */
    public static void reportPush(String campaignID, String msgID) {
        JSONObject jsonObject;
        try {
            jsonObject = EventReportHelper.buildReportParams("push");
            jsonObject.put("Push_Click", TextUtils.isEmpty(campaignID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : campaignID);
            jsonObject.put("title", TextUtils.isEmpty(msgID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : msgID);
            sendJsonEvent("push", jsonObject, ReporterRole.TEA_ONLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Identical to reportPush apart from the event name, "push2".
     */
    public static void reportPush2(String campaignID, String msgID) {
        JSONObject jsonObject;
        try {
            jsonObject = EventReportHelper.buildReportParams("push2");
            jsonObject.put("Push_Click", TextUtils.isEmpty(campaignID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : campaignID);
            jsonObject.put("title", TextUtils.isEmpty(msgID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : msgID);
            sendJsonEvent("push2", jsonObject, ReporterRole.TEA_ONLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bypasses sendEvent and reports with DSJ_ONLY, the only reporter here not using TEA_ONLY.
     */
    public static void reportScreenshot(String cid) {
        DsjEvtUploaderAdmin manager = DsjEvtUploaderAdmin.getManager();
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("id", "shot_screen"));
        paramsList.add(new ModelParams("cid", cid));
        // The timestamp is taken on the calling thread at the moment of the call, in epoch
        // milliseconds.
        paramsList.add(new ModelParams("tm", System.currentTimeMillis()));
        String userId = LoginUserManager.getInstance().getUserId();
        // When no user is logged in, the device ID stands in for uid, so this event always carries
        // some identifier.
        if (TextUtils.isEmpty(userId)) userId = DeviceInfoUtil.getDeviceId(GlobalApplication.getAppContext());
        paramsList.add(new ModelParams("uid", userId));
        EventFlowBuilder builder = new EventFlowBuilder("shot_screen");
        builder.setTypeReport(ReporterRole.DSJ_ONLY);
        builder.setParamsList(paramsList);
        manager.reportEventBuilder(builder);
    }

    /**
     * Only the search text and user ID are defaulted; the result and source strings are sent
     * exactly as given.
     */
    public static void reportSearch(String searchContent, String searchSource, String searchResult) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("search_message", TextUtils.isEmpty(searchContent) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : searchContent));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        paramsList.add(new ModelParams("search_result", searchResult));
        paramsList.add(new ModelParams("search_sources", searchSource));
        sendEvent("search", paramsList, ReporterRole.TEA_ONLY);
    }

    /**
     * Reads the share source last stored in ShareState and returns if none is set. A page not listed below
     * keeps the placeholder as its scene and is still reported.
     */
    public synchronized static void reportShare() {
        String page = ShareState.getShareSource();
        // This check also keeps a null source away from the string switch below, which would throw
        // on null.
        if (TextUtils.isEmpty(page)) return;
        String shareSource = "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
        switch (page) {
            case "task_share":
                shareSource = "任务分享";
                break;
            case "ivtt_btn":
                shareSource = "邀请好友分享";
                break;
            case "ivtt_list":
                shareSource = "提醒好友分享";
                break;
            case "play_share":
                shareSource = "播放页分享";
                break;
            case "ivtt_actl":
                shareSource = "邀请页底部微信";
                break;
            case "ivtt_actr":
                shareSource = "邀请页底部朋友圈";
                break;
            case "depst_sharel":
                shareSource = "提现详情微信分享";
                break;
            case "depst_sharer":
                shareSource = "提现详情朋友圈分享";
                break;
        }
        // A non-empty scene is required before sending, alongside the user ID or the placeholder.
        if (TextUtils.isEmpty(shareSource)) return;
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("Sharing_scene", shareSource));
        String userID = LoginUserManager.getInstance().getUserId();
        paramsList.add(new ModelParams("user_ID", TextUtils.isEmpty(userID) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : userID));
        sendEvent("share", paramsList, ReporterRole.TEA_ONLY);
    }
}
