/*
 * Drives a slide-up panel on the video detail screen that shows one of three lists in a single
 * RecyclerView: channels, short videos, or a per-day program list with date tabs. The show and
 * hide animations move the root view by its measured height, and the panel's data loads only once
 * the show animation ends, chosen by a flag (0 channels, 1 short videos, 2 program list). The
 * nested adapter keeps a weak reference to the controller so it can read the selected program
 * (curEpg) and the playback label, and it writes the selection back when a row is checked. Program
 * lists come from VideoDetailDataManager as Rx observables. Their observers are collected in a
 * CompositeDisposable that clearRes clears. Row taps go to an external ClickListener registered
 * through setItemClickListener.
 */
package com.ralredor.tvlive.livevideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.SimpleItemBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.widget.PlayingAnimView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Owns the panel's views, animators, tab data and list state, and also listens for clicks on the
 * hide button.
 */
public class VideoDetailMoreController implements View.OnClickListener {
    private static final String TAG = VideoDetailMoreController.class.getSimpleName();
    /**
     * Number of past days offered as date tabs. Tab position p is sent to the loader as index
     * BACK_LOOK_DAY - p, so with 5 the today tab sits at position 5 (index 0), the tomorrow tab at
     * 6 (index -1) and the oldest tab at 0 (index 5).
     */
    private static int BACK_LOOK_DAY = 5;
    /**
     * 20dp in pixels, the unit for the grid spacing set in applyVideoLayoutManager.
     */
    private int dp20 = DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F);
    private ImageView mHideView;
    private View mRootView;
    private TextView mMoreTitleView;
    private VideoDetailPagePlaybillTabRv mTabRv;

    /**
     * Each callback receives the bound holder and its item. onClick fires for channel and
     * short-video rows, onOrderClick for programs that have not started, onPlaybackClick for
     * started programs whose state area is visible, and onProgramCheckClick for the check icon.
     */
    public interface ClickListener {
        void onClick(BaseRecyclerViewHolder holder, Object object);
        void onProgramCheckClick(BaseRecyclerViewHolder holder, Object object);
        void onOrderClick(BaseRecyclerViewHolder holder, Object object);
        void onPlaybackClick(View relateView, BaseRecyclerViewHolder holder, Object object);
    }

    /**
     * Holds channels, short videos and programs in one list and picks the layout and binding from
     * each item's runtime type.
     */
    public static class VideoDetailMoreAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
        /**
         * Backing list. setData replaces its contents instead of the reference, so clearData in
         * the controller can empty it directly.
         */
        private List<Object> objects = new ArrayList<>();
        private ClickListener clickListener;
        /**
         * Weak so the adapter never keeps the controller alive. Every accessor below falls back to
         * a default once it is collected.
         */
        private WeakReference<VideoDetailMoreController> moreControllerRef;
        /**
         * Passed to ProgramItemBinder for each program row. Only setData changes it.
         */
        private boolean isSupportPlayback;
        // 全局图片宽度
        private int coverWidth = (DisplayUtil.getInstance().getSizeMinMax()[0] - DisplayUtil.dpToPx(GlobalApplication.appContext, 50.0F)) / 2;

        /**
         * One-shot flag that setPlaybillData turns on. The first bound program whose state text
         * contains the playback label reports a review-show event and turns it off, so each loaded
         * list reports at most once.
         */
        private boolean isNewPlayBillList;

        // 持有VideoDetailMoreController的弱引用
        VideoDetailMoreAdapter(VideoDetailMoreController moreController) {
            moreControllerRef = new WeakReference<>(moreController);
        }

        /**
         * Returns the controller, or null when the reference is missing or collected.
         */
        private VideoDetailMoreController getControllerRef() {
            return moreControllerRef != null && moreControllerRef.get() != null ? moreControllerRef.get() : null;
        }

        /**
         * Prefers the controller's shared options builder and creates a fresh one when the
         * controller is gone.
         */
        private ImageOptions.ImageOptionsBuilder getImgLoaderConfigBuilder() {
            ImageOptions.ImageOptionsBuilder builder = null;
            if (moreControllerRef != null && moreControllerRef.get() != null) {
                builder = moreControllerRef.get().imgLoaderConfigBuilder;
            }
            if (builder == null) {
                builder = new ImageOptions.ImageOptionsBuilder();
            }
            return builder;
        }

        /**
         * Uses the controller's login-dependent label and returns the plain label without a
         * controller.
         */
        private String getPlaybackText() {

            return getControllerRef() != null ? getControllerRef().getPlaybackText() : "回看";
        }

        /**
         * Null when the controller is gone, the same as when nothing is selected.
         */
        private ContentEntity getCurEpg() {
            return getControllerRef() != null ? getControllerRef().getCurEpg() : null;
        }

        /**
         * Stores the selected program back on the controller. refreshPlayingState calls this so
         * later binds and getCurPlayingPos see the new selection.
         */
        private void setExtCurEpg(ContentEntity program) {
            if (moreControllerRef != null && moreControllerRef.get() != null) {
                moreControllerRef.get().setCurEpg(program);
            }
        }

        private boolean isEmpty() {
            return objects == null || objects.isEmpty();
        }

        /**
         * View types 0 and 1 (channel and short video) share the cover-grid item layout. Every
         * other type, programs included, gets the program-row layout.
         */
        @NonNull
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0 || viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_fragment_page_more_playbill_item_other, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_fragment_page_more_playbill_item, parent, false);
            }
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseRecyclerViewHolder holder, int postion) {
            // Reads the holder's live position instead of the parameter. NO_POSITION (-1) comes
            // back for a holder being removed or not yet laid out, and using it would index the
            // list at -1.
            int pos = holder.getAdapterPosition();
            if (pos == -1) {
                return;
            }
            Object item = objects.get(pos);
            if (item instanceof ChannelEntity) {
                final ChannelEntity channelEntity = (ChannelEntity) item;
                // The cover URL goes through handlerPoser together with the channel id before it
                // is loaded.
                String cover = TrackFix.getInstance().handlerPoser(channelEntity.getCover(), channelEntity.getChannelId());
                String name = channelEntity.getName();
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                View coverView = holder.findViewById(R.id.iv_cover);
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setCoverUrl(cover);
                builder.setPlaceholder(R.drawable.img_default_ch_cover);
                builder.setErrorImage(R.drawable.img_default_ch_cover);
                // coverWidth is the first value from getSizeMinMax minus 50dp, halved, and the
                // height is a 16:9 cut using integer division. For example, 1080 px at 3x density
                // gives (1080 - 150) / 2 = 465 wide and 465 * 9 / 16 = 261 high.
                builder.setSize(coverWidth, coverWidth * 9 / 16);
                imageLoader.display(coverView, builder.build());
                holder.setText(R.id.tv_title, name);

                // The listener is set again on every bind so it captures this row's item.
                // Exceptions thrown by the external listener are logged and not propagated.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (clickListener != null) {
                                clickListener.onClick(holder, channelEntity);
                            }
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        }
                    }
                });
            } else if (item instanceof ShortVideo) {
                // Same binding as the channel branch, except the cover URL is used as given.
                final ShortVideo shortVideo = (ShortVideo) item;
                String cover = shortVideo.getCover();
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                View coverView = holder.findViewById(R.id.iv_cover);
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setCoverUrl(cover);
                builder.setPlaceholder(R.drawable.img_default_ch_cover);
                builder.setErrorImage(R.drawable.img_default_ch_cover);
                builder.setSize(coverWidth, coverWidth * 9 / 16);
                imageLoader.display(coverView, builder.build());
                holder.setText(R.id.tv_title, shortVideo.getTitle());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (clickListener != null) {
                                clickListener.onClick(holder, shortVideo);
                            }
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        }
                    }
                });
            } else if (item instanceof ContentEntity) {

                // These views come from the program-row layout. ProgramItemBinder fills them
                // before the click and icon logic below reads their state.
                TextView tvSmallTitle = (TextView) holder.findViewById(R.id.tv_small_title);
                TextView tvTitle = (TextView) holder.findViewById(R.id.tv_item_title);
                TextView tvTime = (TextView) holder.findViewById(R.id.tv_item_time);
                LinearLayout llyState = (LinearLayout) holder.findViewById(R.id.lly_state);
                PlayingAnimView animView = (PlayingAnimView) holder.findViewById(R.id.playing_anim_view);
                TextView tvState = (TextView) holder.findViewById(R.id.tv_state);
                ImageView ivCheck = (ImageView) holder.findViewById(R.id.iv_checked);

                final ContentEntity contentEntity = (ContentEntity) item;
                final long s = contentEntity.getStartTime();
                final long e = contentEntity.getEndTime();
                // True when this row matches the controller's selected program by time. It drives
                // the state rendering, the check icon, and the row click guard.
                boolean isPlaying = PlaybackHelper.INSTANCE.matchesProgramTime(TAG, contentEntity, getCurEpg());
                // Must run before the lines below, which read the state text, the state tag and
                // the state area's visibility that this call leaves behind.
                ProgramItemBinder.bindProgramState(contentEntity, isPlaying, isSupportPlayback, tvSmallTitle, llyState, tvTitle, tvState, animView);
                tvTime.setVisibility(View.GONE);

                // Taps on the selected row, or taps with no listener, do nothing. The start time
                // is compared with server time at tap time rather than bind time. A program
                // starting one minute from now goes to onOrderClick. A started one goes to
                // onPlaybackClick only if its state area is visible.
                holder.itemView.setOnClickListener(v -> {
                    try {
                        if (clickListener == null || isPlaying) {
                            return;
                        }
                        final  long time = DateUtil.getCurrentServerTime();
                        if (s > time) {
                            clickListener.onOrderClick(holder, contentEntity);
                        } else {
                            if (llyState.getVisibility() == View.VISIBLE) {
                                clickListener.onPlaybackClick(v, holder, contentEntity);
                            }
                        }
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                });

                // For the selected row, the error icon shows when the state tag is absent or true,
                // and the playing icon shows when it is false. The cast means the tag must be a
                // Boolean whenever it is set. Other rows show the playing icon only for the
                // member-playback label and the normal icon otherwise.
                if (isPlaying) {
                    ivCheck.setImageResource(tvState.getTag() == null || (boolean) tvState.getTag() ? R.drawable.fragment_video_detail_ic_all_error : R.drawable.fragment_video_detail_ic_all_playing);
                } else {
                    String state = tvState.getText().toString();
                    if ("会员回看".equals(state)) {
                        ivCheck.setImageResource(R.drawable.fragment_video_detail_ic_all_playing);
                    } else {
                        ivCheck.setImageResource(R.drawable.fragment_video_detail_ic_all_normal);
                    }
                }
                // The check icon has its own listener, and unlike the row click it also fires for
                // the selected row.
                ivCheck.setOnClickListener(v -> {
                    try {
                        if (clickListener != null) {
                            clickListener.onProgramCheckClick(holder, contentEntity);
                        }
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                });

                // Reports with argument 1 for the first row showing the playback label, then stops
                // further reports for this list.
                if (isNewPlayBillList) {
                    if (tvState.getText().toString().contains("回看")) {
                        isNewPlayBillList = false;
                        ReviewH5EventReporter.reportReviewShow(contentEntity, 1);
                    }

                }


            }

        }

        /**
         * Returns 0, 1 or 2 by item type. A null or unrecognised item falls back to the adapter
         * default of 0, which inflates the cover layout, but onBindViewHolder then binds nothing
         * to it.
         */
        @Override
        public int getItemViewType(int pos) {
            Object item = objects.get(pos);
            if (item != null) {
                if (item instanceof ChannelEntity) {
                    return 0;
                } else if (item instanceof ShortVideo) {
                    return 1;
                } else if (item instanceof ContentEntity) {
                    return 2;
                }
            }
            return super.getItemViewType(pos);
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        /**
         * Bounds-checked lookup that returns null out of range. getNextEpg relies on this to
         * detect the end of the day's list.
         */
        public Object getItem(int position) {
            return position >= 0 && position < getItemCount() ? objects.get(position) : null;
        }

        /**
         * Finds the first program whose start-to-end range contains the current server time, with
         * both ends inclusive. Returns -1 when none matches or the list holds no programs.
         */
        public int getLivePlayingPos() {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (getItem(i) instanceof ContentEntity) {
                    ContentEntity programItem = (ContentEntity) getItem(i);
                    long start = programItem.getStartTime();
                    long end = programItem.getEndTime();
                    long serverTime = DateUtil.getCurrentServerTime();
                    if (start <= serverTime && serverTime <= end) {
                        return i;
                    }
                }
            }
            return -1;
        }

        void setClickListener(ClickListener listener) { clickListener = listener; }

        /**
         * Loads the list with playback support off.
         */
        public <T> void setData(List<T> list) {
            setData(list, false);
        }

        /**
         * A null or empty list is ignored completely, so the previous items and playback flag stay
         * in place. Otherwise the contents are swapped and every row is redrawn.
         */
        @SuppressLint("NotifyDataSetChanged")
        public <T> void setData(List<T> list, boolean isSupportPlayback) {
            if (list == null || list.isEmpty()) {
                return;
            }
            this.isSupportPlayback = isSupportPlayback;
            this.objects.clear();
            this.objects.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Whole seconds are split into zero-padded fields. For example, 3,725,000 ms gives 3725 s,
         * so hour 1 and minute (3725 % 3600) / 60 = 2 print as 01 and 02. Anything under one
         * second, including zero or negative values, returns the all-zero string.
         */
        private String formatPlayBillDuration(long durationMillis) {
            long durationSeconds = durationMillis / 1000;
            if (durationSeconds > 0) {
                long hour = (durationSeconds / 3600);
                long minute = (durationSeconds % 3600) / 60;
                long second = durationSeconds / 216000L;
                return String.format(Locale.CHINA, "%1$s:%2$s:%3$s",
                        hour >= 10 ? hour + "" : "0" + hour,
                        minute >= 10 ? minute + "" : "0" + minute,
                        second >= 10 ? second + "" : "0" + second);
            }
            return "00:00:00";
        }

        /**
         * 选中指定位置的节目，其余节目取消选中
         *
         * @param position 节目位置
         */
        void refreshPlayingState(int position) {
            // Out-of-range positions are ignored and only program items change. Rows are redrawn
            // only when their checked flag actually flips. If the target is already checked, the
            // controller's selection is left as it was.
            if (position < 0 || position >= this.getItemCount()) return;
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItem(i);
                if (position == i) {
                    if (item instanceof ContentEntity) {
                        ContentEntity content = ((ContentEntity) item);
                        if (!content.isChecked()) {
                            content.setChecked(true);
                            setExtCurEpg(content);
                            notifyItemChanged(i);
                        }
                    }
                } else {
                    if (item instanceof ContentEntity) {
                        ContentEntity content = ((ContentEntity) item);
                        if (content.isChecked()) {
                            content.setChecked(false);
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }

        /**
         * Sets the order flag on the program at the position and redraws that one row. The loop
         * only locates the position and stops there.
         */
        void refreshOrderState(int position, boolean isOrdered) {
            if (position < 0 || position >= this.getItemCount()) return;
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItem(i);
                if (position == i) {
                    if (item instanceof ContentEntity) {
                        ((ContentEntity) item).setOrder(isOrdered);
                        notifyItemChanged(position);
                    }
                    break;
                }
            }
        }

        /**
         * 获取当前节目在列表中的位置，如果不存在则返回0
         */
        public int getCurPlayingPos() {
            // A match here means the same time as the controller's selection, not the live program
            // (compare getLivePlayingPos). As a side effect the match is marked checked without a
            // redraw.
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (getItem(i) instanceof ContentEntity) {
                    ContentEntity contentEntity = (ContentEntity) getItem(i);
                    if (PlaybackHelper.INSTANCE.matchesProgramTime(TAG, contentEntity, getCurEpg())) {
                        if (!contentEntity.isChecked()) contentEntity.setChecked(true);
                        return i;
                    }
                }
            }
            return 0;
        }

        /**
         * Notifies only when something was removed, which avoids a redraw of an already empty
         * list.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void clear() {
            if (objects != null && !objects.isEmpty()) {
                objects.clear();
                notifyDataSetChanged();
            }
        }
    }

    private VideoDetailMoreAdapter mVideoDetailMoreAdapter;
    private RecyclerView mMoreRv;
    /**
     * Root height captured after the first layout. It is the off-screen translation for the slide
     * animations and stays 0 until the posted read runs.
     */
    private float animDistance;
    /**
     * Host activity held weakly. getHostAct, getChannels and getShortVideos return null once it is
     * collected.
     */
    private WeakReference<Activity> mContext;
    /**
     * Both animators are created lazily and reused. Each show or hide call attaches fresh
     * listeners to them.
     */
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;
    private OnMorePageLifeCallback onMorePageLifeCallback;
    /**
     * Playback support for the current channel. refreshPlayBackFlag sets it, and it reaches the
     * adapter on the next setPlaybillData.
     */
    private boolean isSupportPlayBack;
    /**
     * Only set and read through the accessors. Program requests take the channel from the host
     * activity instead.
     */
    private ChannelEntity channel;
    /**
     * The selected program. Null means the next program list load checks whichever program is
     * live.
     */
    private ContentEntity curEpg;
    private LinearLayoutManager mPlaybillLayoutManager;
    private GridLayoutManager mVideoLayoutManager;
    /**
     * Tab entries rebuilt by initDayTab each time the program list view opens.
     */
    private ArrayList<NavItemData> playbillTabList = new ArrayList<>();
    /**
     * Collects program-list observers so clearRes can dispose any request still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Image options the adapter can read through its weak reference.
     */
    private ImageOptions.ImageOptionsBuilder imgLoaderConfigBuilder = new ImageOptions.ImageOptionsBuilder();

    /**
     * Expects root to contain the title, hide button, tab list and list views. The height read is
     * posted because getHeight returns 0 before the view is measured. The grid layout manager is
     * installed first, so the panel starts in video-list mode.
     */
    @SuppressLint("InflateParams")
    public VideoDetailMoreController(Activity context, ConstraintLayout root) {
        this.mContext = new WeakReference<>(context);
        mRootView = root;
        mMoreTitleView = mRootView.findViewById(R.id.tv_more_title);
        mHideView = mRootView.findViewById(R.id.iv_hide_more);
        mTabRv = (VideoDetailPagePlaybillTabRv) mRootView.findViewById(R.id.rv_tab);
        mMoreRv = mRootView.findViewById(R.id.rv_more_rv);
        // 在取高度之前，需要确认View是已经measure过的
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                animDistance = root.getHeight();
            }
        });
        // Tab clicks request the program list for the tapped day.
        mTabRv.setOnNavItemClickListener(tabClickListener);
        // 初始化适配器
        mVideoDetailMoreAdapter = new VideoDetailMoreAdapter(this);
        mMoreRv.setAdapter(mVideoDetailMoreAdapter);
        // 在start animation之前设置translationY
        ViewCompat.setTranslationY(mRootView, animDistance);
        mHideView.setOnClickListener(this);
        // Sets up the two-column grid that the channel and short-video lists use.
        applyVideoLayoutManager();

    }


    /**
     * Reads from the shared data manager only while the host activity is alive. Null makes
     * setChannelData return early.
     */
    private List<ChannelEntity> getChannels() {
        return mContext != null && mContext.get() != null ?
                VideoDetailDataManager.getInstance().getChannelList() : null;
    }

    private List<ShortVideo> getShortVideos() {
        return mContext != null && mContext.get() != null ?
                VideoDetailDataManager.getInstance().getShortVideos() : null;

    }

    /**
     * Does nothing for a missing or empty list. Otherwise it hides the date tabs, ensures the
     * grid, and sets the adapter again so recycled views are rebuilt for the new item type, then
     * scrolls to the top.
     */
    private void setChannelData(final List<ChannelEntity> channels) {
        if (null == channels || channels.isEmpty()) {
            return;
        }
        ViewUtils.hideViews(mTabRv);
        applyVideoLayoutManager();
        mVideoDetailMoreAdapter.setData(channels);
        mMoreRv.setAdapter(mVideoDetailMoreAdapter);
        mMoreRv.smoothScrollToPosition(0);
    }

    /**
     * Same flow as setChannelData for short videos. An empty list leaves whatever is already
     * shown.
     */
    private void setShortVideoData(final List<ShortVideo> shortVideos) {
        if (null == shortVideos || shortVideos.isEmpty()) {
            return;
        }

        ViewUtils.hideViews(mTabRv);
        applyVideoLayoutManager();

        // 视频列表，设置全量数据（比如更多列表Tab，短视频Tab）
        mVideoDetailMoreAdapter.setData(shortVideos);
        mMoreRv.setAdapter(mVideoDetailMoreAdapter);
        mMoreRv.smoothScrollToPosition(0);
    }

    /**
     * Switches only while the activity is alive and the list is not already in grid mode. Item
     * animations are turned off so full rebinds do not animate.
     */
    private void applyVideoLayoutManager() {
        if (getHostAct() != null && !(mMoreRv.getLayoutManager() instanceof GridLayoutManager)) {
            // 视频列表采用2列GridLayoutManager
            if (mVideoLayoutManager == null) {
                mVideoLayoutManager = new GridLayoutManager(getHostAct(), 2);
            }
            mMoreRv.setHasFixedSize(true);
            mMoreRv.setItemAnimator(null);
            // A spacing decoration is added on each switch into grid mode.
            // applyPlaybillLayoutManager removes decorations when switching back.
            mMoreRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    final RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
                    if (viewHolder != null) {
                        final int position = viewHolder.getAdapterPosition();
                        final int itemCount = parent.getLayoutManager().getItemCount();
                        // The last two adapter positions get a dp20 bottom inset, whatever row
                        // they fall in. With 5 items, positions 3 and 4 get it.
                        final int height = ((itemCount - 2 == position) || (itemCount - 1 == position)) ? dp20 : 0;
                        // Even positions form the left column, with a quarter-dp20 gap on the
                        // right. Odd positions form the right column, with the gap on the left.
                        // For example, at 3x density dp20 is 60 px, giving a 30 px top and a 15 px
                        // inner gap on each side.
                        if (position % 2 == 0) {
                            outRect.set(0, dp20 / 2, dp20 / 4, height);
                        } else {
                            outRect.set(dp20 / 4, dp20 / 2, 0, height);
                        }
                    }
                }
            });
            mMoreRv.setLayoutManager(mVideoLayoutManager);
        }
    }

    /**
     * Skips missing data. Otherwise it switches to the vertical list, arms the one-shot review
     * report, loads the programs with the current playback flag, and scrolls near the selected
     * program.
     */
    private void setPlaybillData(final List<ContentEntity> programs) {
        if (null == programs || programs.isEmpty() || null == mVideoDetailMoreAdapter) {
            return;
        }
        applyPlaybillLayoutManager();

        mVideoDetailMoreAdapter.isNewPlayBillList = true;
        mVideoDetailMoreAdapter.setData(programs, isSupportPlayBack);
        mMoreRv.setAdapter(mVideoDetailMoreAdapter);

        focusCurrentPosition(mVideoDetailMoreAdapter.getCurPlayingPos());
    }

    /**
     * Switches when the current manager is a grid or none is set yet. The grid spacing decorations
     * are dropped before the vertical manager is installed.
     */
    private void applyPlaybillLayoutManager() {
        if (getHostAct() != null) {
            RecyclerView.LayoutManager manager = mMoreRv.getLayoutManager();
            // 需要切换时立即处理
            if ((manager instanceof GridLayoutManager) || manager == null) {
                // 节目单采用纵向LinearLayoutManager
                if (mPlaybillLayoutManager == null) {
                    mPlaybillLayoutManager = new LinearLayoutManager(getHostAct(), LinearLayoutManager.VERTICAL, false);
                }
                mMoreRv.setHasFixedSize(true);
                mMoreRv.setItemAnimator(null);
                for (int i = 0, count = mMoreRv.getItemDecorationCount(); i < count; i++) {
                    mMoreRv.removeItemDecorationAt(i);
                }
                mMoreRv.setLayoutManager(mPlaybillLayoutManager);
            }
        }
    }

    // 滚动到相应位置，预留2个位置
    private void focusCurrentPosition(int targetPosition) {
        // Keeps two rows above the target visible. For example, target 7 scrolls past 5 rows of
        // the first child's height, while targets 0 to 2 scroll by 0. The scroll is posted so
        // children exist. If none are laid out yet, the resulting exception is caught and logged.
        int firstPosition = Math.max(targetPosition - 2, 0);
        LogUtil.d("PlayBillBug", "setPlaybillData, setAdapter....." + firstPosition);
        mMoreRv.post(() -> {
            try {
                int height = mMoreRv.getChildAt(0).getHeight();
                mMoreRv.scrollBy(0, firstPosition * height);
            } catch (Throwable throwable) {
                LogUtil.i(throwable);
            }
        });
    }

    /**
     * Tab position of the last requested day. getNextEpg adds one to it to move on to the
     * following day.
     */
    private int currentDayPos;


    /**
     * By default the loaded programs are shown with setPlaybillData.
     */
    private void sendPlaybillDataRequest(int position) {
        sendPlaybillDataRequest(position, programItems -> setPlaybillData(programItems));
    }


    /**
     * Position -1 means the tab is chosen automatically. Without a selection it is today's tab
     * (BACK_LOOK_DAY). With one, it is BACK_LOOK_DAY minus the day count DateUtil.daysBetween
     * reports from today's start to the program's start, so 0 days still gives 5.
     */
    private void sendPlaybillDataRequest(int position, final BaseCallback<List<ContentEntity>> callback) {
        if (position == -1) {
            position = BACK_LOOK_DAY;
            if (getCurEpg() != null) {
                long l = DateUtil.getTodayStartSeconds();
                int days = DateUtil.daysBetween(l * 1000, getCurEpg().getStartTime());
                position = BACK_LOOK_DAY - days;
                LogUtil.d(TAG, getCurEpg().getTitle() + ",position=" + position + ",day=" + days);

            }
        }
        // The tab highlight and currentDayPos change before the activity and channel checks, so
        // they move even when no request is sent.
        mTabRv.setFocusItem(position, null);
        currentDayPos = position;
        LogUtil.d("WYY", "init currentDayPos=" + currentDayPos);

        if (getHostAct() != null) {
            // Converts the tab position to the loader's day index. Tab 5 gives 0, tab 6 gives -1,
            // and tab 0 gives 5.
            int index = BACK_LOOK_DAY - position;
            LogUtil.d(TAG, "index=" + index);
            LogUtil.d("PlayBillBug", index + "sendPlaybillDataRequest .....");
            ChannelEntity channel = getCurChannel();
            if (channel == null) {
                LogUtil.d("PlayBillBug", "sendPlaybillDataRequest,channel is null return");
                return;
            }
            DisposableObserver<List<ContentEntity>> disposableObserver =
                    new DisposableObserver<List<ContentEntity>>() {

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("PlayBillBug", "getPlaybillOb exp: " + Log.getStackTraceString(e));
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Marks which loaded program is checked before handing the list on. With a
                        // selection, a program is checked only if its start and end both match
                        // exactly. Without one, the live program is checked and all others are
                        // unchecked.
                        @Override
                        public void onNext(List<ContentEntity> programItems) {
                            // 默认：没有当前节目时锁定直播节目
                            final long nowTime = DateUtil.getCurrentServerTime();
                            boolean isExists = getCurEpg() != null;
                            ContentEntity extCurContent = getCurEpg();

                            for (ContentEntity item : programItems) {
                                if (isExists) {
                                    // 比对checked
                                    boolean isChecked = item.getStartTime() == extCurContent.getStartTime()
                                            && item.getEndTime() == extCurContent.getEndTime();
                                    item.setChecked(isChecked);
                                }
                                // 比对直播时间
                                if (item.getStartTime() <= nowTime && nowTime <= item.getEndTime()) {
                                    if (!isExists) item.setChecked(true);
                                } else {
                                    // Both branches do the same thing. They differ only in the
                                    // kind of program, past or upcoming.
                                    if (nowTime > item.getEndTime()) { // 回播
                                        if (!isExists) item.setChecked(false);
                                    } else { // 预约节目
                                        if (!isExists) item.setChecked(false);
                                    }
                                }
                                // Fills in a missing channel name from the host's current channel
                                // so later rows and callbacks have it.
                                if (TextUtils.isEmpty(item.getChannelName()) && getCurChannel() != null) {
                                    item.setChannelName(getCurChannel().getName());
                                }
                            }
                            LogUtil.d("PlayBillBug", "getPlaybillOb successfully.....");
                            callback.call(programItems);
                        }
                    };
            // Errors are only logged, so the callback never runs for a failed load. Adding the
            // observer to the composite lets clearRes cancel a late response.
            VideoDetailDataManager.getInstance().loadPlaybills(channel.getChannelId(), index)
                    .compose(RxSchedulers.<List<ContentEntity>>applySchedulers())
                    .subscribe(disposableObserver);
            compositeDisposable.add(disposableObserver);
        } else {
            LogUtil.d("PlayBillBug", "sendPlaybillDataRequest,host activity is invalid return");
        }
    }

    private Activity getHostAct() {
        return mContext != null && mContext.get() != null ? mContext.get() : null;
    }

    /**
     * A channel is available only when the host is a VideoDetailActivity. Otherwise the result is
     * null and program requests stop.
     */
    private ChannelEntity getCurChannel() {
        if (getHostAct() instanceof VideoDetailActivity) {
            return ((VideoDetailActivity) getHostAct()).getCurChannel();
        }
        return null;
    }

    /**
     * Cancels running animations and disposes pending loads. clear keeps the composite usable for
     * later requests.
     */
    public void clearRes() {
        clearAnim();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Clears view animations on the root first, then cancels whichever slide animator is still
     * running.
     */
    void clearAnim() {
        ViewUtils.clearAnimations(mRootView);
        if (startAnimator != null && startAnimator.isRunning()) {
            startAnimator.cancel();
        }
        if (null != endAnimator && endAnimator.isRunning()) {
            endAnimator.cancel();
        }
    }

    /**
     * Empties the adapter's list directly, without notifying the RecyclerView.
     */
    public void clearData() {
        if (mVideoDetailMoreAdapter != null) {
            mVideoDetailMoreAdapter.objects.clear();
        }
    }

    public void setOnMorePageLifeCallback(OnMorePageLifeCallback onMorePageLifeCallback) {
        this.onMorePageLifeCallback = onMorePageLifeCallback;
    }

    /**
     * An empty adapter reports null. Otherwise it takes the row after the selected one (from row 0
     * if nothing matches). If that row is a program and a callback was given, the check moves to
     * it and it becomes the selection. Past the end, for example selected row 9 of 10, the next
     * day's tab is loaded and its first program is selected, shown and reported.
     */
    public void getNextEpg(BaseCallback<ContentEntity> callback) {
        try {
            if (mVideoDetailMoreAdapter != null) {
                if (mVideoDetailMoreAdapter.getItemCount() == 0) {
                    if (callback != null) {
                        callback.call(null);
                    }
                    return;
                }
                int pos = mVideoDetailMoreAdapter.getCurPlayingPos();
                LogUtil.d("WYY", "1-->pos=" + pos);
                Object item = mVideoDetailMoreAdapter.getItem(pos + 1);
                LogUtil.d("WYY", "1-->item=" + item);
                if (item instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity) item;
                    if (callback != null) {
                        callback.call(entity);
                        LogUtil.d("WYY", "1-->" + entity.getTitle());
                        if (getCurEpg() != null) getCurEpg().setChecked(false);
                        entity.setChecked(true);
                        setCurEpg(entity);
                        mVideoDetailMoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtil.d("WYY", "2-->currentDayPos=" + currentDayPos);
                    sendPlaybillDataRequest(currentDayPos + 1, list -> {
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            if (getCurEpg() != null) getCurEpg().setChecked(false);
                            setCurEpg(list.get(0));
                            getCurEpg().setChecked(true);
                            LogUtil.d("WYY", "2-->" + getCurEpg().getTitle());
                            setPlaybillData(list);
                            if (callback != null) {
                                callback.call(getCurEpg());
                            }
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }


    /**
     * Flag 0 gets the first title and any other flag gets the short-video title, including flag 2.
     */
    public void startShowAnim(int flag) {
        startShowAnimWidthTitle(flag, flag == 0 ? "相关" : "短视频");
    }

    /**
     * The old rows are cleared first so they do not slide in. The panel moves linearly from
     * animDistance to 0 over 300 ms. onShow and isShowing are updated when the animation starts,
     * not when it ends.
     */
    public void startShowAnimWidthTitle(final int flag, String title) {
        // 清理其它动画
        clearAnim();
        mMoreTitleView.setText(title);
        mVideoDetailMoreAdapter.clear();

        if (startAnimator == null) {
            startAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
        }
        startAnimator.setInterpolator(new LinearInterpolator());
        startAnimator.setDuration(300L);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The offset shrinks as the ratio grows. For example, with animDistance 800 and
                // ratio 0.25 it is 600 px, and at ratio 1 it is 0, fully in place.
                float tanslationY = animDistance * (1 - ratio);
                ViewCompat.setTranslationY(mRootView, tanslationY);
            }
        });
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes this call's listener so the reused animator does not repeat this load on
                // a later show.
                animation.removeAllListeners();
                // 动画结束后再设置数据
                LogUtil.d(TAG, "startShowAnimWidthTitle, onAnimationEnd ");
                // Loads the data for the flag. Any other flag value shows the panel empty.
                if (flag == 0) {
                    setChannelData(getChannels());
                } else if (flag == 1) {
                    setShortVideoData(getShortVideos());
                } else if (flag == 2) {
                    // Tab作为节目单的一部分数据，在清理数据后初始化
                    ViewUtils.showViews(mTabRv);
                    initDayTab();
                    sendPlaybillDataRequest(-1);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The root becomes visible only when movement starts, so it appears already
                // offset.
                ViewUtils.showViews(mRootView);
            }
        });

        startAnimator.start();
        if (onMorePageLifeCallback != null) onMorePageLifeCallback.onShow();
        isShowing = true;
    }


    /**
     * The hide mirrors the show over 330 ms with an accelerating curve. onHide and isShowing are
     * updated immediately, before the panel is off screen.
     */
    public void startHideAnim() {
        // 先取消正在进行的动画
        clearAnim();
        // 执行隐藏动画，完成以后隐藏视图
        if (endAnimator == null) {
            endAnimator = ObjectAnimator.ofFloat(new float[]{0.F, 1.F});
        }
        endAnimator.setDuration(330L);
        endAnimator.setInterpolator(new AccelerateInterpolator());
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 按动画进度同时改变translationY和透明度
                float ratio = (float) animation.getAnimatedValue();
                // Moves down and fades out in step. With animDistance 800 and ratio 0.5, the panel
                // is 400 px down at half opacity.
                float tanslationY = animDistance * ratio;
                ViewCompat.setTranslationY(mRootView, tanslationY);
                ViewCompat.setAlpha(mRootView, 1 - ratio);
            }
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
                ViewUtils.hideViews(mRootView);
                // Restores the offset and opacity after hiding, so the view is reset once gone.
                ViewCompat.setTranslationY(mRootView, 0);
                ViewCompat.setAlpha(mRootView, 1);
            }
        });

        endAnimator.start();
        if (onMorePageLifeCallback != null) onMorePageLifeCallback.onHide();

        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }


    /**
     * Only the hide button is handled.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide_more) {
            startHideAnim();
        }

    }

    /**
     * Set at the start of each show or hide, so it can be out of step with a running animation.
     */
    private boolean isShowing = false;

    /**
     * Reloads the current list without animating, using the same flag mapping as the show
     * animation. It does nothing while hidden, and exceptions are logged.
     */
    public void refreshData(int tabPos) {
        if (isShowing()) {
            LogUtil.d("PlayBillBug", "refreshData .....type:" + tabPos);
            try {
                if (tabPos == 0) {
                    setChannelData(getChannels());
                } else if (tabPos == 1) {
                    setShortVideoData(getShortVideos());
                } else if (tabPos == 2) {
                    // Tab作为节目单的一部分数据，在清理数据后初始化
                    ViewUtils.showViews(mTabRv);
                    initDayTab();
                    sendPlaybillDataRequest(-1);
                }
            } catch (Throwable throwable) {
                LogUtil.d("PlayBillBug", "refreshData  exp: " + Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * The day is an offset from today. The name shows the weekday, and the sub-name uses the given
     * title, falling back to a formatted date.
     */
    private void addNavItemData(int day, String title) {
        NavItemData navItemData = new NavItemData();
        SimpleItemBean tabBean = new SimpleItemBean();
        tabBean.setName(DateUtil.formatChineseWeekday(DateUtil.getDateOffsetMillis(day)));
        if (TextUtils.isEmpty(title)) {
            tabBean.setSubName(DateUtil.formatDateOffset(day, 4));
        } else {
            tabBean.setSubName(title);
        }
        navItemData.innerData = tabBean;
        navItemData.viewType = 0;
        playbillTabList.add(navItemData);
    }

    /**
     * 初始化tab列表：注意要与backLookDay结合使用
     */
    private void initDayTab() {
        // With BACK_LOOK_DAY 5 this builds offsets -5 to -2, then the three named days -1, 0 and
        // 1, for seven tabs in all. Today lands at position 5, which the index arithmetic in
        // sendPlaybillDataRequest depends on.
        playbillTabList.clear();
        for (int i = 0; i <= BACK_LOOK_DAY - 2; i++) {
            addNavItemData(i - BACK_LOOK_DAY, null);
        }

        addNavItemData(-1, "昨天");
        addNavItemData(0, "今天");
        addNavItemData(1, "明天");
        mTabRv.setData(playbillTabList);
    }

    /**
     * The tapped tab's position goes straight to the request as the day tab.
     */
    private RecyclerNav.NavItemClickListener tabClickListener = new RecyclerNav.NavItemClickListener() {
        @Override
        public void onNavItemClick(int pos, NavItemData entity, View itemView) {
            // 请求对应日期的节目单数据
            sendPlaybillDataRequest(pos);
        }
    };

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }


    /**
     * Null returns selection to the live program on the next load.
     */
    public void setCurEpg(ContentEntity curEpg) {
        this.curEpg = curEpg;
    }

    public ChannelEntity getChannel() {
        return this.channel;
    }


    public ContentEntity getCurEpg() {
        return curEpg;
    }

    /**
     * Clears the selection and reloads automatically, so the list jumps to its computed day and
     * checks the live program.
     */
    public void back2PlayBillLiveState() {
        setCurEpg(null);
        sendPlaybillDataRequest(-1);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshUI() {
        if (mVideoDetailMoreAdapter != null) {
            mVideoDetailMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null listener is ignored, so a registered listener cannot be removed this way.
     */
    public void setItemClickListener(ClickListener listener) {
        if (mVideoDetailMoreAdapter == null || listener == null) {
            return;
        }
        mVideoDetailMoreAdapter.setClickListener(listener);
    }

    /**
     * A null channel keeps the previous flag. The value comes from isSurpportBack and applies on
     * the next program list load.
     */
    public void refreshPlayBackFlag(ChannelEntity channel) {
        if (channel != null) {
            isSupportPlayBack = TrackFix.getInstance().isSurpportBack(channel);
        }
    }

    /**
     * The tag is an adapter position. A live or already ended program is checked through
     * refreshPlayingState, and an upcoming one gets the order flag. Returns the item at the tag,
     * or null when the tag is out of range or the item is not a program.
     */
    public ContentEntity refreshPlayBillBtnState(int tag, boolean isOrder) {
        if (mVideoDetailMoreAdapter == null || tag < 0 || tag >= mVideoDetailMoreAdapter.getItemCount()) return null;
        Object object = mVideoDetailMoreAdapter.getItem(tag);
        try {
            if (object instanceof ContentEntity) {
                ContentEntity contentEntity = (ContentEntity) object;
                final long startTime = contentEntity.getStartTime();
                final long endTime = contentEntity.getEndTime();
                final long time = DateUtil.getCurrentServerTime();
                if (startTime <= time && time <= endTime) {
                    mVideoDetailMoreAdapter.refreshPlayingState(tag);
                } else {

                    if (endTime < time) { // 回播
                        mVideoDetailMoreAdapter.refreshPlayingState(tag); // 过期表示可以回看了
                    } else {
                        mVideoDetailMoreAdapter.refreshOrderState(tag, isOrder);
                    }
                }
                return (ContentEntity) mVideoDetailMoreAdapter.getItem(tag);
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
        return null;
    }

    /**
     * Receives notice when the panel's show or hide animation starts.
     */
    public interface OnMorePageLifeCallback {
        void onShow();

        void onHide();
    }

    /**
     * Shows the login variant of the playback label to users who are not logged in.
     */
    private String getPlaybackText() {
        return (!LoginUserManager.getInstance().isLoggedIn() ? "登录回看" : "回看");
    }

}
