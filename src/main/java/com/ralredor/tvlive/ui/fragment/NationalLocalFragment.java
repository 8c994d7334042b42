/*
 * Shows provinces in a left list and the channels of the selected province in a right list.
 * Provinces and their channel children are loaded from DbManager through RxJava, and feed ads are
 * mixed into the channel list. onCreateView reuses one inflated root, rebinds the views, rebuilds
 * both adapters in initView and then calls fetchData, which either loads from the database or
 * rebinds the cached areaList and channelList. A category click stores selectedAreaIndex, which
 * collectChannels reads to choose the area whose children fill the channel list. A channel click
 * looks up channelList by adapter position, so channelList must stay in step with the adapter's
 * rows; refreshFeedAd keeps it that way after ads change.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.ChannelListNormalScroll;
import com.ralredor.tvlive.utils.adutil.FeedAdHelper;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class NationalLocalFragment extends CommonFragmentV2 {

    private static final String TAG = NationalLocalFragment.class.getSimpleName();


    @BindView(R.id.local_channel_category_list)
    RecyclerView mLocalChannelCategoryList;

    @BindView(R.id.local_channel_list)
    RecyclerView mLocalChannelList;

    @BindView(R.id.loading_channel_category)
    TvLiveProgressBar mLoadingView;

    @BindView(R.id.rv_root)
    LinearLayout rvRoot;

    private LocalChannelCategoryAdapter categoryAdapter;

    private LocalChannelListAdapter channelListAdapter;

    private View rootView;

    private Unbinder unbinder;

    /**
     * Main-looper handler whose queued work onDestroy cancels through HandlerUtil.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cached provinces, kept in a synchronized list because Rx callbacks and click handlers both
     * touch it. While both caches are non-empty, fetchData skips the database and rebinds them.
     */
    private List<AreaEntity> areaList = Collections.synchronizedList(new ArrayList<AreaEntity>());

    /**
     * Rows shown for the selected area, ads included. Click handling indexes this list by adapter
     * position, so it must mirror the channel adapter's rows.
     */
    private List<ChannelEntity> channelList = Collections.synchronizedList(new ArrayList<ChannelEntity>());

    /**
     * Index of the chosen area in areaList. It starts at 0, so the first area is checked and shown
     * on the first load.
     */
    private int selectedAreaIndex;

    /**
     * Holds the loads started by fetchData and by category clicks; onDestroy clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Kept so initView can remove the previous listener before adding a new one; otherwise every
     * reuse of the root view would add another listener.
     */
    private ChannelListNormalScroll channelListScroll;

    public NationalLocalFragment() {
    }

    public int getLayoutId() {
        return R.layout.fragment_national_local;
    }

    /**
     * Builds the channel rows for selectedAreaIndex. Null or empty input is replaced by a fresh
     * database read, the selected area's children are copied into a new list, and the feed helper
     * inserts ads into that list. An index outside the list yields an empty list with no ads; for
     * example, 3 areas and index 3 give [].
     */
    private List<ChannelEntity> collectChannels(List<AreaEntity> areas) {
        int len = areas == null ? 0 : areas.size();
        List<ChannelEntity> versions = new ArrayList<>();
        if (len <= 0) {
            areas = DbManager.getInstance().getNationLocalAllProvinces();
        }
        len = areas != null ? areas.size() : 0;
        if (len > 0 && selectedAreaIndex >= 0 && selectedAreaIndex < len) {
            List<ChannelEntity> v = areas.get(selectedAreaIndex).getChildren();
            if (v != null && !v.isEmpty()) {
                versions.addAll(v);
            }
            // Created here as well as in initView, because onDestroy sets the helper to null.
            if (mFeedUtil == null) {
                mFeedUtil = new FeedAdHelper();
            }
            mFeedUtil.insertAdsIntoChannels(versions);
        }
        return versions;
    }

    /**
     * Loads areas and the selected area's channels when either cache is empty; otherwise it hands
     * the cached lists to the adapters that initView has just replaced. The load reads provinces,
     * passes them through ChannelImageCache's area image fetcher, marks the selected area as
     * checked, builds the channel list and then delivers both on the schedulers from RxSchedulers.
     */
    public void fetchData() {
        if (areaList == null) {
            areaList = new ArrayList<>();
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (areaList.isEmpty() || channelList.isEmpty()) {
            ViewUtils.showViews(mLoadingView);
            DisposableObserver<LocalChannelData> observer = new DisposableObserver<LocalChannelData>() {
                @Override
                public void onNext(@NonNull LocalChannelData channelData) {
                    ViewUtils.hideViews(mLoadingView);
                    // Each list is replaced only when the result has entries, so an empty part
                    // keeps what was cached before.
                    if (channelData.getAreas() != null && !channelData.getAreas().isEmpty()) {
                        areaList.clear();
                        areaList.addAll(channelData.getAreas());
                        categoryAdapter.setData(channelData.getAreas());
                    }

                    if (channelData.getChannels() != null && !channelData.getChannels().isEmpty()) {
                        channelList.clear();
                        channelList.addAll(channelData.getChannels());
                        channelListAdapter.setData(channelData.getChannels());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A failed load only hides the spinner. The caches stay empty, so the next
                    // fetchData tries again.
                    ViewUtils.hideViews(mLoadingView);
                }

                @Override
                public void onComplete() {
                }
            };
            Observable.create(new ObservableOnSubscribe<List<AreaEntity>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<AreaEntity>> emitter) {
                    List<AreaEntity> areas = DbManager.getInstance().getNationLocalAllProvinces();
                    if (areas != null && !areas.isEmpty()) {
                        emitter.onNext(areas);
                        emitter.onComplete();
                    } else {
                        // An empty database ends the chain in onError, so the observer hides the
                        // spinner and sets no data.
                        emitter.onError(new IllegalStateException("NationalLocal data is null !"));
                    }
                }
            }).flatMap(ChannelImageCache.createAreaImagesFetcher()).map(new Function<List<AreaEntity>, LocalChannelData>() {
                @Override
                public LocalChannelData apply(List<AreaEntity> areas) throws Exception {
                    // Exactly one area ends up checked, so the category adapter highlights the row
                    // matching selectedAreaIndex.
                    for (int i = 0; i < areas.size(); i++) {
                        AreaEntity area = areas.get(i);
                        if (selectedAreaIndex == i) {
                            area.setChecked(true);
                        } else {
                            area.setChecked(false);
                        }
                    }
                    List<ChannelEntity> versions = collectChannels(areas);
                    return new LocalChannelData(areas, versions);
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
            // Clearing disposes any earlier load that is still running. The new observer is added
            // afterwards, so this call does not dispose it.
            disposables.clear();
            disposables.add(observer);
        } else {
            categoryAdapter.setData(areaList);
            channelListAdapter.setData(channelList);
        }
    }

    /**
     * Runs on every onCreateView while the root view is reused. The decoration count checks stop
     * dividers from stacking on the same RecyclerView. The adapters are new each time; the feed
     * helper is reused while it exists, and the scroll listener is replaced.
     */
    protected void initView() {
        mLocalChannelCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLocalChannelCategoryList.setHasFixedSize(true);
        if (mFeedUtil == null) {
            mFeedUtil = new FeedAdHelper();
        }
        Context context = GlobalApplication.appContext;
        if (mLocalChannelCategoryList.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(context, R.drawable.recyclerview_divider);
            if (divider != null) {
                itemDecoration.setDrawable(divider);
            }
            mLocalChannelCategoryList.addItemDecoration(itemDecoration);
        }
        // With item animations off, the notifyItemRangeChanged in setCheckedPosition redraws rows
        // without change animations.
        mLocalChannelCategoryList.setItemAnimator(null);
        mDsjFragmentImgOptimizer.attach(this, mLocalChannelCategoryList);

        mLocalChannelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLocalChannelList.setHasFixedSize(true);
        if (mLocalChannelList.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(context, R.drawable.recyclerview_divider);
            if (divider != null) {
                itemDecoration.setDrawable(divider);
            }
            mLocalChannelList.addItemDecoration(itemDecoration);
        }
        mLocalChannelList.setItemAnimator(null);

        // Because these adapters are new, fetchData must push data into them after initView
        // returns.
        categoryAdapter = new LocalChannelCategoryAdapter();
        channelListAdapter = new LocalChannelListAdapter(this, mFeedUtil);

        categoryAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Stored before anything else, because collectChannels reads selectedAreaIndex to
                // pick the area.
                selectedAreaIndex = position;
                categoryAdapter.setCheckedPosition(position);
                if (areaList == null) {
                    areaList = Collections.synchronizedList(new ArrayList<AreaEntity>());
                }
                // With no cached areas, the provinces are read again asynchronously and the
                // channel list is rebuilt in the callback. Otherwise the cached areas are used at
                // once, on the click's thread.
                if (areaList.isEmpty()) {
                    if (disposables == null) {
                        disposables = new CompositeDisposable();
                    }
                    disposables.add(Observable.create(new ObservableOnSubscribe<List<AreaEntity>>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<List<AreaEntity>> emitter) throws Exception {
                            List<AreaEntity> areas = DbManager.getInstance().getNationLocalAllProvinces();
                            if (areas != null && !areas.isEmpty()) {
                                emitter.onNext(areas);
                            }
                            // Unlike fetchData, an empty read completes without a value, so
                            // nothing changes and no error is raised.
                            emitter.onComplete();
                        }
                    }).flatMap(ChannelImageCache.createAreaImagesFetcher()).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<List<AreaEntity>>() {
                        @Override
                        public void accept(List<AreaEntity> areas) throws Exception {
                            areaList.addAll(areas);
                            NationalLocalFragment.this.channelList = collectChannels(areas);
                            if (NationalLocalFragment.this.channelListAdapter != null) {
                                NationalLocalFragment.this.channelListAdapter.setData(channelList);
                            }
                        }
                    }));
                } else {
                    NationalLocalFragment.this.channelList = collectChannels(areaList);
                    channelListAdapter.setData(channelList);
                }
            }
        });
        channelListAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                try {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Drops a position that no longer fits channelList, for example after the list
                    // has shrunk since the row was bound.
                    if (position < 0 || position >= channelList.size()) {
                        return;
                    }
                    ChannelEntity channel = channelList.get(position);
                    // Rows whose channel id equals Integer.MAX_VALUE as text are ignored on click;
                    // bindHolder skips them as well.
                    if (channel == null || TextUtils.equals(channel.getChannelId(), String.valueOf(Integer.MAX_VALUE))) {
                        return;
                    }
                    //指定跳换台的初始index
                    int switchIndex = 1;
                    // Position 0 gives 0, position 1 gives 1, the last row gives 2 and every other
                    // row gives 1. With 6 rows, position 5 gives 2 and position 3 gives 1. The
                    // first two checks win, so in a two-row list position 1 stays 1.
                    if (position == 0 || position == 1) {
                        switchIndex = position;
                    } else if (position == channelList.size() - 1) {
                        switchIndex = 2;
                    }
                    // Opens playback with the clicked channel, the computed index and a fixed
                    // source label.
                    IntentHelper.goPlayActivityWithIndex(getActivity(), channel, switchIndex, "频道组");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("error", e.getMessage());
                }

            }
        });
        mLocalChannelCategoryList.setAdapter(categoryAdapter);
        mLocalChannelList.setAdapter(channelListAdapter);
        if (channelListScroll != null) {
            mLocalChannelList.removeOnScrollListener(channelListScroll);
        }
        // Rebuilt around whatever mFeedUtil exists at this point, so the listener never holds a
        // helper from an earlier view creation.
        channelListScroll = new ChannelListNormalScroll(mFeedUtil);
        mLocalChannelList.addOnScrollListener(channelListScroll);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Releases the previous bindings before binding again. The root is inflated only once and
        // then reused, so the same views are bound each time.
        if (unbinder != null) unbinder.unbind();
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // initView must run before fetchData, because fetchData writes into the adapters that
        // initView creates.
        initView();
        fetchData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending loads are disposed first. Then the feed helper is released and the adapter's
        // reference to it is cleared, and last, queued handler work is cancelled.
        if (disposables != null) {
            disposables.clear();
        }
        if (mFeedUtil != null) {
            mFeedUtil.release();
            mFeedUtil = null;
        }
        if (channelListAdapter != null) {
            channelListAdapter.feedUtil = null;
        }

        HandlerUtil.cancelAll(mainHandler);
    }

    /**
     * Binds each area's short name. The checked area shows a visible marker line, selected text
     * and a white background; all other areas use the default background colour.
     */
    public static class LocalChannelCategoryAdapter extends AbsRecyclerViewAdapter<AreaEntity, BaseRecyclerViewHolder> {

        @Override
        public BaseRecyclerViewHolder createHolder(View itemView) {
            return new BaseRecyclerViewHolder(itemView);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, AreaEntity entity) {
            TextView tvCategory = holder.findViewById(R.id.channel_category_title);
            View v = holder.findViewById(R.id.line1);
            // Concatenating with an empty string turns a null short name into the text "null".
            tvCategory.setText(entity.getShortName() + "");
            int position = holder.getLayoutPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (entity.isChecked()) {
                Log.d(TAG, "pos:" + position + " is checked");
                v.setVisibility(View.VISIBLE);
                tvCategory.setSelected(true);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.white));
            } else {
                v.setVisibility(View.GONE);
                tvCategory.setSelected(false);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.colorBackground));
            }
        }

        /**
         * Makes currentPosition the only checked area and refreshes every row, since the
         * previously checked row is not tracked. Positions outside 0 to count-1 are ignored.
         */
        public void setCheckedPosition(int currentPosition) {
            int len = getItemCount();
            if (currentPosition >= 0 && currentPosition < len) {
                for (int i = 0; i < len; i++) {
                    AreaEntity entity = data.get(i);
                    if (currentPosition == i) {
                        entity.setChecked(true);
                    } else {
                        entity.setChecked(false);
                    }
                }
                notifyItemRangeChanged(0, len);
            }
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.item_channel_category;
        }

        @Override
        public int obtainAdLayoutId() {
            // Ad rows reuse the normal category layout.
            return R.layout.item_channel_category;
        }
    }

    /**
     * Binds a channel's name, cover image and current programme title. When the channel has no
     * valid EPG yet, the title is fetched asynchronously.
     */
    public static class LocalChannelListAdapter extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {

        /**
         * Cover size and corner radius in pixels, computed from dp on the first bind and then
         * cached; 0 means not yet computed.
         */
        private int coverWidth;
        private int coverHeight;
        private int cornerRadius = 0;
        public FeedAdHelper feedUtil;

        /**
         * Held weakly so the adapter does not keep the fragment alive; getFragment returns null
         * once the fragment has been collected.
         */
        private WeakReference<NationalLocalFragment> fragmentRef;

        private NationalLocalFragment getFragment() {
            if (null == fragmentRef) {
                return null;
            }
            return fragmentRef.get();
        }

        LocalChannelListAdapter(NationalLocalFragment fragment, FeedAdHelper feedAdHelper) {
            if (null == fragment) {
                fragmentRef = null;
            } else {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View itemView) {
            return new BaseRecyclerViewHolder(itemView);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity entity) {
            // Rows with the Integer.MAX_VALUE id are left as inflated, with no name, image or
            // programme set.
            if (entity.getChannelId().equals(String.valueOf(Integer.MAX_VALUE))) {
                return;
            }
            TextView tv = holder.findViewById(R.id.item_now_program);
            final TextView channelTextView = tv;
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final String channelName = entity.getName();
            // The name tag lets the async playbill callback check that this recycled view still
            // shows the same channel before it writes to the view.
            channelTextView.setTag(channelName);
            holder.setText(R.id.item_channel_name, channelName);
            ImageView image = holder.findViewById(R.id.item_channel_img);
            if (coverWidth == 0) {
                coverWidth = DisplayUtil.dpToPx(GlobalApplication.appContext, 130f);
            }
            if (coverHeight == 0) {
                coverHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 75f);
            }
            if (cornerRadius == 0) {
                cornerRadius = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6f);
            }
            // The cast requires the image's parent in item_channel to be a ConstraintLayout. Width
            // and height are forced to the cover size on every bind.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The poster URL comes from TrackFix for this channel. A .gif URL is loaded animated
            // with radius 0; any other URL, an empty one included, goes through ImageLoader2 at
            // the fixed cover size and radius.
            String image_url = TrackFix.getInstance().handlerPoser(entity.cover, entity.getChannelId());
            if (!TextUtils.isEmpty(image_url) && image_url.endsWith(".gif")) {
                ImageViewLoader.loadGifWithRadius(image, image_url, 0);
            } else {
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                // May be null once the fragment has been collected.
                NationalLocalFragment fragment = getFragment();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.url(image_url);
                builder.crossFade(false);
                builder.placeholder(R.drawable.img_notice);
                builder.target(new ImageViewTarget(image));
                builder.centerCrop(false);
                builder.size(coverWidth, coverHeight);
                builder.radius(cornerRadius);
                imageLoader.load(fragment, image, builder.build());
            }
            // Without a valid EPG, the title stays hidden until playbills for the entity's id
            // arrive.
            if (!entity.isEpgValid()) {
                ViewUtils.hideViews(channelTextView);
                View finalConvertView = channelTextView;
                DisposableObserver<List<ContentEntity>> playbillObserver = new DisposableObserver<List<ContentEntity>>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<ContentEntity> playbills) {
                        // The playbills are stored on the entity before the view check, so the
                        // data is kept even when the view now shows another channel.
                        entity.setPlaybills(playbills);
                        try {
                            // A recycled view carries another channel's name as its tag, and
                            // writing to it then would show the wrong title.
                            if (!channelName.equals(finalConvertView.getTag())) {
                                return;
                            }
                            if (entity.isEpgValid()) {
                                ViewUtils.showViews(finalConvertView);
                                channelTextView.setText(entity.getCurrentEpgItem().getShowTitle());
                            } else {
                                ViewUtils.hideViews(finalConvertView);
                            }
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        try {
                            if (channelName.equals(finalConvertView.getTag())) {
                                ViewUtils.hideViews(finalConvertView);
                            }
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // Each bind of a channel without a valid EPG starts its own request, delivered on
                // the schedulers from RxSchedulers.
                VideoDetailDataManager.getInstance().loadPlaybills(entity.getId(), 0).compose(RxSchedulers.applySchedulers())
                        .subscribe(playbillObserver);
            } else {
                ViewUtils.showViews(channelTextView);
                channelTextView.setText(entity.getCurrentEpgItem().getShowTitle());
            }
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.item_channel;
        }

        @Override
        public int obtainAdLayoutId() {
            // Ad rows use the feed ad layout.
            return R.layout.row_choiceness_feed_ad;
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void refreshFeedAd() {
        super.refreshFeedAd();
        // Runs only after categories are loaded. When refreshAdapterAds reports a change, the
        // adapter's rows are copied into channelList, so click lookup by position matches what is
        // shown.
        if (categoryAdapter != null && categoryAdapter.getItemCount() > 0 && channelListAdapter != null && channelList != null) {
            List<ChannelEntity> newData = channelListAdapter.getData();
            if (mFeedUtil == null) {
                mFeedUtil = new FeedAdHelper();
            }
            if (mFeedUtil.refreshAdapterAds(channelListAdapter, newData)) {
                channelList.clear();
                channelList.addAll(newData);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
        // Becoming visible refreshes the feed ads in the channel list.
        if (isVisibleHint) {
            refreshFeedAd();
        }
    }

    /**
     * Carries the areas and the selected area's channel rows through the load chain as one value
     * to onNext.
     */
    private static class LocalChannelData {
        private List<AreaEntity> areas;
        private List<ChannelEntity> channels;

        public LocalChannelData(List<AreaEntity> areas, List<ChannelEntity> channels) {
            this.areas = areas;
            this.channels = channels;
        }

        public List<AreaEntity> getAreas() {
            return areas;
        }

        public List<ChannelEntity> getChannels() {
            return channels;
        }
    }

}
