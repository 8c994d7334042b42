/*
 * Shows a program's detail page: poster, credits, summary, a horizontal episode strip and the plot
 * of the chosen episode. If the caller passes title info as an intent extra, it is rendered at
 * once and only the plot is fetched. Otherwise two blocking HTTP requests, one for title info and
 * one for the plot, are zipped into a ProgramDetailBean. Picking an episode in the strip or in the
 * bottom grid dialog updates curEpisodeIndex, syncs the selection and re-requests the plot. The
 * index goes back to the caller as the activity result, and any failed or empty load opens the
 * all-programs screen and finishes.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.LiveChannelProgramEpisode;
import com.ralredor.tvlive.entity.LiveChannelProgramEpisodeResponse;
import com.ralredor.tvlive.entity.LiveChannelProgramTitleInfo;
import com.ralredor.tvlive.entity.LiveChannelProgramTitleInfoResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.FixedScrollLinearLayoutManager;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;

import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Suppresses the lint warning about R.id values used where a constant is expected, as in the
 * ButterKnife annotations below.
 */
@SuppressLint("NonConstantResourceId")
public class LiveChannelProgramDetailActivity extends BaseActivity {

    /**
     * Header views filled by initData from LiveChannelProgramTitleInfo; empty fields get the
     * placeholder text instead of a blank.
     */
    @BindView(R.id.episode_logo)
    ImageView mEpisodeLogoView;
    @BindView(R.id.episode_title)
    TextView mEpisodeTitleView;
    @BindView(R.id.episode_protagonist)
    TextView mEpisodeProtagonistView;
    @BindView(R.id.episode_director)
    TextView mEpisodeDirectorView;
    @BindView(R.id.episode_script_writer)
    TextView mEpisodeScriptWriterView;
    @BindView(R.id.episode_region)
    TextView mEpisodeRegionView;
    @BindView(R.id.episode_info)
    TextView mEpisodeInfoView;
    @BindView(R.id.episode_content)
    TextView mEpisodeContentView;

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.episode_num)
    TextView mEpisodeNumView;
    @BindView(R.id.episode_list)
    RecyclerView mEpisodeListView;
    /**
     * Loading and empty views are toggled together by every request callback: success hides both,
     * failure hides loading and shows empty.
     */
    @BindView(R.id.loading_default_gif)
    DSJGifLoadingView loadingView;
    @BindView(R.id.loading_default_empty_layout)
    View emptyLayout;

    /**
     * Comes from the "programId" extra; used as a path segment for the detail request and as the
     * program_id query parameter for the plot request.
     */
    private String mProgramId;
    /**
     * Set from the "titleInfo" extra or by the zipped request; showEpisodeListDialog does nothing
     * while it is null or has no episodes.
     */
    private LiveChannelProgramTitleInfo mEpisodeInfo;
    /**
     * Zero-based position in the episode list; the server's episode number is index + 1, so index
     * 0 is sent as "1".
     */
    private int curEpisodeIndex;

    /**
     * 40dp in pixels, used as a unit: the poster is dp40 * 3 by dp40 * 4 (120x160dp) and the
     * dialog spacing is 15dp derived from it.
     */
    private int dp40 = DisplayUtil.dpToPx(GlobalApplication.appContext, 40f);
    private LiveChannelProgramEpisodeAdapter mLiveChannelProgramEpisodeAdapter;
    /**
     * Captured by the dialog's view binder and read by its item listener, so it is null until the
     * dialog has been bound once.
     */
    private RecyclerView mEpisodeListSelectRv;
    private EpisodeListSelectAdapter mEpisodeListSelectAdapter;

    /**
     * Each request clears this container before adding its observer, so it holds only the latest
     * request; onDestroy clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Pairs the results of the title-info and plot requests so the zip can deliver both in one
     * onNext.
     */
    private static class ProgramDetailBean {
        public LiveChannelProgramTitleInfo titleInfo;
        public LiveChannelProgramEpisode programEpisode;
    }

    /**
     * A null view is ignored. An empty plot shows the placeholder; otherwise ViewUtils renders the
     * text with the arguments 15 and 2.
     */
    private void handleChannelProgramPlotStr(TextView logoView, String str) {
        if (logoView == null) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            logoView.setText("暂无信息");
        } else {
            ViewUtils.setTextWithLineBreakIcons(logoView.getContext(), logoView, str, 15, 2);
        }
    }

    /**
     * Needs mLiveChannelProgramEpisodeAdapter from initViews. A null bean leaves every view
     * unchanged.
     */
    private void initData(LiveChannelProgramTitleInfo bean) {
        if (bean == null) {
            return;
        }
        ImageLoader2.getInstance().load(mEpisodeLogoView, new ImageOptions.ImageOptionsBuilder().url(bean.getImage()).circle(true).placeholder(R.drawable.program_default_pic).size(dp40 * 3, dp40 * 4).build());
        mEpisodeTitleView.setText(bean.getName());
        mEpisodeProtagonistView.setText("主演: " + (TextUtils.isEmpty(bean.getStarring()) ? "暂无信息" : bean.getStarring()));
        mEpisodeDirectorView.setText("导演: " + (TextUtils.isEmpty(bean.getDirector()) ? "暂无信息" : bean.getDirector()));
        mEpisodeScriptWriterView.setText("编剧: " + (TextUtils.isEmpty(bean.getScreenWriter()) ? "暂无信息" : bean.getScreenWriter()));
        mEpisodeRegionView.setText("地区: " + (TextUtils.isEmpty(bean.getPart()) ? "暂无信息" : bean.getPart()));
        // The info line needs both year and category; with 30 episodes, year Y and category C it
        // reads "30集/Y/C", otherwise the placeholder.
        if (TextUtils.isEmpty(bean.getYear()) || TextUtils.isEmpty(bean.getCateName())) {
            mEpisodeInfoView.setText("暂无信息");
        } else {
            mEpisodeInfoView.setText(String
                    .format(Locale.CHINA, "%1$d集/%2$s/%3$s", bean.getEpisode(), bean.getYear(), bean.getCateName()));
        }

        // Provisional label from the index, e.g. index 2 gives 第3集; a successful plot response
        // replaces it with the episode_num_detail string.
        mEpisodeNumView.setText(String.format(Locale.CHINA, "第%d集", curEpisodeIndex + 1));
        // The adapter is reattached on each call, then the selection is refreshed and the strip
        // scrolled to the current index.
        mLiveChannelProgramEpisodeAdapter.setData(bean.getEpisodeList());
        mEpisodeListView.setAdapter(mLiveChannelProgramEpisodeAdapter);
        mLiveChannelProgramEpisodeAdapter.refreshSelectState(curEpisodeIndex);
        mEpisodeListView.smoothScrollToPosition(curEpisodeIndex);
    }

    /*
     * 根据节目id和集数请求该集剧情
     * */
    private void requestEpisodeDescByEpisodeNum(final String episodeNum) {

        // Receives the plot result. Any error, or a response whose plot is empty, leaves this
        // screen for the all-programs screen.
        DisposableObserver<LiveChannelProgramEpisode> observer = new DisposableObserver<LiveChannelProgramEpisode>() {
            @Override
            public void onNext(LiveChannelProgramEpisode bean) {
                // An empty plot counts as a failure here, unlike the zipped path in loadData,
                // which shows the placeholder instead.
                if (!TextUtils.isEmpty(bean.getPlot())) {

                    ViewUtils.hideViews(loadingView, emptyLayout);
                    handleChannelProgramPlotStr(mEpisodeContentView, bean.getPlot());
                    // Uses the episode number string passed in, so the label matches the episode
                    // actually requested.
                    String num = GlobalApplication.appContext.getString(R.string.episode_num_detail, episodeNum);
                    mEpisodeNumView.setText(num);
                } else {

                    ViewUtils.hideViews(loadingView);
                    ViewUtils.showViews(emptyLayout);
                    IntentHelper.goAllProgram(LiveChannelProgramDetailActivity.this);
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.hideViews(loadingView);
                ViewUtils.showViews(emptyLayout);
                IntentHelper.goAllProgram(LiveChannelProgramDetailActivity.this);
                finish();
            }

            @Override
            public void onComplete() {

            }
        };


        // The subscribe body makes a blocking HTTP call through HttpClientHelper.executeSync;
        // RxSchedulers.applySchedulers decides the threads.
        Observable<LiveChannelProgramEpisode> observable = Observable.create(new ObservableOnSubscribe<LiveChannelProgramEpisode>() {
            @Override
            public void subscribe(ObservableEmitter<LiveChannelProgramEpisode> emitter) throws Exception {
                LiveChannelProgramEpisode bean = null;
                try {
                    // The episode is sent as a query parameter alongside program_id, e.g.
                    // program_id=<mProgramId>&episode=3.
                    String path = "/api/programs/plot";
                    HttpUrl url = HttpUrl
                            .parse(ApiUrls.buildUrl(path))
                            .newBuilder()
                            .addQueryParameter("program_id", mProgramId)
                            .addQueryParameter("episode", episodeNum)
                            .build();

                    Request request = new Request.Builder().url(url).get().build();
                    Response httpResponse = HttpClientHelper.executeSync(request);
                    // A missing body or a parse failure throws and goes to the catch below.
                    String response = httpResponse.body().string();

                    LiveChannelProgramEpisodeResponse episodeResponse = GsonUtil.getInstance()
                            .fromJson(response, LiveChannelProgramEpisodeResponse.class);
                    // Only errCode 0 with non-null data counts as success; any other response
                    // leaves bean null and is turned into an error by the finally block.
                    if (episodeResponse.errCode == 0 && episodeResponse.getData() != null) {
                        bean = episodeResponse.getData();
                    }

                } catch (Throwable e) {
                    LogUtil.i(e);
                    // After this onError the finally block's tryOnError delivers nothing more,
                    // because tryOnError only emits when the sequence has not already terminated.
                    emitter.onError(e);
                } finally {
                    if (bean == null) {
                        // Covers the case with no exception but an unusable response, such as a
                        // non-zero errCode.
                        emitter.tryOnError(new IllegalStateException("LiveChannelProgramEpisode is null !"));
                    }
                }

                // Emits one value and completes only on success; otherwise the error has already
                // been signalled.
                if (bean != null) {
                    emitter.onNext(bean);
                    emitter.onComplete();
                }
            }
        });

        // The new observer is subscribed before clear(), so clear disposes only the older request.
        // A slower stale response cannot then overwrite the plot of a newer selection.
        observable.compose(RxSchedulers.<LiveChannelProgramEpisode>applySchedulers()).subscribe(observer);
        compositeDisposable.clear();
        compositeDisposable.add(observer);


    }


    /**
     * Puts the index under "curEpisodeIndex" with RESULT_OK; callers invoke it before finishing so
     * the caller receives it.
     */
    private void setCurEpisodeIndexData() {
        Intent intent = new Intent();
        intent.putExtra("curEpisodeIndex", curEpisodeIndex);
        setResult(Activity.RESULT_OK, intent);
    }

    private void showEpisodeListDialog() {
        // Without title info or episodes there is nothing to pick from, so no dialog is shown.
        if (mEpisodeInfo == null || mEpisodeInfo.getEpisodeList() == null || mEpisodeInfo.getEpisodeList().isEmpty()) {
            return;
        }
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.layout(R.layout.program_episode_select_layout);
        // Bottom sheet spanning the full width and 64.5% of the height.
        builder.widthRatio(1.0f);
        builder.heightRatio(0.645f);
        builder.gravity(Gravity.BOTTOM);
        builder.closeViewId(R.id.iv_program_episode_dialog_close);

        // Episodes are laid out in a grid of 7 columns.
        builder.layoutManager(new GridLayoutManager(this, 7));
        builder.recyclerAdapter(R.id.rv_program_episode_dialog_list, mEpisodeListSelectAdapter);
        builder.viewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                try {
                    // Kept in a field so the item listener can scroll the same list.
                    mEpisodeListSelectRv = (RecyclerView) holder.getView(R.id.rv_program_episode_dialog_list);
                    // Adds the spacing only once, so it does not stack if binding runs again on
                    // the same RecyclerView. Spacing is 15 * dp40 / 40 pixels, e.g. dp40 = 80
                    // gives 30.
                    if (mEpisodeListSelectRv.getItemDecorationCount() == 0) {
                        mEpisodeListSelectRv.addItemDecoration(new GridItemDecoration1((int) (15 * dp40 / 40f)));
                    }

                    mEpisodeListSelectAdapter.setData(mEpisodeInfo.getEpisodeList());
                    mEpisodeListSelectAdapter.refreshSelectState(curEpisodeIndex);
                    mEpisodeListSelectRv.smoothScrollToPosition(curEpisodeIndex);
                } catch (Throwable e) {
                    // Any binding failure is only logged; the dialog still shows, possibly without
                    // the selection applied.
                    LogUtil.i(e);
                }

            }
        });

        builder.clickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                int id = view.getId();
                if (id == R.id.iv_program_episode_dialog_close) {
                    dialog.dismissAllowingStateLoss();
                }

            }
        });

        // A tapped episode updates both lists and the index and requests the plot for position +
        // 1. No loading view is shown for this request.
        builder.itemListener(new AdapterItemListener<LiveChannelProgramEpisode>() {
            @Override
            public void bindView(OxDialogAdapterViewHolder holder, int position, LiveChannelProgramEpisode bean, OxDialog dialog) {
                mEpisodeListSelectAdapter.refreshSelectState(position);
                mEpisodeListSelectRv.smoothScrollToPosition(position);
                mLiveChannelProgramEpisodeAdapter.refreshSelectState(position);
                mEpisodeListView.smoothScrollToPosition(position);
                curEpisodeIndex = position;
                requestEpisodeDescByEpisodeNum("" + (position + 1));
                dialog.dismissAllowingStateLoss();
            }
        });

        builder.build().show();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_program_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Missing extras leave mProgramId and mEpisodeInfo null and the index at 0.
        this.mProgramId = intent.getStringExtra("programId");
        this.curEpisodeIndex = intent.getIntExtra("curEpisodeIndex", 0);
        this.mEpisodeInfo = (LiveChannelProgramTitleInfo) intent.getSerializableExtra("titleInfo");
    }


    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
        mTitleView.setText("剧情介绍");
        mLiveChannelProgramEpisodeAdapter = new LiveChannelProgramEpisodeAdapter(1);
        mLiveChannelProgramEpisodeAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder base) {
                int position = base.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound to
                // an item.
                if (position == -1) {
                    return;
                }
                // Only the strip adapter is refreshed here; the dialog adapter picks up
                // curEpisodeIndex the next time the dialog binds.
                mLiveChannelProgramEpisodeAdapter.refreshSelectState(position);
                curEpisodeIndex = position;
                requestEpisodeDescByEpisodeNum("" + (position + 1));
            }
        });
        mEpisodeListView.setLayoutManager(new FixedScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mEpisodeListView.setHasFixedSize(true);
        // A null item animator disables item animations, including those from selection refreshes.
        mEpisodeListView.setItemAnimator(null);

        // Created with no data; showEpisodeListDialog fills it from mEpisodeInfo whenever the
        // dialog binds.
        mEpisodeListSelectAdapter = new EpisodeListSelectAdapter(null);
    }


    @Override
    protected void loadData() {
        super.loadData();
        // In both paths the loading view stays until a plot or detail callback hides it.
        ViewUtils.showViews(loadingView);
        // Captured once so both paths request the same episode, e.g. index 4 gives "5".
        final String episodeNum = "" + (curEpisodeIndex + 1);

        // Title info from the intent skips the detail request, so only the plot is fetched.
        if (mEpisodeInfo != null) {
            initData(mEpisodeInfo);
            requestEpisodeDescByEpisodeNum(episodeNum);
        } else {
            DisposableObserver<ProgramDetailBean> mCollectObserver = new DisposableObserver<ProgramDetailBean>() {
                @Override
                public void onNext(ProgramDetailBean bean) {
                    // The title info decides success; the plot within the same pair may still be
                    // rendered as the placeholder.
                    if (bean.titleInfo != null) {
                        ViewUtils.hideViews(loadingView, emptyLayout);
                        mEpisodeInfo = bean.titleInfo;
                        initData(bean.titleInfo);

                        LiveChannelProgramEpisode tmpEpisodeBean = bean.programEpisode;

                        if (tmpEpisodeBean != null) {
                            handleChannelProgramPlotStr(mEpisodeContentView, tmpEpisodeBean.getPlot());
                            // The episode label changes only when a plot is present; otherwise the
                            // provisional 第N集 label from initData remains.
                            if (!TextUtils.isEmpty(bean.programEpisode.getPlot())) {

                                String num = GlobalApplication.appContext.getString(R.string.episode_num_detail, episodeNum);
                                mEpisodeNumView.setText(num);
                            }
                        }

                    } else {
                        ViewUtils.hideViews(loadingView);
                        ViewUtils.showViews(emptyLayout);
                        IntentHelper.goAllProgram(LiveChannelProgramDetailActivity.this);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ViewUtils.hideViews(loadingView);
                    ViewUtils.showViews(emptyLayout);
                    IntentHelper.goAllProgram(LiveChannelProgramDetailActivity.this);
                    finish();
                }

                @Override
                public void onComplete() {

                }
            };

            Observable<LiveChannelProgramTitleInfo> getProgramSource = Observable.create(new ObservableOnSubscribe<LiveChannelProgramTitleInfo>() {
                @Override
                public void subscribe(ObservableEmitter<LiveChannelProgramTitleInfo> emitter) throws Exception {
                    LiveChannelProgramTitleInfo bean = null;
                    try {
                        // The program id is inserted directly as the last path segment.
                        String path = String.format(Locale.CHINA, "/api/programs/detail/%s", mProgramId);

                        Request request = new Request.Builder().url(ApiUrls.buildUrl(path)).get().build();
                        Response httpResponse = HttpClientHelper.executeSync(request);
                        String response = httpResponse.body().string();

                        LiveChannelProgramTitleInfoResponse titleInfoResponse = GsonUtil.getInstance()
                                .fromJson(response, LiveChannelProgramTitleInfoResponse.class);
                        if (titleInfoResponse.errCode == 0 && titleInfoResponse.getData() != null) {
                            bean = titleInfoResponse.getData();
                        }

                    } catch (Throwable e) {
                        LogUtil.i(e);
                        emitter.onError(e);
                    } finally {
                        if (bean == null) {
                            emitter.tryOnError(new IllegalStateException("LiveChannelProgramTitleInfo is null!"));
                        }
                    }

                    if (bean != null) {
                        emitter.onNext(bean);
                        emitter.onComplete();
                    }
                }
            });

            Observable<LiveChannelProgramEpisode> getProgramEpisode = Observable.create(new ObservableOnSubscribe<LiveChannelProgramEpisode>() {
                @Override
                public void subscribe(ObservableEmitter<LiveChannelProgramEpisode> emitter) throws Exception {
                    LiveChannelProgramEpisode bean = null;
                    try {
                        String path = "/api/programs/plot";
                        HttpUrl url = HttpUrl
                                .parse(ApiUrls.buildUrl(path))
                                .newBuilder()
                                .addQueryParameter("program_id", mProgramId)
                                .addQueryParameter("episode", episodeNum)
                                .build();

                        Request request = new Request.Builder().url(url).get().build();
                        Response httpResponse = HttpClientHelper.executeSync(request);
                        String response = httpResponse.body().string();

                        LiveChannelProgramEpisodeResponse episodeResponse = GsonUtil.getInstance()
                                .fromJson(response, LiveChannelProgramEpisodeResponse.class);
                        if (episodeResponse.errCode == 0 && episodeResponse.getData() != null) {
                            bean = episodeResponse.getData();
                        }

                    } catch (Throwable e) {
                        LogUtil.i(e);
                        emitter.onError(e);
                    } finally {
                        // The same termination rules as the single plot request apply, so an
                        // unusable plot response fails this source.
                        if (bean == null) {
                            emitter.tryOnError(new IllegalStateException("LiveChannelProgramEpisode is null !"));
                        }
                    }

                    if (bean != null) {
                        emitter.onNext(bean);
                        emitter.onComplete();
                    }
                }
            });


            // zip waits for one value from each source. An error from either fails the whole
            // result, which leads to onError and the all-programs screen.
            Observable<ProgramDetailBean> observable = Observable.zip(getProgramSource, getProgramEpisode, new BiFunction<LiveChannelProgramTitleInfo, LiveChannelProgramEpisode, ProgramDetailBean>() {
                @Override
                public ProgramDetailBean apply(LiveChannelProgramTitleInfo bean1, LiveChannelProgramEpisode bean2) throws Exception {

                    ProgramDetailBean bean = new ProgramDetailBean();
                    bean.titleInfo = bean1;
                    bean.programEpisode = bean2;
                    return bean;
                }
            });

            // As in requestEpisodeDescByEpisodeNum, the subscription is made before clear() so
            // that only earlier requests are disposed.
            observable.compose(RxSchedulers.<ProgramDetailBean>applySchedulers()).subscribe(mCollectObserver);
            compositeDisposable.clear();
            compositeDisposable.add(mCollectObserver);

        }


    }


    @Override
    public void onBackPressed() {
        // The result must be set before the activity finishes, or the caller would not receive the
        // index.
        setCurEpisodeIndexData();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending request so its callbacks do not touch views or start activities
        // after destruction.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


    /**
     * The left button returns the current index the same way back does; the episode icon opens the
     * selection dialog.
     */
    @OnClick({R.id.btn_left, R.id.iv_program_episode})
    void onPageClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            setCurEpisodeIndexData();
            finish();

        } else if (id == R.id.iv_program_episode) {
            showEpisodeListDialog();
        }
    }

}
