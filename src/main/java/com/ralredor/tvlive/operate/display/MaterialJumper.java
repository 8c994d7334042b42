/*
 * Turns a tap on a tagged operation-slot view into navigation or an in-app event. A lazily built
 * singleton holds one shared click listener. The listener reads a channel id, a Material and a
 * MaterialListener from the view's tags and hands them to doJump. doJump reports the click, lets
 * OperatePlugin replace or drop the material, and then switches on the jump type to open a page,
 * post a sticky EventBus event, or ask the listener to start login. release clears both the
 * listener and the singleton.
 */
package com.ralredor.tvlive.operate.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.HomeTabJumpParam;
import com.ralredor.tvlive.entity.MainSwtichTabEvent;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.OperatePlugin;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.CoinCarveActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.MineCoinWelfareActivity;
import com.ralredor.tvlive.ui.activity.SleepActvity;
import com.ralredor.tvlive.ui.activity.StepActivity;
import com.ralredor.tvlive.ui.activity.SvActivity;
import com.ralredor.tvlive.ui.activity.UserCoinActivity;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.OperateActionHandler;
import com.ralredor.tvlive.utils.PlaybillQuery;
import com.ralredor.tvlive.utils.UrlJumpUtils;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MaterialJumper {
    /**
     * Created on first use by getInstance and set back to null by release, so the next getInstance
     * after a release builds a new object with a new listener.
     */
    private static MaterialJumper instance;

    private MaterialJumper() {
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once an instance
     * exists, and the second test inside the lock stops two racing callers from each creating one.
     */
    public static MaterialJumper getInstance() {
        if (instance == null) {
            synchronized (MaterialJumper.class) {
                if (instance == null) {
                    instance = new MaterialJumper();
                }
            }
        }
        return instance;
    }

    /**
     * Every view that uses this listener shares this one object. Each guard below returns
     * silently, so a view missing any of the three tags, or carrying a tag of the wrong type,
     * simply ignores the click.
     */
    private View.OnClickListener clickListener = view -> {
        if (view == null) {
            return;
        }
        Object object = view.getTag(R.id.set_position_id);
        if (object == null) {
            return;
        }
        // The channel tag may be any object; its toString value is used, and an empty result
        // counts as no channel.
        String channelId = object.toString();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        Object objectMi = view.getTag(R.id.set_position_info);
        Object listenerObj = view.getTag(R.id.set_position_listener);
        if (objectMi == null || listenerObj == null) {
            return;
        }
        // These instanceof checks make the two casts below unable to throw ClassCastException.
        if (!(objectMi instanceof Material)) {
            return;
        }
        if (!(listenerObj instanceof MaterialListener)) {
            return;
        }
        Material mi = (Material) objectMi;
        MaterialListener listener = (MaterialListener) listenerObj;
        // The view's own context is used for navigation, so page launches start from whatever
        // context the view was inflated with.
        doJump(view.getContext(), channelId, mi, listener);
    };

    /**
     * Returns the same listener for every caller; after release it returns null from the released
     * instance.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * 跳转
     */
    public static void doJump(final Context context, String channelId, Material material, MaterialListener listener) {
        // This outer try logs and swallows any exception from plugin handling or navigation, so a
        // bad material never crashes the click.
        try {
            // Reporting has its own try so a reporting failure is only logged and the jump still
            // goes ahead. It runs on the material as passed in, before the plugin can replace it.
            try {
                OperateManager2.reportEvent(channelId, material.getName());
                TeaUtil.reportOperationClickById(channelId, material);
            } catch (Exception e) {
                LogUtil.i(e);
            }

            // When a plugin is present it may return a different material or null; null cancels
            // the jump. With no plugin the incoming material is used unchanged.
            if (OperatePlugin.getInstance() != null) {
                material = OperatePlugin.getInstance().logicMaterial(material);
                if (material == null) {
                    return;
                }
            }

            MiscEventReporter.reportAdMyPageClick(material.getName(), material.getJumpType());
            // The channel is recorded on the manager before dispatch, so every branch, including
            // those that return early, leaves it set.
            OperateManager2.getInstance().setChannel(channelId);
            // Read once here; several cases read it again, but case 31 relies on this value.
            String jumpContent = material.getJumpValue();
            // Unlisted jump types reach default and do nothing. Login gating differs by case:
            // cases 0, 2, 4, 5, 6, 8 and 33 always require a logged-in user. Cases 1, 24, 25, 26,
            // 30, 31 and 32 require it only when material.isNeedLogin() is true. In either kind, a
            // logged-out user with a null listener gets no response at all.
            switch (material.getJumpType()) {
                case 0:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goBenefitsForBeginnersPage(context, "0");
                    return;
                case 1:
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }

                    // The jump value is first resolved by UrlJumpUtils. An empty result opens
                    // nothing; otherwise the current user id is appended as a uid parameter before
                    // the web page opens with the material name as its title.
                    String url = UrlJumpUtils.handleJumpUrl(context, material.getJumpValue());
                    if (!TextUtils.isEmpty(url)) {
                        IntentHelper.goWebActivity(context,
                                DeviceInfoUtil.appendParam(url, "uid=" + LoginUserManager.getInstance().getUserId()), material.getName(), false);
                    }
                    break;
                case 2:
                    // The empty check comes before the login check, so an empty value is ignored
                    // even for a logged-out user, and no login prompt appears.
                    jumpContent = material.getJumpValue();
                    if (TextUtils.isEmpty(jumpContent)) {
                        return;
                    }
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    Intent intent = new Intent();
                    switch (jumpContent) {
                        case "4":
                            //邀请好友
                            IntentHelper.goInvitePage(context);
                            intent = null;
                            break;
                        case "5":
                            //我的金币
                            IntentHelper.goPageClearTop(context, new Intent(context, UserCoinActivity.class));
                            intent = null;
                            break;
                        // Any value other than "4" or "5" opens the pay shop with a fixed source
                        // label and returns, skipping the goPage call after the switch.
                        default:
                            IntentHelper.startPayShopWithSource(context, "运营位");
                            return;
                    }
                    IntentHelper.goPage(context, intent);
                    break;
                case 3:
                    // An empty channel id or an unknown channel shows a long toast and stops; no
                    // page opens.
                    jumpContent = material.getJumpValue();
                    if (TextUtils.isEmpty(jumpContent)) {
                        Toast.makeText(context, "获取数据失败,请重启应用后再试!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ChannelEntity channelEntity = ChannelInfoDao.getInstance(context).queryChannelById(jumpContent);
                    if (channelEntity == null) {
                        Toast.makeText(context, "查询节目失败,请重启应用后再试!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    //直播
                    long time = material.getmExtra() == null ? 0 : material.getmExtra().getChannelPlayTime();
                    if (time <= 0) {
                        IntentHelper.goPlayActivityReal(context, channelEntity, "运营位");
                        break;
                    }

                    try {
                        // The callback opens catch-up playback only when a program with a positive
                        // start time is found; otherwise it shows a toast. Exceptions thrown by
                        // the query call itself are logged, and the case then breaks normally.
                        PlaybillQuery.query(channelEntity.getChannelId(), time * 1000L, new PlaybillQuery.QueryCallback() {
                            @Override
                            public void onResult(ContentEntity entity) {
                                if (entity != null && entity.getStartTime() > 0L) {
                                    IntentHelper.goPlayPageWithPlayBack(context, channelEntity, entity, "运营位");
                                } else {
                                    ToastUtil.showToast("暂未查询到该回看信息，请联系管理员恢复");
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                    break;
                case 4:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goPage(context, new Intent(context, StepActivity.class));
                    break;
                case 5:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goPage(context, new Intent(context, SleepActvity.class));
                    break;
                case 6:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goPage(context, new Intent(context, CoinCarveActivity.class));
                    break;
                case 7:
                    // The sticky event is posted before any navigation, so a HomeActivity that is
                    // already showing or about to start can still receive it. The test compares
                    // the context's class name, so any non-HomeActivity context, including a
                    // wrapper, launches HomeActivity.
                    EventBus.getDefault().postSticky(new PageToSignTabEvent(channelId));
                    if (!context.getClass().getName().equals(HomeActivity.class.getName())) {
                        IntentHelper.goPage(context, new Intent(context, HomeActivity.class));
                    }
                    break;
                case 8:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goPageClearTop(context, new Intent(context, MineCoinWelfareActivity.class));
                    break;
                case 9:
                    // The jump value is passed through as the channel type for HomeActivity.
                    IntentHelper.goChannelType(context, new Intent(context, HomeActivity.class), material.getJumpValue());
                    break;
                // Cases 999 and 14 both ignore an empty value but use different helpers: goMini
                // takes the raw value and goMiniFromPath treats it as a path.
                case 999:
                    jumpContent = material.getJumpValue();
                    if (TextUtils.isEmpty(jumpContent)) {
                        return;
                    }
                    WxMiniUtil.goMini(jumpContent);
                    break;

                case 11:
                    // HomeActivity is restarted with a cleared stack only when a tracked activity
                    // exists and is not HomeActivity. When nothing is tracked, only the sticky
                    // event is posted.
                    if (ActivityTracker.getInstance().getCurrentActivity() != null && !(ActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity)) {
                        IntentHelper.goPageAndClear(GlobalApplication.appContext, HomeActivity.class);
                    }
                    // The event is built with -1 and carries the jump value as its type id. It is
                    // sticky so HomeActivity can read it after being recreated.
                    TargetChannelCategoryTabEvent targetSubEvent = new TargetChannelCategoryTabEvent(-1);
                    targetSubEvent.setTypeId(material.getJumpValue());
                    EventBus.getDefault().postSticky(targetSubEvent);
                    break;

                case 14:
                    jumpContent = material.getJumpValue();
                    if (TextUtils.isEmpty(jumpContent)) {
                        return;
                    }
                    WxMiniUtil.goMiniFromPath(jumpContent);
                    break;

                case 15:
                    IntentHelper.goLiveNotice(context);
                    break;

                case 16:
                    IntentHelper.goGoodEpisodeSubjectDetailPage(context, material.getJumpValue());
                    break;

                case 19:
                    jumpContent = material.getJumpValue();
                    if (TextUtils.isEmpty(jumpContent)) {
                        return;
                    }
                    IntentHelper.goPlayBillAct(context, jumpContent, "运营位");
                    break;

                case 24:
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    // The jump value and a fixed source label go to the sport list; with
                    // isNeedLogin false, logged-out users pass straight through.
                    IntentHelper.goSportList(context, material.getJumpValue(), "运营位");
                    break;
                case 20:
                    IntentHelper.goProgramDetail(context, material.getJumpValue(), "运营位");
                    break;
                case 18:
                    IntentHelper.goAllProgram(context);
                    break;
                case 25://跳转到小程序
                case 30:
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }

                    // Cases 25 and 30 share this path and pass a null first argument, so no
                    // context is handed to the helper.
                    IntentHelper.goMiniWithPath(null, material.getJumpValue());
                    break;
                case 26:
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    IntentHelper.goTvAlbumHomePage();
                    break;
                case 27:
                    IntentHelper.goIReader(context);
                    break;
                case 29:
                    // Cases 29 and 28 both clear to HomeActivity and then post a sticky
                    // MainSwtichTabEvent, which outlives the activity restart. Case 29 sets index
                    // -1 and carries the jump value as a short video id; case 28 only sets index
                    // 1.
                    IntentHelper.goPageAndClear(GlobalApplication.appContext, HomeActivity.class);
                    MainSwtichTabEvent MainSwtichTabEvent = new MainSwtichTabEvent();
                    MainSwtichTabEvent.setIndex(-1);
                    MainSwtichTabEvent.setShortvideoId(material.getJumpValue());
                    EventBus.getDefault().postSticky(MainSwtichTabEvent);
                    break;
                case 28:
                    IntentHelper.goPageAndClear(GlobalApplication.appContext, HomeActivity.class);
                    MainSwtichTabEvent event = new MainSwtichTabEvent();
                    event.setIndex(1);
                    EventBus.getDefault().postSticky(event);
                    break;
                case 31:
                    // The toast here does not return, so an empty jump value still continues to
                    // the login check and then to handleOperateAction.
                    if (TextUtils.isEmpty(jumpContent)) {
                        ToastUtil.showToast("暂时打不开应用，请联系客服修复~");
                    }
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    OperateActionHandler.handleOperateAction(material.getName(), jumpContent, context, null);
                    break;
                case 32:
                    if (!LoginUserManager.getInstance().isLogin() && material.isNeedLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    // Both paths return here, so this case's only possible effect is the login
                    // prompt.
                    return;
                case 33:
                    if (!LoginUserManager.getInstance().isLogin()) {
                        if (listener != null) {
                            listener.loadLogin(material);
                        }
                        return;
                    }
                    // Nothing happens when the feature is off. The place id comes from the
                    // material's site. Missing data returns, and an empty URL skips the page. The
                    // log report is sent only after a page has been opened.
                    if (XiaoManUtil.isXiaomanEnabled()) {
                        String xiaomanKey = XiaoManUtil.getPlaceIdByType(material.getSite());
                        XiaoManUtil.XiaomanData data = XiaoManUtil.getInstance(null).getData(xiaomanKey);
                        if (data == null) {
                            return;
                        }
                        String xiaomanUrl = data.getXiaomanUrl();
                        if (!TextUtils.isEmpty(xiaomanUrl)) {
                            IntentHelper.goWebActivity(context, xiaomanUrl, material.getName(), false);
                            XiaoManUtil.getInstance(null).reportLog(false, xiaomanKey);
                        }
                    }
                    break;
                case 39:
                    IntentHelper.goPageAndClear(context, SvActivity.class);
                    break;
                case 40:
                    // The playback page is finished, after HomeActivity is restarted, only when
                    // the resolved activity is a VideoDetailActivity. The sticky tab event
                    // carrying the bottom-tab code is posted in every case.
                    final Activity activity = ActivityTracker.getActivity(context);
                    if (activity instanceof VideoDetailActivity) {
                        //关闭播放页，去首页
                        IntentHelper.goPageAndClear(GlobalApplication.appContext, HomeActivity.class);
                        activity.finish();
                    }
                    HomeTabJumpParam homeTabJumpParam = new HomeTabJumpParam();
                    homeTabJumpParam.setHomeBottomTabCode("-74");
                    EventBus.getDefault().postSticky(homeTabJumpParam);
                    break;
                case 41:
                    // Only the material's sn code is copied into the jump value; the other
                    // arguments to adJump are fixed.
                    AdJumpValue adJumpValue = new AdJumpValue();
                    adJumpValue.setSnCode(material.getSnCode());
                    IntentHelper.adJump(context, 8, adJumpValue, 0, null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }


    /**
     * Nulling the field does not detach the listener from views that already hold it; those views
     * keep calling doJump until they are re-bound.
     */
    public void release() {
        clickListener = null;
        instance = null;
    }

}
