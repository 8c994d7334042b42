/*
 * Shows the channels of one VOD category as a vertical list and opens the player for a tapped
 * channel. onCreateView binds the views, initView reads the arguments and builds a fresh adapter,
 * and fetchData fills that adapter. fetchData downloads the category JSON and turns each entry
 * into a ChannelEntity. It keeps the result in channelList and replaces the category's rows in the
 * database, and it falls back to those rows when any step fails. shownList, selectedChannel and
 * playIndex outlive the view, so a rebuilt view and a later LoginVodEvent reuse them.
 */
package com.ralredor.tvlive.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.channel.VodChannel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.LoginVodEvent;
import com.ralredor.tvlive.entity.resp.VodChannelResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the VOD channels of the one category named by the "vodCatId" argument. The list is
 * downloaded while nothing is cached in channelList or nothing was shown yet. A successful
 * download is kept both in channelList and in the database, and the database copy is shown when
 * the download fails.
 */
public class NormalVodChannelFragment extends CommonFragment {
    /**
     * Rebuilt in every initView; fetchData's observer writes to whichever adapter is current when
     * its result arrives.
     */
    private NormalListAdapter adapter;
    @BindView(R.id.live_list)
    RecyclerView mMovieList;
    @BindView(R.id.movie_loading)
    TvLiveProgressBar mLoadingProgress;
    /**
     * Inflated once and kept across view recreations; onCreateView only rebinds it.
     */
    protected View rootView;
    private Unbinder unbinder;

    private static final String TAG =
            NormalVodChannelFragment.class.getSimpleName();
    /**
     * Cover size in pixels, 130 by 75 dp, computed on first use, where zero means not yet
     * computed; bindHolder also passes it as the image request size.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Runs from onCreateView and again on every onFragmentVisible. Once channelList holds items
     * and a list was shown, the source completes without emitting, so the adapter keeps what it
     * already shows and no request is made.
     */
    public void fetchData() {
        final DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {
            @Override
            public void onNext(List<ChannelEntity> result) {
                LogUtil.debug(TAG, "fetchData   result :  " + (result == null ? 0 :
                        result.size()));
                ViewUtils.hideViews(mLoadingProgress);
                adapter.setData(result);
                // shownList must be the same list the adapter shows, because the click handler
                // indexes it with adapter positions.
                shownList = result;
                // Marks that at least one list reached the adapter; onDestroy checks it.
                dataLoaded = true;
            }

            @Override
            public void onError(Throwable e) {
                // Reached when the database fallback itself fails; the list keeps whatever it
                // already showed.
                LogUtil.debug(TAG, "fetchData   error :  " +
                        Log.getStackTraceString(e));
                ViewUtils.hideViews(mLoadingProgress);
            }

            @Override
            public void onComplete() {
                // Also hides the loading bar when nothing was emitted, which happens on the
                // cached-list shortcut and on an empty database fallback.
                ViewUtils.hideViews(mLoadingProgress);
            }
        };

        Observable.create(new ObservableOnSubscribe<List<VodChannel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VodChannel>> emitter) throws Exception {

                // only download when nothing is cached yet, or when a cached download was dropped
                // unshown because a newer fetch disposed its observer first
                if (!(channelList == null || channelList.isEmpty()) && shownList != null) {
                    emitter.onComplete();
                    return;
                }
                // A failed request or unreadable body throws here, and Observable.create turns
                // that into an error that sends the chain to the database fallback below. The t
                // parameter carries the current time in milliseconds, so every request URL
                // differs.
                String channelJsonString = HttpClientHelper.executeSync(new Request.Builder()
                        .get().url(ApiUrls.buildUrl(String.format(Locale.CHINA,
                                "http://cdn.vodsource.example/assets/mobile/vods/%s.json?t=%d", vodCatId,
                                System.currentTimeMillis())))
                        .build()).body().string();
                VodChannelResponse vodChannelResponse = GsonUtil.getInstance().fromJson(channelJsonString,
                        VodChannelResponse.class);

                // A null data list makes the map step's loop throw, which also ends in the
                // database fallback.
                List<VodChannel> vodChannels = vodChannelResponse.getData();
                emitter.onNext(vodChannels);
                emitter.onComplete();

            }
        }).map(new Function<List<VodChannel>, List<ChannelEntity>>() {
            @Override
            public List<ChannelEntity> apply(List<VodChannel> vodChannels) throws Exception {
                List<ChannelEntity> result = new ArrayList<>();
                for (VodChannel vodChannel : vodChannels) {
                    // Both values come from the arguments, so when either is empty every entry is
                    // skipped and the result is empty; nothing is cached or stored, but the empty
                    // list is still emitted and shown.
                    if (TextUtils.isEmpty(vodCatId) ||
                            TextUtils.isEmpty(groupType)) {
                        continue;
                    }
                    ChannelEntity entity = new ChannelEntity();
                    // The channel id serves as both the row id and the channel id.
                    entity.setId(vodChannel.getId());
                    entity.setChannelId(vodChannel.getId());
                    entity.setName(vodChannel.getName());
                    entity.setParentItemId(groupType);
                    entity.setVodChannelGroupId(vodCatId);
                    entity.cover = vodChannel.getPic();
                    result.add(entity);
                }

                // Only a non-empty result replaces the cache and the stored rows, so an empty
                // download leaves the last good copy for the fallback.
                if (!result.isEmpty()) {
                    if (NormalVodChannelFragment.this.channelList == null) {
                        channelList = new ArrayList<>();
                    }

                    channelList.clear();
                    channelList.addAll(result);
                    // The category's stored rows are deleted before the batch insert so rows from
                    // an older download do not linger; the insert result is only logged.
                    DbManager.getInstance().clearVodChannels(vodCatId);
                    boolean vodChannelSyncResult =
                            DbManager.getInstance().insertAllChannelsByBatch(result);
                    LogUtil.debug(TAG, "vodChannelSyncResult : " +
                            vodChannelSyncResult);
                }
                return result;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<ChannelEntity>>>() {
            @Override
            public ObservableSource<List<ChannelEntity>> apply(Throwable e) throws Exception {
                // An empty vodCatId has no stored rows to read, so the chain just completes.
                if (TextUtils.isEmpty(vodCatId)) {
                    return Observable.empty();
                }
                List<ChannelEntity> channelEntities = DbManager.getInstance().queryVodChannels(vodCatId);

                // Emitting nothing for a null or empty query leaves the adapter unchanged and lets
                // onComplete hide the loading bar.
                if (channelEntities != null && !channelEntities.isEmpty()) {
                    return Observable.just(channelEntities);
                } else {
                    return Observable.empty();
                }
            }
        }).compose(RxSchedulers.<List<ChannelEntity>>applySchedulers()).subscribe(observer);
        // Disposes the observer of any earlier fetch so only the newest fetch updates the adapter;
        // the new observer is added after the clear, so it survives it.
        disposables.clear();
        disposables.add(observer);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. After a login event the player opens for the channel tapped
     * last, using the play index computed at that tap; before any tap selectedChannel is null and
     * nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginVodEvent event) {
        LogUtil.info(TAG, "LoginVodEvent..");
        if (selectedChannel != null) {
            IntentHelper.goPlayActivityWithIndex(getContext(), selectedChannel, playIndex, "频道组");
        }
    }

    protected void initView() {

        if (itemWidth == 0) {
            itemWidth = DisplayUtil.dpToPx(GlobalApplication.appContext, 130f);
        }
        if (itemHeight == 0) {
            itemHeight = DisplayUtil.dpToPx(GlobalApplication.appContext,
                    75f);
        }

        // Arguments are read again on every view creation; without a bundle all three stay empty,
        // which makes the map step skip every entry.
        if (getArguments() != null) {
            groupType = getArguments().getString("groupType", "");
            vodCatId = getArguments().getString("vodCatId", "");
            title = getArguments().getString("title", "");
        } else {
            groupType = "";
            vodCatId = "";
            title = "";
        }
        LogUtil.debug(TAG, "---------------->groupType:" + groupType + ",title:" + title);
        mMovieList.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        mMovieList.setHasFixedSize(true);
        Context context = GlobalApplication.appContext;
        // The RecyclerView lives inside the reused rootView, so the divider is added only on the
        // first pass; later passes would otherwise stack extra dividers.
        if (mMovieList.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divider_channel_group);
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable);
            }
            mMovieList.addItemDecoration(dividerItemDecoration);
        }
        mMovieList.setItemAnimator(null);
        ViewUtils.showViews(mLoadingProgress);
        // A new adapter is made on each view creation; the listener below reads shownList so that
        // its index matches the rows last shown.
        adapter = new NormalListAdapter(this);
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer bound to an item, so the tap is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                List<ChannelEntity> shown = shownList;
                if (shown == null) {
                    return;
                }
                // The selection is stored before the clicking check, so a LoginVodEvent replays
                // the latest tap.
                selectedChannel = shown.get(adapterPosition);
                if (clicking) {
                    return;
                }

                if (!clicking) {
                    clicking = true;

                    // the first two positions keep their index, the last item maps to 2, all others to 1
                    if (adapterPosition == 0 || adapterPosition == 1) {
                        playIndex = adapterPosition;
                    } else {
                        // With five items, position 4 gives 2 and positions 2 and 3 give 1; with
                        // two items, position 1 is taken by the branch above and keeps 1.
                        playIndex = adapterPosition == shown.size() - 1 ? 2 : 1;
                    }

                    clicking = false;
                    AnalyticsUtils.onEventWithParam("play_vod", "play_vod", selectedChannel.getName());
                    IntentHelper.goPlayActivityWithIndex(getContext(), selectedChannel, playIndex, "频道组");
                }

            }
        });

        // Restores the last list into the new adapter so a rebuilt view shows it at once, since
        // fetchData may then complete without emitting.
        if (shownList != null) {
            adapter.setData(shownList);
        }
        mMovieList.setAdapter(adapter);
    }

    /**
     * Filled from the arguments in initView. vodCatId selects the download URL, the stored rows
     * and the fallback query, and groupType becomes each entity's parent item id.
     */
    private String groupType = "";
    private String vodCatId = "";
    public String title = "";
    /**
     * Last non-empty download for vodCatId; while it is null or empty, fetchData downloads again.
     */
    private List<ChannelEntity> channelList;
    // The list last given to the adapter, downloaded or read from the database.
    private List<ChannelEntity> shownList;

    /**
     * After each fetchData call it holds only the observer of the newest fetch.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private boolean clicking = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The previous binding is released before the same rootView is bound again, since a
        // binding can be unbound only once.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        fetchData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null && dataLoaded) {
            disposables.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_movie_normal_channel;
    }

    boolean dataLoaded = false;

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Called each time the fragment becomes visible; the check in the source skips the
        // download once a cached list has been shown.
        fetchData();
    }

    /**
     * Remembered so that onMessageEvent can replay the last tap.
     */
    private ChannelEntity selectedChannel = null;
    private int playIndex = 1;

    /**
     * Inner class, so it reads the fragment's itemWidth, itemHeight and getContext directly; the
     * weak reference only decides whether a cover image is loaded.
     */
    public class NormalListAdapter
            extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {
        private WeakReference<NormalVodChannelFragment> fragmentRef;

        public NormalListAdapter(NormalVodChannelFragment fragment) {
            if (fragment != null) {
                fragmentRef = new WeakReference<>(fragment);
            }

            DeviceInfoUtil.getDisplayWidth(GlobalApplication.appContext);
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.channel_card_radio_list_item;
        }

        @Override
        public int obtainAdLayoutId() {
            return R.layout.layout_live_list_item_ad;
        }

        private void setCoverSize(ImageView cover) {
            // A detached fragment has no context, and the cover then keeps the 50 dp size that
            // bindHolder gave it.
            if (cover == null||getContext()==null) {
                return;
            }
            if (itemWidth == 0) {
                itemWidth = DisplayUtil.dpToPx(getContext(), 130f);
            }
            if (itemHeight == 0) {
                itemHeight = DisplayUtil.dpToPx(getContext(),
                        75f);
            }
            // The cover's parent must be a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            cover.setLayoutParams(layoutParams);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity channelEntity) {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            holder.setText(R.id.tv_channel, channelEntity.getName());
            TextView tvCate = (TextView) holder.findViewById(R.id.tv_cate);
            ImageView coverView = (ImageView) holder.findViewById(R.id.img_channel);

            String cover = channelEntity.cover;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            // Sets a 50 dp square with a 15 dp start margin; setCoverSize then replaces width and
            // height with 130 by 75 dp and keeps the margin.
            params.width = params.height =
                    DisplayUtil.dpToPx(coverView.getContext(), 50f);

            params.setMarginStart(DisplayUtil.dpToPx(coverView.getContext(), 15f));
            coverView.setLayoutParams(params);
            setCoverSize(coverView);


            ViewUtils.hideViews(tvCate);
            // The image loads only while the fragment can still be reached; the name and the
            // layout are set either way.
            NormalVodChannelFragment fragment = fragmentRef.get();

            if (fragment != null) {
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(cover);
                // Covers bypass the loader's cache, and the request size matches the cover view's
                // size.
                builder.setCacheEnabled(false);
                builder.setSize(itemWidth, itemHeight);
                builder.setPlaceholder(R.drawable.logo_default3);
                builder.setErrorImage(R.drawable.logo_default3);
                imageLoader.display(coverView, builder.build());
            }
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View layoutView) {
            return new BaseRecyclerViewHolder(layoutView);
        }
    }
}
