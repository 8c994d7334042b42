/*
 * Shows the detail page of one TV program as a single grid list: a header card with cover, credits
 * and episodes, then a per-channel schedule with tabs, then short-video collections that can be
 * expanded and collapsed. loadData runs three HTTP requests in parallel with Observable.zip and
 * turns the results into typed rows, which convert binds by view type. Clicks on schedule rows
 * branch on server time into live play, booking or playback, and booking and playback can both
 * pause for login or permission and later resume through stored fields or listeners. The
 * collection expand and collapse rows edit the adapter in place using tempMoreSvDataList, so those
 * two methods must stay in step with the row layout that loadData builds.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRvActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.LiveChannelProgramEpisode;
import com.ralredor.tvlive.entity.LiveChannelProgramObj;
import com.ralredor.tvlive.entity.LiveChannelProgramTitleInfo;
import com.ralredor.tvlive.entity.LiveChannelProgramTitleInfoResponse;
import com.ralredor.tvlive.entity.ProgramPlayBackEvent;
import com.ralredor.tvlive.entity.program.ProgramPlayListResponse;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.program.SvCollectionResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.PagingReporter;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.FixedScrollLinearLayoutManager;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each row is a LiveChannelProgramObj whose view type picks the layout from getMultiItemType and
 * whose data holds that row's payload. It also listens for logins so that a login started from a
 * booking click can reload the page.
 */
public class LiveChannelProgramActivity extends BaseRvActivity<LiveChannelProgramObj> implements DsjLoginMgr.OnLoginListener {

    private final String TAG = LiveChannelProgramActivity.class.getSimpleName();

    private final int VIEW_TYPE_PROGRAM_HEAD = 0;   // 头部信息
    /**
     * Program schedule row: it holds every channel's playbill list at once and switches between
     * channels with tabs.
     */
    private final int VIEW_TYPE_PROGRAM_BILL_LIST = 1;
    private final int VIEW_TYPE_SV_TITLE = 2;   // 短剧标题
    private final int VIEW_TYPE_SV_LIST = 3;    // 短剧列表
    private final int VIEW_TYPE_SV_MORE_EXPAND = 4; // 更多 展开
    private final int VIEW_TYPE_SV_MORE_CLOSE = 5;  // 更多 收起
    /**
     * An empty cell added after an odd number of collection cells, so that the last real cell
     * keeps its side padding and the row stays paired.
     */
    private final int VIEW_TYPE_SV_LIST2 = 6;    // 短剧列表偶数占位类型

    /**
     * Rebuilt on every bind of the schedule row. The tab listener and the row click handler both
     * read this field, so they always use the newest instance.
     */
    private LiveProgramPlayListAdapter liveProgramPlayListAdapter;

    /**
     * Captured while binding the header row. onActivityResult uses it to scroll to the episode
     * returned from the detail page.
     */
    private RecyclerView mLiveChannelProgramEpisodeRv;

    private LiveChannelProgramEpisodeAdapter mLiveChannelProgramEpisodeAdapter;

    /**
     * Shared with the episode list, so rebinding the header row can reuse episode item views
     * instead of inflating new ones.
     */
    private RecyclerView.RecycledViewPool mInnerRecyclerViewPool;


    /**
     * Holds the loadData subscription and is cleared in onDestroy, so a response that arrives late
     * does not touch a destroyed page.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    // 当前选中的剧集索引
    private int curEpisodeIndex;

    /**
     * 从另一个页面传递进来的节目单id
     */
    private String mProgramId;

    /**
     * Forwarded to the page-view report. When it is empty, uploadProgramDetailEvent falls back to
     * a default source label.
     */
    private String accessSource;


    // 常用间距(px)
    int dp15 = DisplayUtil.dpToPx(GlobalApplication.appContext, 15);
    int dp10 = DisplayUtil.dpToPx(GlobalApplication.appContext, 10);


    /**
     * Replayed by onMessageEvent when a ProgramPlayBackEvent arrives. While it is null the event
     * does nothing.
     */
    private ProgramPlayListResponse.ProgramPlayListItem mPlayBackBill = null;

    @Override
    protected CharSequence getPageTitle() {
        return "节目单详情";
    }

    @Override
    protected boolean isWhiteTitle() {
        return true;
    }

    @Override
    public SparseIntArray getMultiItemType() {
        SparseIntArray layouts = new SparseIntArray();
        layouts.put(VIEW_TYPE_PROGRAM_HEAD, R.layout.item_live_channel_program_head_info_layout);    // 头部信息
        layouts.put(VIEW_TYPE_PROGRAM_BILL_LIST, R.layout.item_live_channel_program_bill_list_layout);// 节目表
        layouts.put(VIEW_TYPE_SV_TITLE, R.layout.item_live_channel_program_sv_title_layout);    // 短剧标题
        layouts.put(VIEW_TYPE_SV_LIST, R.layout.item_live_channel_program_sv_layout);   // 短剧列表
        layouts.put(VIEW_TYPE_SV_MORE_EXPAND, R.layout.item_live_channel_program_sv_more_expand_layout); // 短剧展开更多
        layouts.put(VIEW_TYPE_SV_MORE_CLOSE, R.layout.item_live_channel_program_sv_more_close_layout); // 短剧收起更多
        layouts.put(VIEW_TYPE_SV_LIST2, R.layout.item_live_channel_program_sv_layout);   // 短剧列表偶数占位类型
        return layouts;
    }

    @Override
    protected int getGridSpanSize(int viewType) {
        // Header, schedule, collection title and the expand and collapse rows take the full width.
        if (viewType == VIEW_TYPE_PROGRAM_HEAD
                || viewType == VIEW_TYPE_PROGRAM_BILL_LIST
                || viewType == VIEW_TYPE_SV_TITLE
                || viewType == VIEW_TYPE_SV_MORE_EXPAND
                || viewType == VIEW_TYPE_SV_MORE_CLOSE
        ) {
            return mDefaultGridColumnCount;
        } else if (viewType == VIEW_TYPE_SV_LIST || viewType == VIEW_TYPE_SV_LIST2) {
            // Collection cells take one column each. This is why loadData and addSvMoreData pad an
            // odd count with a placeholder cell.
            return 1;
        }
        return super.getGridSpanSize(viewType);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without a programId, loadData only shows a toast and reports an empty event; it makes no
        // request.
        mProgramId = intent.getStringExtra("programId");
        accessSource = intent.getStringExtra("accessSource");
    }

    @Override
    protected void initViews() {
        // Runs after super.initViews, because baseListRootView and mRvAdapter are only checked for
        // null here and must already exist.
        super.initViews();
        // 统一背景色
        if (baseListRootView != null) {
            baseListRootView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        if (mRvAdapter != null) {
            // 关闭列表动画
            mRvAdapter.closeLoadAnimation();
        }
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).statusBarDarkFont(true).navigationBarEnable(false).init();
        // One handler serves every row type and dispatches on the clicked child view's id. The ids
        // are registered with addOnClickListener in convert, so an id that is not registered there
        // never reaches this switch.
        setOnChildItemClick(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveChannelProgramObj liveChannelProgramObj = getItemData(position);
                switch (view.getId()) {
                    case R.id.layout_live_channel_program_more:
                    case R.id.tv_live_channel_program_content:
                        // Both header ids need title info. Without it, the click is ignored.
                        if (liveChannelProgramObj.getData() == null
                                || !(liveChannelProgramObj.getData() instanceof LiveChannelProgramTitleInfo)) {
                            return;
                        }
                        LiveChannelProgramTitleInfo titleInfo = (LiveChannelProgramTitleInfo) liveChannelProgramObj.getData();
                        // Tapping the content text opens the detail page with the selected episode
                        // index and request code 8991, and onActivityResult reads the result back.
                        // Tapping the "more" area instead shows the plot in a bottom dialog.
                        if (view.getId() == R.id.tv_live_channel_program_content) {
                            String programId = titleInfo.getProgramId();
                            if (TextUtils.isEmpty(programId)) {
                                return;
                            }
                            Intent intent = new Intent(LiveChannelProgramActivity.this, LiveChannelProgramDetailActivity.class);
                            intent.putExtra("programId", programId);
                            intent.putExtra("curEpisodeIndex", curEpisodeIndex);
                            intent.putExtra("titleInfo", titleInfo);
                            IntentHelper.goPageForResult(LiveChannelProgramActivity.this, intent, 8991);
                            return;
                        }
                        showEpisodeDescDialog(titleInfo.getPlot());
                        break;
                    case R.id.layout_short_video_content:
                        if (liveChannelProgramObj.getData() == null || !(liveChannelProgramObj.getData() instanceof SvCollectionData)) {
                            return;
                        }
                        SvCollectionData data = (SvCollectionData) liveChannelProgramObj.getData();
                        // The same SvCollectionData object is passed to the compilation page along
                        // with its id and a fixed source label.
                        IntentHelper.openSvCompilationPage(LiveChannelProgramActivity.this,
                                data.getId(), "节目详情页", data);

                        PagingReporter.reportVideoCollectionClick("", data.getTitle(), "");
                        break;
                    case R.id.layout_live_program_sv_expand:
                        addSvMoreData();
                        break;
                    case R.id.layout_live_program_sv_more_close:
                        closeSbMoreData();
                        break;
                }
            }
        });
        // Unregistered in onDestroy. onLoginSuccess reloads the page after a login started from a
        // booking click.
        DsjLoginMgr.getInstance().registerLoginListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no id, no request is made. A toast is shown and the event is still reported, with
        // all fields set to "None".
        if (TextUtils.isEmpty(mProgramId)) {
            ToastUtil.show("暂无节目单信息");
            uploadProgramDetailEvent(null);
            return;
        }
        showLoading();

        // Both branches hide the loading view that was shown just before the request.
        DisposableObserver<List<LiveChannelProgramObj>> observer = new DisposableObserver<List<LiveChannelProgramObj>>() {
            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.show("暂无节目单信息");
                uploadProgramDetailEvent(null);
            }

            @Override
            public void onNext(List<LiveChannelProgramObj> list) {
                hideLoading();
                if (list.isEmpty()) {
                    ToastUtil.show("暂无节目单信息");
                } else {
                    setData(list);
                }
                try {
                    // The combiner always puts the header row first, so item 0 carries the title
                    // info. Any failed cast or lookup here is only logged, so reporting cannot
                    // break rendering.
                    Object holderData = list.get(0).getData();
                    uploadProgramDetailEvent((LiveChannelProgramTitleInfo) holderData);
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // zip emits only after all three sources have emitted. Only the header source can fail the
        // whole page; the schedule and collection sources fall back to empty lists through
        // onErrorResumeNext.
        Observable.zip(
                // 获取头部信息
                Observable.create(new ObservableOnSubscribe<LiveChannelProgramTitleInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<LiveChannelProgramTitleInfo> e) {
                        // The request runs synchronously on the io scheduler set by applyIoMain. A
                        // non-zero errCode or a missing data field leaves the value null, and that
                        // becomes an error.
                        LiveChannelProgramTitleInfo programTitleInfo = null;
                        try {
                            String unitTitle = String.format(Locale.CHINA, "/api/programs/detail/%s", mProgramId);
                            Request request = new Request.Builder().url(ApiUrls.buildUrl(unitTitle)).get().build();
                            Response response = HttpClientHelper.executeSync(request);
                            String dataStr = response.body().string();
                            LiveChannelProgramTitleInfoResponse infoResponse = GsonUtil.getInstance().fromJson(dataStr, LiveChannelProgramTitleInfoResponse.class);
                            if (infoResponse.errCode == 0 && infoResponse.getData() != null) {
                                programTitleInfo = infoResponse.getData();
                            }
                        } catch (Throwable e1) {
                            LogUtil.i(e1);
                            e.onError(e1);
                        } finally {
                            if (programTitleInfo != null) {
                                e.onNext(programTitleInfo);
                                e.onComplete();
                            } else if (!e.isDisposed()) {
                                e.onError(new IllegalStateException("LiveChannelProgramTitleInfo is null!"));
                            }
                        }
                    }
                }),
                // 节目
                Observable.create(new ObservableOnSubscribe<List<ProgramPlayListResponse.ProgramPlayList>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ProgramPlayListResponse.ProgramPlayList>> e) {
                        // Any failure in this source ends as an empty list, through
                        // onErrorResumeNext. The page then simply has no schedule row.
                        List<ProgramPlayListResponse.ProgramPlayList> data = null;
                        try {
                            // 节目单 V3
                            String apiForEpgV3 = "/api/programs/channelsV3";
                            HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl(apiForEpgV3))
                                    .newBuilder()
                                    .addQueryParameter("program_id", mProgramId)
                                    .build();
                            Request request = new Request.Builder().url(url).get().build();
                            Response response = HttpClientHelper.executeSync(request);
                            String dataStr = response.body().string();
                            ProgramPlayListResponse playListResponse = GsonUtil.getInstance().fromJson(dataStr, ProgramPlayListResponse.class);
                            if (playListResponse.getErrCode() == 0 && playListResponse.getData() != null) {
                                data = playListResponse.getData();
                            }
                        } catch (Throwable e1) {
                            LogUtil.i(e1);
                            e.onError(e1);
                        } finally {
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // Runs on the io thread before emission, so the playbills arrive
                            // already reordered and flagged.
                            mapProgramData(data);
                            e.onNext(data);
                            e.onComplete();
                        }
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<ProgramPlayListResponse.ProgramPlayList>>>() {
                    @Override
                    public ObservableSource<List<ProgramPlayListResponse.ProgramPlayList>> apply(Throwable throwable) {
                        return Observable.just(new ArrayList<>());
                    }
                }),
                // 获取短剧列表
                Observable.create(new ObservableOnSubscribe<List<SvCollectionData>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<SvCollectionData>> e) {
                        // Exceptions here are only logged, never sent as errors, so this source
                        // always emits a list. An empty list means the page has no collection
                        // section.
                        List<SvCollectionData> data = null;
                        try {
                            // 节目关联的短剧 合集列表
                            String apiForSv = "/api/programs/shortvideo";
                            HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl(apiForSv))
                                    .newBuilder()
                                    .addQueryParameter("program_id", mProgramId)
                                    .build();
                            Request request = new Request.Builder().url(url).get().build();
                            Response response = HttpClientHelper.executeSync(request);
                            String dataStr = response.body().string();
                            SvCollectionResponse collectionResponse = GsonUtil.getInstance().fromJson(dataStr, SvCollectionResponse.class);
                            if (collectionResponse.getErrCode() == 0) {
                                data = collectionResponse.getData();
                            }
                        } catch (Throwable e1) {
                            LogUtil.i(e1);
                        } finally {
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            e.onNext(data);
                            e.onComplete();
                        }
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<SvCollectionData>>>() {
                    @Override
                    public ObservableSource<List<SvCollectionData>> apply(Throwable throwable) {
                        return Observable.just(new ArrayList<>());
                    }
                }),
                (titleInfo, programsList, svList) -> {
                    List<LiveChannelProgramObj> list = new ArrayList<>();
                    // Head
                    LiveChannelProgramObj headInfoObj = new LiveChannelProgramObj();
                    headInfoObj.setViewType(VIEW_TYPE_PROGRAM_HEAD);
                    headInfoObj.setData(titleInfo);
                    list.add(headInfoObj);

                    if (!programsList.isEmpty()) {
                        LiveChannelProgramObj billListObj = new LiveChannelProgramObj();
                        billListObj.setViewType(VIEW_TYPE_PROGRAM_BILL_LIST);
                        billListObj.setData(programsList);
                        list.add(billListObj);
                    }

                    // 短剧合集列表
                    int size = svList.size();
                    if (size > 0) {
                        // Head
                        LiveChannelProgramObj svTitleObj = new LiveChannelProgramObj();
                        svTitleObj.setViewType(VIEW_TYPE_SV_TITLE);
                        list.add(svTitleObj);

                        // 列表
                        if (size > 4) {
                            // 更多数据
                            tempMoreSvDataList = svList.subList(4, size);

                            svList = svList.subList(0, 4);
                        }
                        int svListSize = svList.size();
                        for (int i = 0; i < svListSize; i++) {
                            SvCollectionData svCollectionData = svList.get(i);
                            // Even indexes are left cells and odd indexes are right cells. convert
                            // reads this flag to put the wider padding on the outer edge.
                            svCollectionData.setStart(i % 2 == 0);
                            LiveChannelProgramObj svObj = new LiveChannelProgramObj();
                            svObj.setViewType(VIEW_TYPE_SV_LIST);
                            svObj.setData(svCollectionData);
                            list.add(svObj);
                        }
                        if (svListSize % 2 != 0) {
                            // When there are more than four collections, exactly four are shown,
                            // which is even, so a placeholder is only needed for an odd count of
                            // four or fewer.
                            if (size <= 4) {
                                LiveChannelProgramObj svObj = new LiveChannelProgramObj();
                                svObj.setViewType(VIEW_TYPE_SV_LIST2);
                                list.add(svObj);
                            }
                        }
                        // 更多 展开
                        if (tempMoreSvDataList != null) {
                            LiveChannelProgramObj svMoreObj = new LiveChannelProgramObj();
                            svMoreObj.setViewType(VIEW_TYPE_SV_MORE_EXPAND);
                            list.add(svMoreObj);
                        }
                    }
                    return list;
                }).compose(RxSchedulers.applyIoMain()).subscribe(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Marks each channel as head or tail for the tab styling. Then, for each channel, it moves the
     * program airing now and the most recent day's finished programs to the front of that
     * channel's list.
     */
    private void mapProgramData(List<ProgramPlayListResponse.ProgramPlayList> playLists) {
        int playListSize = playLists == null ? 0 : playLists.size();
        if (playListSize > 0) {
            for (int i = 0; i < playListSize; i++) {
                ProgramPlayListResponse.ProgramPlayList playList = playLists.get(i);

                // 标记首尾
                if (i == 0) {
                    playList.setHead(true);
                    // A single channel is both head and tail.
                    playList.setTail(playListSize == 1);
                } else if (i == playListSize - 1) {
                    playList.setHead(false);
                    playList.setTail(true);
                } else {
                    playList.setHead(false);
                    playList.setTail(false);
                }


                List<ProgramPlayListResponse.ProgramPlayListItem> playbillList = playList.getPrograms();

                int playbillSize = playbillList == null ? 0 : playbillList.size();

                // Start and end times arrive in seconds and are multiplied by 1000 to compare with
                // server time in milliseconds.
                final long now = DateUtil.getCurrentServerTime();
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                int lastPlayBillIndex = -1;

                List<ProgramPlayListResponse.ProgramPlayListItem> saveNewPlayBillList = new ArrayList<>();
                ProgramPlayListResponse.ProgramPlayListItem currentPlayBill = null;
                // Walks backwards, so the first finished program it meets is the latest one. That
                // program's day of year decides which finished programs count as "new".
                for (int j = playbillSize - 1; j >= 0; j--) {
                    ProgramPlayListResponse.ProgramPlayListItem playbill = playbillList.get(j);
                    final long startTime = playbill.getStartTime() * 1000L;
                    final long endTime = playbill.getEndTime() * 1000L;
                    // An airing program is pulled out of the list and later put back at index 0.
                    if (startTime <= now && now <= endTime) {
                        // 当前节目
                        playbillList.remove(j);
                        currentPlayBill = playbill;
                    } else if (endTime < now) {
                        calendar.setTimeInMillis(startTime);
                        if (lastPlayBillIndex == -1) {
                            lastPlayBillIndex = calendar.get(Calendar.DAY_OF_YEAR);
                            playbill.setNew(true);
                            saveNewPlayBillList.add(playbill);
                            playbillList.remove(j);
                        } else {
                            if (lastPlayBillIndex == calendar.get(Calendar.DAY_OF_YEAR)) {
                                playbill.setNew(true);
                                saveNewPlayBillList.add(1, playbill);
                                playbillList.remove(j);
                            } else {
                                // Reaching a finished program from another day ends the scan, so
                                // earlier programs stay unmarked in their original order.
                                break;
                            }
                        }
                    }
                }

                try {
                    // Sorting by start time puts the collected programs in chronological order,
                    // whatever order the add(1, …) inserts left them in.
                    Collections.sort(saveNewPlayBillList, new Comparator<ProgramPlayListResponse.ProgramPlayListItem>() {
                        @Override
                        public int compare(ProgramPlayListResponse.ProgramPlayListItem o1, ProgramPlayListResponse.ProgramPlayListItem o2) {
                            return Long.compare(o1.getStartTime(), o2.getStartTime());
                        }
                    });
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
                // Example: the list is [X (previous day), A 18–19, B 19–19:30, C 19:30–21, F
                // 21–22] and now is 20:00. The scan takes out C as the current program, takes B
                // then A as new, and stops at X. The result is [C, A, B, X, F].
                if (playbillSize > 0) {
                    if (!saveNewPlayBillList.isEmpty()) {
                        playbillList.addAll(0, saveNewPlayBillList);
                    }
                    if (currentPlayBill != null) {
                        playbillList.add(0, currentPlayBill);
                    }
                }
            }
        }
    }

    /**
     * The manager decides whether to book or cancel from the entity and the flag. The callbacks
     * update that row's booking state in the adapter and show a toast.
     */
    private void requestEpgOrderAction(final LiveProgramPlayListAdapter adapter, final ContentEntity epg, final int position, final boolean isOrder) {
        ProgramAndOrderManager.getInstance().sendOrderRequest(this, epg, isOrder, new ProgramAndOrderManager.OrderCallback() {
            @Override
            public void onOrderPermissionRequest() {
                // The request is waiting for a runtime permission. The target is stored so
                // onRequestPermissionsResult can repeat the request with code 2025.
                lastClickAdapter = adapter;
                lastSelectedPos = position;
                lastSelectedEpg = epg;
            }

            @Override
            public void onOrderComplete() {
                LogUtil.debug("PlayBillBug2", "requestEpgOrderAction, onOrderComplete");
            }

            @Override
            public void onOrderSuccess(boolean isOrder1) {
                ToastUtil.show(isOrder1 ? "预约成功" : "取消成功");
                if (adapter != null) {
                    // The row's booking state is refreshed to match the value the callback
                    // returned.
                    adapter.updateOrderState(position, isOrder1);
                }
                Map<String, String> map = new HashMap<>(1);
                map.put("channel_play_program_list", "预约");
                MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
            }

            @Override
            public void onOrderFailure(boolean isOrder1, Throwable e) {
                ToastUtil.show(isOrder1 ? "取消失败" : "预约失败");
                if (adapter != null) {
                    adapter.updateOrderState(position, isOrder1);
                }
            }
        });
    }

    /**
     * These three fields hold the pending booking from onOrderPermissionRequest until the
     * permission result arrives. They are set only by that callback.
     */
    private LiveProgramPlayListAdapter lastClickAdapter;
    private int lastSelectedPos;
    private ContentEntity lastSelectedEpg;

    /**
     * The one login listener used by playback. It is replaced on each new attempt and released in
     * onDestroy.
     */
    private DsjLoginMgr.OnLoginListener loginListener;

    /**
     * 显示介绍展开窗口
     * @param content 内容
     */
    private void showEpisodeDescDialog(final String content) {
        // An empty plot means no dialog is shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_layout_live_channel_program_episode_desc);
        builder.setWidthRatio(1F);
        // Bottom sheet at full width and 64.5% of the screen height. Its only registered click id
        // is the close icon, which dismisses the dialog.
        builder.setHeightRatio(0.645F);
        builder.setGravity(Gravity.BOTTOM);
        builder.addClickIds(R.id.iv_dialog_close_icon);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                TextView tvContentText = (TextView) holder.getView(R.id.tv_live_channel_program_episode_desc);
                tvContentText.setText(content);
            }
        });
        builder.setOnClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                // Dismissing with state loss allowed avoids an exception if the click arrives
                // after the activity state has been saved.
                dialog.dismissAllowingStateLoss();
            }
        });
        builder.create().show();
    }


    /**
     * Built again on each header bind so the listener refers to the title info currently shown.
     * Any lookup or launch failure is only logged.
     */
    private LiveChannelProgramEpisodeAdapter.OnItemListener onEpisodeItemListener(final LiveChannelProgramTitleInfo titleInfo) {
        return new LiveChannelProgramEpisodeAdapter.OnItemListener() {
            @Override
            public void onItem(BaseRecyclerViewHolder holder) {
                try {
                    int adapterPosition = holder.getAdapterPosition();
                    // Each episode opens the detail page with its own programId. Its adapter
                    // position is the index sent, highlighted and kept in curEpisodeIndex.
                    LiveChannelProgramEpisode episode = mLiveChannelProgramEpisodeAdapter.getItem(adapterPosition);
                    Intent intent = new Intent(LiveChannelProgramActivity.this, LiveChannelProgramDetailActivity.class);
                    intent.putExtra("programId", episode.getProgramId());
                    intent.putExtra("curEpisodeIndex", adapterPosition);
                    intent.putExtra("titleInfo", titleInfo);
                    IntentHelper.goPageForResult(LiveChannelProgramActivity.this, intent, 8991);
                    mLiveChannelProgramEpisodeAdapter.refreshSelectState(adapterPosition);
                    curEpisodeIndex = adapterPosition;
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page may return a different episode index. It is highlighted and scrolled to,
        // and it defaults to 0 when the extra is missing.
        if (requestCode == 8991 && resultCode == Activity.RESULT_OK && data != null) {
            curEpisodeIndex = data.getIntExtra("curEpisodeIndex", 0);
            mLiveChannelProgramEpisodeAdapter.refreshSelectState(curEpisodeIndex);
            if (mLiveChannelProgramEpisodeRv != null) {
                mLiveChannelProgramEpisodeRv.smoothScrollToPosition(curEpisodeIndex);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2025 is the code for the booking permission. The stored target from
        // onOrderPermissionRequest is sent again with isOrder set to true.
        if (requestCode == 2025) {
            requestEpgOrderAction(lastClickAdapter, lastSelectedEpg, lastSelectedPos, true);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, LiveChannelProgramObj item) {
        super.convert(helper, item);
        // Skips views that are no longer attached to an adapter position.
        if (helper.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = item.getViewType();
        Object data = item.getData();
        // Any exception while binding one row is logged, so a bad payload leaves only that row
        // unfilled.
        try {
            if (viewType == VIEW_TYPE_PROGRAM_HEAD) {
                LiveChannelProgramTitleInfo titleInfo = (LiveChannelProgramTitleInfo) data;
                ImageView imgCover = helper.getView(R.id.iv_live_channel_program_cover);
                TextView tvName = helper.getView(R.id.tv_live_channel_program_name);
                TextView tvActor = helper.getView(R.id.tv_live_channel_program_actor);
                TextView tvDirector = helper.getView(R.id.tv_live_channel_program_director);
                TextView tvWriter = helper.getView(R.id.tv_live_channel_program_writer);
                TextView tvRegion = helper.getView(R.id.tv_live_channel_program_region);
                TextView tvYear = helper.getView(R.id.tv_live_channel_program_year);
                TextView tvContent = helper.getView(R.id.tv_live_channel_program_plot);

                mLiveChannelProgramEpisodeRv = helper.getView(R.id.rv_episode_list);

                Group groupDesc = helper.getView(R.id.group_live_channel_program_desc);
                Group groupEpisode = helper.getView(R.id.group_live_channel_program_episode);

                helper.addOnClickListener(R.id.layout_live_channel_program_more, R.id.tv_live_channel_program_content);


                // 是 Gif 特殊处理
                String coverUrl = titleInfo.getImage();
                // Covers whose URL ends in ".gif" go through a loader that can animate them. All
                // other covers use ImageLoader2 with center crop and a placeholder.
                if (!TextUtils.isEmpty(coverUrl) && coverUrl.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(imgCover, coverUrl, dp1 * 5);
                } else {
                    ImageLoader2.getInstance().display(imgCover, new ImageOptions.Builder()
                            .setUrl(titleInfo.getImage())
                            .setRadius(dp1 * 5)
                            .setCenterCrop(true)
                            .setPlaceholder(R.drawable.defalt_image_live_ox)
                            .setSize(dp1 * 120, dp1 * 120)
                            .build());
                }
                tvName.setText(TextUtils.isEmpty(titleInfo.getName()) ? "暂无信息" : titleInfo.getName());
                tvActor.setText("主演: " + (TextUtils.isEmpty(titleInfo.getStarring()) ? "暂无信息" : titleInfo.getStarring()));
                tvDirector.setText("导演: " + (TextUtils.isEmpty(titleInfo.getDirector()) ? "暂无信息" : titleInfo.getDirector()));
                tvWriter.setText("编剧: " + (TextUtils.isEmpty(titleInfo.getScreenWriter()) ? "暂无信息" : titleInfo.getScreenWriter()));
                tvRegion.setText("地区: " + (TextUtils.isEmpty(titleInfo.getPart()) ? "暂无信息" : titleInfo.getPart()));
                boolean yearOrTypeEmpty = TextUtils.isEmpty(titleInfo.getYear()) || TextUtils.isEmpty(titleInfo.getCateName());
                if (yearOrTypeEmpty) {
                    tvYear.setText("暂无信息");
                } else {
                    // 年份/类别
                    String cateName = titleInfo.getCateName();
                    // The text is episode count, year and category joined by slashes, and only the
                    // part from the last slash to the end becomes a link. With category "A B",
                    // tapping that link opens all programs with tags "A" and "B". If the category
                    // itself contains a slash, only the text after it is linked.
                    String yearAndCate = String.format(Locale.CHINA, "%1$d集/%2$s/%3$s", titleInfo.getEpisode(), titleInfo.getYear(), cateName);
                    try {
                        int start = yearAndCate.lastIndexOf("/");
                        int end = yearAndCate.length();
                        String[] split = cateName.split(" ");
                        String tag1 = split[0];
                        String tag2 = "";
                        if (split.length > 1) {
                            tag2 = split[1];
                        }
                        String finalTag = tag2;
                        ClickableTextHelper.setTextWithLinks(tvYear, yearAndCate, start, end, R.color.app_ui_color_theme, R.color.app_ui_color_theme_pressed, link -> {
                            IntentHelper.goAllProgram(this, tag1, finalTag);
                        }, false);
                    } catch (Throwable e) {
                        // If splitting or making the link fails, the same text is shown without a
                        // link.
                        tvYear.setText(yearAndCate);
                    }
                    ViewUtils.showViews(tvYear);
                }

                // 简介
                if (TextUtils.isEmpty(titleInfo.getPlot())) {
                    ViewUtils.hideViews(groupDesc);
                } else {
                    ViewUtils.showViews(groupDesc);
                    tvContent.setText(titleInfo.getPlot());
                }

                // 剧集
                if (titleInfo.getEpisodeList() == null || titleInfo.getEpisodeList().isEmpty()) {
                    ViewUtils.hideViews(groupEpisode);
                } else {
                    ViewUtils.showViews(groupEpisode);
                    // The episode list is set up again on each bind, but one adapter and one view
                    // pool are kept across binds.
                    mLiveChannelProgramEpisodeRv.setItemAnimator(null);
                    mLiveChannelProgramEpisodeRv.setHasFixedSize(true);
                    mLiveChannelProgramEpisodeRv.setLayoutManager(new FixedScrollLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                    if (mLiveChannelProgramEpisodeAdapter == null) {
                        mLiveChannelProgramEpisodeAdapter = new LiveChannelProgramEpisodeAdapter();
                    }
                    if (mInnerRecyclerViewPool == null) {
                        mInnerRecyclerViewPool = new RecyclerView.RecycledViewPool();
                    }
                    mLiveChannelProgramEpisodeRv.setRecycledViewPool(mInnerRecyclerViewPool);
                    mLiveChannelProgramEpisodeAdapter.setListener(onEpisodeItemListener(titleInfo));
                    mLiveChannelProgramEpisodeAdapter.setData(titleInfo.getEpisodeList());
                    mLiveChannelProgramEpisodeRv.setAdapter(mLiveChannelProgramEpisodeAdapter);
                }

                // 背景加上一个有圆角的背景
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                int radius = DisplayUtil.dpToPx(GlobalApplication.appContext, 8);
                // The radii go top-left, top-right, bottom-right, bottom-left, each as an x and y
                // pair. This array rounds only the bottom corners, so the header looks like the
                // bottom of a card.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                drawable.setColor(Color.WHITE);
                helper.itemView.setBackground(drawable);
                ViewUtils.setViewPadding(helper.itemView, dp15, 0, dp15, dp15);
                ViewUtils.setViewMargins(helper.itemView, 0, 0, 0, 3);
            } else if (viewType == VIEW_TYPE_PROGRAM_BILL_LIST) {
                // The payload is the channel list made by mapProgramData. An empty list leaves the
                // row unbound.
                List<ProgramPlayListResponse.ProgramPlayList> programPlayLists = (List<ProgramPlayListResponse.ProgramPlayList>) data;
                if (programPlayLists == null || programPlayLists.size() <= 0) return;

                RadioGroup radioGroup = helper.getView(R.id.radio_group_live_lists_layout);

                // The old listener is removed before clearing and rebuilding the tabs, so the
                // reset does not trigger a channel switch.
                radioGroup.setOnCheckedChangeListener(null);
                radioGroup.clearCheck();
                radioGroup.removeAllViews();
                // Tabs are added in list order, so each tab's id equals its channel index. A null
                // channel gets no tab, which would shift the ids of the tabs after it.
                for (int i = 0; i < programPlayLists.size(); i++) {
                    if (programPlayLists.get(i) != null) {
                        getRadioButton(radioGroup, programPlayLists.get(i).getChannelName());
                    }
                }

                RecyclerView rvShowList = helper.getView(R.id.recycler_live_lists_lists_layout);
                rvShowList.setItemAnimator(null);
                rvShowList.setHasFixedSize(true);
                rvShowList.setLayoutManager(new LinearLayoutManager(LiveChannelProgramActivity.this));
                liveProgramPlayListAdapter = new LiveProgramPlayListAdapter();
                liveProgramPlayListAdapter.setListener(new LiveProgramPlayListAdapter.OnItemListener() {
                    @Override
                    public void onItem(BaseRecyclerViewHolder holder) {
                        // Server time decides the action: a program airing now plays live, a
                        // future program is booked, and a finished one starts playback.
                        int adapterPosition = holder.getAdapterPosition();
                        try {
                            ProgramPlayListResponse.ProgramPlayListItem item = liveProgramPlayListAdapter.getItem(adapterPosition);
                            String programName = item.getProgramName();
                            long start = item.getStartTime() * 1000L;
                            long end = item.getEndTime() * 1000L;
                            long now = DateUtil.getCurrentServerTime();
                            if (now >= start && now <= end) {
                                IntentHelper.goPlayActivityReal(LiveChannelProgramActivity.this,
                                        DbManager.getInstance().queryChannelEntityById(item.getChannelId()), "节目详情");
                                PagingReporter.reportShowListClick(programName, "直播");
                            } else if (now < start) {
                                // Booking needs login. The dialog uses request code 10002, and
                                // onLoginSuccess reloads the page for that code.
                                if (!LoginUserManager.getInstance().isLoggedIn()) {
                                    DsjLoginMgr.getInstance().showLoginDialog(10002, null);
                                    return;
                                }
                                ContentEntity contentEntity = new ContentEntity();
                                contentEntity.setTitle(programName);
                                contentEntity.setStartTime(start);
                                contentEntity.setEndTime(end);
                                contentEntity.setChannelName(item.getChannelName());
                                contentEntity.setChannelId(item.getChannelId());
                                contentEntity.setOrder(item.isOrder());
                                // The entity carries the item's current booking flag. The last
                                // argument is false here; the permission retry path passes true.
                                requestEpgOrderAction(liveProgramPlayListAdapter, contentEntity, adapterPosition, false);
                                PagingReporter.reportShowListClick(programName, "预约");
                            } else {
                                startPlayBack(item);
                                PagingReporter.reportShowListClick(programName, item.isNew() ? "最新" : "回看");
                            }
                        } catch (Throwable e) {
                            LogUtil.i(e);
                        }
                    }
                });
                rvShowList.setAdapter(liveProgramPlayListAdapter);

                if (programPlayLists.get(0) != null) {
                    // The first channel is shown at first, to match tab 0, which is checked next.
                    liveProgramPlayListAdapter.setData(programPlayLists.get(0).getPrograms());
                }
                // The listener is attached only after the initial check, so checking tab 0 does
                // not reload data that is already set.
                radioGroup.check(0);
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    // A tab id is a channel index, so it is bounds-checked against the list before
                    // use. All tabs are then re-bolded so that only the checked one stands out.
                    if (checkedId < programPlayLists.size()) {
                        if (programPlayLists.get(checkedId) != null) {
                            liveProgramPlayListAdapter.setData(programPlayLists.get(checkedId).getPrograms());
                        }
                    }
                    for (int j = 0; j < radioGroup.getChildCount(); j++) {
                        View view = radioGroup.getChildAt(j);
                        if (view instanceof RadioButton) {
                            ((RadioButton) view).getPaint().setFakeBoldText(checkedId == view.getId());
                        }
                    }
                });
                // Bold text for the initially checked first tab, because the listener did not run
                // for it.
                View child = radioGroup.getChildAt(0);
                if (child instanceof RadioButton) {
                    ((RadioButton) child).getPaint().setFakeBoldText(true);
                }
                // 白色背景
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(Color.WHITE);
                helper.itemView.setBackground(drawable);
            } else if (viewType == VIEW_TYPE_SV_TITLE) {
                // 背景加上一个有圆角的背景
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                int radius = DisplayUtil.dpToPx(GlobalApplication.appContext, 8);
                // Only the top corners are rounded, starting the collection card that the expand
                // or collapse row closes at the bottom.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                drawable.setColor(Color.WHITE);
                helper.itemView.setBackground(drawable);
                ViewUtils.setViewPadding(helper.itemView, dp15, dp10, dp15, dp10);
            } else if (viewType == VIEW_TYPE_SV_LIST) {
                SvCollectionData svCollectionData = (SvCollectionData) data;
                ImageView imgSvCover = helper.getView(R.id.iv_sv_cover);
                TextView tvSvTotal = helper.getView(R.id.tv_sv_total);
                TextView tvSvTitle = helper.getView(R.id.tv_sv_title);

                int widthPx = (GlobalApplication.getInstance().getScreenWidth() - 40) / 2;
                int heightPx = widthPx * 9 / 16;

                ImageLoader2.getInstance().display(imgSvCover, new ImageOptions.Builder()
                        .setUrl(svCollectionData.getCover())
                        .setAnimate(false)
                        .setCenterCrop(true)
                        .setError(R.drawable.default_sv_16_9).setRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 8))
                        .build());
                // Shows the collection's episode total.
                tvSvTotal.setText(String.format(Locale.CHINA, "共%d集", svCollectionData.getTotal()));
                tvSvTitle.setText(svCollectionData.getTitle());
                helper.addOnClickListener(R.id.layout_short_video_content);

                // 调整item布局边距
                if (svCollectionData.isStart()) {
                    ViewUtils.setViewPadding(helper.itemView, dp15, 0, DisplayUtil.dpToPx(GlobalApplication.appContext, 5), 0);
                } else {
                    ViewUtils.setViewPadding(helper.itemView, DisplayUtil.dpToPx(GlobalApplication.appContext, 5), 0, dp15, 0);
                }
            } else if (viewType == VIEW_TYPE_SV_MORE_EXPAND) {
                // The expand and collapse rows have rounded bottom corners and a bottom margin,
                // closing the collection card.
                helper.addOnClickListener(R.id.layout_live_program_sv_expand);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                int radius = DisplayUtil.dpToPx(GlobalApplication.appContext, 8);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                drawable.setColor(Color.WHITE);
                helper.itemView.setBackground(drawable);
                ViewUtils.setViewMargins(helper.itemView, 0, 0, 0, dp10);
            } else if (viewType == VIEW_TYPE_SV_MORE_CLOSE) {
                helper.addOnClickListener(R.id.layout_live_program_sv_more_close);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                int radius = DisplayUtil.dpToPx(GlobalApplication.appContext, 8);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                drawable.setColor(Color.WHITE);
                helper.itemView.setBackground(drawable);
                ViewUtils.setViewMargins(helper.itemView, 0, 0, 0, dp10);
            } else if (viewType == VIEW_TYPE_SV_LIST2) {
                // Reuses the cell layout but hides its content, so the empty cell only adds
                // right-side padding.
                ImageView imgSvCover = helper.getView(R.id.iv_sv_cover);
                ViewUtils.hideViews(helper.getView(R.id.tv_sv_total),
                        helper.getView(R.id.tv_sv_title),
                        imgSvCover);

                ViewUtils.setViewPadding(helper.itemView, DisplayUtil.dpToPx(GlobalApplication.appContext, 5), 0, dp15, 0);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    /**
     * Builds a text-only tab. The id is set to the child count before the button is added, so ids
     * run 0, 1, 2… and match channel indexes.
     */
    private void getRadioButton(RadioGroup radioGroup, String channelName) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setId(radioGroup.getChildCount());
        radioButton.setText(channelName);
        radioButton.setMaxLines(1);
        radioButton.setTextSize(15.0f);
        radioButton.setMaxEms(12);
        radioButton.setEllipsize(TextUtils.TruncateAt.END);
        radioButton.setTextColor(getResources().getColorStateList(R.color.live_channel_program_bill_list_radio_button_text_color));
        radioButton.setPadding(DisplayUtil.dpToPx(15f), 0, DisplayUtil.dpToPx(15f), 0);

        // Removing the radio circle leaves only text, so the selection shows through the text
        // color list and bold text.
        radioButton.setButtonDrawable(null);
        radioGroup.addView(radioButton);
    }


    /**
     * Delivered on the main thread, and only while the page is between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgramPlayBackEvent event) {
        if (mPlayBackBill != null) {
            startPlayBack(mPlayBackBill);
        }
    }


    /**
     * The click is reported before the login check, so it is reported even if login stops the
     * playback.
     */
    private void startPlayBack(final ProgramPlayListResponse.ProgramPlayListItem playbill) {
        if (playbill == null) {
            return;
        }
        ContentEntity contentEntity = new ContentEntity();
        contentEntity.setTitle(playbill.getProgramName());
        contentEntity.setStartTime(playbill.getStartTime() * 1000L);
        contentEntity.setEndTime(playbill.getEndTime() * 1000L);
        contentEntity.setChannelName(playbill.getChannelName());
        contentEntity.setChannelId(playbill.getChannelId());
        ReviewH5EventReporter.reportReviewClick(contentEntity, 2);
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            // Only one pending login listener is kept. A previous one from an earlier tap is
            // unregistered first, so playback does not run twice.
            if (loginListener != null) {
                DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                loginListener = null;
            }
            loginListener = new DsjLoginMgr.OnLoginListener() {
                @Override
                public void onLoginSuccess(int requestCode) {
                    // The listener removes itself after one success, then refreshes the list and
                    // retries playback now that the user is logged in.
                    DsjLoginMgr.getInstance().unregisterLoginListener(this);
                    if (loginListener == this) {
                        loginListener = null;
                    }
                    if (liveProgramPlayListAdapter != null) {
                        liveProgramPlayListAdapter.notifyDataSetChanged();
                    }
                    startPlayBack(playbill);
                }

                @Override
                public void onLoginFailure(Throwable ex) {

                }
            };
            DsjLoginMgr.getInstance().registerLoginListener(loginListener);
            LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
        } else {
            // Playback opens with the channel found by id and the program's time range in
            // milliseconds. The search page is closed too.
            IntentHelper.goPlayPageWithPlayBack(LiveChannelProgramActivity.this, DbManager.getInstance().queryChannelEntityById(playbill.getChannelId()), contentEntity, "节目详情");
            VBBaseActivityStackManager.finishActivity(SearchActivity.class);
        }
    }

    @OnClick
    void onPageClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /****************** 以下开始处理短剧列表展示更多与收起相关逻辑 ***********************/
    private List<SvCollectionData> tempMoreSvDataList;

    /**
     * Reverses addSvMoreData. It removes the appended cells, the collapse row and the placeholder,
     * then adds an expand row at the end of the list.
     */
    private void closeSbMoreData() {
        if (tempMoreSvDataList == null) {
            return;
        }
        if (getDataCount() <= 0) {
            return;
        }

        // 移除列表项中, 展示更多的数据
        for (SvCollectionData svBean : tempMoreSvDataList) {
            // 删除数据
            LiveChannelProgramObj deleteTarget = findHitItem(getData(), svBean);
            if (deleteTarget != null) {
                remove(deleteTarget);
            }
        }

        // 收起按钮
        LiveChannelProgramObj moreExpandFlag = findMoreExpandItem(getData());
        if (moreExpandFlag != null) {
            // 删除收起按钮条目
            remove(moreExpandFlag);
        }

        // 删除占位布局
        for (LiveChannelProgramObj headerData : getData()) {
            if (headerData.getItemType() == VIEW_TYPE_SV_LIST2) {
                remove(headerData);
                break;
            }
        }

        LiveChannelProgramObj item = new LiveChannelProgramObj();
        item.setViewType(VIEW_TYPE_SV_MORE_EXPAND);
        // Appended at the end, since the collection section is the last part of the list.
        mRvAdapter.addData(item);
    }

    /**
     * 找到命中的item, 删除更多数据
     */
    private LiveChannelProgramObj findHitItem(List<LiveChannelProgramObj> headerViewList, SvCollectionData hitItem) {
        if (headerViewList == null || hitItem == null || headerViewList.isEmpty()) {
            return null;
        }
        for (LiveChannelProgramObj svHeaderBean : headerViewList) {
            if (svHeaderBean.getItemType() == VIEW_TYPE_SV_LIST) {
                Object svData = svHeaderBean.getData();
                // Compared by reference, not by equals, because the rows hold the same objects
                // kept in tempMoreSvDataList.
                if (svData == hitItem) {
                    return svHeaderBean;
                }
            }
        }
        return null;
    }

    /**
     * 找到收起更多的条目
     */
    private LiveChannelProgramObj findMoreExpandItem(List<LiveChannelProgramObj> headerViewDataList) {
        if (headerViewDataList == null || headerViewDataList.isEmpty()) {
            return null;
        }
        for (LiveChannelProgramObj headerData : headerViewDataList) {
            if (headerData.getItemType() == VIEW_TYPE_SV_MORE_CLOSE) {
                return headerData;
            }

        }
        return null;
    }

    /**
     * 展开更多短剧合集, 追加到列表末尾
     */
    private void addSvMoreData() {
        // Runs only when loadData has kept more than four collections.
        if (tempMoreSvDataList == null || mRvAdapter == null) {
            return;
        }
        // 移除列表项中, 展示更多的标记
        int expandPosition = -1;
        int totalCount = getDataCount();
        for (int i = 0; i < totalCount; i++) {
            if (mRvAdapter.getItem(i).getViewType() == VIEW_TYPE_SV_MORE_EXPAND) {
                expandPosition = i;
                break;
            }
        }
        // The expand row is removed first so the extra cells take its place at the end of the
        // list.
        if (expandPosition != -1) {
            // 删除展开更多标识
            mRvAdapter.remove(expandPosition);
        }
        // 更多数据追加到列表末尾
        int startPosition = 0;
        int moreSvSize = tempMoreSvDataList.size();
        // Indexes restart at 0, so the first extra item is a left cell. This keeps the pattern,
        // since four cells were shown before.
        for (int i = startPosition; i < moreSvSize; i++) {
            SvCollectionData svCollectionData = tempMoreSvDataList.get(i);
            svCollectionData.setStart(i % 2 == 0);
            LiveChannelProgramObj svObj = new LiveChannelProgramObj();
            svObj.setViewType(VIEW_TYPE_SV_LIST);
            svObj.setData(svCollectionData);
            mRvAdapter.addData(svObj);
        }

        // Example: 3 extra items give a left, right and left cell, then a placeholder to fill the
        // last row, then the collapse row.
        if (moreSvSize % 2 != 0) {
            LiveChannelProgramObj svObj = new LiveChannelProgramObj();
            svObj.setViewType(VIEW_TYPE_SV_LIST2);
            mRvAdapter.addData(svObj);
        }

        LiveChannelProgramObj icon = new LiveChannelProgramObj();
        icon.setViewType(VIEW_TYPE_SV_MORE_CLOSE);
        mRvAdapter.addData(icon);
    }


    @Override
    public void onLoginSuccess(int requestCode) {
        LogUtil.debug("PlayBillBug", "onLoginSuccess, requestCode:" + requestCode);
        // 10002 is the login started by a booking tap. Reloading refreshes the page now that the
        // user is logged in.
        if (requestCode == 10002) {
            loadData();
        }
    }

    @Override
    public void onLoginFailure(Throwable ex) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Matched by the unregister in onStop, so events reach this page only while it is visible.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending loadData request, then releases both login listeners so the manager no
        // longer calls into this page.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
        if (loginListener != null) {
            DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
            loginListener = null;
        }
    }

    /******* 上报节目详情事件 ********/
    private void uploadProgramDetailEvent(LiveChannelProgramTitleInfo info) {
        try {
            String programName = info == null ? null : info.getName();
            String programId = info == null ? null : info.getProgramId();
            String cateName = info == null ? null : info.getCateName();
            String programType = null;
            String programCategory = null;
            // The category is split on a space, and type and category are sent only when it has at
            // least two parts. For example, "A B" gives type "A" and category "B"; a single word
            // gives "None" for both.
            if (!TextUtils.isEmpty(cateName)) {
                String[] split = cateName.split(" ");
                if (split.length >= 2) {
                    programType = split[0];
                    programCategory = split[1];
                }
            }

            TeaReporter teaReporter = new TeaReporter("Programs_details");

            teaReporter.addParam("Programs_name", TextUtils.isEmpty(programName) ? "None" : programName);
            teaReporter.addParam("Programs_ID", TextUtils.isEmpty(programId) ? "None" : programId);
            teaReporter.addParam("Programs_type", TextUtils.isEmpty(programType) ? "None" : programType);
            teaReporter.addParam("Programs_category", TextUtils.isEmpty(programCategory) ? "None" : programCategory);
            // An empty source label falls back to "热门节目" (popular programs).
            teaReporter.addParam("Access_source", TextUtils.isEmpty(accessSource) ? "热门节目" : accessSource);
            teaReporter.send();
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }
}
