/*
 * Drives the coin and daily sign-in panel inside a host view. The constructor binds the views,
 * reads the sign1 copywriting config, sizes and loads the background, and starts the sign query,
 * the welfare icon row and the video-task progress fetch. Network work runs in RxJava observables
 * with blocking OkHttp calls, and results pass back through SignManager, the app task manager and
 * EventBus. query() fetches sign state and decides whether to sign in, claim a welfare or
 * red-packet reward, or show the extra-reward dialog; doSignIn() claims any pending reward first,
 * then signs in and shows the matching dialogs. Taps are reported through SignActionCallback, and
 * release() must be called when the panel is done.
 */
package com.ralredor.tvlive.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.entity.RecentDayNew;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.cash.CashAccountInfoResponse;
import com.ralredor.tvlive.entity.coin.CoinConfigBean;
import com.ralredor.tvlive.entity.coin.CoinSignActResponse;
import com.ralredor.tvlive.entity.event.CoinPageStatusColorChangeEvent;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.WelfareTaskRepository;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.SignDaysAdapter;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.widget.DsjImageView;
import com.ralredor.tvlive.widget.operate.DsjOperateIconRv;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.waterview.CoinWaterViewExt;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CoinSignPresenter implements View.OnClickListener {
    /**
     * Static, so one set is shared by every instance and created lazily by getDisposables(). Only
     * the observers of loadSignActivity, doSignIn and query are added to it, so release() on any
     * instance drops those requests for all instances.
     */
    private static CompositeDisposable disposables;
    private View hostView = null;
    private FragmentActivity activity = null;
    private AppCompatTextView coinTextView;
    private CoinWaterViewExt waterView;
    private SignActionCallback listener = null;
    private ImageView coinIcon;
    private ObjectAnimator rotateAnimator;
    private View followView;
    /**
     * Follow-banner settings; the title and button label keep these defaults unless the sign1
     * config supplies non-empty values.
     */
    private boolean wxFollowSwitch = false;
    private String wxFollowTitle = "关注微信公众号，通过微信随时接收签到提醒";
    private String wxFollowBtnLabel = "立即关注";
    /**
     * Server error text set by parseErrorCode and shown once by showSignError, which then empties
     * it; doSignIn also clears it before each sign-in request.
     */
    private String errorMessage = "";
    /**
     * Set when a sign-in returns its reward list without a reward claimed in the same run; the
     * next query() resets it and opens the sign dialog if nothing else is pending.
     */
    private boolean needExtraReward = false;
    /**
     * Starts true only when the sign1 config switch is positive; loadWithdrawStatus then replaces
     * it with the server's withdrawal flag.
     */
    private boolean withdrawable = false;

    private RelativeLayout shopEntry;
    private ValueAnimator valueAnimator;
    private ConstraintLayout rootLayout;
    private DsjImageView bgImageView;

    /**
     * Construction alone starts network work: initViews ends by setting up the background, which
     * runs query(), and by fetching the operate icons and task progress, so the activity and host
     * view must already be usable.
     */
    public CoinSignPresenter(FragmentActivity activity, View hostView) {
        this.activity = activity;
        this.hostView = hostView;
        initViews();
    }

    /**
     * clear() on a CompositeDisposable keeps it usable, so after release() later requests still
     * register in the same instance.
     */
    private static CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    private void initViews() {
        ConstraintLayout root = hostView.findViewById(R.id.rl_coin_sign_root);
        int totalWidth = DisplayUtil.getScreenWidth(activity);
        followView = root.findViewById(R.id.view_wx_follow);
        shopEntry = root.findViewById(R.id.rl_shop_entry);
        // If reading the config throws, loadWithdrawStatus is skipped entirely; with the switch at
        // zero it runs but returns at once because withdrawable stays false.
        try {
            JSONObject actionObject = CopyWritingManager.getInstance().getActionObject("sign1", false);
            int incomeRv = actionObject.optInt("income_page_rv_switch");
            if (incomeRv > 0) {
                withdrawable = true;
            }
            loadWithdrawStatus();
        } catch (Exception e) {
            LogUtil.i(e);
        }
        shopEntry.setOnClickListener(this);
        ImageView ttwdIconBg = root.findViewById(R.id.iv_ttwd_tip);
        ImageLoader2.getInstance().display(ttwdIconBg, new ImageOptions.ImageOptionsBuilder()
                .centerCrop(true)
                .placeholder(R.mipmap.icon_ttwd_higher)
                .size(DisplayUtil.dpToPx(GlobalApplication.appContext, 100), DisplayUtil.dpToPx(GlobalApplication.appContext, 40))
                .build());
        coinIcon = root.findViewById(R.id.iv_coin);
        waterView = root.findViewById(R.id.fl_coin_water);
        // Setting a listener, even an empty one, makes the water view clickable, so taps on it are
        // consumed here.
        waterView.setOnClickListener(v -> {

        });
        //金币数量
        coinTextView = root.findViewById(R.id.tv_coin);
        coinTextView.setOnClickListener(this);
        // Reads the follow-banner switch, title and label; the inner catch keeps whatever was read
        // before a failure, and the finally block still applies the font and decides the banner
        // when the config could not be read at all.
        try {
            JSONObject actionObject = CopyWritingManager.getInstance().getActionObject("sign1", false);
            try {
                wxFollowSwitch = actionObject.optInt("wx_follow_view_switch") > 0;
                String followTitle = actionObject.optString("wx_follow_view_title");
                if (!TextUtils.isEmpty(followTitle)) {
                    wxFollowTitle = followTitle;
                }
                String btnLabel = actionObject.optString("wx_follow_view_btn_label");
                if (!TextUtils.isEmpty(btnLabel)) {
                    wxFollowBtnLabel = btnLabel;
                }
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            LogUtil.i(e);
        } finally {
            //金币数量
            coinTextView.setTypeface(Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/bahnschrift.ttf"));//生成字体
            coinTextView.getPaint().setFakeBoldText(true);//设置成粗体
            //微信公众号
            boolean bindWxOfficialAccount = LoginUserManager.getInstance().isBindWxOfficialAccount();
            // Both flags default to false, so the banner stays hidden until the show flag has been
            // stored as true, and stays hidden once the close flag is set.
            boolean showFlag = PreferenceStore.getInstance().getBooleanOr("KEY_WX_FOLLOW_SHOW_FLAG", false);
            boolean clickFlag = PreferenceStore.getInstance().getBooleanOr("KEY_WX_FOLLOW_CLOSE_FLAG", false);
            // The banner shows only when the config switch is on, the user has not bound the
            // official account, the show flag is set, the close flag is not, and
            // TrackFix.getBssInfo() is empty; any other case hides it.
            if (wxFollowSwitch && !bindWxOfficialAccount && showFlag && !clickFlag && TextUtils.isEmpty(TrackFix.getBssInfo())) {
                ViewUtils.showViews(followView);
                ImageView ivClose = followView.findViewById(R.id.iv_follow_close);
                TextView tvFollow = followView.findViewById(R.id.tv_follow_btn);
                TextView tvTitle = followView.findViewById(R.id.tv_follow_title);
                tvTitle.setText(wxFollowTitle);
                tvFollow.setText(wxFollowBtnLabel);
                // The banner background loads asynchronously; the callback checks followView again
                // before applying it, and onLoadCleared leaves the current background in place.
                ImageLoader2.getInstance().loadTarget(activity, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (followView != null) {
                            followView.setBackground(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                }, new ImageOptions.ImageOptionsBuilder()
                        .placeholder(R.mipmap.bg_follow_top)
                        .build());
                ivClose.setOnClickListener(this);
                tvFollow.setOnClickListener(this);
            } else {
                ViewUtils.hideViews(followView);
            }
        }
        // Content height is 4/25 of the screen width, floored at 60dp: a 1080 px screen gives 4320
        // / 25 = 172 px in integer division, and a narrower screen where that falls below 60dp
        // uses 60dp.
        int contentH = totalWidth * 4 / 25;
        if (contentH < DisplayUtil.dpToPx(activity, 60)) {
            contentH = DisplayUtil.dpToPx(activity, 60);
        }
        rootLayout = hostView.findViewById(R.id.cl_sign_container);
        bgImageView = hostView.findViewById(R.id.iv_top_banner);
        // Must run after rootLayout and bgImageView are looked up; it ends by starting query().
        applyBackground(contentH);
        loadOperateIcons();
        fetchTaskProgress();
    }

    /**
     * Copies today's progress for the first task whose code is Mobilewatchvideo into the app task
     * manager as shown count and shown limit. A non-zero errCode or an empty list changes nothing,
     * yet "refresh" is still emitted; the emitted value is ignored, and any exception reaches the
     * error consumer, which only logs it.
     */
    private void fetchTaskProgress() {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        final Request request = new Request.Builder()
                                .get()
                                .url(ApiUrls.getUrl("/api/v5/task/get"))
                                .build();
                        final Response response = HttpClientHelper.executeSync(request);
                        final String str = response.body().string();
                        TaskResponse taskResponse = GsonUtil.getInstance().fromJson(str, TaskResponse.class);
                        if (taskResponse.errCode == 0) {
                            List<TaskResponse.TaskInfo> taskInfoList = taskResponse.getData();
                            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                                for (TaskResponse.TaskInfo taskInfo : taskInfoList) {
                                    // Stops at the first match; a task with a null code throws
                                    // here and ends the work in the error consumer.
                                    if (taskInfo.getCode().equals("Mobilewatchvideo")) {
                                        GlobalApplication.getInstance().getTaskManager().setShownCount(taskInfo.getDayCompCount());
                                        GlobalApplication.getInstance().getTaskManager().setShownLimit(taskInfo.getDayDoCountMax());
                                        break;
                                    }
                                }
                            }
                        }
                        emitter.onNext("refresh");
                        emitter.onComplete();
                    }

                })
                .compose(RxSchedulers.ioOnly())
                .subscribe(o -> {
                }, e -> LogUtil.i(e));
    }

    /**
     * 签到活动板块
     */
    private void bindSignActivity(CoinSignActResponse actResponse) {
        // Clears the background first so a hidden or rebound button does not keep the previous
        // enabled or disabled image.
        AppCompatTextView tvBtn = hostView.findViewById(R.id.tv_btn);
        tvBtn.setBackgroundResource(0);
        TextView tvDesc = hostView.findViewById(R.id.tv_content);
        View groupLayout = hostView.findViewById(R.id.ll_sign_act_container);
        // A null response, as passed on request or parse failure, or the server's not-yet-open
        // reward text hides the whole block.
        if (actResponse != null && !TextUtils.equals(actResponse.getRewards(), "活动暂未开启，敬请期待")) {
            ViewUtils.showViews(groupLayout, tvDesc, tvBtn);
            String desc = actResponse.getRewards();
            // Text between the first < and the first > is highlighted with the brackets removed:
            // for "Get <VIP> now", index1 is 4 and index2 is 8, desc becomes "Get VIP now" and the
            // span covers 4 to 7, the word VIP. Empty brackets, a missing <, or > before < leave
            // the text unchanged.
            int index1 = desc.indexOf("<");
            int index2 = desc.indexOf(">");
            if (index2 - index1 > 1 && index1 >= 0) {
                try {
                    desc = desc.substring(0, index1) + desc.substring(index1 + 1, index2) + desc.substring(index2 + 1);
                    SpannableString spannableString = new SpannableString(desc);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6C1E"));
                    spannableString.setSpan(colorSpan, index1, index2 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDesc.setText(spannableString);
                } catch (Exception e) {
                    tvDesc.setText(desc);
                }
            } else {
                tvDesc.setText(desc);
            }
            // getStatu only picks the enabled or disabled look; the click handler below is
            // attached either way.
            boolean statu = actResponse.getStatu();
            tvBtn.setText(actResponse.getBtnTxt());
            tvBtn.setTextColor(statu ? Color.WHITE : 0xff666666);
            tvBtn.setBackgroundResource(statu ? R.mipmap.bg_btn_ctv_enable : R.mipmap.bg_btn_ctv_disable);
            // Resolves the landing url from the response data, appends the user id and opens it in
            // the web activity; an empty resolved url does nothing, and any exception, such as
            // missing data, is only printed.
            tvBtn.setOnClickListener(v -> {
                try {
                    String jumpUrl = UrlJumpUtils.handleJumpUrl(GlobalApplication.getAppInstance(), actResponse.data.getLp());
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        jumpUrl = DeviceInfoUtil.appendParam(jumpUrl, "uid=" + LoginUserManager.getInstance().getUserId());
                        IntentHelper.goWebActivity(GlobalApplication.getAppInstance(), jumpUrl, "领取VIP", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            ViewUtils.hideViews(groupLayout, tvDesc, tvBtn);
        }
    }

    /**
     * Resolves the background config once and caches it in SignManager: on first use it is parsed
     * from the sign1 config, falling back to built-in image urls when that fails or lacks a top
     * image. Sizes come from bg_size and top_size as "width,height" strings, else 1500x1540 and
     * 1500x692, and are scaled to the screen width; a 1080 px screen makes the background 1540 *
     * 1080 / 1500 = 1108 px tall. The page color is posted as a sticky event once a drawable is
     * available, and query() starts at the end.
     */
    private void applyBackground(int contentH) {
        CoinConfigBean coinConfigBean;
        if (SignManager.getInstance().getCoinConfig() == null) {
            try {
                String config = CopyWritingManager.getInstance().getActionString("sign1", false);
                coinConfigBean = new Gson().fromJson(config, CoinConfigBean.class);
            } catch (Exception e) {
                LogUtil.i(e);
                coinConfigBean = null;
            }
            // The fallback config built here carries no sizes, so the built-in 1500x1540 and
            // 1500x692 ratios apply.
            if (coinConfigBean == null || TextUtils.isEmpty(coinConfigBean.img_sign_top)) {
                coinConfigBean = new CoinConfigBean();
                coinConfigBean.img_sign_top = "http://cdn.media.example/assets/mobile/market/sign_bg_bottom.png";
                coinConfigBean.img_sign_bg = "http://cdn.media.example/static/ad/690c3001e7b9ba4732d44d7436c71e6a.png";
            }
            SignManager.getInstance().setCoinConfig(coinConfigBean);
        } else {
            coinConfigBean = SignManager.getInstance().getCoinConfig();
            // A cached config without a top image is replaced by the fallback, this time with
            // explicit sizes equal to the built-in ones.
            if (TextUtils.isEmpty(coinConfigBean.img_sign_top)) {
                coinConfigBean = new CoinConfigBean();
                coinConfigBean.img_sign_top = "http://cdn.media.example/assets/mobile/market/sign_bg_bottom.png";
                coinConfigBean.img_sign_bg = "http://cdn.media.example/static/ad/690c3001e7b9ba4732d44d7436c71e6a.png";
                coinConfigBean.bg_size = "1500,1540";
                coinConfigBean.top_size = "1500,692";
            }
        }
        int width = DisplayUtil.getScreenWidth(activity);
        //默认按图片固定比例
        int bgW = 1500;
        int bgH = 1540;
        int topW = 1500;
        int topH = 692;
        // A malformed size string stops parsing at the failing number: values parsed before the
        // exception are kept and the rest stay at their defaults, while a string with no comma is
        // skipped.
        try {
            if (!TextUtils.isEmpty(coinConfigBean.bg_size)) {
                String[] size = coinConfigBean.bg_size.split(",");
                if (size.length > 1) {
                    bgW = Integer.parseInt(size[0]);
                    bgH = Integer.parseInt(size[1]);
                }
            }
            if (!TextUtils.isEmpty(coinConfigBean.top_size)) {
                String[] size = coinConfigBean.top_size.split(",");
                if (size.length > 1) {
                    topW = Integer.parseInt(size[0]);
                    topH = Integer.parseInt(size[1]);
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        // Multiplying before dividing keeps precision in integer math; dividing first would give
        // 1540 / 1500 = 1 and a height equal to the width.
        int realBgH = bgH * width / bgW;
        int realTopH = topH * width / topW;
        bgW = width;
        bgH = realBgH;
        topW = width;
        topH = realTopH;
        // When getPlayableLocalPath returns a path, the view's own loadLocalDrawable supplies the
        // drawable and the color is posted at once; an empty path falls back to the network load
        // below, which posts it from its listener.
        String signLocal = DownloadFileUtils.getPlayableLocalPath(GlobalApplication.getInstance(), coinConfigBean.img_sign_bg);
        ViewUtils.setViewSize(bgImageView, bgW, bgH);
        if (!TextUtils.isEmpty(signLocal)) {
            bgImageView.setImageWidth(bgW);
            bgImageView.setImageHeight(bgH);
            //为金币背景也设置主题
            Drawable coinBg = bgImageView.loadLocalDrawable(coinConfigBean.img_sign_bg, 0);
            if (coinBg != null) {
                String pageColor = ColorUtil.getDrawableColor(coinBg);
                // Posted sticky so subscribers that register after this point still receive the
                // latest page color.
                EventBus.getDefault().postSticky(new CoinPageStatusColorChangeEvent(pageColor));
            }
        } else {
            ImageLoader2.getInstance().display(bgImageView, new ImageOptions.ImageOptionsBuilder()
                    .url(coinConfigBean.img_sign_bg)
                    .centerCrop(true)
                    .size(bgW, bgH)
                    .thumbnail(0.25f)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //背景图设置完毕，方便状态栏颜色改变
                            String colorInt = ColorUtil.getDrawableColor(resource);
                            EventBus.getDefault().postSticky(new CoinPageStatusColorChangeEvent(colorInt));
                            // Returning false lets the normal target still set the image; the
                            // listener only reads the color.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .build());
        }
        // Every constructed presenter reaches this call, so a sign query always follows background
        // setup.
        query();
    }

    /**
     * Layouts without the operate icon row skip the request; otherwise the welfare status is
     * composed with RxSchedulers.ioToMain and handed to WelfareIconObserver, which configures and
     * fills the row.
     */
    private void loadOperateIcons() {
        DsjOperateIconRv dsjOperateIconRv = hostView.findViewById(R.id.rv_operate_icon);
        if (dsjOperateIconRv == null) {
            return;
        }
        WelfareTaskRepository.fetchWelfareStatus()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WelfareIconObserver(this, dsjOperateIconRv));
    }


    /**
     * Synchronized on the presenter, as are receiveRedpack and receiveWelfareTask. errCode 0 hands
     * the whole JSON to SignManager.parseSignQuery; any other code records a message through
     * parseErrorCode; invalid JSON or a missing errCode or msg is only logged and changes nothing.
     */
    private synchronized void parseSignResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int errCode = jsonObject.getInt("errCode");
            if (errCode == 0) {
                SignManager.getInstance().parseSignQuery(data);
            } else {
                String errMsg = jsonObject.getString("msg");
                parseErrorCode(jsonObject, errMsg);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 签到服务器返回之后，开始刷新签到UI
     */
    private void refreshSignView() {
        // Reads getSignQuery().getData() without a null check, so SignManager must already hold a
        // parsed query. The tag stored on tv_choice_info records whether extra-reward mode is on
        // and is read back by signDaysClickListener.
        SignManager signManager = SignManager.getInstance();
        // A value of 1 selects the extra-reward wording and mode; any other value shows the choose
        // prompt.
        boolean isExtra = signManager.getSignQuery().getData().getIsChooseExtraReward() == 1;
        TextView tvTitle = hostView.findViewById(R.id.tv_info_title);
        TextView tvInfo = hostView.findViewById(R.id.tv_choice_info);
        TextView tvSignCount = hostView.findViewById(R.id.tv_discuss);
        RecyclerView signDaysList = hostView.findViewById(R.id.sign_days_list);
        if (tvTitle != null) {
            tvTitle.setText(isExtra ? "明日额外奖励：" : "请选择：");
        }
        if (tvInfo != null) {
            if (isExtra) {
                tvInfo.setTag(R.id.tag_sign_enable, true);
                List<String> rewards = SignManager.getInstance().getTomorrowRecentDay().getChooseRewards();
                if (rewards != null && !rewards.isEmpty()) {
                    StringBuilder r = new StringBuilder();
                    for (String iReward : rewards) {
                        r.append(iReward);
                        r.append("、");
                    }
                    // Drops the trailing separator: rewards A and B build "A、B、", shown as "A、B".
                    String subString = r.toString().substring(0, r.length() - 1);
                    tvInfo.setText(subString);
                } else {
                    tvInfo.setText("无奖励");
                }
            } else {
                tvInfo.setTag(R.id.tag_sign_enable, false);
                tvInfo.setText("明日签到奖励");
            }
            tvInfo.setSelected(true);
        }
        LinearLayout llTomorrow = hostView.findViewById(R.id.ll_tomorrow_reward);
        if (llTomorrow != null) {
            llTomorrow.setOnClickListener(signDaysClickListener);
        }
        if (tvSignCount != null) {
            String discussText = String.format("已连续签到%s天", signManager.getContinuousDays());
            SpannableString discussSpan = new SpannableString(discussText);
            ForegroundColorSpan foreColor = new ForegroundColorSpan(0xfff65b17);
            // Colors from index 5, just after the five-character prefix, to the end; for 7 days
            // the text 已连续签到7天 has its 7天 part colored.
            discussSpan.setSpan(foreColor, 5, discussSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSignCount.setText(discussSpan);
        }
        if (signDaysList != null) {
            // Keeps only days that carry a base entry, so the list can be shorter than the
            // server's recent days.
            List<RecentDay> recentDays = new ArrayList<>();
            for (RecentDayNew recentDay : signManager.getSignQuery().getData().getRecentDays()) {
                if (recentDay.getBase() != null) {
                    recentDays.add(recentDay.getBase());
                }
            }
            // The list is set up once, and only with a non-empty first list; later calls swap data
            // into the existing SignDaysAdapter. An empty first result leaves no adapter, so a
            // later call can still set it up.
            if (signDaysList.getAdapter() == null) {
                if (!recentDays.isEmpty()) {
                    signDaysList.setHasFixedSize(true);
                    signDaysList.setNestedScrollingEnabled(false);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(signDaysList.getContext());
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    signDaysList.setLayoutManager(layoutManager);
                    signDaysList.setItemAnimator(null);
                    signDaysList.addItemDecoration(new SignDaysItemDecoration());
                    SignDaysAdapter signDaysAdapter = new SignDaysAdapter(recentDays);
                    int width = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
                    int span = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 90);
                    // Four items span the screen after 90dp of padding: a 1080 px screen at
                    // density 3 gives (1080 - 270) / 4 = 202 px each.
                    int itemW = (width - span) / 4;
                    signDaysAdapter.setItemWidth(itemW);
                    signDaysList.setAdapter(signDaysAdapter);
                }
            } else if (signDaysList.getAdapter() instanceof SignDaysAdapter) {
                ((SignDaysAdapter) signDaysList.getAdapter()).setNewData(recentDays);
            }
        }

    }

    /**
     * Opens the choice of tomorrow's rewards only when extra-reward mode is off; a missing tag,
     * before refreshSignView has run, or a true tag returns without action, as does a day with no
     * choices.
     */
    View.OnClickListener signDaysClickListener = v -> {
        TextView tvInfo = hostView.findViewById(R.id.tv_choice_info);
        if (tvInfo == null) return;
        Object tag = tvInfo.getTag(R.id.tag_sign_enable);
        if (tag == null) return;
        boolean enable;
        try {
            enable = Boolean.parseBoolean(tag.toString());
        } catch (Exception e) {
            return;
        }
        if (enable) return;
        RecentDayNew recentDay = SignManager.getInstance().getTomorrowRecentDay();
        if (recentDay != null && !recentDay.getDays().isEmpty()) {
            SignDialogUtil.showTomorrowRewardChoice(activity, recentDay.getDays());
        }
    };

    /**
     * 刷新之后，反馈一次直接签到一次的结果
     */
    private void showSignDialog(int response) {
        // Called from inside the sign-in observable's work, so the dialog is posted to the host
        // view to run on the UI thread; the dialog's button creates a reward video ad.
        hostView.post(new Runnable() {
            @Override
            public void run() {
                SignDialogUtil.showCoinRewardDialog(activity, response, FeedCommonUtil.FeedSite.Site_SignDialog, ShortVideoAdUtil.getAppName(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new RewardVideoAd2(activity, "YOUR_AD_POS_ID_1", "YOUR_AD_POS_ID_2", null, true, 7);
                    }
                });
            }
        });
    }

    /**
     * Uses a query or sign-in failure text when errMsg is empty, then clears errorMessage so the
     * same server message is not shown twice.
     */
    private void showSignError(boolean isQuery, String errMsg) {
        Toast.makeText(activity, TextUtils.isEmpty(errMsg) ? (isQuery ? "查询签到数据失败,请稍后再试" : "签到失败,请稍后再试") : errMsg, Toast.LENGTH_SHORT).show();
        errorMessage = "";
    }

    /**
     * An empty data string, as left by a failed or unknown reward, shows nothing and sends no
     * event. Otherwise the dialog is posted to the UI thread, and a sticky RefreshCoinEvent is
     * posted right away from the calling thread, before the dialog appears.
     */
    private void showRewardDialog(String data, String desc, String img) {
        if (!TextUtils.isEmpty(data)) {
            hostView.post(new Runnable() {
                @Override
                public void run() {
                    SignDialogUtil.showNewUserBonusDialog(activity, data, desc, img);
                }
            });
            EventBus.getDefault().postSticky(new RefreshCoinEvent());
        }
    }

    /**
     * Same rule as showRewardDialog, but opens the prize dialog; img may be a local cached path or
     * the remote url.
     */
    private void showRedpackDialog(String data, String desc, String img) {
        if (!TextUtils.isEmpty(data)) {
            hostView.post(new Runnable() {
                @Override
                public void run() {
                    SignDialogUtil.showPrizeDialog(activity, data, desc, img);
                }
            });
            EventBus.getDefault().postSticky(new RefreshCoinEvent());
        }
    }

    /**
     * 添加摇晃动画
     */
    private void playRotateAnimation(boolean repeat) {
        // Any running wobble is cancelled first so the new one starts from rotation 0; the coin
        // swings to 16 degrees, back, to -16 degrees and back within 300 ms.
        cancelRotateAnimator();
        if (coinIcon != null) {
            rotateAnimator = ObjectAnimator.ofFloat(coinIcon, "rotation", 0f, 16f, 0f, -16f, 0f);
            rotateAnimator.setDuration(300);
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the listener on completion; a cancelled run keeps it until the
                    // animator is replaced.
                    animation.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            rotateAnimator.start();
        }
    }

    private void cancelValueAnimator() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Only a running animator is cancelled and cleared; a finished one stays referenced until
     * playRotateAnimation replaces it.
     */
    private void cancelRotateAnimator() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Called from the sign-in background work; the report is posted to the main looper, and
     * skipped when the activity is gone or finishing.
     */
    private void reportRewardText(String text) {
        if (activity != null && !activity.isFinishing()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TeaUtil.reportNewRedEnvelope(text);
                }
            });
        }
    }

    /**
     * Opens the shop with a fixed source label, only while the activity is alive.
     */
    private void openPayShop() {
        if (activity != null && !activity.isFinishing()) {
            IntentHelper.startPayShopWithSource(activity, "赚赚页");
        }
    }

    /**
     * Maps the codes 4010, 4011, 4012 and 6003 to local texts and uses the server msg for any
     * other code or when errCode cannot be read; the result waits in errorMessage until
     * showSignError shows it.
     */
    private void parseErrorCode(JSONObject jsonObject, String errMsg) {
        try {
            int errCode = jsonObject.getInt("errCode");
            switch (errCode) {
                case 4010:
                    //未签到
                    errorMessage = "未签到";
                    break;
                //加速卡提示语
                case 4011:
                    errorMessage = "重复使用加速卡";
                    break;
                case 4012:
                    errorMessage = "加速卡不可用";
                    break;
                case 6003:
                    errorMessage = "金币不足,快去赚些金币吧";
                    break;
                default:
                    errorMessage = errMsg;
                    break;
            }
        } catch (Exception ignore) {
            errorMessage = errMsg;
        }
    }

    /**
     * Clears the reward-ready flag before the request, so a later query() does not claim the same
     * red packet again. On errCode 0 the amount, given in cents, becomes yuan text, e.g. num 250
     * gives 2.5元, and the reward image is cached and shown from its local path when one exists; a
     * server error is toasted and leaves the text empty, so no dialog opens. The emitted value is
     * ignored and failures are only logged.
     */
    public synchronized void receiveRedpack() {
        GlobalApplication.getInstance().getTaskManager().setRewardReady(false);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String redpackUrl = ApiUrls.getUrl("/api/redpack/receive");
                final Request request1 = new Request.Builder().url(redpackUrl).get().build();
                Response response = HttpClientHelper.executeSync(request1);
                String coin = "";
                String localPath = "";
                String redpackUrl0 = "";
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String redpackImg = dataObj.getString("imgReward");
                        redpackUrl0 = redpackImg;
                        coin = dataObj.getInt("num") * 1f / 100 + "元";
                    } else {
                        String errMsg = jsonObject.getString("msg");
                        ToastUtil.show(errMsg);
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                if (!TextUtils.isEmpty(redpackUrl0)) {
                    // The local path is asked for after downloadToCache; an empty path makes the
                    // dialog use the remote url instead.
                    DownloadFileUtils.downloadToCache(activity, redpackUrl0);
                    localPath = DownloadFileUtils.getPlayableLocalPath(activity, redpackUrl0);
                }
                showRedpackDialog(coin, "", TextUtils.isEmpty(localPath) ? redpackUrl0 : localPath);
                emitter.onNext(coin);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioOnly())
                .subscribe(o -> {
                }, e -> LogUtil.i(e));
    }

    /** Stops the coin icon's turning and the coin count's running. */
    public void cancelCoinAnimation() {
        cancelRotateAnimator();
        cancelValueAnimator();
    }

    public void hideFollowView() {
        ViewUtils.hideViews(followView);
    }

    /**
     * Does nothing unless the config switch enabled it; then the server's withdrawal flag
     * overwrites withdrawable. Errors are logged and emitted as an ordinary item rather than
     * through onError, so the handler-less subscribe() never receives an error.
     */
    public void loadWithdrawStatus() {
        if (!withdrawable) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        try {
                            String url = ApiUrls.getUrl("/api/v2/cash/info");
                            final Request request = new Request.Builder().url(url).get().build();
                            Response response = HttpClientHelper.executeSync(request);
                            String rsp = response.body().string();
                            if (!TextUtils.isEmpty(rsp)) {
                                CashAccountInfoResponse infoResponse = GsonUtil.getInstance().fromJson(rsp, CashAccountInfoResponse.class);
                                if (infoResponse.errCode == 0 && infoResponse.getData() != null) {
                                    withdrawable = infoResponse.getData().isWithdrawal();
                                }
                            }
                            emitter.onNext("null");
                        } catch (Exception e) {
                            LogUtil.i(e);
                            emitter.onNext(e);
                        }
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.ioOnly())
                .subscribe();
    }

    /**
     * Runs only when the layout has the activity button. A request failure or an unparsable body
     * both reach onError, which binds null and hides the block; the onComplete after onError is
     * ignored by the emitter. The observer is tracked in the shared disposables, so release() can
     * drop it.
     */
    public void loadSignActivity() {
        //签到模块在就取活动
        AppCompatTextView tvBtn = hostView.findViewById(R.id.tv_btn);
        if (tvBtn == null) return;
        DisposableObserver<CoinSignActResponse> observer = new DisposableObserver<CoinSignActResponse>() {
            @Override
            public void onNext(CoinSignActResponse coinSignActResponse) {
                bindSignActivity(coinSignActResponse);
            }

            @Override
            public void onError(Throwable e) {
                bindSignActivity(null);
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<CoinSignActResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<CoinSignActResponse> emitter) throws Exception {
                        String url = ApiUrls.getUrl("/api/activity/signin11/get");
                        final Request request = new Request.Builder().url(url).get().build();
                        Response response = HttpClientHelper.executeSync(request);
                        try {
                            String rsp = response.body().string();
                            CoinSignActResponse signRsp = new Gson().fromJson(rsp, CoinSignActResponse.class);
                            emitter.onNext(signRsp);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(observer);
        getDisposables().add(observer);
    }

    public void pauseWaterView() {
        if (waterView != null) {
            waterView.release();
        }
    }

    /**
     * Clears the shared disposables, which affects requests started by any instance, stops both
     * animators, drops the activity reference and releases the water view. Work not tracked there,
     * such as receiveRedpack or fetchTaskProgress, can still complete afterwards.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        cancelRotateAnimator();
        cancelValueAnimator();
        if (activity != null) {
            activity = null;
        }
        pauseWaterView();
    }

    public void setTopPadding(int padding) {
        if (rootLayout != null) {
            rootLayout.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Counts of 100 million and up show in 亿 and 10,000 and up in 万, with two decimals: 150000000
     * shows 1.50亿, 25000 shows 2.50万, 9999 stays 9999. The raw count still goes to
     * SignManager.onSignDayChanged when the text view is missing.
     */
    public void setCoinCount(int coinCount) {
        if (coinTextView != null) {
            if (coinCount >= 100000000) {
                coinTextView.setText(String.format(Locale.CHINA, "%.2f亿", coinCount / 100000000f));
            } else if (coinCount >= 10000) {
                coinTextView.setText(String.format(Locale.CHINA, "%.2f万", coinCount / 10000f));
            } else {
                coinTextView.setText(String.format(Locale.CHINA, "%d", coinCount));
            }
        }
        SignManager.getInstance().onSignDayChanged(coinCount);
    }

    public void setListener(SignActionCallback listener) {
        this.listener = listener;
    }

    public void setExtraReward(boolean needExtraReward) {
        this.needExtraReward = needExtraReward;
    }

    /**
     * Uses ext 0, so no ext parameter is sent and, with checkShowSignDialog, an already-signed
     * user without a waiting ticket is skipped.
     */
    public void signIn(boolean checkShowSignDialog) {
        doSignIn(checkShowSignDialog, 0);
    }

    /**
     * Written by the reward step of doSignIn, true after a welfare-task claim and false after a
     * red-packet claim, and read by the sign step to choose the reward or red-packet dialog; with
     * no claim it keeps its last value, unused because the result list is empty.
     */
    private boolean coinMode = true;

    /**
     * Claims any pending reward, then signs in, as two chained observables. The first claims a
     * welfare-task reward when the chain flag is set, otherwise a red packet when one is ready,
     * producing [reward text, url] or an empty list; the flatMap then signs in and afterwards
     * shows the dialog for the claimed reward. Results reach disposableObserver, which shows any
     * pending error and, once signed, runs query() and tells the listener whether any reward has
     * type 1.
     */
    public void doSignIn(boolean checkShowSignDialog, int ext) {
        // With checkShowSignDialog, an already-signed user is skipped unless a ticket is waiting
        // (task manager visible with a non-empty user tag) or ext is 1.
        if (checkShowSignDialog) {
            AppStateManager appStateManager = GlobalApplication.getInstance().getTaskManager();
            boolean canUseTicket = appStateManager.isVisible() && !TextUtils.isEmpty(appStateManager.getUserTag());
            if (!canUseTicket && SignManager.getInstance() != null && SignManager.getInstance().isSigned() && ext != 1) {
                return;
            }
        }
        DisposableObserver<List<RecentDay>> disposableObserver = new DisposableObserver<List<RecentDay>>() {
            @Override
            public void onNext(List<RecentDay> rewards) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    showSignError(true, errorMessage);
                }
                // A successful sign re-runs query() to refresh the panel, which also opens the
                // sign dialog when needExtraReward was set in this run.
                boolean signed = SignManager.getInstance().isSigned();
                if (signed) {
                    query();
                    if (listener != null) {
                        boolean needMe = false;
                        for (RecentDay reward : rewards) {
                            if (reward.getRewardsType() == 1) {
                                needMe = true;
                                break;
                            }
                        }
                        listener.onExtraRewardState(needMe);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(e);
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        DecimalFormat df2 = new DecimalFormat("0.00");
                        String coin = "";
                        String redpackUrl = "";
                        List<String> res = new ArrayList<>();
                        // Welfare claim: the chain flag is cleared first so the claim happens
                        // once. rewardType 1 is coins, 2 cash and 3 quota in cents with two
                        // decimals, 4 ad-free days; getCoin 150 with type 2 gives 1.50元现金. An
                        // unknown type leaves the text empty but still adds it with the jumpUrl,
                        // so the later showRewardDialog shows nothing.
                        if (GlobalApplication.getInstance().getTaskManager().isChainEnabled()) {
                            coinMode = true;
                            GlobalApplication.getInstance().getTaskManager().setChainEnabled(false);
                            HttpUrl httpUrl0 = HttpUrl.parse(ApiUrls.getUrl("/api/task/completeWelfareTask")).newBuilder()
                                    .addQueryParameter("code", "new_redpack")
                                    .build();
                            final Request request = new Request.Builder().get().url(httpUrl0).build();
                            Response response = HttpClientHelper.executeSync(request);
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                int errCode = jsonObject.getInt("errCode");
                                if (errCode == 0) {
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    int numCoin = dataObj.getInt("getCoin");
                                    int type = dataObj.getInt("rewardType");
                                    switch (type) {
                                        case 1:
                                            coin = numCoin + "个金币";
                                            break;
                                        case 2:
                                            coin = df2.format(numCoin * 1f / 100) + "元现金";
                                            break;
                                        case 3:
                                            coin = df2.format(numCoin * 1f / 100) + "元额度";
                                            break;
                                        case 4:
                                            coin = String.format("%s天免广告", numCoin);
                                            break;
                                    }
                                    reportRewardText(coin);
                                    res.add(coin);
                                    res.add(dataObj.getString("jumpUrl"));
                                } else {
                                    if (jsonObject.has("msg")) {
                                        String errMsg = jsonObject.getString("msg");
                                        ToastUtil.show(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        } else if (GlobalApplication.getInstance().getTaskManager().isRewardReady()) {
                            coinMode = false;
                            GlobalApplication.getInstance().getTaskManager().setRewardReady(false);
                            String redpackUrl0 = ApiUrls.getUrl("/api/redpack/receive");
                            final Request request1 = new Request.Builder().url(redpackUrl0).get().build();
                            Response response = HttpClientHelper.executeSync(request1);
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                int errCode = jsonObject.getInt("errCode");
                                if (errCode == 0) {
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    coin = dataObj.getInt("num") * 1f / 100 + "元";
                                    res.add(coin);
                                    redpackUrl = dataObj.getString("imgReward");
                                    res.add(redpackUrl);
                                } else {
                                    String errMsg = jsonObject.getString("msg");
                                    ToastUtil.show(errMsg);
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                        // res stays empty when neither flag is set or the claim failed, and the
                        // sign step then shows no reward dialog.
                        emitter.onNext(res);
                        emitter.onComplete();
                    }
                })
                .flatMap(new Function<List<String>, ObservableSource<List<RecentDay>>>() {
                    @Override
                    public ObservableSource<List<RecentDay>> apply(List<String> strings) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<RecentDay>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<RecentDay>> emitter) throws Exception {
                                // Clears any earlier error so a message shown after this sign-in
                                // comes from this request.
                                errorMessage = "";
                                List<RecentDay> rewards = new ArrayList<>();
                                String url = ApiUrls.getUrl("/api/v7/sign/signin");
                                HttpUrl httpUrl = null;
                                // With checkShowSignDialog, a waiting ticket is sent as ticket and
                                // consumed by clearing the visible flag and user tag, else ext=1
                                // is sent when requested, else no parameter; without
                                // checkShowSignDialog, accelerate=1 is sent.
                                if (checkShowSignDialog) {
                                    AppStateManager appStateManager = GlobalApplication.getInstance().getTaskManager();
                                    boolean canUseTicket = appStateManager.isVisible() && !TextUtils.isEmpty(appStateManager.getUserTag());
                                    if (canUseTicket) {
                                        appStateManager.setVisible(false);
                                        httpUrl = HttpUrl.parse(url).newBuilder()
                                                .addQueryParameter("ticket", GlobalApplication.getInstance().getTaskManager().getUserTag())
                                                .build();
                                        //重置ticket,避免冗余签到
                                        appStateManager.setUserTag("");
                                    } else {
                                        if (ext == 1) {
                                            httpUrl = HttpUrl.parse(url).newBuilder()
                                                    .addQueryParameter("ext", String.valueOf(ext))
                                                    .build();
                                        }
                                    }
                                } else {
                                    httpUrl = HttpUrl.parse(url).newBuilder()
                                            .addQueryParameter("accelerate", String.valueOf(1))
                                            .build();
                                }

                                final Request request = httpUrl != null ? new Request.Builder().get().url(httpUrl).build() : new
                                        Request.Builder().get()
                                        .url(url)
                                        .build();
                                Response response = HttpClientHelper.executeSync(request);
                                String otherInfo = "";
                                String redpackUrl = "";
                                String redpackLocalPath = "";
                                try {
                                    String data = response.body().string();
                                    JSONObject jsonObject = new JSONObject(data);
                                    int errCode = jsonObject.getInt("errCode");
                                    if (errCode == 0) {
                                        //签到成功,刷新配置
                                        String successData = jsonObject.getString("data");
                                        TeaUtil.reportSignIn(successData);
                                        // A numeric data field is the plain sign result and opens
                                        // the coin reward dialog with that number; any other data
                                        // is the full sign query, parsed into SignManager, whose
                                        // today rewards become the emitted list.
                                        try {
                                            int totalCoin = Integer.parseInt(successData);
                                            //直接普通签到
                                            showSignDialog(totalCoin);
                                        } catch (Exception e) {
                                            //返回的数据不是数字
                                            parseSignResponse(data);
                                            List<RecentDay> todayRewards = SignManager.getInstance().getRewards();
                                            if (todayRewards != null && todayRewards.size() > 0) {
                                                List<RecentDay> tempRecentDays = new ArrayList<>(todayRewards);
                                                rewards.addAll(todayRewards);
                                                // Sorts a copy, highest price first, so the returned
                                                // list keeps the server's order.
                                                Collections.sort(tempRecentDays, new Comparator<RecentDay>() {
                                                    @Override
                                                    public int compare(RecentDay o1, RecentDay o2) {
                                                        return o2.getPrice() - o1.getPrice();
                                                    }
                                                });
                                                // When the first step claimed a reward, the
                                                // highest-priced reward is described for that
                                                // dialog: types 0 and 3 as coins, 1 as ad-free days,
                                                // others by name. With prices 5, 20 and 10 the
                                                // sorted copy starts at 20 and the loop picks that
                                                // day too; when no price is above 0 the first entry
                                                // is kept.
                                                if (strings.size() >= 2) {
                                                    RecentDay maxPriceDay = tempRecentDays.get(0);
                                                    int maxPrice =0;
                                                    for (int i=0;i<tempRecentDays.size();i++){
                                                        if(maxPrice<tempRecentDays.get(i).getPrice()){
                                                            maxPrice=tempRecentDays.get(i).getPrice();
                                                            maxPriceDay=tempRecentDays.get(i);
                                                        }
                                                    }
                                                    int type = maxPriceDay.getRewardsType();
                                                    switch (type) {
                                                        case 0:
                                                        case 3:
                                                            otherInfo = maxPriceDay.getCount() + "金币";
                                                            break;
                                                        case 1:
                                                            otherInfo = maxPriceDay.getCount() + "天免广告";
                                                            break;
                                                        default:
                                                            otherInfo = maxPriceDay.getName();
                                                            break;
                                                    }
                                                } else {
                                                    // Read by the next query(), which clears it and
                                                    // opens the sign dialog when no ticket, welfare task
                                                    // or red packet is pending.
                                                    needExtraReward = true;
                                                }
                                            }
                                        }
                                    } else {
                                        String errMsg = jsonObject.getString("msg");
                                        parseErrorCode(jsonObject, errMsg);
                                    }
                                } catch (Exception e) {
                                    LogUtil.i(e);
                                }

                                // Shown only after sign-in so otherInfo can describe today's best
                                // reward; coinMode picks the dialog, and the red-packet image is
                                // cached to a local path when possible.
                                if (strings.size() > 1) {
                                    if (coinMode) {
                                        showRewardDialog(strings.get(0), otherInfo, strings.get(1));
                                    } else {
                                        redpackUrl = strings.get(1);
                                        if (!TextUtils.isEmpty(redpackUrl)) {
                                            DownloadFileUtils.downloadToCache(activity, redpackUrl);
                                            redpackLocalPath = DownloadFileUtils.getPlayableLocalPath(activity, redpackUrl);
                                        }
                                        showRedpackDialog(strings.get(0), otherInfo, TextUtils.isEmpty(redpackLocalPath) ? redpackUrl : redpackLocalPath);
                                    }
                                }
                                emitter.onNext(rewards);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(disposableObserver);
        getDisposables().add(disposableObserver);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Drops the tap whenever FastClickUtil.isFastClick() returns true.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_coin:
                if (listener != null) {
                    listener.onSignBtnClick();
                }
                break;
            case R.id.iv_follow_close:
                //微信关注弹窗关闭
                hideFollowView();
                if (listener != null) {
                    listener.onFollowHide();
                }
                break;
            case R.id.tv_follow_btn:
                //微信关注
                if (listener != null) {
                    listener.onFollowDone();
                }
                break;
            case R.id.rl_shop_entry:
                //跳转积分商城
                openPayShop();
                break;
        }
    }

    /**
     * Fetches sign state through a cached request and decides the next step in the observer, then
     * always redraws the sign views. An empty recent-day list shows the query error and continues;
     * an unsigned user gets signIn(true) and nothing more. Otherwise a waiting ticket triggers
     * signIn(true), and without one a pending welfare task, a ready red packet or the extra-reward
     * dialog is handled, first match only.
     */
    public void query() {
        DisposableObserver<List<RecentDay>> observer = new DisposableObserver<List<RecentDay>>() {
            @Override
            public void onNext(List<RecentDay> recentDays) {
                boolean canUseTicket = false;
                boolean needSignIn = false;
                {
                    AppStateManager appStateManager = GlobalApplication.getInstance().getTaskManager();
                    // A ticket waits when the task manager is visible and holds a non-empty user
                    // tag, the same test doSignIn applies.
                    canUseTicket = appStateManager.isVisible() && !TextUtils.isEmpty(appStateManager.getUserTag());
                    if (SignManager.getInstance().getRecentDays2().isEmpty()) {
                        showSignError(true, errorMessage);
                    } else if (!SignManager.getInstance().isSigned()) {
                        needSignIn = true;
                        // Clearing canUseTicket keeps the ticket branch below from starting a
                        // second sign-in; the single signIn(true) call uses the ticket itself.
                        canUseTicket = false;
                        signIn(true);
                    }
                }
                if (canUseTicket) {
                    signIn(true);
                } else if (!needSignIn) {
                    if (GlobalApplication.getInstance().getTaskManager().isChainEnabled()) {
                        receiveWelfareTask();
                    } else if (GlobalApplication.getInstance().getTaskManager().isRewardReady()) {
                        receiveRedpack();
                    } else if (needExtraReward) {
                        setExtraReward(false);
                        SignDialogUtil.showSignDialog(activity);
                    }
                }
                // Runs in every branch, so SignManager must hold a parsed query from cache or
                // network by now.
                refreshSignView();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(e);
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<List<RecentDay>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecentDay>> emitter) throws Exception {
                        String url = ApiUrls.getUrl("/api/v8/sign/get");
                        Request request = new Request.Builder()
                                .url(url)
                                .build();
                        // The callback parses non-empty JSON into SignManager and emits an empty
                        // list either way; the list carries no data, since the observer reads
                        // everything from SignManager.
                        ApiRequester.fetchWithCache(request, json -> {
                            if (!TextUtils.isEmpty(json)) {
                                parseSignResponse(json);
                            }
                            emitter.onNext(new ArrayList<>());
                            emitter.onComplete();
                        }, "KEY_STR_SIGN_DATA");
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(observer);
        getDisposables().add(observer);
    }

    public void setWaterData(List<MineCoinResponse.TempCoinBean> beans) {
        if (waterView != null) {
            waterView.setData(beans);
        }
    }

    /**
     * Wraps the caller's listener so each collected coin first wobbles the coin icon; a null
     * listener or missing water view leaves the existing callback unchanged.
     */
    public void setCoinGetCallback(CoinWaterViewExt.CoinCollectListener coinCollectListener) {
        if (waterView != null && coinCollectListener != null) {
            waterView.setCoinGetTouchCallback(new CoinWaterViewExt.CoinCollectListener() {

                @Override
                public void onCollected(String s, int i, String s1, boolean b) {
                    playRotateAnimation(b);
                    coinCollectListener.onCollected(s, i, s1, b);
                }
            });
        }
    }

    public void clearWaterView() {
        if (waterView != null) {
            waterView.removeAllViews();
        }
    }

    /**
     * onSignBtnClick comes from a tap on the coin count, onFollowHide after the banner's close
     * button, onFollowDone from the follow button, and onExtraRewardState after a successful sign
     * with whether any reward has type 1.
     */
    public interface SignActionCallback {
        void onSignBtnClick();

        void onFollowHide();

        void onFollowDone();

        void onExtraRewardState(boolean need);
    }

    /**
     * Clears the chain flag before the request, so query() does not claim the task twice. This
     * response uses num and type, with 1 coins, 2 quota and 3 cash, amounts in cents: num 150 of
     * type 2 gives 1.5元额度. The jumpUrl goes to the dialog's image argument; an error is toasted
     * and leaves the text empty, so no dialog or refresh event follows.
     */
    public synchronized void receiveWelfareTask() {
        GlobalApplication.getInstance().getTaskManager().setChainEnabled(false);
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        HttpUrl httpUrl0 = HttpUrl.parse(ApiUrls.getUrl("/api/task/completeWelfareTask")).newBuilder()
                                .addQueryParameter("code", "new_redpack")
                                .build();
                        final Request request = new Request.Builder().get().url(httpUrl0).build();
                        Response response = HttpClientHelper.executeSync(request);
                        String reward = "", jumpUrl = "";
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            int errCode = object.getInt("errCode");
                            if (errCode == 0) {
                                JSONObject dataObj = object.getJSONObject("data");
                                jumpUrl = dataObj.getString("jumpUrl");
                                int num = dataObj.getInt("num"), type = dataObj.getInt("type");
                                if (type == 1) {
                                    reward = num + "个金币";
                                } else if (type == 2) {
                                    reward = num * 1f / 100 + "元额度";
                                } else if (type == 3) {
                                    reward = num * 1f / 100 + "元现金";
                                }
                            } else {
                                String errMsg = object.getString("msg");
                                ToastUtil.show(errMsg);
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        showRewardDialog(reward, "", jumpUrl);
                        emitter.onNext(reward);
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.ioOnly())
                .subscribe(o -> {
                }, e -> LogUtil.i(e));
    }

    /**
     * Adds an 8dp gap to the right of every day item except the last, so the row ends flush with
     * the list edge.
     */
    private static class SignDaysItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 0;

        public SignDaysItemDecoration() {
            space = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 8);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            // Without an adapter no item counts as last, so each gets the gap.
            boolean isLastItem = parent.getAdapter() != null && (position == parent.getAdapter().getItemCount() - 1);
            outRect.right = isLastItem ? 0 : space;
        }
    }
}
