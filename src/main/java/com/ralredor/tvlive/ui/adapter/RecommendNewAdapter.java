/*
 * Feeds a RecyclerView home page whose first row is a header and whose last row is a footer. The
 * header holds the banner, operation materials, a text ticker, a live preview and hot-recommend
 * widgets. The rows in between come from a mixed list of Card, RcItem, ShortVideoCateTitle,
 * ShortVideo and GoodEpisodeSubjectList objects, and adapter position p shows items.get(p - 1).
 * The header's widgets are copied into fields on their first bind, and the public control methods
 * then drive them, including the video and banner calls passed to a HomeBannerUtil that is created
 * on that bind. Items enter through replaceItems or appendItems, which work out the left or right
 * column of each RcItem before notifying. Clicks go to the ChannelClickListener, EventBus,
 * IntentHelper and the analytics reporters.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.callback.BannerEventListener;
import com.ralredor.tvlive.callback.ChannelClickListener;
import com.ralredor.tvlive.callback.OnItemClickListener2;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectList;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectListItem;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectListTitle;
import com.ralredor.tvlive.entity.RecommendLoopClickEvent;
import com.ralredor.tvlive.entity.RecommendLoopEntity;
import com.ralredor.tvlive.entity.RecommendLoopRes;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.entity.recommend.Card;
import com.ralredor.tvlive.entity.recommend.RcItem;
import com.ralredor.tvlive.entity.recommend.ShortVideoCateTitle;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.shortvideo.ShortVideoClickListener;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter2;
import com.ralredor.tvlive.ui.fragment.RecommendFragment;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.FastClickUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.HomeBannerUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.RoundCornerTransform;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.banner.BannerInterceptor;
import com.ralredor.tvlive.utils.event_report.ContentRecommendReporter;
import com.ralredor.tvlive.widget.DsjTxtLoopView;
import com.ralredor.tvlive.widget.HomeDynamicCenterView;
import com.ralredor.tvlive.widget.HotRecommendView;
import com.ralredor.tvlive.widget.LivePreviewView;
import com.ralredor.tvlive.widget.RecommendLiveListView;
import com.ralredor.tvlive.widget.banner.HomeGradientView;
import com.ralredor.tvlive.widget.banner.RecyclerBannerNormal;
import com.pelvavik.fusionsdk.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the raw RecyclerView.Adapter, so each bind checks the holder with instanceof and casts
 * the item to the class that getItemViewType chose for that position.
 */
public class RecommendNewAdapter extends RecyclerView.Adapter {

    /**
     * Main-looper handler created in onAttachedToRecyclerView; onDetachedFromRecyclerView cancels
     * its callbacks through HandlerUtil.cancelAll.
     */
    private Handler mainHandler;
    /**
     * Held weakly so the adapter does not keep the fragment reachable; getFragment returns null
     * once the fragment is collected, or when the adapter was built without one, and callers check
     * for that.
     */
    private WeakReference<RecommendFragment> fragmentRef;

    /**
     * Rows between the header and the footer, in display order. Entries are compared with contains
     * and indexOf, so equals decides what counts as a duplicate and where a row sits.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Used for inflating layouts, image loading and intents; it is the fragment's activity, or the
     * application context when no fragment was given.
     */
    private Context context;
    private ChannelClickListener clickListener;
    private BannerInterceptor operateCallback;

    /**
     * Created on the first header bind and reused afterwards; every video and banner control
     * method does nothing while it is still null.
     */
    private HomeBannerUtil videoController = null;
    private ShortVideoClickListener shortVideoListener;
    private BannerEventListener recommendCallback;

    /**
     * With a null fragment, fragmentRef stays null, so appendItems always notifies at once and
     * image loads receive a null fragment.
     */
    public RecommendNewAdapter(RecommendFragment fragment) {
        if (fragment == null) {
            fragmentRef = null;
            this.context = GlobalApplication.appContext;
        } else {
            fragmentRef = new WeakReference<>(fragment);
            this.context = fragment.getActivity();
        }
    }

    /**
     * Created on the main looper by the first postRefresh call and kept, so that removeCallbacks
     * can cancel a refresh that is still pending.
     */
    private Handler delayHandler = null;

    /**
     * Run by postRefresh after its delay; does nothing if the banner controller has not been
     * created yet.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoController != null) {
                videoController.resetBanners();
            }
        }
    };

    /**
     * Marks each RcItem as the left (start) or right cell of a two-column pair, counting from the
     * last row that breaks the pairing. Position i holds items.get(i - 1), and the header at 0 and
     * the footer at count - 1 always reset the count. Example: items [Card, Rc, Rc, Rc] make 0 and
     * 1 resets, then Rc at 2 gives (2-1-1)=0, a start cell; 3 gives 1, not a start; 4 gives 2, a
     * start.
     */
    private void updateItemStarts() {
        int count = getItemCount();
        // Adapter position of the latest row that breaks the pairing; the first RcItem after it
        // becomes a start cell.
        int lastEmpty = -1;
        for (int i = 0; i < count; i++) {
            // 检查越界即可
            if (i != 0 && i != count - 1 && i - 1 < items.size() && items.get(i - 1) != null && items.get(i - 1) instanceof RcItem && !((RcItem) items.get(i - 1)).getIsHead()) {
                final RcItem rcItem = ((RcItem) items.get(i - 1));
                // onBindViewHolder reads this flag: a start cell gets 15dp on the left and 5dp on
                // the right, and other cells get the mirror image.
                rcItem.setStart((i - lastEmpty - 1) % 2 == 0);
            } else {
                // Head RcItems, cards, titles, short videos and episode lists all restart the
                // alternation here.
                lastEmpty = i;
            }
        }
    }

    /**
     * Clears only when the new list has entries, so a null or empty list leaves the current rows
     * as they are, and appendItems then does nothing.
     */
    public void replaceItems(List<Object> objects) {
        if (objects != null && !objects.isEmpty()) {
            items.clear();
        }
        appendItems(objects);
    }

    /**
     * Read back through getShortVideoListener during short-video binds.
     */
    public void setShortVideoListener(final ShortVideoClickListener videoClickListener) {
        this.shortVideoListener = videoClickListener;
    }

    /**
     * Shared by all card rows. The Card is read back from the R.id.logo_id tag that
     * onBindViewHolder sets, and any failure, including a tag of another class, is caught and
     * logged.
     */
    private final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag(R.id.logo_id);
            if (tag == null) {
                return;
            }
            try {
                final Card card = (Card) tag;
                final String type = card.getType();
                final String title = card.getTitle();
                // Both type and title must be non-empty; otherwise the click is ignored.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(title)) {
                    //分类更多
                    clickListener.onCategoryClick(title, type);

                    // Only four type values map to an index from 0 to 3, which picks the analytics
                    // event sent below. Any other type still reaches onCategoryClick but sends no
                    // event.
                    int moreEntery = -1;
                    switch (type) {
                        case "1449":
                            moreEntery = 0;
                            break;
                        case "1305":
                            moreEntery = 1;
                            break;
                        case "1304":
                            moreEntery = 2;
                            break;
                        case "1322":
                            moreEntery = 3;
                            break;
                        default:
                            break;
                    }

                    switch (moreEntery) {
                        case 0:
                            AnalyticsUtils.onEventWithParam("homepage_hot_channel", "homepage_hot_channel_statistics", "热播频道点击更多");
                            break;
                        case 1:
                            AnalyticsUtils.onEventWithParam("homepage_first_position", "homepage_first_position_statistics", "热播频道点击更多");
                            break;
                        case 2:
                            AnalyticsUtils.onEventWithParam("homepage_second_position", "homepage_second_position_statistics", "热播频道点击更多");
                            break;
                        case 3:
                            AnalyticsUtils.onEventWithParam("homepage_third_position", "homepage_third_position_statistics", "热播频道点击更多");
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    };

    /**
     * Reads the RcItem that onBindViewHolder stored as the container's tag; clicks do nothing
     * until setClickListener has been called.
     */
    private final View.OnClickListener rcItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            if (null != clickListener && tag instanceof RcItem) {
                final RcItem item = (RcItem) tag;
                clickListener.onChannelClick(item.getType(), item);
            }
        }
    };

    /**
     * Reassigned on every header bind, so setGradientText reaches the header most recently bound;
     * null until the first bind.
     */
    private HomeGradientView gradientView;
    /**
     * Captured together with txtLoopView and hotRecommendView on the first header bind. Once it is
     * non-null, that one-time setup counts as done.
     */
    private HomeDynamicCenterView dynamicCenterView;
    private DsjTxtLoopView txtLoopView;

    /**
     * Captured separately on the first header bind, which also triggers checkOrderState.
     */
    private LivePreviewView livePreviewView;

    private HotRecommendView hotRecommendView;

    /**
     * Fetches the ticker texts with a GET to the home text endpoint and shows them in txtLoopView.
     * It must run after txtLoopView is set, which onBindViewHolder does by assigning that field
     * just before calling it.
     */
    private void loadRecommendLoop() {
        Observable.create(new ObservableOnSubscribe<RecommendLoopRes>() {
            @Override
            public void subscribe(@androidx.annotation.NonNull ObservableEmitter<RecommendLoopRes> emitter) throws Exception {
                final HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl("/api/programs/home/text"))
                        .newBuilder()
                        .build();
                final Request request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                // The observable emits only from inside this callback, once the response string
                // has arrived.
                ApiRequester.fetchWithFallback(request, new ApiRequester.StringCallback() {
                    @Override
                    public void callStr(String s) {
                        // JSON that cannot be parsed becomes an empty response instead of an
                        // error, and onNext then drops it through its empty-data check.
                        RecommendLoopRes res;
                        try {
                            res = GsonUtil.getInstance().fromJson(s, RecommendLoopRes.class);
                        } catch (Exception e) {
                            res = new RecommendLoopRes();
                        }
                        emitter.onNext(res);
                        emitter.onComplete();
                    }
                }, false);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<RecommendLoopRes>() {
            // onError does nothing, so the ticker is only made visible when a non-empty result
            // arrives.
            @Override
            public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
            }

            @Override
            public void onNext(@androidx.annotation.NonNull RecommendLoopRes s) {
                // Returns before touching the view, so an empty or unparsed response leaves the
                // ticker as it was.
                if (s.getData() == null || s.getData().isEmpty()) {
                    return;
                }
                try {
                    // Prepares the texts with the view's context before setting the data; any
                    // exception here is printed, and the ticker keeps whatever state it had
                    // reached.
                    s.carveTxt(txtLoopView.getContext());
                    txtLoopView.setVisibility(View.VISIBLE);
                    txtLoopView.setItemOnClickListener(new OnItemClickListener2() {
                        @Override
                        public void onItemClick(RecommendLoopEntity entity, int index) {
                            if (entity == null) {
                                return;
                            }
                            // Taps are posted as a RecommendLoopClickEvent on the default
                            // EventBus; null entries are skipped.
                            EventBus.getDefault().post(new RecommendLoopClickEvent(entity));
                        }
                    });
                    txtLoopView.setDatas(s.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Receives the materials requested by loadMaterialSection. The center view is handed this same
     * listener, so its own callbacks, such as loadLogin, come back here.
     */
    private final MaterialListener materialCallback = new MaterialListener() {
        @Override
        public void loadMaterial(List<Material> materials) {
            // A null or empty result leaves the center view's visibility unchanged.
            if (materials == null || materials.isEmpty()) {
                return;
            }
            dynamicCenterView.setVisibility(View.VISIBLE);
            dynamicCenterView.setMaterials(materials, materialCallback);
        }

        @Override
        public void loadLogin(Material material) {
            // Caches the material under OperateManager2's current channel first, then posts a
            // MaterialLoginEvent with type 61 on the default EventBus.
            OperateManager2.getInstance().cacheMaterial(OperateManager2.getInstance().getChannel(), material);
            MaterialLoginEvent event = new MaterialLoginEvent(material);
            event.setType(61);
            EventBus.getDefault().post(event);
        }

        @Override
        public void loadHomeIcon(List<Material> materials) {

        }
    };

    /**
     * Passes the call to the banner controller's resumeScroll. In the same way, resumeVideo maps
     * to stopScroll, stopVideo to startScroll and releaseVideo to pauseScroll.
     */
    public void pauseVideo() {
        if (videoController != null) {
            videoController.resumeScroll();
        }
    }

    /**
     * Needs the header to have been bound, since dynamicCenterView is assigned there. Children are
     * removed first because loadMaterialSection only loads into an empty view. The loadMaterials
     * call with -1 ignores its result and only triggers that reload.
     */
    public void refreshMaterials() {
        //可能已添加子view,先移除
        dynamicCenterView.removeAllViews();
        OperateManager2.getInstance().loadMaterials(-1, new MaterialListener() {
            @Override
            public void loadMaterial(List<Material> materials) {
                loadMaterialSection();
            }

            @Override
            public void loadLogin(Material material) {

            }

            @Override
            public void loadHomeIcon(List<Material> materials) {

            }
        });
    }

    /**
     * Rebinds every row either way; the flag only decides whether the hot-recommend widget is told
     * it became visible or invisible, after the rebind is requested.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataChanged(boolean userVisibleHint) {
        if (userVisibleHint) {
            notifyDataSetChanged();
            if (hotRecommendView != null) {
                hotRecommendView.onVisible();
            }
        } else {
            notifyDataSetChanged();
            if (hotRecommendView != null) {
                hotRecommendView.onInvisible();
            }
        }
    }

    /**
     * Debounces banner resets: each call cancels the pending run and schedules a new one 1000 ms
     * later. Calls at 0 ms, 400 ms and 900 ms produce a single resetBanners at about 1900 ms.
     */
    public void postRefresh() {
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        delayHandler.removeCallbacks(refreshRunnable);
        delayHandler.postDelayed(refreshRunnable, 1000L);
    }

    /**
     * 更新reserve列表
     */
    public void checkOrderState() {
        // Does nothing until the header has been bound and livePreviewView captured.
        if (livePreviewView == null) {
            return;
        }
        // Runs after 20 ms on the view's own queue, then reads where the view sits on screen.
        livePreviewView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int[] location = new int[2];
                livePreviewView.getLocationOnScreen(location);
                int height = DeviceInfoUtil.getScreenHeight();
                // location[1] is the view's top edge in screen pixels. A view that starts below
                // the screen height is left unrefreshed, and a message is logged.
                if (location[1] > height) {
                    LogUtil.logMessage("RecommendPageOrderBug", "login action finished. refresh order state error, out of screen");
                    return;
                }
                if (height < 0) {
                    LogUtil.logMessage("RecommendPageOrderBug", "login action finished. refresh order state error, screen height<0");
                    return;
                }
                // Reached only when the view's top lies within the screen and the screen height is
                // not negative.
                livePreviewView.refreshOrderState("index");
            }
        }, 20);
    }

    public void resumeVideo() {
        if (videoController != null) {
            videoController.stopScroll();
        }
    }

    public void stopVideo() {
        if (videoController != null) {
            videoController.startScroll();
        }
    }

    /**
     * Ignored before the first header bind; afterwards the color goes to the gradient view of the
     * header bound most recently.
     */
    public void setGradientText(String text) {
        if (gradientView != null) {
            gradientView.setColor(text);
        }
    }

    public void setClickListener(ChannelClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * recommendCallback and operateCallback reach the banner controller only if they are set
     * before its creation on the first header bind.
     */
    public void setOperateCallback(BannerInterceptor operateCallback) {
        this.operateCallback = operateCallback;
    }

    public void setRecommendCallback(BannerEventListener callback) {
        recommendCallback = callback;
    }

    @Override
    public int getItemCount() {
        // One row for the header plus one for the footer, so an empty list still gives 2 rows.
        return items.size() + 1 + 1;
    }

    /**
     * Type codes: 0 header, 3 footer, 4 Card, 1 RcItem, 7 ShortVideoCateTitle, 8 or 9 ShortVideo,
     * 10 GoodEpisodeSubjectList. The footer check comes first: with 3 items, position 4 exceeds
     * items.size() and returns 3 before the list is read.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > items.size()) {
            return 3;
        }
        if (position == 0) {
            return 0;
        }
        final Object item = items.get(position - 1);
        if (item instanceof Card) {
            return 4;
        }
        if (item instanceof RcItem) {
            return 1;
        }
        if (item instanceof ShortVideoCateTitle) {
            return 7;
        }
        if (item instanceof ShortVideo) {
            // A ShortVideo of type 1 selects row type 8; every other value selects 9.
            int type = ((ShortVideo) item).getType();
            if (type == 1) {
                return 8;
            } else {
                return 9;
            }
        }
        if (item instanceof GoodEpisodeSubjectList) {
            return 10;
        }
        // Item classes not listed above fall back to the RcItem row type.
        return 1;
    }

    /**
     * Adds each object not already present, which also drops repeats within the same list, then
     * works out column starts and rebinds everything. When RecyclerView is in the middle of a
     * layout pass, both steps are posted to run after it, because RecyclerView refuses data-change
     * notifications while it computes a layout.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void appendItems(List<Object> objects) {
        if (objects != null && !objects.isEmpty()) {
            for (Object item : objects) {
                if (items.contains(item)) {
                    continue;
                }
                items.add(item);
            }
            if (getFragment() != null && getFragment().getRecyclerView() != null && getFragment().getRecyclerView().isComputingLayout()) {
                getFragment().getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateItemStarts();
                            notifyDataSetChanged();
                        } catch (Throwable throwable) {
                            LogUtil.logException(throwable);
                        }
                    }
                });
            } else {
                // Start flags are recomputed before notifying because onBindViewHolder reads them
                // to choose margins.
                updateItemStarts();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@androidx.annotation.NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every branch runs inside one catch, so any exception is logged and the row stays bound only
     * as far as it got.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                // One-time header setup: the first bind wires the widgets and starts the loads.
                // Later binds of the header skip it because dynamicCenterView is then set.
                if (dynamicCenterView == null) {
                    dynamicCenterView = headerViewHolder.dynamicCenterView;
                    txtLoopView = headerViewHolder.txtLoopView;
                    loadMaterialSection();
                    loadRecommendLoop();
                    //内容列表初始化
                    headerViewHolder.liveListView.initList();
                    hotRecommendView = headerViewHolder.hotRecommendView;
                    hotRecommendView.init();
                }

                if (livePreviewView == null) {
                    livePreviewView = headerViewHolder.livePreviewView;
                    checkOrderState();
                }

                // Example: a 1080 px width at density 3 gives (1080 - 90) * 9 / 16 = 556 px. That
                // is the 16:9 height of the banner width minus 30dp, and the gradient view gets it
                // together with the full screen width.
                DeviceInfoUtil.setRoundCorner(headerViewHolder.bannerView, DisplayUtil.dpToPx(12));
                final int screenWidth = GlobalApplication.getInstance().getScreenWidth();
                int bannerHeight = (screenWidth - DisplayUtil.dpToPx(30.0f)) * 9 / 16;
                ViewUtils.setViewSize(headerViewHolder.gradientView, screenWidth, bannerHeight);

                gradientView = headerViewHolder.gradientView;

                // The banner controller is built once around the first header's banner view. Its
                // visibility comes from whether the fragment is in the current tab, and listeners
                // are attached only if they are already set.
                if (videoController == null) {
                    videoController = new HomeBannerUtil(context, headerViewHolder.bannerView);
                    if (getFragment() != null) {
                        videoController.setUserVisible(getFragment().isInCurTab());
                    }
                    if (recommendCallback != null) {
                        videoController.setBannerListener(recommendCallback);
                    }
                    holder.itemView.setPadding(0, 0, 0, 0);
                    if (operateCallback != null) {
                        videoController.setTrackerListener(operateCallback);
                    }
                    // 刷新投放的banner
                    videoController.refreshBanners(false);
                }
                // The ad is bound on every header bind, with init set to false.
                headerViewHolder.bindAd(false);
            } else if (holder instanceof CardViewHolder) {
                final CardViewHolder cardViewHolder = (CardViewHolder) holder;
                final Card card = (Card) items.get(position - 1);
                cardViewHolder.titleView.setText(card.getTitle());
                // Stored under R.id.logo_id for cardClickListener, which reads this tag on click.
                cardViewHolder.itemView.setTag(R.id.logo_id, card);
                cardViewHolder.itemView.setOnClickListener(cardClickListener);
            } else if (holder instanceof RcItemViewHolder) {
                final RcItemViewHolder itemViewHolder = (RcItemViewHolder) holder;
                final RcItem item = (RcItem) items.get(position - 1);

                String mPoserUrl;
                // Uses TrackFix's poster for the cover and channel id when it is non-empty,
                // otherwise posterUrl; handlerPoser is called a second time to read that value.
                if (TextUtils.isEmpty(TrackFix.getInstance().handlerPoser(item.cover, item.getChannelId()))) {
                    mPoserUrl = item.posterUrl;
                } else {
                    mPoserUrl = TrackFix.getInstance().handlerPoser(item.cover, item.getChannelId());
                }

                itemViewHolder.historyTag.setVisibility(item.isHistory() ? View.VISIBLE : View.GONE);
                itemViewHolder.nameView.setText(item.getName());
                // The name tag lets bindEpgText's asynchronous result check that this view still
                // shows the same item before writing to it.
                itemViewHolder.epgView.setTag(item.getName());

                // RcItem is passed as a ChannelEntity, so its playbill state decides whether the
                // EPG line appears at once or after a load.
                bindEpgText(item, item.getName(), itemViewHolder.epgView);

                final ConstraintLayout.LayoutParams previewViewParams = (ConstraintLayout.LayoutParams) itemViewHolder.posterView.getLayoutParams();
                final ConstraintLayout.LayoutParams epgParams = (ConstraintLayout.LayoutParams) itemViewHolder.epgView.getLayoutParams();
                final ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) itemViewHolder.nameView.getLayoutParams();

                // Example: a screen width of 1080px at density 3 gives 540 - 60 = 480px wide
                // and 480 * 9 / 16 = 270px high (integer division).
                previewViewParams.width = (DeviceInfoUtil.getScreenWidth() / 2) - DisplayUtil.dpToPx(20);
                previewViewParams.height = previewViewParams.width * 9 / 16;
                // isStart comes from updateItemStarts: start cells sit in the left column, with
                // the wider margin on the outer edge.
                if (item.isStart()) {
                    previewViewParams.leftMargin = DisplayUtil.dpToPx(15);
                    previewViewParams.rightMargin = DisplayUtil.dpToPx(5);
                } else {
                    previewViewParams.rightMargin = DisplayUtil.dpToPx(15);
                    previewViewParams.leftMargin = DisplayUtil.dpToPx(5);
                }
                // The name and EPG lines copy the poster's margins, so the three stay aligned in
                // either column.
                epgParams.leftMargin = nameParams.leftMargin = previewViewParams.leftMargin;
                epgParams.rightMargin = nameParams.rightMargin = previewViewParams.rightMargin;

                itemViewHolder.epgView.setLayoutParams(epgParams);
                itemViewHolder.nameView.setLayoutParams(nameParams);
                itemViewHolder.posterView.setLayoutParams(previewViewParams);

                // Chosen by URL suffix alone. A .gif URL uses the GIF loader with a 6dp radius;
                // any other URL, including an empty one, goes through ImageLoader2, sized to the
                // poster and tied to the fragment.
                if (!TextUtils.isEmpty(mPoserUrl) && mPoserUrl.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(itemViewHolder.posterView, mPoserUrl, DisplayUtil.dpToPx(6));
                } else {
                    ImageLoader2.getInstance().loadWithFragment(getFragment(), itemViewHolder.posterView, new ImageOptions.ImageOptionsBuilder()
                            .url(mPoserUrl)
                            .centerCrop(true)
                            .placeholder(2131231135)
                            .override(previewViewParams.width, previewViewParams.height)
                            .target(new ImageViewTarget(itemViewHolder.posterView))
                            .cornerRadius(DisplayUtil.dpToPx(6))
                            .build());
                }

                itemViewHolder.container.setTag(item);
                itemViewHolder.container.setOnClickListener(rcItemClickListener);
            } else if (holder instanceof BottomViewHolder) {
                final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                int padding = DisplayUtil.dpToPx(context, 12);
                // 12dp on top and twice that at the bottom.
                bottomViewHolder.bottomLayout.setPadding(0, padding, 0, padding * 2);
            } else if (holder instanceof CateTitleViewHolder) {
                final CateTitleViewHolder cateTitleViewHolder = (CateTitleViewHolder) holder;
                final ShortVideoCateTitle item = (ShortVideoCateTitle) items.get(position - 1);
                cateTitleViewHolder.titleView.setText(item.getCateName());
            } else if (holder instanceof ShortVideoViewHolder) {
                final ShortVideoViewHolder shortVideoViewHolder = (ShortVideoViewHolder) holder;
                // The bound video is items.get(position - 1), the same header offset used by every
                // other branch.
                int realPos = position - 1;
                if (position == -1) {
                    return;
                }
                final ShortVideo video = (ShortVideo) items.get(realPos);
                String title = video.getTitle();
                String cover = video.getCover();
                int duration = video.getDuration();
                shortVideoViewHolder.titleView.setText(title);
                shortVideoViewHolder.playCountView.setText(formatPlayCount(video));
                shortVideoViewHolder.durationView.setText(formatDuration(duration));

                RoundCornerTransform roundCornerTransform = new RoundCornerTransform(GlobalApplication.getAppInstance(), DisplayUtil.dpToPx(6));
                roundCornerTransform.setRoundedCorners(true, true, false, false);

                ImageLoader2.getInstance().load(shortVideoViewHolder.coverView,
                        new ImageOptions.ImageOptionsBuilder()
                                .url(cover)
                                .crossFade(false)
                                .centerCrop(true)
                                .placeholder(2131231291)
                                .error(2131231291)
                                .transform(roundCornerTransform)
                                .build());

                ImageLoader2.getInstance().load(shortVideoViewHolder.loveIcon,
                        new ImageOptions.ImageOptionsBuilder()
                                .resId(video.isLove() ? 2131231532 : 2131231533)
                                .centerCrop(true)
                                .build());


                shortVideoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at tap time instead of the bound one, so the video
                        // opened matches the row even after rows above it change. -1 means the
                        // holder is no longer in the adapter.
                        int pos = shortVideoViewHolder.getAdapterPosition();
                        if (pos == -1) {
                            return;
                        }
                        try {
                            ShortVideo shortVideo = (ShortVideo) items.get(pos - 1);
                            openShortVideo(v.getContext(), shortVideo);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                });
                // Called on each bind with the bound video, not when the row is tapped.
                if (getShortVideoListener() != null) {
                    getShortVideoListener().onVideoClick(video);
                }
            } else if (holder instanceof SpacerViewHolder) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Spacer width follows the same half-screen-width rule as RcItem posters, with a
                // 5dp left and 20dp right margin.
                layoutParams.width = (DeviceInfoUtil.getScreenWidth() / 2) - DisplayUtil.dpToPx(25);
                layoutParams.rightMargin = DisplayUtil.dpToPx(20);
                layoutParams.leftMargin = DisplayUtil.dpToPx(5);
                holder.itemView.setLayoutParams(layoutParams);
            } else if (holder instanceof GoodEpisodeItemViewHolder) {
                // When baseInfo's type is not 1, its title text is used as an image URL.
                GoodEpisodeSubjectList data = (GoodEpisodeSubjectList) items.get(position - 1);
                GoodEpisodeSubjectListTitle baseInfo = data.getBaseInfo();
                List<GoodEpisodeSubjectListItem> list = data.getList();
                GoodEpisodeItemViewHolder itemHolder = (GoodEpisodeItemViewHolder) holder;
                // Type 1 shows the title as text. Any other type loads the title into coverView,
                // with a width of the screen minus 30dp and a height of -1, and hides the cover if
                // the load fails.
                if (baseInfo.getType() == 1) {
                    ViewUtils.showViews(itemHolder.titleView);
                    ViewUtils.hideViews(itemHolder.coverView);
                    itemHolder.titleView.setText(baseInfo.getTitle());
                } else {
                    ViewUtils.hideViews(itemHolder.titleView);
                    ViewUtils.showViews(itemHolder.coverView);
                    int width = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(30);
                    int height = -1;
                    ViewUtils.loadImageWithCallback(itemHolder.coverView, baseInfo.getTitle(), height, width, new ViewUtils.ImageLoadCallback() {
                        @Override
                        public void onLoadResult(boolean isSuccess) {
                            if (!isSuccess) {
                                ViewUtils.hideViews(itemHolder.coverView);
                            }
                        }
                    });
                }
                // Each bind installs a new layout manager and adapter for the horizontal list, so
                // a recycled holder does not keep the previous row's data.
                itemHolder.episodeList.setHasFixedSize(true);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                itemHolder.episodeList.setLayoutManager(layoutManager);
                GoodsEpisodeListAdapter adapter = new GoodsEpisodeListAdapter();
                adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
                    @Override
                    public void onClick(BaseRecyclerViewHolder viewHolder) {
                        // Taps that FastClickUtil rejects are dropped; others open the detail page
                        // by the item's id and report its title.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        int adapterPosition = viewHolder.getAdapterPosition();
                        // A null item for the tapped position ends the tap without action.
                        GoodEpisodeSubjectListItem item = adapter.getItem(adapterPosition);
                        if (item != null) {
                            IntentHelper.goGoodEpisodeSubjectDetailPage(context, String.valueOf(item.getId()));
                            ContentRecommendReporter.reportHomepageProjectClick(item.getTitle());
                        }
                    }
                });
                itemHolder.episodeList.setAdapter(adapter);
                adapter.setData(list);
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Maps each type code to a layout. Type 1 and any code not listed share the RcItem holder, and
     * types 8 and 9 share ShortVideoViewHolder with different layouts.
     */
    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(2131493705, parent, false));
        }
        if (viewType == 5) {
            return new PlaceholderViewHolder(LayoutInflater.from(context).inflate(2131493704, parent, false));
        }
        if (viewType == 3) {
            return new BottomViewHolder(LayoutInflater.from(context).inflate(2131493040, parent, false));
        }
        if (viewType == 2) {
            return new SpacerViewHolder(LayoutInflater.from(context).inflate(2131493703, parent, false));
        }
        if (viewType == 4) {
            return new CardViewHolder(LayoutInflater.from(context).inflate(2131493707, parent, false));
        }
        if (viewType == 7) {
            return new CateTitleViewHolder(LayoutInflater.from(context).inflate(2131493551, parent, false));
        }
        if (viewType == 8) {
            return new ShortVideoViewHolder(LayoutInflater.from(context).inflate(2131493553, parent, false));
        }
        if (viewType == 9) {
            return new ShortVideoViewHolder(LayoutInflater.from(context).inflate(2131493554, parent, false));
        }
        if (viewType == 10) {
            return new GoodEpisodeItemViewHolder(LayoutInflater.from(context).inflate(2131493545, parent, false));
        }
        return new RcItemViewHolder(LayoutInflater.from(context).inflate(2131493706, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(@androidx.annotation.NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels anything queued on mainHandler when the list releases the adapter.
        HandlerUtil.cancelAll(mainHandler);
    }

    /**
     * Applies only under a StaggeredGridLayoutManager; other layout managers return early. RcItem
     * rows (1) and both short-video types (8, 9) take one column, and every other type spans the
     * full width.
     */
    @Override
    public void onViewAttachedToWindow(@androidx.annotation.NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        int layoutPosition = holder.getLayoutPosition();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null
                || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        // The type is recomputed from the holder's layout position, so it reflects the current
        // list.
        int type = getItemViewType(layoutPosition);
        boolean fullSpan;
        if (type == 1
                || type == 9
                || type == 8) {
            fullSpan = true;
        } else {
            fullSpan = false;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        params.setFullSpan(!fullSpan);
    }

    /**
     * With visible true, the header's ad container is hidden; otherwise the ad is bound again with
     * the given init flag. Holders other than the header are ignored.
     */
    public void refreshBannerAd(RecyclerView.ViewHolder holder, boolean init, boolean visible) {
        if (holder instanceof HeaderViewHolder) {
            if (visible) {
                ((HeaderViewHolder) holder).hideAd();
            } else {
                ((HeaderViewHolder) holder).bindAd(init);
            }
        }
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        private CardViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
        }
    }

    private static class RcItemViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView posterView;
        TextView epgView;
        AppCompatTextView historyTag;
        TextView nameView;
        ConstraintLayout container;

        private RcItemViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rc_item_container);
            posterView = itemView.findViewById(R.id.rc_item_poster_view);
            epgView = itemView.findViewById(R.id.rc_item_epg_summary);
            nameView = itemView.findViewById(R.id.rc_item_name);
            historyTag = itemView.findViewById(R.id.rc_item_history_mark);
        }
    }

    /**
     * Not static, unlike the other holders; onBindViewHolder copies its widgets into the adapter's
     * fields.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private RecyclerBannerNormal bannerView;
        private HomeGradientView gradientView;
        private HomeDynamicCenterView dynamicCenterView;
        private LivePreviewView livePreviewView;
        private DsjTxtLoopView txtLoopView;
        private RecommendLiveListView liveListView;
        private HotRecommendView hotRecommendView;
        private FrameLayout adContainer;

        void bindAd(boolean init) {
            // The ad width is the screen width minus twice a dimension resource read in pixels;
            // the ad is bound into adContainer with the fixed value 9.
            int adWidth = (int) (DisplayUtil.getScreenWidth() - this.adContainer.getContext().getResources().getDimension(2131165416) * 2);
            DsjAdManager.getInstance().bindAdData(this.adContainer.getContext(), 9, init, adContainer, adWidth);
        }

        /**
         * Uses GONE, so the container takes no space in the header.
         */
        void hideAd() {
            adContainer.setVisibility(View.GONE);
        }

        private HeaderViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.home_dsj_home_title_gradient);
            dynamicCenterView = itemView.findViewById(R.id.home_center);
            bannerView = itemView.findViewById(R.id.home_banner);
            livePreviewView = itemView.findViewById(R.id.home_livePreview);
            txtLoopView = itemView.findViewById(R.id.home_text_view);
            liveListView = itemView.findViewById(R.id.liveList);
            hotRecommendView = itemView.findViewById(R.id.hot_recommend);
            adContainer = itemView.findViewById(R.id.hot_recommend_dc_container);
        }
    }

    /**
     * 用于空白部位的渲染
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        private PlaceholderViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
        }
    }

    private static class BottomViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout bottomLayout;

        private BottomViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);

        }
    }

    /**
     * 用于空位的渲染
     */
    private static class SpacerViewHolder extends RecyclerView.ViewHolder {

        private SpacerViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
        }
    }

    static class CateTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        CateTitleViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131299476);
        }
    }

    public static class ShortVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private ImageView loveIcon;
        private TextView playCountView;
        private TextView durationView;
        private TextView titleView;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_view);
            loveIcon = itemView.findViewById(R.id.love_icon);
            playCountView = itemView.findViewById(R.id.play_count_view);
            durationView = itemView.findViewById(R.id.duration_view);
            titleView = itemView.findViewById(2131299499);
        }
    }

    public static class GoodEpisodeItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private AppCompatImageView coverView;
        private RecyclerView episodeList;

        public GoodEpisodeItemViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131299350);
            coverView = itemView.findViewById(2131299351);
            episodeList = itemView.findViewById(R.id.episode_list);
        }
    }

    /**
     * Ignores null videos. Otherwise it opens the detail screen and reports the click to both
     * reporters, the first with a label chosen by whether the type is 1.
     */
    private void openShortVideo(Context context, ShortVideo shortVideo) {
        if (shortVideo == null) {
            return;
        }
        IntentHelper.goShortVideoDetail(context, "HomeRecommendPage", shortVideo, false);
        ShortVideoReporter2.reportCardClick("首页猜您喜欢", shortVideo.getTitle(), (shortVideo.getType() == 1 ? "横屏" : "竖屏"), (shortVideo.getCategoryId() + ""));
        ShortVideoReporter.reportCardClick((shortVideo.getTs() + ""), shortVideo.getVideoId(), shortVideo.getType(), shortVideo.getCategoryId());
    }

    /**
     * Null when the adapter was built without a fragment or the fragment has been collected.
     */
    private RecommendFragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    /**
     * Turns seconds into mm:ss, with each part padded to two digits; minutes are not split into
     * hours. Example: 125 gives 02:05, and 3725 gives 62:05.
     */
    private String formatDuration(int duration) {
        int minute = duration / 60;
        int second = duration % 60;
        return String.format(Locale.CHINA, "%1$s:%2$s", (minute >= 10 ? (minute + "") : ("0" + minute)), (second >= 10 ? (second + "") : ("0" + second)));
    }

    /**
     * Sets the love flag on each ShortVideo with this id whose flag differs, and rebinds its row
     * at index + 1 to skip the header. An empty id or an empty list returns at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateLoveState(String videoId, boolean love) {
        if (TextUtils.isEmpty(videoId) || items.isEmpty()) {
            return;
        }
        for (Object o : items) {
            if (o instanceof ShortVideo) {
                ShortVideo shortVideo = (ShortVideo) o;
                if (TextUtils.equals(videoId, shortVideo.getVideoId())) {
                    if (shortVideo.isLove() == love) {
                        continue;
                    }
                    shortVideo.setLove(love);
                    notifyItemChanged(items.indexOf(o) + 1);
                }
            }
        }
    }

    /**
     * Counts below 10000 print as they are. Larger ones are divided by 10000 and printed with at
     * most two decimals followed by W. Example: 123456 gives 12.35W, and 10000 gives 1W.
     */
    private String formatPlayCount(ShortVideo shortVideo) {
        if (shortVideo == null) {
            return "0";
        }
        int playCount = shortVideo.getPlayCount();
        if (playCount < 10000) {
            return String.valueOf(playCount);
        }
        return new DecimalFormat("#.##").format(playCount * 1.0F / 10000) + "W";
    }

    /**
     * Fills the EPG line for a channel. A valid EPG shows the current item's title at once.
     * Otherwise the line is hidden and playbills load; they are stored on the channel for later
     * binds, and the view is updated only if its tag still equals nameTag. Null or empty inputs
     * return without touching the view.
     */
    private void bindEpgText(final ChannelEntity channel, final String nameTag, final TextView epgTextView) {
        if (channel == null || TextUtils.isEmpty(channel.getChannelId()) || TextUtils.isEmpty(nameTag) || epgTextView == null) {
            return;
        }
        if (!channel.isEpgValid()) {
            ViewUtils.hideViews(epgTextView);
            // Results arrive later, possibly after the holder was rebound to another channel, so
            // both onNext and onError check the tag first.
            DisposableObserver<List<ContentEntity>> disposableObserver = new DisposableObserver<List<ContentEntity>>() {
                @Override
                public void onNext(@NonNull List<ContentEntity> list) {
                    channel.setPlaybills(list);
                    try {
                        if (!nameTag.equals(epgTextView.getTag())) {
                            return;
                        }
                        if (channel.isEpgValid()) {
                            ViewUtils.showViews(epgTextView);
                            epgTextView.setText(channel.getCurrentEpgItem().getShowTitle());
                        } else {
                            // INVISIBLE rather than GONE, so the row keeps its height when no EPG
                            // is available.
                            ViewUtils.makeInvisible(epgTextView);
                        }
                    } catch (Throwable throwable) {
                        LogUtil.logException(throwable);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    try {
                        if (nameTag.equals(epgTextView.getTag())) {
                            ViewUtils.makeInvisible(epgTextView);
                        }
                    } catch (Throwable throwable) {
                        LogUtil.logException(throwable);
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            //异步加载节目单
            VideoDetailDataManager.getInstance().loadPlaybills(channel.getChannelId(), 0).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        } else {
            ViewUtils.showViews(epgTextView);
            epgTextView.setText(channel.getCurrentEpgItem().getShowTitle());
        }
    }

    public ShortVideoClickListener getShortVideoListener() {
        return shortVideoListener;
    }

    /**
     * Builds a new list of the short videos in display order; changing it does not change the
     * adapter's rows.
     */
    public List<ShortVideo> getShortVideos() {
        List<ShortVideo> shortVideos = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof ShortVideo) {
                shortVideos.add((ShortVideo) item);
            }
        }
        return shortVideos;
    }

    /**
     * Loads only when the center view exists and is still empty, so repeated header binds or calls
     * do not stack views; results go to materialCallback.
     */
    public void loadMaterialSection() {
        if (dynamicCenterView != null && dynamicCenterView.getChildCount() <= 0) {
            OperateManager2.getInstance().loadMaterials(7, materialCallback);
        }
    }

    public void releaseVideo() {
        if (videoController != null) {
            videoController.pauseScroll();
        }
    }

    /**
     * Passes tab visibility to the banner controller; ignored before the first header bind.
     */
    public void setVideoTabVisible(boolean visible) {
        if (videoController != null) {
            videoController.setUserVisible(visible);
        }
    }

    /**
     * Dismisses the current banner through the controller; does nothing if it was never created.
     */
    public void destroyVideo() {
        if (videoController != null) {
            videoController.dismissCurrentBanner();
        }
    }
}
