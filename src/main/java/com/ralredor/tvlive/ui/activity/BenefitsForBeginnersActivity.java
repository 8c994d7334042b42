/*
 * Shows a list of beginner welfare tasks with a header, a withdraw button and a countdown for the
 * event, and lets the user claim each task's reward. loadData calls loadTaskList to fill the
 * RxJava-backed adapter; convert then draws header rows (type 1) and task rows (type 3). Tapping a
 * row's action button either opens sharing, plays a reward video, or calls receiveReward directly;
 * a successful claim shows a dialog and reloads the list through a diff. Each onResume fetches the
 * server end time and restarts the one-second countdown, which onPause stops. All subscriptions
 * are collected in compositeDisposable and cleared in onDestroy.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRvAdapter;
import com.ralredor.tvlive.base.BaseRvAdapterCallback;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.TaskResultV2;
import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.WelfareTaskRepository;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.StateUtil;
import com.ralredor.tvlive.utils.RewardFormatUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 福利任务列表界面
 */
public class BenefitsForBeginnersActivity extends BaseActivity implements BaseRvAdapterCallback<SignTaskPageUseData> {
    /**
     * Log tag built from the simple class name with a "_tag" suffix.
     */
    private static final String TAG = BenefitsForBeginnersActivity.class.getSimpleName() + "_tag";
    @BindView(R.id.benefits_fot_beginner_Rv)
    RecyclerView mBenefitsFotBeginnerRv;
    @BindView(R.id.bg)
    ImageView mBgView;
    @BindView(R.id.header_title)
    TextView mHeaderTitleView;
    @BindView(R.id.header_icon_one)
    ImageView mHeaderIconViewOne;
    @BindView(R.id.header_icon_two)
    ImageView mHeaderIconViewTwo;
    @BindView(R.id.header_icon_three)
    ImageView mHeaderIconViewThree;
    @BindView(R.id.withdraw_btn)
    TextView mWithdrawBtnView;
    @BindView(R.id.activity_timer_desc)
    TextView mActivityTimerDescView;
    @BindView(R.id.activity_timer)
    TextView mActivityTimerView;
    @BindView(R.id.empty_refresh_btn)
    protected TextView mEmptyRefreshBtn;
    @BindView(R.id.empty)
    protected Group mEmptyGroup;
    @BindView(R.id.restart_layout)
    View mEmptyView;
    /**
     * Holds every network and timer subscription so onDestroy can dispose them all with one clear
     * call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected BaseRvAdapter<SignTaskPageUseData> adapter;
    /**
     * The live countdown subscription, kept so stopCountdown can end it before a new one starts.
     */
    private Disposable countdownDisposable;
    private Disposable serverTimeDisposable;
    /**
     * Registered in initViews and unregistered in onDestroy, each only when this field is
     * non-null.
     */
    protected RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * A single builder reused for all header images; initViews resets it before each image so
     * options don't carry over.
     */
    private ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
    /**
     * Seconds left until the event ends; -1 until fetchServerTime sets it from the server.
     */
    private long remainingSeconds = -1;
    private int titleTextSize = DisplayUtil.spToPx(GlobalApplication.appContext, 17);
    private int subTextSize = DisplayUtil.spToPx(GlobalApplication.appContext, 12);
    /**
     * Fixed row height for task rows, 80dp in pixels; button sizes, radii and margins are all
     * derived from it.
     */
    private int itemHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 80);
    private int screenWidth = GlobalApplication.getInstance().getScreenWidth();
    private String taskListTitle;
    /**
     * Time of the last action-button tap in epoch milliseconds; starting at 0 means the first tap
     * always passes the interval check.
     */
    private long lastClickTime = 0;
    /**
     * Guards the "00:00:00" fallback so it is written only the first time the status call returns
     * a non-zero errCode.
     */
    private boolean timerFinished;

    /**
     * CompositeDisposable.remove disposes the subscription when the container still holds it; if
     * it does not, the subscription is disposed here directly and the field is cleared.
     */
    private void stopServerTimeTask() {
        if (serverTimeDisposable != null) {
            boolean success = compositeDisposable.remove(serverTimeDisposable);
            LogUtil.debug(TAG, "stop GetServerTimerTimeTask: " + success);
            if (!success) {
                serverTimeDisposable.dispose();
                serverTimeDisposable = null;
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_benefits_for_beginners;
    }

    /**
     * Builds a left-to-right gradient pill for an unfinished task's button, colored by task code,
     * with unknown codes falling back to the blue pair. With itemHeight 240px the size is 300x90px
     * and the corner radius is 45px, so the ends are fully round.
     */
    private GradientDrawable createButtonBackground(String code) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setSize(itemHeight * 5 / 4, itemHeight * 3 / 8);
        // The float literal keeps the division exact; half the button height makes the ends
        // semicircular.
        gradientDrawable.setCornerRadius(itemHeight * 3 / 16f);
        switch (code) {
            case "new_recommend":
                gradientDrawable.setColors(new int[]{0xFF27C78F, 0xFF42CD7D});
                break;
            case "new_redpack":
                gradientDrawable.setColors(new int[]{0xFFFE6565, 0xFFFB4444});
                break;
            case "new_vip":
            case "new_quota":
                gradientDrawable.setColors(new int[]{0xFFFF7831, 0xFFFD4B0F});
                break;
            default:
                gradientDrawable.setColors(new int[]{0xFF65B6FE, 0xFF44A5FB});

        }
        return gradientDrawable;
    }

    /**
     * Claims the reward for the given task code through the repository. On success with data it
     * shows the formatted reward, if any, reloads the list in refresh mode (no loading overlay,
     * errors ignored), and for "new_vip" also refreshes the user and posts a sticky
     * RefreshUserAdequity event. Both a non-zero errCode and a stream error show the same failure
     * toast.
     */
    private void receiveReward(String code) {
        DisposableObserver<TaskResultV2> disposableObserver = new DisposableObserver<TaskResultV2>() {
            @Override
            public void onNext(TaskResultV2 taskResultV2) {
                if (taskResultV2.errCode == 0 && taskResultV2.getData() != null) {
                    TaskResultV2.TaskData taskData = taskResultV2.getData();
                    String reward = RewardFormatUtil.formatReward(taskData.getRewardType(), taskData.getGetCoin());
                    if (!TextUtils.isEmpty(reward)) {
                        showRewardDialog("已领取" + reward);
                    }
                    //刷新列表页
                    loadTaskList(true);
                    if (TextUtils.equals("new_vip", code)) {
                        // 更新用户权益信息
                        LoginUserManager.getInstance().refreshUserInfo();
                        EventBus.getDefault().postSticky(new RefreshUserAdequity());
                    }
                } else {
                    ToastUtil.show("领取失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("领取失败");
            }

            @Override
            public void onComplete() {

            }
        };
        WelfareTaskRepository.completeWelfareTask(code).subscribe(disposableObserver);
        // Added to the composite so a reply that arrives after onDestroy is dropped instead of
        // touching a finished activity.
        compositeDisposable.add(disposableObserver);
    }

    /**
     * Has an empty body, so any bind passed a payload list makes no changes here.
     */
    @Override
    public void convert(BaseViewHolder holder, SignTaskPageUseData item, List<Object> payloads) {

    }

    /**
     * Width left for a row's title once the fixed 142dp, the medal background's intrinsic width
     * and the tip text width are taken away. For example, 1080px screen, 426px fixed (142dp at
     * 3x), no drawable (0) and a 150px tip give 504px; a very long tip can make the result
     * negative.
     */
    private int calcTitleMaxWidth(int tipTextWidth) {
        int screenW = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        int widthFixed = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 142);
        int maxWidthFloat = 0;
        Drawable drawable = ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.shape_newtask_medal_bg_calendar);
        if (drawable != null) {
            maxWidthFloat = drawable.getIntrinsicWidth();
        }
        return screenW - widthFixed - maxWidthFloat - tipTextWidth;
    }

    /**
     * Fetches the task list for taskListTitle. With isRefresh false it shows the loading overlay,
     * then either the empty view (empty list or error) or the new data. With isRefresh true the
     * overlay is skipped, errors are ignored, and the result is diffed into the current list.
     */
    private void loadTaskList(boolean isRefresh) {
        if (!isRefresh) {
            showLoading();
        }
        DisposableObserver<List<SignTaskPageUseData>> disposableObserver = new DisposableObserver<List<SignTaskPageUseData>>() {
            @Override
            public void onNext(List<SignTaskPageUseData> signTaskPageUseData) {
                if (!isRefresh) {
                    if (signTaskPageUseData.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideLoading();
                        adapter.setNewData(signTaskPageUseData);
                    }
                } else {
                    // Rows match only by item type, so every row of the same type is treated as
                    // the same item; since contents never compare equal, each matched row is
                    // rebound with its new data.
                    adapter.setNewDiffData(new BaseQuickDiffCallback<SignTaskPageUseData>(signTaskPageUseData) {
                        @Override
                        protected boolean areItemsTheSame(@NonNull SignTaskPageUseData oldItem, @NonNull SignTaskPageUseData newItem) {
                            return oldItem.getItemType() == newItem.getItemType();
                        }

                        @Override
                        protected boolean areContentsTheSame(@NonNull SignTaskPageUseData oldItem, @NonNull SignTaskPageUseData newItem) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isRefresh) {
                    showEmptyView();
                }
            }

            @Override
            public void onComplete() {

            }
        };
        WelfareTaskRepository.fetchWelfareTasks(taskListTitle).subscribe(disposableObserver);
        compositeDisposable.add(disposableObserver);
    }

    /**
     * Both the observer and the adapter must exist, because onDestroy may run before initViews has
     * created the adapter.
     */
    public void unRegisterDataObserver() {
        if (adapterDataObserver != null && adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

    /**
     * Reuses the same container as the loading state but hides the spinner and shows the group
     * holding the refresh button, whose click reloads with a full loading pass.
     */
    public void showEmptyView() {
        if (mEmptyView != null) {
            ViewUtils.showViews(mEmptyView);
            View loading = mEmptyView.findViewById(R.id.loading);
            ViewUtils.hideViews(loading);
            ViewUtils.showViews(mEmptyGroup);
        }
    }

    /**
     * 获取服务器时间
     */
    private void fetchServerTime() {
        // Gets the event end time from the welfare status call and restarts the countdown from it.
        // The Disposable is kept in serverTimeDisposable and in the composite so onDestroy can
        // cancel a call still in flight.
        WelfareTaskRepository.fetchWelfareStatus().subscribe(new Observer<WelfareStatusResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                serverTimeDisposable = d;
                if (d != null && !d.isDisposed() && compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull WelfareStatusResponse welfareStatusResponse) {
                if (welfareStatusResponse.errCode == 0) {
                    long endTime = welfareStatusResponse.getData();
                    // The server value is in seconds while getCurrentServerTime is divided by 1000
                    // from milliseconds; an end time 90 seconds ahead of server time gives
                    // remainingSeconds 90.
                    remainingSeconds = endTime - DateUtil.getCurrentServerTime() / 1000;
                    // Stopping first keeps only one timer alive, since each onResume calls this
                    // method and would otherwise add a second interval.
                    stopCountdown();
                    startCountdown();
                } else {
                    if (!timerFinished) {
                        timerFinished = true;
                        mActivityTimerView.setText("00:00:00");
                    }
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示奖励弹框
     */
    private void showRewardDialog(String reward) {
        // Nothing is shown for an empty reward string; receiveReward already filters this case.
        if (TextUtils.isEmpty(reward)) return;
        OxDialog.Builder builder = new OxDialog.Builder(BenefitsForBeginnersActivity.this);
        builder.setLayoutRes(R.layout.layout_new_task_success);
        // The dialog takes five sixths of the screen width, e.g. 900px on a 1080px screen; the
        // header image is sized to match at 120dp tall.
        builder.setWidth(DisplayUtil.getScreenWidth(GlobalApplication.appContext) * 5 / 6);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                ImageView img = (ImageView) holder.getView(R.id.receive_bg_img);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                optionsBuilder.setPlaceholder(R.drawable.icon_introduce_new_user_dialog_img);
                optionsBuilder.setErrorImage(R.drawable.icon_introduce_new_user_dialog_img);
                optionsBuilder.setSize(DisplayUtil.getScreenWidth(GlobalApplication.appContext) * 5 / 6, DisplayUtil.dpToPx(GlobalApplication.appContext, 120));
                imageLoader.loadImage(img, optionsBuilder.build());

                LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);

                GradientDrawable rewardDrawable = new GradientDrawable();
                rewardDrawable.setShape(GradientDrawable.RECTANGLE);
                rewardDrawable.setColor(ContextCompat.getColor(GlobalApplication.appContext, com.bytedance.sdk.openadsdk.R.color.white));
                // Radii go in pairs from top-left clockwise, so the top corners stay square and
                // the two bottom corners are rounded by 20px.
                rewardDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
                ll.setBackground(rewardDrawable);

                TextView rewardDesc = (TextView) holder.getView(R.id.notice_sign_dialog);
                rewardDesc.setText(reward);
            }
        });

        // Both the close and the receive button only dismiss the dialog; the reward has already
        // been claimed before it appears.
        builder.setOnClickIds(R.id.receive_close_btn, R.id.receive_btn);
        builder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        // Back presses and outside touches are both disabled, so one of the two buttons must be
        // used to close it.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Ticks once per second from remainingSeconds down, writing the formatted time into the timer
     * view on the main thread. A value of zero or less, including the initial -1, skips the timer
     * and shows the formatted zero duration.
     */
    private void startCountdown() {
        if (remainingSeconds > 0) {
            // intervalRange emits counts 0 to remainingSeconds-1, the first at once; with
            // remainingSeconds 3 the shown residuals are 3, 2 and 1.
            Observable.intervalRange(0, remainingSeconds, 0, 1, TimeUnit.SECONDS)
                    .compose(RxSchedulers.ioToMain()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    countdownDisposable = d;
                    if (d != null && !d.isDisposed() && compositeDisposable != null) {
                        compositeDisposable.add(d);
                    }
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Long currentCount) {
                    LogUtil.debug(TAG, "startTimer is starting, now total time: " + currentCount);

                    long residualTime = remainingSeconds - currentCount;
                    // The residual check and the null view check drop ticks that can't be drawn.
                    if (mActivityTimerView != null && residualTime >= 0) {
                        String out_formatter = DeviceInfoUtil.formatDurationLong(residualTime * 1000);
                        if (!TextUtils.isEmpty(out_formatter)) {
                            if (mActivityTimerView != null) {
                                mActivityTimerView.setText(out_formatter);
                            }
                        }
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    LogUtil.debug(TAG, "startTimer occur exp :" + Log.getStackTraceString(e));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            mActivityTimerView.setText(DeviceInfoUtil.formatDurationLong(0));
        }
    }

    /**
     * Called before each new countdown and from onPause and onDestroy; see stopServerTimeTask for
     * how remove and dispose split.
     */
    private void stopCountdown() {
        if (countdownDisposable != null) {
            boolean success = compositeDisposable.remove(countdownDisposable);
            LogUtil.debug(TAG, "stop Timer: " + success);
            if (!success) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
        }
    }

    /**
     * Logs the share result to analytics, sending "faild" when no share source is known and the
     * source otherwise.
     */
    private void uploadUm(String source) {
        if (TextUtils.isEmpty(source)) {
            AnalyticsUtils.onEventWithParam("share", "share_task", "faild");
        } else {
            AnalyticsUtils.onEventWithParam("share", "share_task", source);
        }
    }

    /**
     * Rejects a tap that comes less than 800ms after the previous one. The time is updated even on
     * rejected taps, so taps at 0, 500 and 1200ms allow only the first: 500 and 700ms gaps both
     * fail.
     */
    protected boolean isClickIntervalPassed() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        lastClickTime = currentTime;
        return timeDiff >= 800;
    }

    /***************************************************** override ****************************************************/
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // This extra filters the task list request; if it is absent the repository is called with
        // null.
        taskListTitle = intent.getStringExtra("task_list_title");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        // The activity is its own adapter callback, providing the item layouts through
        // getMultiItemType and the binding through convert.
        adapter = new BaseRvAdapter<>(this);
        mBenefitsFotBeginnerRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mBenefitsFotBeginnerRv.setHasFixedSize(true);
        adapter.bindToRecyclerView(mBenefitsFotBeginnerRv);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        if (adapterDataObserver != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTaskList(false);
            }
        });
        // 背景与头部图片
        ImageOptions.ImageOptionsBuilder builder = imageOptionsBuilder;
        builder.reset();
        builder.setPlaceholder(R.drawable.dashitang_quanshi);
        builder.setFitCenter(true);
        builder.setSize(GlobalApplication.getInstance().getScreenWidth(), GlobalApplication.getInstance().getScreenHeight());
        ImageLoader2.getInstance().loadImage(mBgView, builder.build());
        builder.reset();
        builder.setPlaceholder(R.drawable.benefits_for_beginner_header_icon_one);
        builder.setFitCenter(true);
        // 58788 is 414 times 142, so the height equals the width times 283/142; on a 1080px screen
        // that gives 185 by 369px.
        builder.setSize((screenWidth * 71 / 414), (screenWidth * 71 * 283) / 58788);
        ImageLoader2.getInstance().loadImage(mHeaderIconViewOne, builder.build());
        builder.reset();
        builder.setPlaceholder(R.drawable.benefits_for_beginner_header_icon_two);
        builder.setFitCenter(true);
        // A square icon sized 40/414 of the screen width.
        builder.setSize(screenWidth * 40 / 414, screenWidth * 40 / 414);
        ImageLoader2.getInstance().loadImage(mHeaderIconViewTwo, builder.build());
        builder.reset();
        builder.setPlaceholder(R.drawable.benefits_for_beginner_header_icon_three);
        builder.setFitCenter(true);
        // 189198 is 414 times 457, so the height equals the width times 336/457; on a 1080px
        // screen that gives 623 by 458px.
        builder.setSize((screenWidth * 239 / 414), (screenWidth * 239 * 336) / 189198);
        ImageLoader2.getInstance().loadImage(mHeaderIconViewThree, builder.build());
        String text = getString(R.string.benefits_for_beginner_withdraw);
        SpannableString spannableString = new SpannableString(text);
        // The first four characters get the 17sp title size and the rest 12sp; the string resource
        // must be at least four characters long or setSpan throws.
        spannableString.setSpan(new AbsoluteSizeSpan(titleTextSize), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(subTextSize), 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWithdrawBtnView.setText(spannableString);
        mHeaderTitleView.setTypeface(Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/bahnschrift.ttf"));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The interval check runs before the item is read, so fast repeated taps never
                // claim twice.
                if (!isClickIntervalPassed()) return;
                SignTaskPageUseData taskPageUseData = BenefitsForBeginnersActivity.this.adapter.getItem(position);
                String code = taskPageUseData.getCode();
                if (view.getId() == R.id.action_btn) {
                    //已完成
                    if (taskPageUseData.getDayCompCount() >= taskPageUseData.getDayDoCountMax())
                        return;
                    // A task without a code cannot be claimed, so the tap is ignored.
                    if (TextUtils.isEmpty(code)) return;
                    switch (code) {
                        case "new_recommend":
                            // Marks share source 7 and opens the share page; the reward is claimed
                            // later in onResume, once the share result is known.
                            ShareState.selectSource(7);
                            ShareDialogManager.getInstance().showPortraitSharePage(getSupportFragmentManager(), "示例应用", "推荐好友使用示例应用");
                            break;
                        case "new_watchvideo":
                            // The reward is claimed only from onRewardVerify; closing the ad
                            // without verification claims nothing.
                            new RewardVideoAd2(BenefitsForBeginnersActivity.this, "YOUR_AD_SLOT_ID_PRIMARY", "YOUR_AD_SLOT_ID_SECONDARY", new RewardVideoAd2.RewardVerifyCallback() {

                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onRewardVerify() {
                                    receiveReward("new_watchvideo");
                                }
                            }, false, 13);
                            break;
                        case "new_vip":
                        case "new_quota":
                        case "new_redpack":
                        // Named codes and unknown codes alike are claimed directly with the tapped
                        // task's code.
                        default:
                            receiveReward(code);
                            break;
                    }

                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load is a full pass with the loading overlay and the empty view on failure.
        loadTaskList(false);
    }

    /***************************************************** click ****************************************************/
    @OnClick({R.id.back})
    void onPageClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the composite disposes every pending request and the timer, so no callback
        // updates views after destruction.
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Asks the operation manager to prefetch its status as this page closes.
        OperateManager2.getInstance().prefetchStatus();
        stopCountdown();
        stopServerTimeTask();
        unRegisterDataObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the countdown is stopped; onResume fetches the server time again and starts a fresh
        // timer from it.
        stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so the countdown is recalculated from server time after the
        // page was hidden.
        fetchServerTime();
        if (ShareState.isSharePending()) {
            LogUtil.debug("TaskResultBug", TAG + "  share result onResume");
            String topClass = DeviceInfoUtil.getTopActivityName();
            LogUtil.debug("TaskResultBug", "getTopCLass: " + topClass);
            // When the top-activity check is on and another activity is on top, the share counts
            // as done without calling checkShareReady.
            boolean selected = StateUtil.isTopActivityCheckEnabled() && !TextUtils.equals(BenefitsForBeginnersActivity.class.getName(), topClass);
            if (selected) {
                receiveReward("new_recommend");
                ShareDialogManager.getInstance().showShareResult(this, true);
                uploadUm(ShareState.getShareSource());
            } else {
                boolean shareResult = ShareState.checkShareReady();
                if (shareResult) {
                    receiveReward("new_recommend");
                    ShareDialogManager.getInstance().showShareResult(this, true);
                    uploadUm(ShareState.getShareSource());
                } else {
                    ShareDialogManager.getInstance().showShareResult(this, false);
                    uploadUm("");
                }
            }
            // The pending share is cleared after handling so a later resume doesn't claim or
            // report it again.
            ShareState.clearShare();
        }
    }

    /**
     * Shows the shared empty container with only its spinner, hiding the refresh group;
     * showEmptyView does the reverse.
     */
    protected void showLoading() {
        if (mEmptyView != null) {
            ViewUtils.showViews(mEmptyView);
            View loading = mEmptyView.findViewById(R.id.loading);
            ViewUtils.showViews(loading);
            ViewUtils.hideViews(mEmptyGroup);
        }
    }

    @Override
    public SparseIntArray getMultiItemType() {
        SparseIntArray array = new SparseIntArray();
        // Type 3 is a task row and type 1 a header row; convert draws only these two types.
        array.put(3, R.layout.benefits_for_beginners_list_item);
        array.put(1, R.layout.benefits_for_beginners_list_item_header);
        return array;
    }

    protected void hideLoading() {
        ViewUtils.hideViews(mEmptyView);
    }

    @Override
    public void convert(BaseViewHolder holder, SignTaskPageUseData item) {
        int itemType = item.getItemType();
        if (itemType == 1) {
            holder.setText(R.id.name, item.getTitleName());
        } else if (itemType == 3) {
            // Rows are forced to itemHeight, and params are set only when the height differs, to
            // avoid a needless layout pass.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null) {
                if (params.height != itemHeight) {
                    params.height = itemHeight;
                    holder.itemView.setLayoutParams(params);
                }
            }
            TextView tipText = holder.getView(R.id.tip_tv);
            ViewUtils.showViews(tipText);
            tipText.setText(item.getTaskDesc());
            String actionBtnText = item.getUmComTitle();
            int cur = item.getDayCompCount();
            int total = item.getDayDoCountMax();
            String title = item.getName();
            String subTitle = item.getSubTitle();
            holder.setText(R.id.title_tv, title)
                    .setText(R.id.desc_tv, subTitle)
                    .setGone(R.id.bottom_line_view, !item.isLastPos())
                    .addOnClickListener(R.id.action_btn);
            TextView actionBtn = holder.getView(R.id.action_btn);
            TextView subTitleView = holder.getView(R.id.desc_tv);
            TextView titleView = holder.getView(R.id.title_tv);
            // The tip text is measured after its text is set, so the title's max width leaves room
            // for this row's tip.
            int offsetWidth = Math.round(tipText.getPaint().measureText(tipText.getText().toString()));
            titleView.setMaxWidth(calcTitleMaxWidth(offsetWidth));
            // The casts need ConstraintLayout parents; a ClassCastException is logged and the
            // margins are left unchanged.
            try {
                ConstraintLayout.LayoutParams actionBtnParams = (ConstraintLayout.LayoutParams) actionBtn.getLayoutParams();
                ConstraintLayout.LayoutParams subTitleLPs = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
                if (actionBtnParams != null) {
                    // The last row gets a smaller bottom margin: with itemHeight 240px that is
                    // 15px, against 36px for other rows.
                    actionBtnParams.bottomMargin = item.isLastPos() ? itemHeight / 16 : itemHeight * 12 / 80;
                    actionBtn.setLayoutParams(actionBtnParams);
                }
                if (subTitleLPs != null) {
                    subTitleLPs.bottomMargin = item.isLastPos() ? itemHeight / 16 : itemHeight * 12 / 80;
                    subTitleView.setLayoutParams(subTitleLPs);
                }

            } catch (Throwable ex) {
                LogUtil.logThrowable(ex);
            }
            // A task is unfinished while today's completions are below the daily maximum; this
            // matches the click handler, which ignores taps once the count reaches the maximum.
            if (cur < total) {
                actionBtn.setBackground(createButtonBackground(item.getCode()));
                actionBtn.setText(actionBtnText);
                tipText.setTextColor(Color.parseColor("#F2472C"));
            } else {
                actionBtn.setText("已完成");
                actionBtn.setBackgroundResource(R.drawable.benefits_for_beginners_button_bg_three);
                tipText.setTextColor(Color.parseColor("#B5B5B5"));
            }
        }
    }
}
