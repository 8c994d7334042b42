/*
 * Routes a banner click to a destination chosen by the banner's numeric type and then reports the
 * click. Instances come from newInstance(). Pages are opened with the context given to setContext,
 * which is held weakly; once that context is collected, the application context is used instead.
 * An optional BannerInterceptor can veto types 1, 2, 5, 24 and 26. A vetoed click returns before
 * reporting. All other types, including unknown ones, are always reported.
 */
package com.ralredor.tvlive.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BannerClickHandler {

    private BannerInterceptor interceptor;
    /**
     * Held weakly so the handler does not keep an activity alive after it is gone.
     */
    private WeakReference<Context> contextRef;

    private BannerClickHandler() {

    }

    public BannerInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(BannerInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private Context getContext() {
        Context context = getContextRef();
        return context != null ? context : GlobalApplication.appContext;
    }

    private Context getContextRef() {
        return contextRef == null ? null : contextRef.get();
    }

    public void setContext(Context baseContext) {
        contextRef = new WeakReference<>(baseContext);
    }

    /**
     * A type missing from the switch opens nothing but still falls through to both reports below.
     */
    public void onBannerClick(BannerInfo info) {
        if (info == null) {
            return;
        }
        // An intercepted click is dropped without being reported
        switch (info.getType()) {
            // For type 2, the jump URL holds a code that handleJumpCode maps to a page or event.
            case 2:
                if (interceptor != null && interceptor.shouldIntercept()) {
                    return;
                }
                handleJumpCode(info);
                break;
            case 7:
                openPlayBill(info);
                break;
            case 1:
                if (interceptor != null && interceptor.shouldIntercept()) {
                    return;
                }
                openWebPage(info);
                break;
            case 5:
                if (interceptor != null && interceptor.shouldIntercept()) {
                    return;
                }
                openMiniProgram(info);
                break;
            case 8:
                openProgramDetail(info);
                break;
            case 23:
                IntentHelper.goGoodEpisodeSubjectDetailPage(getContext(), info.getJumpUrl());
                break;
            case 26:
                if (interceptor != null && interceptor.shouldIntercept()) {
                    return;
                }
                IntentHelper.goTvAlbumHomePage();
                break;
            case 24:
                if (interceptor != null && interceptor.shouldIntercept()) {
                    return;
                }
                IntentHelper.goSportList(getContext(), info.getJumpUrl(),"banner");
                break;
            case 28:
                // Posted as a sticky event so that a category tab registering after this click
                // still receives it; the tab's type id is taken from the jump URL.
                TargetChannelCategoryTabEvent targetChannelCategoryTabEvent = new TargetChannelCategoryTabEvent(-1);
                targetChannelCategoryTabEvent.setTypeId(info.getJumpUrl());
                EventBus.getDefault().postSticky(targetChannelCategoryTabEvent);
                break;
            case 41:
                // The jump URL is wrapped as the sn code of an ad jump of kind 8.
                AdJumpValue adJumpValue = new AdJumpValue();
                adJumpValue.setSnCode(info.getJumpUrl());
                IntentHelper.adJump(getContext(), 8, adJumpValue, 0, null);
                break;
            case 50:
                IntentHelper.openSvCompilationPage(getContext(), info.getJumpUrl(), "推荐页Banner");
                break;
        }
        // This is reached even when a helper opened nothing, for example openPlayBill with an
        // empty URL.
        TeaUtil.reportBannerClick(info.getTitle());
        reportEvent("home_benner_click", info.getTitle());
    }

    public static BannerClickHandler newInstance() {
        return new BannerClickHandler();
    }

    /**
     * The code goes under the fixed category "home_benner_event"; the click passes
     * "home_benner_click" here.
     */
    private void reportEvent(String code, String title) {
        AdEventReporter.reportEvent("home_benner_event", code, title);
    }

    /**
     * Every exception is swallowed, including the one from equals() when the jump URL is null, so
     * a null code opens nothing. "shoppingchannel", "reward" and "advertisement" all open the pay
     * shop, "earn_vod_tab" does nothing, and any other code hands the bare Intent created below to
     * goPage.
     */
    private void handleJumpCode(BannerInfo info) {
        try {
            if (info == null) {
                return;
            }
            String jump = info.getJumpUrl();
            if (jump.equals("15")) {
                IntentHelper.goLiveNotice(getContext());
                return;
            } else if (jump.equals("16")) {
                IntentHelper.goGoodEpisodeSubjectDetailPage(getContext(), "");
                return;
            }
            // Only the final fallback branch uses this Intent; the "15", "16" and
            // "shoppingchannel" branches return before it would matter.
            Intent intent = new Intent();
            if (jump.equals("shoppingchannel")) {
                IntentHelper.startPayShopWithSource(getContext(), "banner");
                return;
            } else if (TextUtils.equals(jump, "earn_coin")) {
                IntentHelper.goCoinCarvePage(getContext());
            } else if (TextUtils.equals(jump, "earn_sign")) {
                // Sticky, so the sign tab gets it even if it subscribes later; the "page_to_sign"
                // branch below, matched ignoring case, posts a plain event instead.
                EventBus.getDefault().postSticky(new PageToSignTabEvent());
            } else if (TextUtils.equals(jump, "earn_sleep")) {
                IntentHelper.goSleepPage(getContext());
            } else if (TextUtils.equals(jump, "earn_walk")) {
                IntentHelper.goWalkPage(getContext());
            } else if (TextUtils.equals(jump, "earn_invite")) {
                IntentHelper.goInvitePage(getContext());
            } else if (TextUtils.equals(jump, "earn_vod_tab")) {

            } else if (jump.equals("reward")) {
                IntentHelper.startPayShopWithSource(getContext(), "banner");
            }else if (jump.equals("advertisement")) {
                IntentHelper.startPayShopWithSource(getContext(), "banner");
            }else if (jump.equalsIgnoreCase("page_to_sign")) {
                EventBus.getDefault().post(new PageToSignTabEvent());
            } else if (jump.equals("18")) {
                IntentHelper.goAllProgram(getContext());
            } else {
                IntentHelper.goPage(getContext(), intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A failure to open the mini program is printed and swallowed, and the click is still
     * reported.
     */
    private void openMiniProgram(BannerInfo info) {
        try {
            WxMiniUtil.goMiniFromPath(info.getJumpUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty jump URL opens nothing.
     */
    private void openPlayBill(BannerInfo info) {
        if (info == null) {
            return;
        }
        String jumpUrl = info.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        IntentHelper.goPlayBillAct(getContext(), jumpUrl, "banner");
    }

    private void openProgramDetail(BannerInfo info) {
        if (info == null) {
            return;
        }
        String jumpUrl = info.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        IntentHelper.goProgramDetail(getContext(), jumpUrl, "banner");
    }

    /**
     * Opens the web view with "uid=" plus the logged-in user id appended to the URL, and with
     * refresh set; it starts from the application context with clear-top, not from the weakly held
     * context.
     */
    private void openWebPage(BannerInfo info) {
        String userId = LoginUserManager.getInstance().getUserId();
        Intent intent = new Intent(GlobalApplication.appContext, X5WebActivity.class);
        intent.putExtra("URL", DeviceInfoUtil.appendParam(info.getJumpUrl(), "uid=" + userId));
        intent.putExtra("title", info.getTitle());
        intent.putExtra("refresh", true);
        IntentHelper.goPageClearTop(GlobalApplication.appContext, intent);
    }
}
