/*
 * Runs a web-page browsing task that earns coins, tracking progress toward a daily maximum count.
 * Task counts come from the intent's "task" extra and are then replaced by a server lookup. Each
 * finished page whose URL contains a keyword from a '#'-separated stored preference is reported
 * through completeTaskV5, at most once per URL. If that page would complete the last remaining
 * count before the optional countdown has ended, the report is deferred, and a delayed runnable
 * sends it after the countdown finishes. The countdown ticks while the activity is resumed and the
 * user keeps touching the page. It pauses on onPause, or when handler message 1 fires three
 * seconds after the countdown starts or a touch ends.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.TaskCompleteRefreshCoinEvent;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.ui.tools.H5PayHandler;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;
import com.ralredor.tvlive.net.RxSchedulers;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * h5 浏览任务
 */
@SuppressLint("NonConstantResourceId")
public class WebTaskActivity extends BaseActivity {
    private static final String TAG = WebTaskActivity.class.getSimpleName();
    /**
     * URLs already counted for this task, so reloading or revisiting a page is not reported twice;
     * cleared in onDestroy.
     */
    private final CopyOnWriteArrayList<String> viewedUrls = new CopyOnWriteArrayList<>();
    /**
     * Holds the observers of server calls so onDestroy can clear them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Message 1 on this handler pauses the countdown; touch events and startCountDown schedule it
     * three seconds ahead.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    @BindView(R.id.title)
    TextView mPageTitle;
    @BindView(R.id.web_task_title_tv)
    TextView mWebTaskTitleTv;
    @BindView(R.id.web_task_desc_tv)
    TextView mWebTaskDescTv;
    @BindView(R.id.web_task_progress_bar)
    ProgressBar mWebTaskProgressBar;
    @BindView(R.id.web_task_progress_hint_view)
    TextView mWebTaskProgressHintView;
    @BindView(R.id.web_view)
    DsjWebView mWebView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.task_timer_view)
    TextView mTaskTimerView;
    /**
     * Configured countdown length from "h5_duration"; 0 means the task has no countdown and the
     * title omits the time.
     */
    private long durationSeconds;
    private boolean isTimerTask;
    private String customTaskTitle;
    /**
     * -1 until the hint view has been measured once in updateProgress.
     */
    private int hintWidth = -1;
    /**
     * Seconds still to browse; kept across pauses so startCountDown resumes from it, and any
     * positive value makes back press show the continue dialog.
     */
    private long remainingSeconds;
    private Disposable countDownDisposable;
    /**
     * True when no countdown applies or the countdown has ended; the deferred final report waits
     * for it.
     */
    private boolean countDownFinished;
    private boolean taskCompleted;
    /**
     * Set when the last remaining count was reached before the countdown ended; checked by
     * completeTaskRunnable and finish.
     */
    private boolean pendingCompleteRefresh;
    /**
     * Runs 800 ms after scheduleAutoComplete. It acts only when a report was deferred, the
     * countdown has finished and the task is not yet marked completed. If the local counts already
     * reach the maximum it only toasts; otherwise it reports to the server.
     */
    private Runnable completeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingCompleteRefresh && countDownFinished && !taskCompleted) {
                if (dayCompletedCount >= dayMaxCount) {
                    ToastUtil.show("成功完成任务!");
                    taskCompleted = true;
                } else {
                    DisposableObserver<TaskResult> disposableObserver = new DisposableObserver<TaskResult>() {
                        @Override
                        public void onNext(TaskResult taskResult) {
                            LogUtil.debug(TAG, "sendAutoCompleteH5Task,taskResult: " + taskResult.errCode);
                            // errCode 0 means success, so the server's counts replace the local
                            // ones before the progress bar is redrawn.
                            if (taskResult.errCode == 0) {
                                dayCompletedCount = taskResult.getDayCompCount();
                                dayMaxCount = taskResult.getDayDoCountMax();
                                updateProgress();
                                if (dayCompletedCount >= dayMaxCount) {
                                    taskCompleted = true;
                                    ToastUtil.show("成功完成任务!");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.debug(TAG, "sendAutoCompleteH5Task, error: " + Log.getStackTraceString(e));
                        }

                        @Override
                        public void onComplete() {
                        }
                    };

                    UserCoinDataModel.getInstance().completeTaskV5(taskCode).subscribe(disposableObserver);
                    // Kept in disposables so onDestroy stops delivery to this activity.
                    disposables.add(disposableObserver);
                }
            }
        }
    };
    private String jumpUrl;
    private String taskName;
    private String taskCode;
    private String taskDesc;
    /**
     * Defaults used until the intent or server supplies counts; with 1 of 5 the bar starts at 20.
     */
    private int dayMaxCount = 5;
    private int dayCompletedCount = 1;
    private H5PayHandler payHandler;
    /**
     * Pending file-chooser callbacks; onActivityResult answers whichever is non-null and then
     * clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing or null "task" extra leaves every task field at its default, and a null
        // jumpUrl later makes initViews finish.
        boolean hasExtra = intent.hasExtra("task");
        if (hasExtra) {
            SignTaskPageUseData signTaskPageUseData = (SignTaskPageUseData) intent.getSerializableExtra("task");
            if (signTaskPageUseData != null) {
                jumpUrl = signTaskPageUseData.getJumpUrl();
                taskName = signTaskPageUseData.getName();
                taskCode = signTaskPageUseData.getCode();
                taskDesc = signTaskPageUseData.getTaskDesc();
                dayMaxCount = signTaskPageUseData.getDayDoCountMax();
                dayCompletedCount = signTaskPageUseData.getDayCompCount();
            }
        }
        isTimerTask = intent.getBooleanExtra("isTimer", false);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_web_task;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupWebView() {
        mWebView.setDsjWebViewClient(new DsjWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // payHandler is assigned in initViews before loadUrl, so page loads see it; while
                // it is null, every URL loads normally.
                if (payHandler != null) {
                    return payHandler.shouldOverrideUrl(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                ViewUtils.showViews(mLoadingView);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Checks each finished page against the task keywords before the loading overlay
                // is hidden.
                onPageUrlLoaded(url);
                ViewUtils.hideViews(mLoadingView);
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mPageTitle.setText(view.getTitle());
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the overlay at full progress too, not only in onPageFinished.
                if (newProgress == 100) {
                    ViewUtils.hideViews(mLoadingView);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (mPageTitle != null && !TextUtils.isEmpty(title)) {
                    mPageTitle.setText(title);
                }
            }

            @Override
            public void onFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgArray) {
                // Both callbacks are stored because the web view passes one form or the other, and
                // the result handler answers each non-null one.
                uploadCallback = uploadMsg;
                uploadCallbackArray = uploadMsgArray;
                openFileChooser();
            }

            @Override
            public boolean readWebViewTitle() {
                return true;
            }
        });

        // The countdown only runs while the user is interacting: a touch-down cancels the pending
        // pause, and a release schedules a new pause.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (handler != null) {
                            handler.removeMessages(1);
                        }
                        // Restarts only a countdown that existed and was disposed by a pause;
                        // startCountDown continues from remainingSeconds.
                        if (countDownDisposable != null && countDownDisposable.isDisposed()) {
                            startCountDown();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (handler != null) {
                            handler.removeMessages(1);
                            // The earlier message is removed first, so only one pause is ever
                            // pending.
                            handler.sendEmptyMessageDelayed(1, 3 * 1000);
                        }
                }
                // Returning false leaves the touch to the WebView so scrolling and taps still
                // work.
                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        // The client is installed before loadUrl so the first page's callbacks reach it.
        setupWebView();

        if (!TextUtils.isEmpty(taskName)) {
            mPageTitle.setText(taskName);
        }

        if (!TextUtils.isEmpty(taskDesc)) {
            mWebTaskDescTv.setText(taskDesc);
        }

        // Without a URL the activity closes, and the rest of setup, including payHandler and the
        // countdown, is skipped.
        if (TextUtils.isEmpty(jumpUrl)) {
            finish();
            return;
        }

        payHandler = new H5PayHandler(this);
        mWebView.loadUrl(jumpUrl);
        loadCustomTitle();

        if (isTimerTask) {
            // A missing config or key yields 0, which turns the countdown off just like a
            // non-timer task.
            JSONObject config = CopyWritingManager.getInstance().getActionObject("countDown_duration_config", false);
            long duration = 0;
            if (config != null) {
                try {
                    duration = config.optLong("h5_duration", 0);
                } catch (Throwable e) {
                    LogUtil.logException(e);
                }
            }
            durationSeconds = duration;
            remainingSeconds = duration;
            // A positive duration shows the timer and gates the last report on the countdown;
            // otherwise the gate is open from the start.
            if (duration > 0) {
                countDownFinished = false;
                ViewUtils.showViews(mTaskTimerView);
            }else {
                countDownFinished = true;
                ViewUtils.hideViews(mTaskTimerView);
            }
        } else {
            countDownFinished = true;
            ViewUtils.hideViews(mTaskTimerView);
        }
        // Runs last because refreshTaskTitle reads durationSeconds and customTaskTitle, which are
        // set above.
        loadTaskInfo();
    }

    /**
     * Takes the title from "common_config_v3"; a missing config or an empty value falls back to
     * the default text.
     */
    private void loadCustomTitle() {
        JSONObject config = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        String title = null;
        if (config != null) {
            title = config.optString("h5_coin_task_custom_title", "");
        }
        if (!TextUtils.isEmpty(title)) {
            customTaskTitle = title;
        }else{
            customTaskTitle = "阅读文章";
        }
    }

    private void openFileChooser() {
        // Leaves picture-in-picture first, then opens an image picker whose request code 1401 is
        // matched in onActivityResult.
        PipManager.getInstance().exitPipPage();
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Choose"), 1401);
    }

    // 仅当开启计时并且还没有倒计时完成, 才可以暂停倒计时
    private void cancelCountDown() {
        if (remainingSeconds <= 0) {
            return;
        }
        // Disposing stops the interval, but remainingSeconds keeps its last value so the next
        // start resumes there.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    /**
     * For example, title "阅读文章", max 5 and duration 30 give "阅读文章≥5篇,浏览时间30s"; with duration 0 the
     * time part is dropped.
     */
    private void refreshTaskTitle() {
        if (durationSeconds > 0) {
            mWebTaskTitleTv.setText(String.format(Locale.CHINA, "%1$s≥%2$d篇,浏览时间%3$ds", customTaskTitle, dayMaxCount, durationSeconds));
        } else {
            mWebTaskTitleTv.setText(String.format(Locale.CHINA, "%1$s≥%2$d篇", customTaskTitle, dayMaxCount));
        }
        updateProgress();
    }

    /**
     * With no task code the intent's counts are shown as they are. Otherwise the server's counts
     * replace them, and on error the intent counts stay, so the title is refreshed on both paths.
     */
    private void loadTaskInfo() {
        if (TextUtils.isEmpty(taskCode)) {
            refreshTaskTitle();
            return;
        }
        DisposableObserver<TaskResponse.TaskInfo> infoDisposableObserver = new DisposableObserver<TaskResponse.TaskInfo>() {

            @Override
            public void onNext(TaskResponse.TaskInfo taskInfo) {
                dayCompletedCount = taskInfo.getDayCompCount();
                dayMaxCount = taskInfo.getDayDoCountMax();
                refreshTaskTitle();
            }

            @Override
            public void onError(Throwable e) {
                refreshTaskTitle();
            }

            @Override
            public void onComplete() {

            }
        };
        UserCoinDataModel.getInstance().getTask(taskCode).compose(RxSchedulers.applySchedulers()).subscribe(infoDisposableObserver);
        disposables.add(infoDisposableObserver);
    }

    private void updateProgress() {
        // The ratio is clamped to 0..1; for example, 2 of 5 gives 0.4 and a bar value of 40. With
        // a max of 0, 1/0f is Infinity and clamps to 1, while 0/0f is NaN, fails both tests and
        // casts to 0.
        float progress = (dayCompletedCount * 1.0f) / (dayMaxCount * 1.0f);
        if (progress < 0) {
            progress = 0f;
        } else if (progress >= 1f) {
            progress = 1f;
        }
        mWebTaskProgressBar.setProgress((int) (100 * progress));
        // Track width is the screen width minus 60 times dp1; the hint is positioned along this
        // width.
        int maxWidth = GlobalApplication.getInstance().getScreenWidth() - (60 * dp1);
        int width = (int) (maxWidth * progress);
        // The hint's width is unknown before layout, so it is measured in a posted runnable. A
        // measured 0 is stored, so later calls take the direct branch with width 0.
        if (hintWidth == -1) {
            mWebTaskProgressHintView.post(new Runnable() {
                @Override
                public void run() {
                    hintWidth = mWebTaskProgressHintView == null ? 0 : mWebTaskProgressHintView.getWidth();
                    if (hintWidth == 0) {
                        return;
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebTaskProgressHintView.getLayoutParams();
                    if (layoutParams != null) {
                        // Centers the hint on the progress point, unless it would run past the
                        // track end, where it is pinned 4 dp1 inside. With maxWidth 900 and
                        // hintWidth 100, a width of 360 gives 310, while 850 gives 900 - 100 -
                        // 4*dp1.
                        layoutParams.leftMargin = width + hintWidth >= maxWidth ? (maxWidth - hintWidth - 4 * dp1) : width - (hintWidth / 2);
                        mWebTaskProgressHintView.setLayoutParams(layoutParams);
                    }
                }
            });
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebTaskProgressHintView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = width + hintWidth >= maxWidth ? (maxWidth - hintWidth - 4 * dp1) : width - (hintWidth / 2);
                mWebTaskProgressHintView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Disposes any running interval, then starts one only for timer tasks with a positive
     * duration. intervalRange emits ticks 0 to remainingSeconds-1 at once and then every second.
     */
    private void startCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (durationSeconds > 0 && isTimerTask) {
            // Snapshot of the start value, because remainingSeconds is overwritten on every tick.
            long remainingTime = remainingSeconds;
            Observable.intervalRange(0, remainingSeconds, 0, 1, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Captured so cancelCountDown, the touch listener and onDestroy can
                            // stop this run.
                            countDownDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            remainingSeconds = remainingTime - aLong;
                            // With remainingTime 3, ticks 0, 1 and 2 set remainingSeconds to 3, 2
                            // and 1. The finish branch runs only when the result is at most 0, or
                            // when the run began with at most 1 second left.
                            if (remainingSeconds <= 0 || remainingTime <= 1L) {
                                ViewUtils.hideViews(mTaskTimerView);
                                onCountDownFinished();
                                // Zeroed after finishing, so cancelCountDown returns early and
                                // back press skips the continue dialog.
                                remainingSeconds = 0;
                                return;
                            }
                            if (mTaskTimerView != null) {
                                mTaskTimerView.setText(String.format(Locale.CHINA, "浏览%dS\n获得金币", remainingSeconds));
                                ViewUtils.showViews(mTaskTimerView);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtils.hideViews(mTaskTimerView);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

            // Schedules a pause three seconds after the start; without further touches the
            // countdown halts after about three ticks.
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            }
        }
    }

    private void scheduleAutoComplete() {
        // The 800 ms delay runs completeTaskRunnable through HandlerUtils rather than the
        // activity's own handler.
        HandlerUtils.postDelayed(completeTaskRunnable, 800);
    }

    private void onCountDownFinished() {
        countDownFinished = true;
        scheduleAutoComplete();
    }

    /**
     * Reports one counted page. On success it adopts the server's counts, and once they reach the
     * maximum it schedules the runnable.
     */
    private void reportTaskComplete() {
        DisposableObserver<TaskResult> disposableObserver = new DisposableObserver<TaskResult>() {
            @Override
            public void onNext(TaskResult taskResult) {
                LogUtil.debug(TAG, "sendAutoCompleteH5Task,taskResult: " + taskResult.errCode);
                if (taskResult.errCode == 0) {
                    dayCompletedCount = taskResult.getDayCompCount();
                    dayMaxCount = taskResult.getDayDoCountMax();
                    updateProgress();
                    if (dayCompletedCount >= dayMaxCount) {
                        scheduleAutoComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "sendAutoCompleteH5Task, error: " + Log.getStackTraceString(e));
            }

            @Override
            public void onComplete() {
            }
        };

        UserCoinDataModel.getInstance().completeTaskV5(taskCode).subscribe(disposableObserver);
        disposables.add(disposableObserver);
    }

    /**
     * Returns early for an empty URL, counts already at the maximum, a missing task code or no
     * stored keyword preference. For example, key "a#b" splits into "a" and "b", and a URL
     * containing "b" is counted once.
     */
    private void onPageUrlLoaded(String url) {
        LogUtil.debug(TAG, "statisticsBelleViewTask, url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (dayCompletedCount >= dayMaxCount) {
            return;
        }
        if (TextUtils.isEmpty(taskCode)) {
            return;
        }

        String key = PreferenceStore.getInstance().getString("KEY_HT_TASK_DISTINGUISH");
        if (TextUtils.isEmpty(key)) {
            return;
        }

        try {
            String[] keywords = key.split("#");
            for (String keyword : keywords) {
                // The URL is recorded before reporting, and the first matching keyword ends the
                // scan through return, so one page yields at most one report.
                if (url.contains(keyword) && !viewedUrls.contains(url)) {
                    viewedUrls.add(url);
                    // When exactly one count remains and the countdown is still running (for
                    // example 4 of 5), the report is deferred. The flag lets completeTaskRunnable
                    // send it after the countdown ends.
                    if (dayMaxCount - dayCompletedCount == 1 && !countDownFinished) {
                        ToastUtil.show("您完成了浏览计算任务,加油多看一会儿就可领金币啦～");
                        pendingCompleteRefresh = true;
                        return;
                    } else {
                        reportTaskComplete();
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
    }

    @OnClick
    void onPageClick(View view) {
        if (view.getId() == R.id.close_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the countdown from remainingSeconds each time the activity returns to the
        // foreground.
        startCountDown();
    }

    @Override
    public void finish() {
        // A sticky event is used so a subscriber that registers after this activity closes still
        // receives it.
        if (pendingCompleteRefresh && countDownFinished) {
            EventBus.getDefault().postSticky(new TaskCompleteRefreshCoinEvent());
        }
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the activity is not visible; the remaining time is kept.
        cancelCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success only request 1401 is handled. A cancel answers both callbacks with null
        // whatever the request code. Other result codes leave the callbacks pending.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1401:
                    if (null != uploadCallback) {
                        Uri uri = null;
                        if (intent != null) {
                            uri = intent.getData();
                        }
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    }
                    if (null != uploadCallbackArray) {
                        Uri uri = null;
                        if (intent != null) {
                            uri = intent.getData();
                        }
                        // The array form always gets a one-element array, holding null when no
                        // data was returned.
                        uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                        uploadCallbackArray = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (null != uploadCallback) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (null != uploadCallbackArray) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is consumed first; the dialog or exit is considered only at the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // While browse time remains, a dialog shows the seconds left instead of leaving at
            // once.
            if (remainingSeconds > 0) {
                NormalDialog.Builder builder = new NormalDialog.Builder(this);
                builder.setCallback(new NormalDialog.ButtonListener() {
                    @Override
                    public void bind(View view, NormalDialog dialog) {

                        AppCompatTextView viewById = (AppCompatTextView) view.findViewById(R.id.tv_continue);
                        viewById.setText(String.format("继续观看%s秒可以获得奖励", remainingSeconds));
                        View.OnClickListener itemClick = v -> {
                            // The continue text returns without dismissing, cancel finishes the
                            // activity and then dismisses, and ok or the close icon only dismiss.
                            if (v.getId() == R.id.tv_continue) {
                                return;
                            } else if (v.getId() == R.id.cancel) {
                                WebTaskActivity.this.finish();
                            }
                            dialog.dismiss();
                        };
                        view.findViewById(R.id.ok).setOnClickListener(itemClick);
                        view.findViewById(R.id.cancel).setOnClickListener(itemClick);
                        view.findViewById(R.id.iv_close).setOnClickListener(itemClick);
                        viewById.setOnClickListener(itemClick);
                    }

                    @Override
                    public void clickNegative(NormalDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickPositive(NormalDialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create(R.layout.dialog_watching_tips, true, true).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the observers and the interval so no callback touches views after they are
        // unbound.
        viewedUrls.clear();
        if (disposables != null) {
            disposables.clear();
        }
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so pending delayed pause messages do not keep a destroyed activity
     * alive; a cleared reference makes messages no-ops.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<WebTaskActivity> activityRef;

        public ActivityHandler(WebTaskActivity activity) {
            this.activityRef = new WeakReference<WebTaskActivity>(activity);
        }

        private WebTaskActivity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    getActivity().cancelCountDown();
                    break;
            }
        }
    }
}
