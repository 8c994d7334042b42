/*
 * Shows the user's favourite channels in a vertical list, with a loading indicator and an empty
 * view that also opens a login dialog. loadData merges the locally stored favourites with those
 * fetched from the server, prefetches their images and hands the result to refreshChannels.
 * refreshChannels copies it into the channels field and fills CollectionListAdapter. Login
 * callbacks and sticky EventBus events, received between onStart and onStop, start a reload. The
 * channels field is shared state: loadData runs only while it is empty, so callers clear it to
 * force a refetch.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.database.db.CollectChannelCache;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.RefreshCollectStateEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class CollectionFragment extends CommonFragmentV2 implements DsjLoginMgr.OnLoginListener {
    private static final String TAG = CollectionFragment.class.getSimpleName();
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView mMovieList;
    @BindView(R.id.progress_bar_loading)
    TvLiveProgressBar mLoadingProgress;
    @BindView(R.id.replaceViewEmpty)
    View mEmptyView;
    /**
     * Created in each initView call and given a weak reference back to this fragment.
     */
    private CollectionListAdapter listAdapter;
    /**
     * The fragment's own copy of the shown channels; click handling indexes into it by adapter
     * position, so it must stay in step with the adapter's data.
     */
    private List<ChannelEntity> channels;
    /**
     * Bound to the main looper; onDestroy cancels whatever is still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.favoriteLabel)
    TextView mFavoriteLabelView;

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so the previous field binding is released
        // before binding again; unbind throws if it runs twice, which the fresh Unbinder from each
        // bind call prevents.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Inflated only once per fragment instance; later calls rebind and re-initialise the same
        // view tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        fetchData();
        // Paired with unregisterLoginListener in onDestroy.
        DsjLoginMgr.getInstance().registerLoginListener(this);
        return rootView;
    }

    public int getLayoutId() {
        return R.layout.dsj_fragment_collection;
    }

    protected void initView() {
        ViewUtils.loadImageSizedDp(
                rootView.findViewById(R.id.imgBg),
                R.drawable.dsj_favorite_gray_bg,
                160,
                90
        );
        mMovieList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mMovieList.setHasFixedSize(true);
        Context context = GlobalApplication.appContext;
        // The view tree can be reused across onCreateView calls, so the divider is added only
        // once; without this check each recreation would stack another divider.
        if (mMovieList.getItemDecorationCount() == 0) {
            DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divide_rec_bg);
            if (drawable != null) {
                decoration.setDrawable(drawable);
            }
            mMovieList.addItemDecoration(decoration);
        }
        mMovieList.setItemAnimator(null);
        this.mDsjFragmentImgOptimizer.optimize(this, mMovieList);
        mLoadingProgress.setVisibility(View.VISIBLE);
        listAdapter = new CollectionListAdapter(this);
        listAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                // Each guard drops clicks that cannot map to a shown channel: a detached holder,
                // an empty list, or a position past the end of the list while it is being
                // replaced.
                if (isDisableClick()) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                if (channels == null || channels.isEmpty())
                    return;
                if (position >= channels.size())
                    return;
                ChannelEntity item = channels.get(position);
                // A channel whose id equals the text form of Integer.MAX_VALUE is skipped and does
                // not open the detail page.
                if (item == null || TextUtils.equals(item.getChannelId(), String.valueOf(Integer.MAX_VALUE)))
                    return;
                item.setAbleInput(true);
                try {
                    LogUtil.log("goPlayActivity_");
                    Intent intent = IntentHelper.getVideoDetailActivityIntent(getContext());
                    intent.putExtra("page_from", "频道组-收藏");
                    intent.putExtra("info", item);
                    intent.putExtra("forbidShowSmallWindow", false);
                    int clickIndex;
                    // clickIndex is 0 or 1 for the first two rows, 2 for the last row and 1
                    // otherwise. With 5 rows, position 4 gives 2 and position 2 gives 1. With 2
                    // rows, position 1 gives 1, because the first test matches before the last-row
                    // test.
                    if (position == 0 || position == 1) {
                        clickIndex = position;
                    } else if (position == channels.size() - 1) {
                        clickIndex = 2;
                    } else {
                        clickIndex = 1;
                    }
                    intent.putExtra("clickIndex", clickIndex);
                    IntentHelper.goPage(getContext(), intent);

                    // Reports the clicked channel's name to the analytics event; the try block
                    // also catches failures here, so they are only logged.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("channel_click", item.name);
                    MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", params);
                } catch (Exception e) {
                    LogUtil.printException(e);
                }

            }
        });
        mMovieList.setAdapter(listAdapter);
        // When the view is recreated with channels already loaded, the list is redrawn from a
        // copy. The copy is needed because refreshChannels clears the field before adding from its
        // argument, so passing the field itself would empty it.
        if (channels != null && !channels.isEmpty()) {
            refreshChannels(new ArrayList<>(channels));
        }
    }

    /**
     * Binds each favourite channel's title, current programme line, cover image and an optional
     * label into a row. The back-reference to the fragment is weak, so the adapter does not keep a
     * destroyed fragment reachable.
     */
    public static class CollectionListAdapter extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {
        private WeakReference<CollectionFragment> fragmentRef;
        /**
         * Label top margin in pixels, computed on first use and then reused for every row; 0 means
         * not yet computed.
         */
        private int textTopMargin = 0;

        CollectionListAdapter(CollectionFragment fragment) {
            if (fragment == null) {
                this.fragmentRef = null;
            } else {
                this.fragmentRef = new WeakReference<>(fragment);
            }
        }

        /**
         * Returns null when the adapter was built without a fragment or the fragment has been
         * collected; the image loader receives that value as is.
         */
        private CollectionFragment getFragment() {
            if (this.fragmentRef != null) {
                return this.fragmentRef.get();
            }
            return null;
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity entity) {
            String name = entity.getName();
            holder.setText(R.id.text_view_channel_item_title, name);
            final TextView labelView = (TextView) holder.findViewById(R.id.text_view_channel_label);
            final TextView epgView = (TextView) holder.findViewById(R.id.text_view_channel_item_content);
            ConstraintLayout rootView = (ConstraintLayout) holder.findViewById(R.id.rl);
            // The channel name is stored as a tag on the programme view. When the holder is
            // recycled for another channel, the tag changes, and the async callbacks below see the
            // mismatch and leave the view alone.
            epgView.setTag(name);
            if (!entity.isEpgValid()) {
                ViewUtils.hideViews(epgView);
                DisposableObserver<List<ContentEntity>> disposableObserver = new DisposableObserver<List<ContentEntity>>() {
                    @Override
                    public void onNext(@NonNull List<ContentEntity> contentEntities) {
                        // The loaded playbills are stored on the entity even when the row has
                        // moved on, so a later bind of this channel takes the synchronous branch.
                        entity.setPlaybills(contentEntities);
                        try {
                            if (!name.equals(epgView.getTag())) {
                                return;
                            }
                            if (entity.isEpgValid()) {
                                ViewUtils.showViews(epgView);
                                epgView.setText(entity.getCurrentEpgItem().getShowTitle());
                            } else {
                                ViewUtils.hideViews(epgView);
                            }
                        } catch (Throwable e) {
                            LogUtil.printException(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            if (!name.equals(epgView.getTag())) {
                                return;
                            }
                            ViewUtils.hideViews(epgView);
                        } catch (Throwable ex) {
                            LogUtil.printException(ex);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // Loads playbills for this channel, index 0, through the shared schedulers, so the
                // callbacks touch the views on the thread those schedulers choose.
                VideoDetailDataManager.getInstance()
                        .loadPlaybills(entity.getId(), 0)
                        .compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
            } else {
                ViewUtils.showViews(epgView);
                epgView.setText(entity.getCurrentEpgItem().getShowTitle());
            }
            int pos = holder.getAdapterPosition();
            // A holder without an adapter position skips cover loading and label setup.
            if (pos == RecyclerView.NO_POSITION)
                return;

            final ImageView photoView = (ImageView) holder.findViewById(R.id.image_view_channel_cover);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            int posterWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) / 2;
            int posterHeight = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 25);
            // The cover is set to 130x75 dp with a 15 dp start margin, and the same pixel size is
            // passed to the image loader below.
            layoutParams.width = DisplayUtil.dpToPx(photoView.getContext(), 130);
            layoutParams.height = DisplayUtil.dpToPx(photoView.getContext(), 75);
            layoutParams.setMarginStart(DisplayUtil.dpToPx(photoView.getContext(), 15));
            photoView.setLayoutParams(layoutParams);
            String coverUrl = TrackFix.getInstance().handlerPoser(entity.cover, entity.getChannelId());
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = TrackFix.getInstance().handlerPoser(entity.cover, entity.getChannelId());
            }
            // GIF covers go through the GIF loader with no corner radius. Every other URL, empty
            // included, goes through ImageLoader2 with a placeholder, no memory caching and 6 dp
            // corners.
            if (!TextUtils.isEmpty(coverUrl) && coverUrl.endsWith(".gif")) {
                ImageViewLoader.loadGifWithRadius(photoView, coverUrl, 0);
            } else {
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                CollectionFragment fragment = getFragment();
                ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                optionsBuilder.url(coverUrl);
                optionsBuilder.fade(false);
                optionsBuilder.placeholder(R.drawable.dsj_img_para_def);
                optionsBuilder.target(new ImageViewTarget(photoView));
                optionsBuilder.cacheInMemory(false);
                optionsBuilder.size(layoutParams.width, layoutParams.height);
                optionsBuilder.cornerRadius(DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6));
                imageLoader.load(fragment, photoView, optionsBuilder.build());
            }
            // Rows whose parent item id is "-2" get a fixed text label sized by adjustTextLayout;
            // all other rows hide the label. getParentItemId must be non-null here.
            if (entity.getParentItemId().equals("-2")) {
                labelView.setText("自建");
                labelView.setVisibility(View.VISIBLE);
                epgView.setVisibility(View.GONE);
                adjustTextLayout(rootView, labelView);
            } else {
                labelView.setVisibility(View.GONE);
                epgView.setVisibility(View.GONE);
            }
        }

        /**
         * Sizes the label to fit its text and narrows the title so that label and title share the
         * row without wrapping. The work is posted to the row so that rootView.getWidth() is read
         * after layout.
         */
        private void adjustTextLayout(ConstraintLayout rootView, TextView textView) {
            if (textView == null || rootView == null) {
                return;
            }
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (textTopMargin == 0) {
                            Paint.FontMetrics srcMetrics = textView.getPaint().getFontMetrics();
                            // Line height is taken as descent minus top. The margin is half the
                            // difference between a 16sp line and the label's own line, plus 2 px.
                            // For example, a 57 px target line and a 40 px label line give 17 / 2
                            // = 8 by integer division, so the margin is 10.
                            int srcHeight = (int) Math.ceil(srcMetrics.descent - srcMetrics.top);

                            Paint tempPaint = new Paint();
                            tempPaint.setTextSize(DisplayUtil.spToPx(textView.getContext(), 16));
                            Paint.FontMetrics destMetrics = tempPaint.getFontMetrics();
                            int targetHeight = (int) Math.ceil(destMetrics.descent - destMetrics.top);

                            //计算新的topmargin值
                            textTopMargin = ((targetHeight - srcHeight) / 2) + 2;

                        }

                        float srcTextWidth = textView.getPaint().measureText(textView.getText().toString());
                        // The label is made 5 dp wider than its measured text.
                        int targetTextWidth = Math.round(srcTextWidth + DisplayUtil.dpToPx(rootView.getContext(), 5));
                        ConstraintLayout.LayoutParams labelLayoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                        labelLayoutParams.width = targetTextWidth;
                        labelLayoutParams.topMargin = textTopMargin;
                        textView.setLayoutParams(labelLayoutParams);

                        //纠正text标题和描述换行问题
                        int minTitleWidth = 0;
                        minTitleWidth += labelLayoutParams.width;
                        minTitleWidth += DisplayUtil.dpToPx(GlobalApplication.getInstance(), 4);
                        if (rootView.findViewById(R.id.text_view_channel_item_title) == null) {
                            return;
                        }
                        TextView titleView = rootView.findViewById(R.id.text_view_channel_item_title);
                        // Title space is the row width minus the label width, the 4 dp gap and
                        // both paddings. For example, a 1000 px row, a 112 px label, a 12 px gap
                        // and 40 px padding on each side leave 1000 - 124 - 80 = 796 px. A 900 px
                        // title is then clamped to 796.
                        int titleMaxCanUsedWidth = rootView.getWidth() - minTitleWidth - rootView.getPaddingStart() - rootView.getPaddingEnd();
                        int titleWidth = Math.round(titleView.getPaint().measureText(titleView.getText().toString()));
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                        // If the row is not yet measured, so no space is left, the title keeps its
                        // measured width. If the title text measures 0, it takes all the free
                        // space.
                        if (titleMaxCanUsedWidth <= 0) {
                            params.width = titleWidth;
                        } else if (titleWidth <= 0) {
                            params.width = titleMaxCanUsedWidth;
                        } else {
                            params.width = Math.min(titleWidth, titleMaxCanUsedWidth);
                        }
                        titleView.setLayoutParams(params);
                    } catch (Exception e) {
                        LogUtil.printException(e);
                    }

                }
            });
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View view) {
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.item_dsj_live_channel;
        }

        @Override
        public int obtainAdLayoutId() {
            // Ad rows use the same layout as channel rows.
            return R.layout.item_dsj_live_channel;
        }
    }

    /**
     * Replaces the channels field with the given list; null yields an empty list. The views are
     * updated 10 ms later on rootView's queue. With no channels, the empty view is shown with one
     * of two messages, chosen by login state. Otherwise the adapter's data is replaced with the
     * field's list.
     */
    private void refreshChannels(final List<ChannelEntity> channels) {
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideViews(mLoadingProgress);
                if (CollectionFragment.this.channels == null || CollectionFragment.this.channels.isEmpty()) {
                    ViewUtils.showViews(mEmptyView);
                    ViewUtils.hideViews(mLoadingProgress);
                    listAdapter.clearData();
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        mFavoriteLabelView.setText("点击登录可查看已收藏数据");
                    } else {
                        mFavoriteLabelView.setText("您还未收藏任何频道");
                    }
                } else {
                    ViewUtils.hideViews(mEmptyView, mLoadingProgress);
                    listAdapter.clearData();
                    listAdapter.addData(CollectionFragment.this.channels);
                }
            }
        }, 10l);
    }

    /**
     * Does nothing while channels are already held; otherwise it shows the loading indicator and
     * runs one fetch. onLoginSuccess, the LoginSuccessEvent handler and fetchData all go through
     * here, and the RefreshCollectStateEvent handler clears the list first so the fetch happens.
     */
    private void loadData() {
        if (channels == null || channels.isEmpty()) {
            ViewUtils.showViews(mLoadingProgress);
            ViewUtils.hideViews(mEmptyView);
            DisposableObserver<List<ChannelEntity>> disposableObserver = new DisposableObserver<List<ChannelEntity>>() {
                @Override
                public void onNext(@NonNull List<ChannelEntity> channels) {
                    refreshChannels(channels);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            Observable
                    .create(new ObservableOnSubscribe<List<ChannelEntity>>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<List<ChannelEntity>> emitter) throws Exception {
                            // Local favourites are read first and the server result is appended
                            // after them, so duplicates across the two sources are kept. If the
                            // server fails, only the local list is emitted.
                            final List<ChannelEntity> channelEntities = DbManager.getInstance().getUserLocalCollectChannels();
                            CollectManager.loadCollectChannelFromServerAsync(new ResultCallback3<ChannelEntity>() {
                                @Override
                                public void resultSuccess(List<ChannelEntity> channelEntityList) {
                                    if (channelEntityList != null && channelEntityList.size() > 0) {
                                        channelEntities.addAll(channelEntityList);
                                    }
                                    // The favourite cache is updated with the server list as
                                    // received, even when it is null or empty.
                                    CollectChannelCache.updateFavorite(channelEntityList);
                                    emitter.onNext(channelEntities);
                                    emitter.onComplete();
                                }

                                @Override
                                public void resultSuccess(ChannelEntity channelEntity) {
                                }

                                @Override
                                public void resultFail(Throwable e) {
                                    //即使网络错误，也走本地数据缓存
                                    emitter.onNext(channelEntities);
                                    emitter.onComplete();
                                }
                            });
                        }
                    })
                    .flatMap(ChannelImageCache.createChannelImagesFetcher())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(disposableObserver);
            // The observer is kept in the fragment's disposable container.
            this.getDispos().add(disposableObserver);
        }
    }

    public void fetchData() {
        this.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "------onDestroy------");
        // Drops any runnables still queued on the main-thread handler.
        HandlerUtil.cancelAll(handler);
        if (mMovieList != null) {
            mMovieList.clearOnScrollListeners();
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        // 20001 is the request code passed to showLoginDialog from the empty-view click, so only
        // logins started there reload the list here.
        if (requestCode == 20001) {
            this.loadData();
        }
    }

    @Override
    public void onLoginFailure(Throwable e) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus rejects when onStart runs without a
        // matching onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Being sticky, a login posted while this fragment was stopped is delivered on the next
     * register in onStart. Removing it stops the same event from causing another reload on every
     * later onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        LoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        this.loadData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCollectStateEvent event) {
        RefreshCollectStateEvent stickyEvent = EventBus.getDefault().getStickyEvent(RefreshCollectStateEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // loadData only fetches when the list is empty, so clearing it here forces a full reload
        // of the favourites.
        if (this.channels != null) {
            channels.clear();
        }
        loadData();
    }

    /**
     * Every click on the empty view opens the login dialog with request code 20001, whatever the
     * current login state.
     */
    @OnClick(R.id.replaceViewEmpty)
    void onPageClick(View view) {
        if (view.getId() == R.id.replaceViewEmpty) {
            DsjLoginMgr.getInstance().showLoginDialog(20001, null);
        }

    }
}
