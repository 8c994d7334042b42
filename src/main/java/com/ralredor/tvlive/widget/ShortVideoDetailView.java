/*
 * Vertically paged short-video player: a RecyclerView of video cards, where the card in view hosts
 * one shared player surface, plus paged network loading, likes, playback speed, content reports
 * and play statistics. initView must run first; it sets up the layout manager, the tap, double-tap
 * and long-press callbacks and the adapter, then starts the first page load, whose first result
 * sets currentVideo and calls scrollToPositionAndPlay. Normal playback goes through startPlay,
 * which moves the player's video view into the chosen card, reinstalls the player listeners, posts
 * PlayUrlRunnable and shifts currentVideo into previousVideo while reporting the end and start of
 * play. currentPosition, currentVideo, currentHolder and the showing and hidden flags are shared
 * by these paths; showing also controls EventBus registration. On the first rendered frame two
 * progress loops start, ProgressHandler and progressRunnable.
 */
package com.ralredor.tvlive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.ShortVideoCallback;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.ShortVideoCompilationCollectStateEvent;
import com.ralredor.tvlive.entity.event.ShortVideoCompilationsClearEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoNextEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter2;
import com.ralredor.tvlive.shortvideo.ShortVideoStateListener;
import com.ralredor.tvlive.shortvideo.SvAdapter;
import com.ralredor.tvlive.shortvideo.SvLayoutManager;
import com.ralredor.tvlive.shortvideo.SvRecyclerView;
import com.ralredor.tvlive.shortvideo.SvSpeedListAdapter;
import com.ralredor.tvlive.shortvideo.SvViewHolder;
import com.ralredor.tvlive.shortvideo.VideoUrlParser;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.ad.DrawVideoView;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.wasabeef.blurry.Blurry;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays three listener roles: item-scroll callbacks from SvRecyclerView (registered in initView
 * with setOnItemScrollCallback), state callbacks from SvLayoutManager (registered with
 * setStateListener), and login results from DsjLoginMgr while attached to a window. The overridden
 * onPageChange, onReset, onRefreshState, onChildAttached and onChildDetached come from the two
 * list roles. Subclasses adjust behaviour through the protected hooks onBackClick, onListEmpty,
 * onLikeResult, supportsStableIds and exitPlayPageText.
 */
@SuppressLint("NonConstantResourceId")
public class ShortVideoDetailView extends ConstraintLayout implements SvRecyclerView.OnItemScrollCallback, ShortVideoStateListener, DsjLoginMgr.OnLoginListener {

    private static final String TAG = ShortVideoDetailView.class.getSimpleName();
    /**
     * Static, so every instance shares these speed entries. initSpeedList fills the list once. The
     * checked entry, if there is one, is the speed chosen in the dialog. Being copy-on-write, the
     * list can be iterated while another path changes the checked flags.
     */
    private static CopyOnWriteArrayList<PlayerSpeedBean> speedList = new CopyOnWriteArrayList<>();

    @BindView(R.id.sv_rv)
    SvRecyclerView mShortVideoRecyclerView;
    @BindView(R.id.tv_new_btn)
    TextView shortVideoNewCompilationsBtn;
    @BindView(R.id.sv_new_layout)
    RelativeLayout shortVideoNewCompilationsBtnLayout;
    @BindView(R.id.loadingview)
    View mLoadingView;
    @BindView(R.id.sv_more_layout)
    RelativeLayout mMoreLayout;
    @BindView(R.id.sv_speed_hint_layout)
    LinearLayout mSpeedHintLayout;
    @BindView(R.id.sv_speed_hint_view)
    TextView mSpeedHintView;
    @BindView(R.id.sv_speed_hint_logo)
    ImageView mSpeedHintLogoView;
    @BindView(R.id.sv_speed_hint_logo2)
    ImageView mSpeedHintLogoView2;
    public SvLayoutManager layoutManager;
    /**
     * Keeps a single page request in flight. loadMoreVideos sets it before the request, and only
     * onNext or onError clears it.
     */
    private AtomicBoolean loading;
    /**
     * Paging cursor sent as the ts and lastVideoId query parameters. Both are taken from the last
     * video of the most recent non-empty page. pageNum is raised before each request and lowered
     * again when a page comes back empty or fails.
     */
    private String pageTs;
    private int pageNum;
    /**
     * hidden is the externally controlled state that resumeIfVisible reads. showing is written by
     * setShow; while it is false, startPlay only remembers the holder and does not play.
     */
    private boolean hidden;
    private boolean showing;
    /**
     * Written by onPageChange. While it is true, reaching the idle scroll state does not run
     * handleScrollPlay.
     */
    private boolean scrolling = false;
    /**
     * Set inside handleScrollPlay to mark that the settled card differs from currentPosition. It
     * is reset to false at the end of every pass.
     */
    private boolean scrollPlaying = false;
    private PlayerController playerController;
    protected final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Both the handler and the play runnable reach this view only through a WeakReference, so a
     * queued message or post does not keep a detached view reachable.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(this);
    private PlayUrlRunnable playUrlRunnable = new PlayUrlRunnable(this);
    private SvAdapter videoAdapter;
    /**
     * previousVideo holds the video that startPlay moved out of currentVideo on its last run.
     */
    protected ShortVideo currentVideo, previousVideo;
    /**
     * The card whose cover container currently holds the player view. startPlay stores it even
     * when not showing, so setHiddenState(false) or resumeIfVisible can start that card later.
     */
    private SvViewHolder currentHolder;
    private ShortVideoChannel channelController;
    private String pageLastVideoId;
    private SvSpeedListAdapter speedAdapter = new SvSpeedListAdapter(null);
    /**
     * The last URL PlayUrlRunnable handed to the player. The error listener reads it to decide
     * whether to attempt one rebuilt retry, and clears it before doing so.
     */
    private String proxyUrl;
    private View guideView;
    protected String playSource;
    /**
     * Blurred background drawables keyed by cover URL. Re-binding a type 1 card reuses the stored
     * blur instead of computing it again. Cleared on detach.
     */
    private WeakHashMap<String, BitmapDrawable> blurCache = new WeakHashMap<>();
    private Animation fadeAnimation;
    /**
     * Adapter position of the playing card. startPlay reads its video from this index, not from
     * the holder, so callers update it before calling startPlay.
     */
    protected int currentPosition;
    /**
     * Name of the ShortVideoCache channel that receives currentVideo when the view detaches.
     */
    protected String cacheKey = "AbTestHomeSvTab";
    /**
     * True while the user drags the seek bar. updateProgress and ProgressHandler then leave the
     * bar alone.
     */
    private boolean seeking;
    /**
     * Set when a single tap pauses playback. Releasing the seek bar checks it and resumes playback
     * before seeking.
     */
    private boolean pausedByUser;
    /**
     * Label of the most recent like attempt, kept so onLoginSuccess can retry that like with the
     * same label once the login dialog succeeds.
     */
    private String likeSource;
    private ObjectAnimator fadeInAnimator, fadeOutAnimator;
    private String speedHintText;
    private AnimatorSet speedHintAnimSet;
    private ValueAnimator likeAnimator;
    /**
     * One dp and one sp converted to pixels. Sizes below are multiples of these, for example
     * margin * 25 is a 25dp icon and 14 * textScale is 14sp text.
     */
    int margin = DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0f);
    int textScale = DisplayUtil.spToPx(GlobalApplication.appContext, 1.0f);

    /**
     * Every scroll step checks whether the list is close to its end. When scrolling settles to
     * idle, the card now in view is chosen and played.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            checkLoadMore(recyclerView);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // onPageChange raises scrolling for a paging gesture. While it is raised, no card
                // is chosen here, and handleScrollPlay runs only on a later idle state that
                // arrives with the flag cleared.
                if (scrolling) {
                    return;
                }
                handleScrollPlay();
            }
        }
    };

    /**
     * Progress loop that reposts itself every second on the progress bar of the current holder. It
     * also saves the position on currentVideo. It stops once the player or currentVideo is null or
     * the duration is still 0.
     */
    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (getPlayerController() == null || currentVideo == null) {
                return;
            }
            int position = getPlayerController().getCurrentPosition();
            int duration = getPlayerController().getDuration();
            LogUtil.debug(TAG + "_progress", "position：" + position + " , duraiton:" + duration);
            if (duration == 0) {
                return;
            }
            //设置播放进度
            currentVideo.setCurPlayPosition(position);
            // Progress is counted in thousandths of the duration: 15,000 ms played of 60,000 ms
            // gives 1000 * 15000 / 60000 = 250. Using a long multiply keeps 1000 * position from
            // overflowing an int on long videos.
            long pos = 1000L * position / duration;
            try {
                currentHolder.progressBar.setProgress((int) pos);
                currentHolder.progressBar.setSecondaryProgress(currentVideo.getBufferProgress());
                // Posting itself again keeps the loop alive one second later for as long as the
                // guards above pass.
                currentHolder.progressBar.postDelayed(this, 1000);
            } catch (Throwable e) {
                LogUtil.error(e);
            }
        }
    };

    /**
     * Shows the long-press speed hint. It starts the blinking logo animation and sets the text to
     * speedHintText followed by a fixed suffix, with the speed part blue and the rest white. For
     * "2.0X" the blue span covers characters 0 to 4 and the white span covers the rest.
     */
    private Runnable speedHintRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                ViewUtils.showViews(mSpeedHintLogoView, mSpeedHintLogoView2);
                String text = String.format(Locale.CHINA, "%s快进中", speedHintText);
                startSpeedHintAnim();

                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(0xff2469fe), 0, speedHintText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xffffffff), speedHintText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mSpeedHintView.setText(ss);
                ViewUtils.showViews(mSpeedHintLayout);
            } catch (Throwable e) {
                LogUtil.error(e);
            }
        }
    };

    /**
     * Index of the next Lottie file in heartAnimFiles. showDoubleTapHeart wraps it with a modulo
     * before each use, so successive hearts cycle through files 1, 2, 0, 1 and so on.
     */
    private int heartIndex = 1;
    private final String[] heartAnimFiles = {"sv_love_lottie_f.json", "sv_love_lottie_s.json", "sv_love_lottie_t.json"};

    public ShortVideoDetailView(@NonNull Context context) {
        this(context, null);
    }

    public ShortVideoDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoDetailView(@NonNull Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pageTs = "0";
        pageLastVideoId = "";
        pageNum = 0;
        hidden = true;
        loading = new AtomicBoolean(false);

        inflate(context, R.layout.shortvideo_detail_pager_view_nlayout, this);

        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Sticky, so a collect state posted before this view registers is still delivered on
     * registration. Removing the sticky copy stops the same event from being applied again each
     * time setShow re-registers. Only the like flag of currentVideo changes here.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(final ShortVideoCompilationCollectStateEvent event) {
        /**移除粘性事件*/
        ShortVideoCompilationCollectStateEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoCompilationCollectStateEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (currentVideo != null) {
            currentVideo.setLove(event.isLove());
        }
    }

    @Override
    public void onRefreshState(boolean  isRefresh,int position) {

    }
    /**
     * Uses the same sticky pattern. Receiving the event removes the current card with source 4, so
     * the next start is reported under the removal label in toPlayTypeText.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(final ShortVideoCompilationsClearEvent event) {
        /**移除粘性事件*/
        ShortVideoCompilationsClearEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoCompilationsClearEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        removeVideoAt(currentPosition, 4);
    }

    /**
     * Handled on the main thread because it drives the RecyclerView. It finds the index of
     * currentVideo in the adapter data and smooth-scrolls one card away from currentPosition.
     * Nothing happens without a SvLayoutManager and an adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoNextEvent event) {
        if (event == null) {
            return;
        }
        if (this.mShortVideoRecyclerView == null || videoAdapter == null
                || mShortVideoRecyclerView.getLayoutManager() == null || !(mShortVideoRecyclerView.getLayoutManager() instanceof SvLayoutManager)) {
            return;
        }
        SvLayoutManager layoutManager = (SvLayoutManager) mShortVideoRecyclerView.getLayoutManager();
        List<ShortVideo> videos = this.videoAdapter.getData();
        int pos = -1;
        for (int i = 0; i < videos.size(); i++) {
            if (TextUtils.equals(videos.get(i).getVideoId(), currentVideo.getVideoId())) {
                pos = i;
                break;
            }
        }
        // The direction depends on where currentVideo was found. If its index is below
        // currentPosition, including -1 when it was not found, the view moves forward; otherwise
        // it moves back. Example: currentPosition 3 with the video found at 3 gives pos 2, and not
        // found gives pos 4. A target below 0 stops the call.
        if (pos < currentPosition) {
            pos = currentPosition + 1;
        } else {
            pos = currentPosition - 1;
        }
        if (pos < 0) {
            return;
        }
        layoutManager.smoothScrollToPosition(mShortVideoRecyclerView, null, pos);
    }

    /**
     * Empty hook that the back button calls. Subclasses override it to leave the page.
     */
    protected void onBackClick() {}

    @OnClick({R.id.back_tv, R.id.sv_more_btn})
    void onPageClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv: {
                onBackClick();
            }
            break;
            case R.id.sv_more_btn: {
                showReportDialog();
            }
            break;
        }
    }

    /**
     * Opens a bottom sheet with four report reasons, each rendered by buildColoredTitle. It needs
     * the context to be a BaseActivity that is not finishing; otherwise it returns without showing
     * anything.
     */
    private void showReportDialog() {
        BaseActivity activity = getBaseAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        OxDialog.Builder builder = new OxDialog.Builder(activity);
        builder.setTag("JbDialog");
        builder.setGravity(Gravity.BOTTOM);
        builder.setLayoutRes(R.layout.dialog_sv_jubao);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setWidthScale(1f);


        //设置View Holder
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {
                String notLikeReason = GlobalApplication.getInstance().getString(R.string.dialog_sv_jubao_notlike);
                String repeatReason = GlobalApplication.getInstance().getString(R.string.dialog_sv_jubao_norepeat);
                String titleReason = GlobalApplication.getInstance().getString(R.string.dialog_sv_jubao_wrong_title);
                String outdateReason = GlobalApplication.getInstance().getString(R.string.dialog_sv_jubao_outofdate);

                ((TextView) viewHolder.getView(R.id.txt_notlike)).setText(buildColoredTitle(notLikeReason));
                ((TextView) viewHolder.getView(R.id.txt_repeat)).setText(buildColoredTitle(repeatReason));
                ((TextView) viewHolder.getView(R.id.txt_title)).setText(buildColoredTitle(titleReason));
                ((TextView) viewHolder.getView(R.id.txt_outdate)).setText(buildColoredTitle(outdateReason));
            }
        });

        builder.addClickIds(R.id.bt_cancel, R.id.txt_notlike, R.id.txt_repeat, R.id.txt_title, R.id.txt_outdate);
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {

                // Any reason row removes the current card with source 4 and shows a toast. The
                // cancel button leaves reasonCode at -1, so no card is removed, but feedback is
                // still reported with reason "None" whenever currentVideo exists. The dialog is
                // dismissed in every case.
                int reasonCode = -1;
                String reason = "None";
                switch (v.getId()) {
                    case R.id.txt_notlike: {
                        reason = "不感兴趣";
                        reasonCode = 1;
                    }
                    break;
                    case R.id.txt_repeat: {
                        reason = "内容重复";
                        reasonCode = 2;
                    }
                    break;
                    case R.id.txt_title: {
                        reason = "标题党";
                        reasonCode = 3;
                    }
                    break;
                    case R.id.txt_outdate: {
                        reason = "新闻过时";
                        reasonCode = 4;
                    }
                    break;
                    default:
                        break;
                }
                if (reasonCode != -1) {
                    removeVideoAt(currentPosition, 4);
                    ToastUtil.show("举报成功!");
                }
                // removeVideoAt starts the next video only after a 500 ms post, so currentVideo
                // here is still the video being reported.
                if (currentVideo != null) {
                    ShortVideoReporter2.reportFeedback("短视频播放页",
                            reason,
                            currentVideo.getTitle(),
                            currentVideo.getType() == 1 ? "横屏" : "竖屏",
                            "" + currentVideo.getCategoryId());
                }
                dialog.dismissAllowingStateLoss();
            }
        });

        OxDialog mDialog = builder.build();
        mDialog.show();
    }

    /**
     * Loads the next page once the last visible position is within the final three items. With 10
     * items, positions 7, 8 and 9 qualify. It runs on every scroll step, and loadMoreVideos
     * ignores calls while a request is in flight.
     */
    protected void checkLoadMore(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof SvLayoutManager) {
            SvLayoutManager svManager = (SvLayoutManager) manager;
            int itemCount = manager.getItemCount();
            int lastPosition = svManager.findLastVisibleItemPosition();
            if (lastPosition >= itemCount - 3) {
                loadMoreVideos();
            }
        }
    }

    /**
     * 分页加载视频数据
     */
    private void loadMoreVideos() {
        // This check and the set below bracket one request. The flag is cleared only in onNext or
        // onError.
        if (loading.get()) {
            return;
        }
        setLoadingVisible(true);
        loading.set(true);
        // The page number is raised before the request so the query carries the new page. An empty
        // result or an error lowers it again, so the same number is asked for on the next attempt.
        ++pageNum;
        DisposableObserver<List<ShortVideo>> subscriber = new DisposableObserver<List<ShortVideo>>() {

            @Override
            public void onNext(List<ShortVideo> shortVideos) {
                setLoadingVisible(false);
                loading.set(false);
                if (shortVideos == null || shortVideos.isEmpty()) {
                    --pageNum;
                    if (channelController != null) {
                        channelController.setEnabled(false);
                    }
                    return;
                }
                int lastIndex = shortVideos.size() - 1;
                ShortVideo lastVideo = shortVideos.get(lastIndex);
                pageLastVideoId = lastVideo.getVideoId();
                pageTs = String.valueOf(lastVideo.getTs());

                if (channelController == null) {
                    channelController = createChannelController();
                }
                channelController.setPosition(pageNum);
                channelController.setCategory(pageLastVideoId);
                channelController.setType(pageTs);
                channelController.dispatchList(shortVideos);
                channelController.setEnabled(shortVideos.size() >= 10);

                if (!shortVideos.isEmpty()) {
                    addVideos(shortVideos);
                    ShortVideoCache.getInstance().replaceVideos(channelController.getName(), videoAdapter.getData());
                    ShortVideoCache.getInstance().putChannel(channelController.getName(), channelController);

                    // Only the first non-empty load picks currentVideo. playNow is false here, so
                    // playback starts only if the card at currentPosition was already visible, as
                    // reported by DeviceInfoUtil.isItemVisible.
                    if (currentVideo == null) {
                        currentVideo = shortVideos.get(0);
                        scrollToPositionAndPlay(mShortVideoRecyclerView, currentPosition, false, 3);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisible(false);
                --pageNum;
                loading.set(false);
                if (channelController != null) {
                    channelController.setEnabled(false);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on the IO scheduler and results are observed on the main thread,
        // through RxSchedulers.ioToMain. The fetchWithCache callback completes the emitter in both
        // of its branches, and a parse failure is emitted as an empty list, which onNext treats as
        // the end of paging.
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ShortVideo>> e) {

                String url;
                // When the SWITCH_TUIJIAN preference is stored as false, the new_list endpoint is
                // used. Otherwise, including when the preference was never written because it
                // defaults to true, catevideo is used.
                if ("10000".equals(String.valueOf(10000)) && !PreferenceStore.getInstance().getBooleanOr("SWITCH_TUIJIAN", true)) {
                    url = ApiUrls.getUrl("/api/v2/shortvideo/homepage/new_list");
                } else {
                    url = ApiUrls.getUrl("/api/v2/shortvideo/homepage/catevideo");
                }

                // The query carries the fixed cateId 10000, the ts cursor (defaulting to "0"),
                // lastVideoId (defaulting to empty) and page_num.
                Request.Builder builder = new Request.Builder()
                        .url(HttpUrl.parse(url)
                                .newBuilder()
                                .addQueryParameter("cateId", "10000")
                                .addQueryParameter("ts", TextUtils.isEmpty(pageTs) ? "0" : pageTs)
                                .addQueryParameter("lastVideoId", TextUtils.isEmpty(pageLastVideoId) ? "" : pageLastVideoId)
                                .addQueryParameter("page_num", String.valueOf(pageNum))
                                .build()
                        );
                Request request = builder.get().build();
                ApiRequester.fetchWithCache(request, response -> {
                    try {
                        ShortVideoListResponse res = GsonUtil.getInstance().fromJson(response, ShortVideoListResponse.class);
                        List<ShortVideo> videos = res.getData();
                        if (videos == null) {
                            e.onNext(new ArrayList<ShortVideo>());
                        } else {
                            e.onNext(videos);
                        }
                        e.onComplete();
                    } catch (Exception exp) {
                        e.onNext(new ArrayList<ShortVideo>());
                        e.onComplete();
                    }
                }, "KEY_CACHE_SHORT_VIDEO_NEW10000");
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(subscriber);

        disposables.add(subscriber);
    }

    private void setLoadingVisible(boolean isVisible) {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Only GONE pauses playback, through setHiddenState(true). INVISIBLE leaves playback running,
     * and becoming VISIBLE does not resume it here; callers use setHiddenState(false) or
     * resumeIfVisible for that.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            setHiddenState(true);
        }
    }

    /**
     * Guarded because EventBus throws when a subscriber registers twice, and setShow(true) can be
     * called repeatedly.
     */
    public void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * setShow runs first because startPlay plays only while showing is true; showing also
     * registers EventBus, and hiding unregisters it. Hiding pauses the shared player. Showing
     * restarts currentHolder with source 2.
     */
    public void setHiddenState(boolean isHidden) {
        setShow(!isHidden);
        if (isHidden) {
            if (getPlayerController() != null) {
                getPlayerController().pause();
            }
        } else {
            startPlay(currentHolder, 2);
        }
        hidden = isHidden;
    }

    public void pausePlayback() {
        if (getPlayerController() == null) {
            return;
        }
        getPlayerController().pause();
    }

    /**
     * Reads hidden, which setHiddenState and setHide maintain. startPlay still returns early if
     * showing is false.
     */
    public void resumeIfVisible() {
        if (hidden) {
            return;
        }
        startPlay(currentHolder, 2);
    }

    protected void setData(List<ShortVideo> videos) {
        // A null or empty list is ignored, so setData cannot clear the adapter.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        if (videoAdapter != null) {
            videoAdapter.setData(videos);
        }
    }

    /**
     * Called when a video completes and when an ad card fails. It stops the progress runnable,
     * hides the speed hint and smooth-scrolls one card down; the idle scroll state that follows
     * picks and plays that card through handleScrollPlay. If the scroll throws, PlayUrlRunnable is
     * posted again with the video it last held. The finished video is then marked complete and its
     * completion count raised for the end-of-play report.
     */
    protected void playNextVideo() {
        HandlerUtil.cancelRunnable(progressHandler, progressRunnable);
        ViewUtils.hideViews(mSpeedHintLayout);
        try {
            if (mShortVideoRecyclerView != null && mShortVideoRecyclerView.getLayoutManager() != null) {
                int nextPos = currentPosition + 1;
                mShortVideoRecyclerView.getLayoutManager().smoothScrollToPosition(mShortVideoRecyclerView, null, nextPos);
            }
        } catch (Exception e) {
            HandlerUtils.postDelayed(playUrlRunnable, 0);
        }
        if (currentVideo != null) {
            currentVideo.setOncePlayComplete(true);
            currentVideo.setCurPlayComplete(true);
            int cnt = currentVideo.getPlayCompleteCount();
            currentVideo.setPlayCompleteCount(cnt + 1);
        }
    }

    protected void addVideos(List<ShortVideo> videos) {
        if (videos == null || videos.isEmpty() || this.videoAdapter == null) {
            return;
        }
        videoAdapter.addData(videos);
    }

    /**
     * Picks the card that takes over before removing anything: when pos is not the last item it
     * keeps its index, and when it is the last item the index steps back one. Example: with 5
     * items, removing 4 moves to 3 and removing 2 stays at 2. With a single item newPos is -1, so
     * nothing is removed or played.
     */
    protected void removeVideoAt(int pos, int source) {
        int count = videoAdapter == null ? 0 : videoAdapter.getItemCount();
        if (pos < 0 || pos >= count) {
            return;
        }
        int newPos;
        if (pos < count - 1) {
            // The next item takes pos once pos is removed.
            newPos = pos;
        } else {
            if (count == 1) {
                newPos = -1;
            } else {
                newPos = pos - 1;
            }
        }
        if (newPos != -1) {
            currentPosition = newPos;
            try {
                // The jump and the delayed play are requested before removeData. playNow is true,
                // so the play runs 500 ms later, by which time the following item has moved into
                // newPos.
                scrollToPositionAndPlay(mShortVideoRecyclerView, newPos, true, source);
                ShortVideo video = null;
                if (videoAdapter != null) {
                    video = videoAdapter.getItem(pos);
                    videoAdapter.removeData(pos);
                    if (videoAdapter.getItemCount() == 0) {
                        onListEmpty();
                    }
                }
                // After the removal, the cache is given the remaining adapter list under the
                // channel name, and the removed video is passed to dispatchSelected.
                ShortVideoCache.getInstance().replaceVideos(getCurCateId(), videoAdapter.getData());
                if (channelController != null) {
                    channelController.dispatchSelected(video);
                }

            } catch (Throwable e) {
                LogUtil.error(e);
            }
        }
    }

    protected void onListEmpty() {}

    /**
     * scrolling becomes true only when isNext is true and page differs from
     * RecyclerView.SCROLL_STATE_IDLE, which is 0. It controls whether scrollListener calls
     * handleScrollPlay.
     */
    @Override
    public void onPageChange(int page, boolean isNext) {
        scrolling = isNext && page != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onReset() {

    }

    /**
     * 滚动停止后找到当前可见的条目并播放
     */
    private void handleScrollPlay() {
        try {
            // First asks the layout manager for its current view. If that card's position differs
            // from currentPosition it becomes current. Only an SvViewHolder starts playback; an
            // SvAdapter.SvHolder just takes the position, because its ad is handled in
            // onChildAttached.
            if (layoutManager != null) {
                View curView = layoutManager.findCurrentView();
                if (curView != null) {
                    int position = mShortVideoRecyclerView.getChildAdapterPosition(curView);
                    scrollPlaying = currentPosition != position;
                    LogUtil.debug(TAG, "findCurView not null, position: " + position);
                    if (scrollPlaying) {
                        RecyclerView.ViewHolder viewHolder = mShortVideoRecyclerView.getChildViewHolder(curView);
                        if (viewHolder instanceof SvViewHolder) {
                            currentPosition = position;
                            startPlay((SvViewHolder) viewHolder, 1);
                        } else if (viewHolder instanceof SvAdapter.SvHolder) {
                            currentPosition = position;
                        }
                    }
                } else {
                    // Without a current view, the visible positions are walked from last to first.
                    // The first holder whose position differs from currentPosition wins, and a
                    // holder at currentPosition is skipped. Example: positions 4 and 5 visible
                    // with currentPosition 5 picks 4.
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    for (int pos = layoutManager.findLastVisibleItemPosition(); pos >= firstPos; pos--) {
                        RecyclerView.ViewHolder viewHolder = mShortVideoRecyclerView.findViewHolderForAdapterPosition(pos);
                        if (viewHolder instanceof SvViewHolder) {
                            LogUtil.debug(TAG, "findCurView  null, position: " + pos);
                            scrollPlaying = currentPosition != pos;
                            if (scrollPlaying) {
                                currentPosition = pos;
                                startPlay((SvViewHolder) viewHolder, 1);
                                break;
                            }
                        } else if (viewHolder instanceof SvAdapter.SvHolder) {
                            scrollPlaying = currentPosition != pos;
                            if (scrollPlaying) {
                                currentPosition = pos;
                                break;
                            }
                        }
                    }
                }
            }
            // Reset after every pass so the flag only describes the decision made in that pass.
            scrollPlaying = false;
        } catch (Throwable e) {
            LogUtil.debug(TAG, "handleScrollPlay exp: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Jumps to the position without animation. If the card was visible before the jump, or playNow
     * is set, it plays the card 500 ms later, which gives the jump a layout pass before the holder
     * is looked up. Otherwise nothing is played here. A null list or negative position is ignored.
     */
    protected void scrollToPositionAndPlay(final RecyclerView rv, final int position, final boolean playNow, final int source) {
        if (rv == null || position < 0) {
            return;
        }
        try {
            final boolean isAutoPlay = DeviceInfoUtil.isItemVisible(rv, position);
            final boolean isRecyclerComputingLayout = rv.isComputingLayout();

            LogUtil.debug(TAG, "-----scrollToPosition, isAutoPlay:" + isAutoPlay + ", isRecyclerComputingLayout:" + isRecyclerComputingLayout + ", position:" + position);
            try {
                int posRange[] = DeviceInfoUtil.getVisibleItemRange(rv);
                if (posRange != null) {
                    LogUtil.debug(TAG, "-----scrollToPosition Start, firstPos:" + posRange[0] + ",lastPos:" + posRange[1] + "," + "pos:" + position);
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }
            rv.scrollToPosition(position);
            if (isAutoPlay || playNow) {
                rv.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            int posRange[] = DeviceInfoUtil.getVisibleItemRange(rv);
                            if (posRange != null) {
                                LogUtil.debug(TAG, "-----scrollToPosition End, firstPos:" + posRange[0] + ",lastPos:" + posRange[1] + "," + "pos:" + position);
                            }
                        } catch (Throwable e) {
                            LogUtil.error(e);
                        }
                        try {
                            // When the lookup by adapter position returns null, the lookup by
                            // layout position is tried. If the holder found is not an
                            // SvViewHolder, for example an ad card, the cast throws, and the catch
                            // below logs it.
                            SvViewHolder holder = (SvViewHolder) rv.findViewHolderForAdapterPosition(position);
                            LogUtil.debug(TAG, "-----scrollToPosition, holder: " + holder + ",position:" + position);
                            if (holder == null) {
                                holder = (SvViewHolder) rv.findViewHolderForPosition(position);
                            }
                            startPlay(holder, source);
                        } catch (Throwable e) {
                            LogUtil.error(e);
                            LogUtil.debug(TAG, "exp: " + Log.getStackTraceString(e));
                        }
                    }
                }, 500);
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void startPlay(final SvViewHolder holder, final int source) {

        cancelCoinTask();
        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The video comes from currentPosition, not from the holder, so callers must update
        // currentPosition before calling. A null item stops here.
        final ShortVideo item = videoAdapter.getItem(currentPosition);
        if (item == null) {
            return;
        }
        if (!showing) {
            // 如果界面不可见,立即返回.不进行处理
            currentHolder = holder;
            return;
        }
        // Before binding: running fade animators are cancelled, the bottom bar is hidden, and the
        // card is bound again through onChildAttached so its cover, labels and seek bar reflect
        // item.
        cancelFadeAnims();
        ViewUtils.hideViews(holder.bottomBar);
        onChildAttached(currentPosition, holder);
        // Closes the stats for currentVideo, the one that just ended, before the fields shift below.
        if (currentVideo != null) {
            ShortVideoReporter2.reportEndPlay(playSource,toPlayTypeText(source),
                    currentVideo.getTitle(),
                    currentVideo.getType() == 1 ? "横屏" : "竖屏",
                    "" + currentVideo.getCategoryId(),
                    currentVideo.getCurPlayPosition(),
                    currentVideo.getPlayCompleteRate(),
                    currentVideo.isOncePlayComplete(),
                    currentVideo.getPlayCompleteCount());

            ShortVideoReporter.reportPlayEnd("" + currentVideo.getTs(), currentVideo.getVideoId(),
                    currentVideo.getCurPlayPositionIntValue(),
                    currentVideo.getPlayCompleteRate(),
                    currentVideo.isOncePlayComplete(),
                    currentVideo.getPlayCompleteCount());
        }
        LogUtil.debug(TAG, "startPlay, pos: " + currentPosition);
        currentHolder = holder;
        try {
            // The single shared video view is moved into this card. It is made invisible until the
            // first frame renders, removed from its previous parent, and added at full size into
            // this card's cover container after the container's other children are cleared.
            FrameLayout player = getPlayerController().getVideoView();
            player.setVisibility(View.INVISIBLE);
            ViewUtils.removeFromParent(player);

            FrameLayout coverView = holder.coverContainer;
            if (player != null) {
                coverView.removeAllViews();
                coverView.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            // Every listener is cleared before new ones are set. The old listeners captured the
            // previous card's holder, so replacing them stops callbacks from updating that card.
            if (getPlayerController() != null) {
                getPlayerController().setOnInfoListener(null);
                getPlayerController().setOnErrorListener(null);
                getPlayerController().setOnCompletionListener(null);
                getPlayerController().setOnBufferingUpdateListener(null);
                getPlayerController().setOnPreparedListener(null);
            }

            if (getPlayerController() != null) {
                // The buffer percentage is stored on currentVideo; both progress loops show it as
                // the secondary progress.
                getPlayerController().setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int bufferProgress) {
                        if (currentVideo != null) {
                            currentVideo.setBufferProgress(bufferProgress);
                        }
                    }
                });

                // Once prepared, the spinner shows on avatarImage. The first rendered frame or the
                // end of buffering hides it again.
                getPlayerController().setOnPreparedListener(new PlayerController.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        showLoadingAnim(holder.avatarImage);
                    }
                });

                getPlayerController().setOnCompletionListener(new PlayerController.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        playNextVideo();
                    }
                });

                getPlayerController().setOnInfoListener(new PlayerController.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer player, int what, int extra) {
                        try {
                            // On the first rendered frame, playIcon is sized to the full screen
                            // width, with a 16:9 height for type 1 and the screen height otherwise
                            // (a width of 1080 gives 1080 * 9 / 16 = 607). Then both progress
                            // loops start, the video view is revealed and the coin play task is
                            // completed.
                            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                hideLoadingAnim(holder.avatarImage);
                                ViewUtils.hideViews(holder.pauseIcon);
                                try {
                                    int width = GlobalApplication.getInstance().getScreenWidth();
                                    int height = width * 9 / 16;
                                    if (currentVideo != null && currentVideo.getType() != 1) {
                                        height = GlobalApplication.getInstance().getScreenHeight();
                                    }

                                    ViewGroup.LayoutParams params = holder.playIcon.getLayoutParams();
                                    if (params != null) {
                                        params.width = width;
                                        params.height = height;
                                        holder.playIcon.setLayoutParams(params);
                                    }

                                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                                    builder.setResId(R.drawable.dy_play);
                                    builder.setSize(width, height);
                                    builder.setCircle(false);
                                    builder.setCenterCrop(true);
                                    builder.setErrorResId(R.drawable.default_icon);
                                    ImageLoader2.getInstance().display(holder.playIcon, builder.build());
                                } catch (Throwable e) {
                                    LogUtil.error(e);
                                }
                                // Starts the ProgressHandler chain, which reschedules itself while
                                // playing; progressRunnable runs alongside it.
                                HandlerUtil.sendDelayedMessage(progressHandler, 0, 0);
                                HandlerUtil.postRunnableNow(progressHandler, progressRunnable);
                                ViewUtils.showViews(getPlayerController().getVideoView());
                                ViewUtils.hideViews(holder.bottomBar);

                                completePlayTask();
                            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                showLoadingAnim(holder.avatarImage);
                            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                hideLoadingAnim(holder.avatarImage);
                            }
                        } catch (Throwable e) {
                            LogUtil.error(e);
                        }
                        return false;
                    }
                });

                getPlayerController().setOnErrorListener(new PlayerController.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        ViewUtils.hideViews(mSpeedHintLayout);
                        // One retry path. It applies when the last URL was a local proxy or a file
                        // URL and a new URL can be built from the video's available URL, with an
                        // expiry 30 * 60 * 1000 = 1,800,000 ms past server time; playback then
                        // restarts on the new URL. proxyUrl is cleared first, so an error during
                        // that retry falls through to the path below.
                        if (!TextUtils.isEmpty(proxyUrl) && (proxyUrl.contains("127.0.0.1") || proxyUrl.contains("file"))) {
                            String url = currentVideo == null ? "" : currentVideo.getAvailableUrl();
                            if (!TextUtils.isEmpty(url)) {
                                long expire = DateUtil.getCurrentServerTime() + 30 * 60 * 1000;
                                final String proxyUrl2 = VideoUrlParser.parseUrl(url, expire);
                                if (!TextUtils.isEmpty(proxyUrl2)) {
                                    proxyUrl = null;
                                    HandlerUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                getPlayerController().stopPlayback();
                                                getPlayerController().setVideoPath(proxyUrl2, null);
                                                getPlayerController().start();
                                                if (item.getType() == 1) {
                                                    getPlayerController().toggleAspectRatio(6);
                                                } else {
                                                    getPlayerController().toggleAspectRatio(2);
                                                }
                                                if (getCurPlayerConfigSpeed() != null) {
                                                    getPlayerController().setSpeed(getCurPlayerConfigSpeed().getSpeed());
                                                }
                                                currentVideo.setCurPlayComplete(false);
                                            } catch (Throwable e) {
                                                LogUtil.error(e);
                                            }
                                        }
                                    });
                                    return false;
                                }
                            }
                        }
                        // Playback gives up here: the spinner and progress runnable stop, a retry
                        // toast is shown, the video is marked complete, and a play error is
                        // reported under the trigger label.
                        hideLoadingAnim(holder.avatarImage);
                        HandlerUtil.cancelRunnable(progressHandler, progressRunnable);

                        ToastUtil.show("播放出错,请重试");
                        if (currentVideo != null) {
                            currentVideo.setOncePlayComplete(true);
                            currentVideo.setCurPlayComplete(true);
                            ShortVideoReporter2.reportPlayError(toPlayCauseText(source) + "起播超时", currentVideo.getTitle(), currentVideo.getType() == 1 ? "横屏" : "竖屏");
                        }
                        return false;
                    }
                });
            }
            // Playback itself is posted rather than run inline, so the run happens after the lines
            // below switch currentVideo to item.
            playUrlRunnable.setVideo(item);
            HandlerUtils.postDelayed(playUrlRunnable, 0);
            item.reset();
            // previousVideo keeps the video that played before this one.
            previousVideo = currentVideo;
            currentVideo = item;
            // playSource keeps the trigger label, so the end report for this video, sent by the
            // next startPlay or on detach, names the cause that started it.
            playSource = toPlayCauseText(source);
            ShortVideoReporter2.reportStartPlay(playSource,
                    item.getTitle(),
                    item.getType() == 1 ? "横屏" : "竖屏",
                    "" + item.getCategoryId());

            // The second reporter receives the numeric code from toStatsSource: 1 becomes 2, 2
            // becomes 4, 3 becomes 1, 5 becomes 3, and anything else becomes 0.
            ShortVideoReporter.reportPlayStart("" + item.getTs(), item.getVideoId(), toStatsSource(source)
                    , item.getType(), item.getCategoryId());

        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    /**
     * Moves the more-layout below the status bar. If the status bar height comes back as 0 or
     * less, 56dp (margin * 56) is used instead.
     */
    public void adjustMoreLayoutTop() {
        int marginTop = DisplayUtil.getStatusBarHeight(GlobalApplication.appContext);
        if (marginTop <= 0) {
            marginTop = margin * 56;
        }
        ViewUtils.setViewMargins(mMoreLayout, 0, marginTop, 0, 0);
    }

    /**
     * Must run before playback, because startPlay and onChildAttached use videoAdapter and the
     * controller without checking for null. The shared controller and the layout manager are
     * created only when absent. The adapter, listeners and callbacks are set again on every call,
     * the speed choices in the shared list are cleared, the first-use guide may be shown, and the
     * first page load starts.
     */
    public void initView() {
        if (playerController == null) {
            playerController = ShareVideoContext.getPlayController2(getContext());
        }

        if (layoutManager == null) {
            layoutManager = new SvLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            layoutManager.setStateListener(this);
        }
        mShortVideoRecyclerView.setHasFixedSize(true);
        mShortVideoRecyclerView.setItemAnimator(null);
        mShortVideoRecyclerView.setLayoutManager(layoutManager);
        mShortVideoRecyclerView.addOnScrollListener(scrollListener);
        mShortVideoRecyclerView.setOnItemScrollCallback(this);
        mShortVideoRecyclerView.setOnConsumeClickEventCallback(new SvRecyclerView.OnConsumeClickEventCallback() {

            @Override
            public void onSingleTapConfirmed2() {
                LogUtil.debug("DyClick", "onSingleClickEvent is called...");
                try {
                    boolean isPlaying = getPlayerController().isPlaying();
                    if (isPlaying) {
                        //如果当前是播放状态的话，暂停视频
                        getPlayerController().pause();
                        pausedByUser = true;
                        ViewUtils.showViews(currentHolder.pauseIcon);
                    } else {
                        //如果当前是暂停状态的话，继续播放
                        getPlayerController().start();
                        pausedByUser = false;
                        ViewUtils.hideViews(currentHolder.pauseIcon);
                    }
                    animateControlAlpha(currentHolder.bottomBar, !isPlaying);
                } catch (Throwable e) {
                    LogUtil.error(e);
                }
            }

            @Override
            public void onDoubleTap2(float x, float y) {
                LogUtil.debug("DyClick", "onDoubleClickEvent is called...");
                if (currentVideo == null) {
                    return;
                }
                showDoubleTapHeart(x, y);
                // 点赞不取消，仅播放动画
                if (!currentVideo.isLove()) {
                    toggleLike(currentVideo, "双击点赞");
                }
            }

            @Override
            public void onLongPress2() {
                initSpeedList();
                int index = speedList.size() - 1;
                PlayerSpeedBean speedBean = speedList.get(index);
                if (playerController != null) {
                    playerController.setSpeed(speedBean.getSpeed());
                }
                speedHintText = speedBean.getSpeedText();
                HandlerUtils.postDelayed(speedHintRunnable, 0);
                // 统计
                ShortVideoReporter2.reportSpeed("长按倍数");
            }

            @Override
            public void onTouchUp() {
                ViewUtils.hideViews(mSpeedHintLayout);
                if (playerController != null) {
                    playerController.setSpeed(1.0f);
                }
            }
        });

        // 设置Adapter
        videoAdapter = new SvAdapter();
        // A new adapter is created on every initView call. Subclasses can turn on stable ids
        // through supportsStableIds before the adapter is attached.
        if (supportsStableIds()) {
            videoAdapter.setHasStableIds(true);
        }
        mShortVideoRecyclerView.setAdapter(videoAdapter);

        ImageOptions.ImageOptionsBuilder logoBuilder = new ImageOptions.ImageOptionsBuilder();
        logoBuilder.setResId(R.drawable.icon_speed_hint);
        logoBuilder.setCenterCrop(true);
        // The logo is 12dp wide and 120/9dp high. With margin at 3 px that is 36 by 40 px.
        logoBuilder.setSize(margin * 12, margin * 120 / 9);
        ImageLoader2.getInstance().display(mSpeedHintLogoView, logoBuilder.build());
        ImageOptions.ImageOptionsBuilder logoBuilder2 = new ImageOptions.ImageOptionsBuilder();
        logoBuilder2.setResId(R.drawable.icon_speed_hint);
        logoBuilder2.setCenterCrop(true);
        logoBuilder2.setSize(margin * 12, margin * 120 / 9);
        ImageLoader2.getInstance().display(mSpeedHintLogoView2, logoBuilder2.build());

        // initSpeedList fills the shared list once, and clearSpeedChecked then drops any earlier
        // choice. getCurPlayerConfigSpeed therefore returns null and setSpeed is skipped on play
        // until the dialog is used.
        initSpeedList();

        clearSpeedChecked();

        showFirstGuide();

        loadMoreVideos();
    }

    /**
     * Hook for subclasses; returning true gives the adapter stable ids.
     */
    protected boolean supportsStableIds() {
        return false;
    }

    private void clearSpeedChecked() {
        if (speedList.isEmpty()) {
            return;
        }
        for (PlayerSpeedBean bean : speedList) {
            bean.setChecked(false);
        }
    }

    /**
     * Sends a like or an unlike for currentVideo. The id and the previous state are read from
     * currentVideo, while the server result is applied to the video passed in and to
     * currentHolder's like views. Without a login it opens the login dialog with source 30009 and
     * stops; onLoginSuccess retries with likeSource. The form field t is "-1" to unlike and "0" to
     * like.
     */
    private void toggleLike(final ShortVideo video, String source) {
        likeSource = source;
        final String videoId = currentVideo.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        final boolean oldLove = currentVideo.isLove();
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            DsjLoginMgr.getInstance().showLoginDialog(30009, null);
            return;
        }
        final String userId = LoginUserManager.getInstance().getUserId();

        DisposableObserver<BaseRes> subscriber = new DisposableObserver<BaseRes>() {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull BaseRes response) {
                // On errCode 0 the subclass hook receives the new state, the flag flips, and the
                // count moves by one without going below 0 (an unlike at 0 stays at 0); then the
                // like view animates. Any other code shows the error toast for the current state.
                if (response.errCode == 0) {
                    try {
                        onLikeResult(video.getVideoId(), !oldLove);

                        int oldLoveNum = video.getLoveNum();
                        if (oldLove) {
                            video.setLove(false);
                            video.setLoveNum(Math.max(0, oldLoveNum - 1));
                        } else {
                            video.setLove(true);
                            video.setLoveNum(Math.max(0, oldLoveNum + 1));
                        }
                        updateLikeView(currentHolder.likeAnimation, currentHolder.followIcon, currentHolder.commentCountText, video, false);
                    } catch (Throwable e) {
                        LogUtil.error(e);
                    }
                } else {
                    ToastUtil.show(video.isLove() ? "取消点赞出错了" : "点赞出错了");
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                ToastUtil.show(oldLove ? "取消点赞出错了" : "点赞出错了");
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<BaseRes> e) {
                // Runs on the IO scheduler. A network or parsing failure, or a null parse result,
                // is emitted as a BaseRes with errCode -1, so it reaches the error branch of
                // onNext rather than onError.
                BaseRes res = null;
                try {
                    FormBody body = new FormBody.Builder()
                            .add("userId", userId)
                            .add("videoId", videoId)
                            .add("t", oldLove ? "-1" : "0")
                            .build();

                    String json = HttpClientHelper.executeSync(new Request.Builder()
                            .url(ApiUrls.getUrl("/api/v1/shortvideo/homepage/item/like"))
                            .post(body)
                            .build()).body().string();

                    res = GsonUtil.getInstance().fromJson(json, BaseRes.class);
                } catch (Throwable th) {
                    try {
                        LogUtil.error(th);
                    } finally {
                        if (res == null) {
                            res = new BaseRes();
                            res.errCode = -1;
                        }
                        e.onNext(res);
                        e.onComplete();
                    }
                    return;
                }
                if (res != null) {
                    e.onNext(res);
                    e.onComplete();
                    return;
                }
                res = new BaseRes();
                res.errCode = -1;
                e.onNext(res);
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(subscriber);

        disposables.add(subscriber);

        // The like or unlike is reported right away, before the server answers, based on the state
        // before the toggle.
        if (currentVideo != null) {
            if (oldLove) {
                ShortVideoReporter2.reportUnlike(currentVideo.getTitle(), currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + currentVideo.getCategoryId());
            } else {
                ShortVideoReporter2.reportLike(currentVideo.getTitle(), currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + currentVideo.getCategoryId(), source);
            }
        }
    }

    /**
     * Hook called with the new like state once the server confirms it.
     */
    protected void onLikeResult(String videoId, boolean newLove) {

    }

    /**
     * Posted job that starts the shared player. It passes the video's available URL and an expiry
     * 30 minutes past server time to VideoUrlParser, saves the result as the view's proxyUrl for
     * the error listener, then restarts the player on it with the chosen speed. Once the view is
     * no longer reachable through the WeakReference, the run does nothing.
     */
    private static class PlayUrlRunnable implements Runnable {

        WeakReference<ShortVideoDetailView> viewRef;
        ShortVideo video;

        private PlayUrlRunnable(ShortVideoDetailView view) {
            this.viewRef = new WeakReference<>(view);
        }

        private ShortVideoDetailView getView() {
            return viewRef == null ? null : viewRef.get();
        }

        public void setVideo(ShortVideo video) {
            this.video = video;
        }

        @Override
        public void run() {
            if (getView() == null || getView().getPlayerController() == null || getView().getPlayerController() == null) {
                return;
            }
            try {
                String videoId = video == null ? "" : video.getVideoId();
                String url = video == null ? "" : video.getAvailableUrl();
                // A missing id or URL shows the retry toast and leaves the player untouched.
                if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(url)) {
                    ToastUtil.show("播放出错,请重试");
                    return;
                }
                long expire = DateUtil.getCurrentServerTime() + 30 * 60 * 1000;
                String proxyUrl = VideoUrlParser.parseUrl(url, expire);

                LogUtil.debug("ShortVideoUrlTag", "-------------------> proxyUrl:" + proxyUrl);
                getView().proxyUrl = proxyUrl;

                getView().getPlayerController().stopPlayback();
                getView().getPlayerController().setVideoPath(proxyUrl, null);
                // The shared player waits for start() (it does not start on prepared).
                getView().getPlayerController().start();
                if (video.getType() == 1) {
                    getView().getPlayerController().toggleAspectRatio(6);
                } else {
                    getView().getPlayerController().toggleAspectRatio(0);
                }
                if (getView().getCurPlayerConfigSpeed() != null) {
                    getView().getPlayerController().setSpeed(getView().getCurPlayerConfigSpeed().getSpeed());
                }
                // Marks the start of a fresh run, so the completion flag from an earlier play of
                // this video is cleared.
                video.setCurPlayComplete(false);

            } catch (Exception e) {
                LogUtil.error(e);
                ToastUtil.show("播放出错,请重试");
            }
        }
    }

    /**
     * Progress tick that reschedules itself. Each message refreshes the UI through updateProgress;
     * while not seeking and still playing, it schedules the next tick for the next whole second of
     * playback. Example: at 12,345 ms the delay is 1000 - 345 = 655 ms. Pausing or seeking ends
     * the chain, and the first rendered frame or the end of a seek starts it again.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<ShortVideoDetailView> viewRef;

        public ProgressHandler(ShortVideoDetailView view) {
            this.viewRef = new WeakReference<>(view);
        }

        private ShortVideoDetailView getView() {
            return viewRef == null ? null : viewRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            int pos = getView().updateProgress();
            if (!getView().seeking && getView().getPlayerController() != null && getView().getPlayerController().isPlaying()) {
                msg = Message.obtain();
                sendMessageDelayed(msg, 1000 - (pos % 1000));
            }
        }
    }

    /**
     * Returns the current position in ms, or 0 while seeking or when no holder, player or video is
     * bound. Progress uses the thousandths scale and is skipped while the duration is 0.
     * durationText gets the total time and nicknameText the elapsed time.
     */
    private int updateProgress() {
        if (seeking || currentHolder == null || getPlayerController() == null || currentVideo == null) {
            return 0;
        }
        int curPos = getPlayerController().getCurrentPosition();
        int duration = getPlayerController().getDuration();
        try {
            if (currentHolder.progressBar != null) {
                long pos;
                if (duration > 0) {
                    pos = 1000L * curPos / duration;
                    currentHolder.progressBar.setProgress((int) pos);
                }
                currentHolder.progressBar.setSecondaryProgress(currentVideo.getBufferProgress());
            }

            if (currentHolder.durationText != null) {
                currentHolder.durationText.setText(DeviceInfoUtil.formatDuration(duration));
            }
            if (currentHolder.nicknameText != null) {
                currentHolder.nicknameText.setText(DeviceInfoUtil.formatDuration(curPos));
            }
        } catch (Throwable throwable) {
            LogUtil.error(throwable);
        }
        return curPos;
    }

    /**
     * Counts of 10000 and above are shown in units of ten thousand with one decimal, so 12345
     * gives "1.2万"; smaller counts are shown as plain numbers. With immediate set, the icon is
     * swapped with no animation and the Lottie view is hidden. Otherwise the icon pulses 1 to 1.6
     * to 1 over 500 ms, a liked video's Lottie effect follows that progress, and the final icon is
     * set when the pulse ends.
     */
    private void updateLikeView(LottieAnimationView anim, final ImageView likeIcon, TextView likeNumText, final ShortVideo video, boolean immediate) {
        if (likeIcon == null || video == null || likeNumText == null) {
            return;
        }
        try {
            if (video.getLoveNum() >= 10000) {
                likeNumText.setText(String.format(Locale.CHINA, "%.1f万", video.getLoveNum() / 10000f));
            } else {
                likeNumText.setText(String.format(Locale.CHINA, "%d", video.getLoveNum()));
            }

            final LottieAnimationView animView = anim;
            if (immediate) {
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setResId(video.isLove() ? R.drawable.icon_sv_tab_follow : R.drawable.icon_sv_tab_follow_cancel);
                builder.setCenterCrop(true);
                builder.setCircle(false);
                builder.setSize(margin * 25, margin * 25);
                ImageLoader2.getInstance().display(likeIcon, builder.build());
                ViewUtils.hideViews(animView);
            } else {
                if (video.isLove()) {
                    ViewUtils.showViews(animView);
                    if (animView != null) {
                        animView.setAnimation("like_effect.json");
                    }
                } else {
                    ViewUtils.hideViews(animView);
                }

                // One animator is reused. Cancelling a running one fires its end listener, which
                // removes every listener before this call adds new ones.
                if (likeAnimator == null) {
                    likeAnimator = ValueAnimator.ofFloat(1, 1.6f, 1).setDuration(500);
                } else if (likeAnimator.isRunning()) {
                    likeAnimator.cancel();
                }

                likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            float scale = (Float) animation.getAnimatedValue();
                            likeIcon.setScaleX(scale);
                            likeIcon.setScaleY(scale);

                            float animFraction = animation.getAnimatedFraction();
                            LogUtil.debug("LikeAnim", "---------> animFraction: " + animFraction);
                            // The Lottie view follows the animator's fraction and is hidden once
                            // the fraction reaches 1.
                            if (video.isLove() && animView != null && animView.getVisibility() == View.VISIBLE) {
                                if (animFraction < 1) {
                                    animView.setProgress(animFraction);
                                } else {
                                    ViewUtils.hideViews(animView);
                                }
                            }
                        } catch (Throwable e) {
                            LogUtil.error(e);
                        }
                    }
                });
                likeAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeAllListeners();
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setResId(video.isLove() ? R.drawable.icon_sv_tab_follow : R.drawable.icon_sv_tab_follow_cancel);
                        builder.setCenterCrop(true);
                        builder.setCircle(false);
                        builder.setSize(margin * 25, margin * 25);
                        ImageLoader2.getInstance().display(likeIcon, builder.build());
                    }
                });

                likeAnimator.start();
            }

        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    /**
     * Lists the shared speeds in a bottom dialog. Choosing a row checks it and unchecks the
     * others, applies its speed to the player and writes its label into the passed text view,
     * which is the card's speed button, then dismisses the dialog.
     */
    private void showSpeedDialog(final TextView shareCountText) {

        BaseActivity act = getBaseAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        initSpeedList();
        speedAdapter.setData(speedList);
        OxDialog.Builder builder = new OxDialog.Builder(act);
        builder.setWidthScale(1.0f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);

        builder.setListAdapter(R.id.speed_list, speedAdapter);
        builder.setLayoutRes(R.layout.sv_speed_special_list_dialog_layout);
        builder.addClickIds(R.id.txt_cancel);
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {

                // 顶部圆角背景
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                //四个角
                float[] corners = new float[]{margin * 10, margin * 10, margin * 10, margin * 10, 0, 0, 0, 0};
                bg.setCornerRadii(corners);
                bg.setColor(Color.parseColor("#1D1E1F"));//填充色
                viewHolder.getRootView().setBackground(bg);

                viewHolder.getView(R.id.view_diver).setBackgroundColor(0xff484949);
                ((TextView) viewHolder.getView(R.id.txt_cancel)).setTextColor(0xffffffff);
            }
        });
        builder.setAdapterItemListener(new AdapterItemListener() {
            @Override
            public void bindView(OxDialogAdapterViewHolder vh, final int position, Object item, final OxDialog dialog) {

                // position indexes speedList, the same list given to speedAdapter above.
                for (int i = 0, size = speedList.size(); i < size; i++) {
                    PlayerSpeedBean speedBean = speedList.get(i);
                    if (position == i) {
                        speedBean.setChecked(true);
                        if (playerController != null) {
                            playerController.setSpeed(speedBean.getSpeed());
                        }
                        if (shareCountText != null) {
                            shareCountText.setText(speedBean.getSpeedText());
                        }
                    } else {
                        speedBean.setChecked(false);
                    }
                }
                speedAdapter.notifyDataSetChanged();
                ShortVideoReporter2.reportSpeed("手动调整");
                dialog.dismissAllowingStateLoss();
            }
        });
        OxDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * showing controls whether startPlay plays. EventBus registration follows it, so events,
     * including sticky ones, arrive only while shown.
     */
    public void setShow(boolean show) {
        this.showing = show;
        if (show) {
            registerEventBus();
        } else {
            unregisterEventBus();
        }
    }

    /**
     * Sets only hidden, which resumeIfVisible reads; unlike setHiddenState it does not pause, play
     * or change the EventBus registration.
     */
    public void setHide(boolean hide) {
        this.hidden = hide;
    }


    /**
     * Creates a channel named "10000", seeded with the current cursor; its callbacks do nothing.
     * That name keys this view's ShortVideoCache entries.
     */
    private ShortVideoChannel createChannelController() {
        ShortVideoChannel channel = new ShortVideoChannel();
        channel.setName("10000");
        channel.setType(pageTs);
        channel.setCategory(pageLastVideoId);
        channel.setPosition(pageNum);

        channel.setListener(new ShortVideoCallback() {

            @Override
            public void onVideoListLoaded(List<ShortVideo> shortVideos) {
            }

            @Override
            public void onVideoSelected(ShortVideo shortVideo) {
            }

            @Override
            public void onVideoDispatched(final ShortVideo shortVideo) {
            }
        });
        return channel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DsjLoginMgr.getInstance().registerLoginListener(this);
    }

    /**
     * Ends the session. The current video goes to the channel cached under cacheKey, the end of
     * play is reported with exitPlayPageText, progress messages are cancelled, the shared player
     * is released for this activity and the reference dropped, and animations and the blur cache
     * are cleared. channelController is nulled so a later load builds a new one; the paging cursor
     * is kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DsjLoginMgr.getInstance().unregisterLoginListener(this);
        if (currentVideo != null && ShortVideoCache.getInstance().getChannel(cacheKey) != null) {
            ShortVideoCache.getInstance().getChannel(cacheKey).dispatchVideo(currentVideo);
        }
        cancelCoinTask();
        channelController = null;
        if (currentVideo != null) {
            ShortVideoReporter2.reportEndPlay(playSource,exitPlayPageText(),
                    currentVideo.getTitle(),
                    currentVideo.getType() == 1 ? "横屏" : "竖屏",
                    "" + currentVideo.getCategoryId(),
                    currentVideo.getCurPlayPosition(),
                    currentVideo.getPlayCompleteRate(),
                    currentVideo.isOncePlayComplete(),
                    currentVideo.getPlayCompleteCount());

            ShortVideoReporter.reportPlayEnd("" + currentVideo.getTs(), currentVideo.getVideoId(),
                    currentVideo.getCurPlayPositionIntValue(),
                    currentVideo.getPlayCompleteRate(),
                    currentVideo.isOncePlayComplete(),
                    currentVideo.getPlayCompleteCount());
        }
        HandlerUtil.cancelAll(progressHandler);
        dismissFirstGuide();

        ShareVideoContext.releaseForActivity(getContext());
        playerController = null;
        cancelFadeAnims();
        if (blurCache != null && !blurCache.isEmpty()) {
            blurCache.clear();
        }
        dismissFirstGuide();
    }

    /**
     * 子类返回退出播放页文案
     * @return 文案
     */
    protected String exitPlayPageText() {
        return "退出播放页";
    }
    /**
     * Called at every startPlay, when an ad card binds, and on detach.
     */
    private void cancelCoinTask() {
        UserCoinDataModel.getInstance().cancleShortVideoTask();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onChildAttached(int position, RecyclerView.ViewHolder holder) {

        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        LogUtil.debug(TAG, "onChildAttach, position:" + position);
        ShortVideo item = videoAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (holder instanceof SvViewHolder) {
            final SvViewHolder viewHolder = (SvViewHolder) holder;
            try {
                final String cover = item.getCover();
                int type = item.getType();
                int width = GlobalApplication.getInstance().getScreenWidth();
                int height = width * 9 / 16;
                // Type 1 cards show a 16:9 cover at full width over a blurred copy in coverImage.
                // Other types fill the screen height and hide coverImage.
                if (type != 1) {
                    height = GlobalApplication.getInstance().getScreenHeight();
                }

                ViewGroup.LayoutParams params = viewHolder.playIcon.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    viewHolder.playIcon.setLayoutParams(params);
                }
                // Clears the image left from a recycled card before the new cover loads.
                viewHolder.playIcon.setImageResource(0);

                if (type != 1) {

                    ViewUtils.hideViews(viewHolder.coverImage);
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(cover);
                    builder.setSize(width, height);
                    builder.setCircle(false);
                    builder.setCenterCrop(true);
                    builder.setErrorResId(R.drawable.default_icon);
                    ImageLoader2.getInstance().display(viewHolder.playIcon, builder.build());
                } else {
                    ViewUtils.showViews(viewHolder.coverImage);
                    com.bumptech.glide.request.target.CustomTarget<Bitmap> coverTarget = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (viewHolder.playIcon != null) {
                                viewHolder.playIcon.setImageBitmap(resource);
                                LogUtil.debug("DyBug", "Cover ImgView is Filled... coverUrl:" + cover);
                            }
                            try {
                                if (viewHolder.coverImage != null) {
                                    // Blurs are cached by cover URL, so a card seen again reuses
                                    // the drawable. A new blur uses radius 25 and sampling 10 and
                                    // fades in over 500 ms.
                                    BitmapDrawable pic = blurCache.get(cover);
                                    if (pic != null) {
                                        viewHolder.coverImage.setImageDrawable(pic);
                                        LogUtil.debug("DyBug", "Bg ImgView is Filled by Cache...bmp:" + pic);
                                    } else {
                                        Blurry.Composer blurry = Blurry.with(viewHolder.coverImage.getContext());
                                        blurry.radius(25);
                                        blurry.sampling(10);
                                        blurry.async(new Blurry.ImageComposer.ImageComposerListener() {
                                            @Override
                                            public void onImageReady(BitmapDrawable drawable) {
                                                if (viewHolder.coverImage != null) {
                                                    viewHolder.coverImage.setImageDrawable(drawable);
                                                    LogUtil.debug("DyBug", "Bg ImgView is Filled by Blurry...drawable:" + drawable);
                                                    blurCache.put(cover, drawable);
                                                }
                                            }
                                        });
                                        blurry.animate(500);
                                        blurry.from(resource).into(viewHolder.coverImage);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    };
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(cover);
                    builder.setAsBitmap(true);
                    builder.setSize(width, height);
                    builder.setCircle(false);
                    builder.setCenterCrop(true);
                    builder.setErrorResId(R.drawable.default_icon);
                    ImageLoader2.getInstance().loadTarget(getContext(), coverTarget, builder.build());
                }

                // likeCountText shows the uploader prefixed with @, and commentCountText, passed
                // to updateLikeView, shows the like count.
                viewHolder.likeCountText.setText("@" + item.getUploader());

                viewHolder.descriptionText.setText(item.getTitle());
                updateLikeView(viewHolder.likeAnimation, viewHolder.followIcon, viewHolder.commentCountText, item, true);

                // Likes currentVideo rather than item; the two are the same when this card is the
                // one playing.
                viewHolder.actionBar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(currentVideo, "手动点赞");
                    }
                });

                viewHolder.shareCountText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showSpeedDialog((TextView) v);
                    }
                });

                // The speed button shows the chosen speed's label, or a fixed label when none is
                // chosen.
                if (getCurPlayerConfigSpeed() != null) {
                    viewHolder.shareCountText.setText(getCurPlayerConfigSpeed().getSpeedText());
                } else {
                    viewHolder.shareCountText.setText("倍速");
                }

                showLoadingAnim(viewHolder.avatarImage);

                viewHolder.nicknameText.setText(DeviceInfoUtil.formatDuration(0));
                // The item's duration is multiplied by 1000 to match the milliseconds that
                // updateProgress passes to formatDuration.
                viewHolder.durationText.setText(DeviceInfoUtil.formatDuration(item.getDuration() * 1000));
                viewHolder.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    long seekPosition;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!fromUser) {
                            return;
                        }
                        try {
                            // Maps the 0 to 1000 scale back to milliseconds: a duration of 60,000
                            // at progress 250 gives 15,000. The long cast keeps the product from
                            // overflowing. While dragging only the label moves; the seek happens
                            // on release.
                            seekPosition = (long) getPlayerController().getDuration() * progress / 1000L;
                            viewHolder.nicknameText.setText(DeviceInfoUtil.formatDuration((int) seekPosition));
                        } catch (Throwable e) {
                            LogUtil.error(e);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        seeking = true;
                        HandlerUtil.cancelAll(progressHandler);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        seeking = false;
                        try {
                            // 停止拖动时, 如果处于暂停状态, 则继续播放
                            if (pausedByUser) {
                                getPlayerController().start();
                                pausedByUser = false;
                                ViewUtils.hideViews(currentHolder.pauseIcon);
                            }
                            getPlayerController().seekTo((int) seekPosition);
                        } catch (Throwable e) {
                            LogUtil.error(e);
                        }
                        // After the seek, the UI is refreshed at once and the ProgressHandler
                        // chain restarted.
                        updateProgress();
                        HandlerUtil.sendDelayedMessage(progressHandler, 0, 0);
                    }
                });

                ViewUtils.hideViews(viewHolder.infoLayout);
                viewHolder.infoLayout.setOnClickListener(null);
            } catch (Throwable e) {
                LogUtil.error(e);
            }

        } else if (holder instanceof SvAdapter.SvHolder) {
            // Ad card: any pending video start is removed and the shared player stopped, so no
            // video plays under the ad.
            cancelCoinTask();
            HandlerUtils.removeCallbacks(playUrlRunnable);
            getPlayerController().stopPlayback();

            ((SvAdapter.SvHolder) holder).videoView.loadAd(new DrawVideoView.ErrorCallback() {

                @Override
                public void onError(int errorCode, String msg) {
                    playNextVideo();
                }
            });
        }
    }

    @Override
    public void onChildDetached(int position, RecyclerView.ViewHolder holder) {

    }

    /**
     * Only logins started by toggleLike, with source 30009, continue here: ad items are removed
     * from the adapter and the like is retried with the saved label.
     */
    @Override
    public void onLoginSuccess(int loginSource) {
        if (loginSource == 30009) {
            if (videoAdapter != null) {
                videoAdapter.removeAdItems();
            }
            toggleLike(currentVideo, likeSource);
        }
    }

    @Override
    public void onLoginFailure(Throwable th) {

    }

    /**
     * Records that the guide was seen, so showFirstGuide will not show it again, and removes it
     * from its parent.
     */
    protected void dismissFirstGuide() {
        PreferenceStore.getInstance().putBoolean("KEY_SHORT_VIDEO_NEW_FIRST_GUIDE", false);
        ViewUtils.removeFromParent(guideView);
        guideView = null;
    }

    /**
     * Shown only while the preference still allows it. It overlays a full-screen guide on the
     * activity's content frame; any touch dismisses it, and the listener returns false so it does
     * not consume that touch.
     */
    @SuppressLint("InflateParams")
    private void showFirstGuide() {
        if (!PreferenceStore.getInstance().getBooleanOr("KEY_SHORT_VIDEO_NEW_FIRST_GUIDE", true)) {
            return;
        }
        BaseActivity act = getBaseAct();
        FrameLayout contentView = act == null ? null : (FrameLayout) act.findViewById(android.R.id.content);
        if (guideView == null) {
            guideView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_short_video_guide_new, null);
        }
        guideView.setOnTouchListener(new OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                dismissFirstGuide();
                return false;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ViewUtils.addChildWithParams(contentView, guideView, params);

        ImageView img = (ImageView) guideView.findViewById(R.id.guide_logo);
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setResId(R.drawable.guide_icon);
        builder.setCenterCrop(true);
        builder.setSize(margin * 144, margin * 176);
        ImageLoader2.getInstance().display(img, builder.build());
    }

    /**
     * Returns null when the context is not a BaseActivity; the failed cast is logged.
     */
    private BaseActivity getBaseAct() {
        BaseActivity activity = null;
        try {
            activity = (BaseActivity) getContext();
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return activity;
    }

    /**
     * The channel name, or null before the first page has created the channel.
     */
    private String getCurCateId() {
        return channelController == null ? null : channelController.getName();
    }

    /**
     * One rotation animation, loaded on first use, is shared by every spinner. hideLoadingAnim
     * does nothing until it exists.
     */
    private void showLoadingAnim(final View v) {
        if (v == null) {
            return;
        }
        ViewUtils.showViews(v);
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_video_loading);
            fadeAnimation.setInterpolator(new LinearInterpolator());
        }
        v.startAnimation(fadeAnimation);
    }

    private void hideLoadingAnim(final View v) {
        if (v == null || fadeAnimation == null) {
            return;
        }
        ViewUtils.hideViews(v);
        v.clearAnimation();
    }

    /**
     * Adds a one-shot Lottie heart, a square half the screen width, centred on the tap but kept
     * inside the screen, and removes it on its final frame. Example: a width of 1080 gives a 540
     * box; a tap at x 1000 overflows (1000 + 270 > 1080) so its left edge is 540, and a tap at x
     * 100 clamps to 0.
     */
    private void showDoubleTapHeart(float x, float y) {
        if (currentHolder == null || currentHolder.playerContainer == null) {
            return;
        }
        heartIndex %= heartAnimFiles.length;
        final LottieAnimationView animView = new LottieAnimationView(getContext());
        int ctnWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        int ctnHeight = DisplayUtil.getScreenSize(GlobalApplication.getAppInstance())[1];
        int animWidth = ctnWidth / 2;
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(animWidth, animWidth);
        animParams.gravity = Gravity.TOP | Gravity.START;
        float halfWidth = animWidth / 2.0f;
        animParams.leftMargin = x + halfWidth > ctnWidth ? ctnWidth - animWidth : (int) Math.max(x - halfWidth, 0.0f);
        animParams.topMargin = y + halfWidth > ctnHeight ? ctnHeight - animWidth : (int) Math.max(y - halfWidth, 0.0f);
        currentHolder.playerContainer.addView(animView, animParams);
        animView.setImageAssetsFolder("images");
        animView.setAnimation(heartAnimFiles[heartIndex]);
        animView.setRepeatCount(0);
        animView.playAnimation();
        animView.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                animView.cancelAnimation();
                currentHolder.playerContainer.removeView(animView);
            }
        });
        heartIndex++;
    }

    /**
     * Maps trigger codes to the numbering used by the second reporter. Code 4 (removal) and any
     * unknown code become 0.
     */
    private int toStatsSource(final int src) {
        int statsSrc = 0;
        switch (src) {
            case 1:
                statsSrc = 2;
                break;
            case 2:
                statsSrc = 4;
                break;
            case 3:
                statsSrc = 1;
                break;
            case 5:
                statsSrc = 3;
                break;
        }
        return statsSrc;
    }

    /**
     * Trigger label for start reports. It has no case for 4, so 4 gets the default label here.
     */
    private String toPlayCauseText(int source) {
        switch (source) {
            case 1: {
                return "上下切换";
            }
            case 2: {
                return "进入合集";
            }
            case 3: {
                return "列表卡片点击";
            }
            case 5: {
                return "合集中切换";
            }
            default:
                return "自动启播";
        }
    }
    /**
     * Label for end reports, including the removal case 4.
     */
    private String toPlayTypeText(int source) {
        switch (source) {
            case 1: {
                return "上下切换";
            }
            case 2: {
                return "进入合集";
            }
            case 3: {
                return "列表卡片点击";
            }
            case 4: {
                return "短视频举报";
            }
            case 5: {
                return "合集中切换";
            }
            default:
                return "自动启播";
        }
    }

    /**
     * Returns the first checked entry, or null when none is checked, which is the state right
     * after initView.
     */
    private PlayerSpeedBean getCurPlayerConfigSpeed() {
        if (!speedList.isEmpty()) {
            for (PlayerSpeedBean speedBean : speedList) {
                if (speedBean.isChecked()) {
                    return speedBean;
                }
            }
        }
        return null;
    }

    private PlayerController getPlayerController() {
        return playerController;
    }

    /**
     * Cancels running fades and drops both references, so each animateControlAlpha call builds new
     * animators.
     */
    private void cancelFadeAnims() {
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        fadeInAnimator = null;
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        fadeOutAnimator = null;
    }

    /**
     * A fade out goes from 1 to 0 over 500 ms and hides the view at the end. A fade in starts at
     * 0.2, not 0, and leaves the view visible. Both show the view when they start.
     */
    private void animateControlAlpha(final View v, boolean fadeOut) {
        if (v == null) {
            return;
        }
        cancelFadeAnims();
        if (fadeOut) {
            fadeOutAnimator = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
            fadeOutAnimator.setDuration(500);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                    ViewUtils.hideViews(v);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ViewUtils.showViews(v);
                }
            });
            fadeOutAnimator.start();
        } else {
            fadeInAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.2f, 1);
            fadeInAnimator.setDuration(500);
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ViewUtils.showViews(v);
                }
            });
            fadeInAnimator.start();
        }
    }

    /**
     * Splits at the first line break: the text before it is 14sp and white, the rest, including
     * the break, is 12sp and gray. Example "Abc\nxyz": characters 0 to 3 are large and white, 3 to
     * 7 small and gray. A title that starts with a break or has none is returned unstyled, and a
     * null or empty title returns null.
     */
    private SpannableString buildColoredTitle(String title) {
        SpannableString ss = null;
        int len = title != null ? title.length() : 0;
        if (len > 0) {
            int split = title.indexOf("\n");
            if (split > 0 && split < len) {
                ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(14 * textScale), 0, split, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12 * textScale), split, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //前面高亮
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, split, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //后面灰色
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A7A2A5")), split, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(title);
            }
        }
        return ss;
    }

    /**
     * Fills the shared list once with five speeds in rising order. The last one, 2.0X, is the
     * speed long press uses.
     */
    private void initSpeedList() {
        if (!speedList.isEmpty()) {
            return;
        }
        speedList.add(new PlayerSpeedBean("0.75X", 0.75f));
        speedList.add(new PlayerSpeedBean("1.0X", 1.0f));
        speedList.add(new PlayerSpeedBean("1.25X", 1.25f));
        speedList.add(new PlayerSpeedBean("1.5X", 1.5f));
        speedList.add(new PlayerSpeedBean("2.0X", 2.0f));
    }

    /**
     * Built once: the two logos pulse together forever, one between alpha 1 and 0 and the other
     * between 0.5 and 1, each cycle taking 600 ms. Cancelling before start restarts the pulse from
     * its beginning.
     */
    private void startSpeedHintAnim() {
        if (speedHintAnimSet == null) {
            speedHintAnimSet = new AnimatorSet();
            ObjectAnimator hintTxtAnim1 = ObjectAnimator.ofFloat(mSpeedHintLogoView, "alpha", 1, 0, 1);
            ObjectAnimator hintTxtAnim2= ObjectAnimator.ofFloat(mSpeedHintLogoView2, "alpha", 0.5f,1, 0.5f);
            hintTxtAnim1.setRepeatMode(ObjectAnimator.RESTART);
            hintTxtAnim1.setRepeatCount(ObjectAnimator.INFINITE);
            hintTxtAnim2.setRepeatMode(ObjectAnimator.RESTART);
            hintTxtAnim2.setRepeatCount(ObjectAnimator.INFINITE);
            speedHintAnimSet.play(hintTxtAnim1).with(hintTxtAnim2);
            speedHintAnimSet.setDuration(600);
        }
        cancelSpeedHintAnim();
        speedHintAnimSet.start();
    }

    private void cancelSpeedHintAnim() {
        if (speedHintAnimSet != null && speedHintAnimSet.isRunning()) {
            speedHintAnimSet.cancel();
        }
    }

    /**
     * Runs only for logged-in users and passes the current video id, which can be null, to the
     * coin model. It runs on the first rendered frame.
     */
    private void completePlayTask() {
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            return;
        }
        String videoId = currentVideo == null ? null : currentVideo.getVideoId();
        UserCoinDataModel.getInstance().completePlayShortVideo(videoId);
    }
}
