/*
 * Shows a left-anchored channel picker in a PopupWindow with three columns: categories, channels
 * or provinces, and one province's sub-channels. showForChannel seeds it from the channel being
 * played; loadPopupData waits for local and server favorites, builds the category list, channel
 * list and indexes to highlight on an io thread, applies them on the main thread and then shows
 * the window. A category click reloads the middle column, a province click fills and slides in the
 * sub-channel column, and a channel click reports the channel through OnChannelClickListener and
 * dismisses. The lists, the selected channel and category and one CompositeDisposable are shared
 * by all these paths, and clearing that disposable on dismiss, release or a new load cancels
 * pending work.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.database.db.CollectChannelCache;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.RecyclerViewPopupInitDataSource;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.widget.CustomTouchInterceptConstraintLayout;
import com.ralredor.tvlive.view.RhythmView;
import com.ralredor.tvlive.widget.TagView;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.location.LocationRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Listens for login results so that a VIP channel click held back for login can be replayed;
 * showForChannel registers it and release unregisters it.
 */
public class ChannelPopupWindow implements DsjLoginMgr.OnLoginListener {
    /**
     * Category whose channels the middle column shows; a tapped category equal to it is ignored
     * instead of reloading.
     */
    private ChannelType selectedChannelType;
    private String selectedAreaCode;
    /**
     * Held weakly; showForChannel returns early and isActivityAlive reports false once the context
     * is gone.
     */
    private WeakReference<Context> contextRef;
    private PopupWindow popupWindow;
    private RecyclerView.LayoutManager channelLayoutManager;
    private RecyclerView.LayoutManager categoryLayoutManager;
    /**
     * Filled from DisplayUtil.getScreenSize in the constructor, with index 0 used as width and
     * index 1 as height.
     */
    private int screenHeight = 0, screenWidth = 0;
    /**
     * Pixel offset the sub-channel column slides in from and out to; about half the popup width,
     * as worked in the constructor.
     */
    private int slideDistance;
    /**
     * The click listeners index these lists by adapter position, so each must hold the same items
     * in the same order as the adapter that shows it.
     */
    private List<ChannelType> categories;
    private List<ChannelEntity> channels, subChannels;
    private List<AreaEntity> provinces;
    private ChannelAdapter2 channelAdapter, subChannelAdapter;
    private AreaAdapter areaAdapter;
    private CategoryAdapter2 categoryAdapter;
    private CompositeDisposable disposables;
    /**
     * Category selected before the latest change; comparing its id with the province group id
     * decides whether the middle column's adapter and the column weights must be swapped.
     */
    private ChannelType prevChannelType;
    /**
     * Hot channel list from RecommendPageDataManager.findCache, looked up lazily by
     * hasRecommendCache.
     */
    private List<ChannelEntity> recommendCache;
    private Handler mainHandler;
    private OnChannelClickListener listener;
    private VideoDetailPlayer popupCloseListener;
    /**
     * Category ids hidden from the category column, read from preferences by isChannelTypeFiltered
     * and then kept.
     */
    private String[] filterIds;
    /**
     * Channel being played; set by showForChannel and by a channel click, and used to highlight
     * and scroll to its row in any list that contains it.
     */
    private ChannelEntity selectedChannel;
    private View decorView;

    /**
     * Holders whose click was held back for a VIP login; onLoginSuccess clicks them again and
     * clears them. Two fields keep the two request codes apart.
     */
    private BaseRecyclerViewHolder pendingSubChannelHolder;
    private BaseRecyclerViewHolder pendingChannelHolder;
    /**
     * Root of the inflated layout; applyColumnWeights changes how its three side-by-side lists
     * share the width.
     */
    private CustomTouchInterceptConstraintLayout rootLayout;
    private RecyclerView channelRecycler;
    private RecyclerView subChannelRecycler;
    private RecyclerView categoryRecycler;

    /**
     * Builds all adapters, listeners and views once; nothing is loaded or shown until
     * showForChannel. Throws if the context is null or not a FragmentActivity, since the decor
     * view used as the popup anchor comes from its window.
     */
    public ChannelPopupWindow(@NonNull Context context, VideoDetailPlayer player) {
        Objects.requireNonNull(context, "Context is null");
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Context must a FragmentActivity !");
        }
        FragmentActivity activity = (FragmentActivity) context;
        decorView = activity.getWindow().getDecorView();
        this.popupCloseListener = player;
        mainHandler = new Handler(Looper.getMainLooper());
        activity.getSupportFragmentManager();
        contextRef = new WeakReference<>(context);

        int[] res = DisplayUtil.getScreenSize(context);
        screenHeight = res[1];
        screenWidth = res[0];

        // Example: a screen height of 1080 px gives wdp = 712.8, so slideDistance = (int)(713.3 /
        // 2 + 0.5) = (int)357.15 = 357, about half of the 713 px popup width computed below.
        double wdp = screenHeight * 0.66;
        slideDistance = (int) ((wdp + 0.5) / 2 + 0.5);

        disposables = new CompositeDisposable();
        categories = new ArrayList<>();
        channels = new ArrayList<>();
        provinces = new ArrayList<>();
        subChannels = new ArrayList<>();
        categoryAdapter = new CategoryAdapter2();
        // Both channel adapters get the screen size so each can cap long names to its column, and
        // a weak reference to this popup so they can add per-row subscriptions to disposables.
        channelAdapter = new ChannelAdapter2(this, res);
        areaAdapter = new AreaAdapter();
        subChannelAdapter = new ChannelAdapter2(this, res);

        // Category click: highlights the row, ignores stale positions, empty ids and the current
        // category, then cancels pending loads and fills the middle column from one of three
        // sources.
        categoryAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Highlighting runs before the bounds check; refreshCurrentChannelCatCheckState
                // ignores positions outside the adapter by itself.
                categoryAdapter.refreshCurrentChannelCatCheckState(position);
                int size = categories == null ? 0 : categories.size();
                if (position < 0 || position >= size) {
                    return;
                }
                ChannelType entity = categories.get(position);
                String id = entity == null ? null : entity.getId();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                if (entity.equals(selectedChannelType)) {
                    return;
                }
                // prevChannelType is updated before loading so the result handlers can tell
                // whether the middle column is switching to or from the province list.
                prevChannelType = selectedChannelType;
                selectedChannelType = entity;
                if (disposables != null) {
                    // Clearing cancels an earlier category load still running, so a slow result
                    // cannot overwrite a newer one; it also cancels the offline-status lookups
                    // started by bound channel rows.
                    disposables.clear();
                    DisposableObserver<List<ChannelEntity>> ob = new DisposableObserver<List<ChannelEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // A failed load empties the channel column.
                            channelAdapter.setData(null);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(List<ChannelEntity> loadedChannels) {
                            // hideSubChannelPanel returns at once when the sub-channel column is
                            // already hidden, so this only animates when it was showing.
                            hideSubChannelPanel();
                            channels.clear();
                            // Ads are removed from loadedChannels before it is copied, so channels
                            // and the adapter hold the same items in the same order. The click
                            // listener indexes channels by adapter position.
                            removeAdChannels(loadedChannels);
                            channels.addAll(loadedChannels);
                            channelAdapter.setData(loadedChannels);
                            // Keeps the playing channel highlighted when the new category contains
                            // it; indexOf uses ChannelEntity.equals, so an equal entity loaded
                            // from another source also matches.
                            int idx = selectedChannel == null ? -1 : loadedChannels.indexOf(selectedChannel);
                            if (idx != -1) {
                                channelAdapter.refreshCurrentChannelCheckState(idx);
                            } else {
                                channelAdapter.resetCurrentChannelCheckState();
                            }
                            String prevId = prevChannelType == null ? "" : prevChannelType.getId();
                            // Coming from the province category the middle column still holds
                            // areaAdapter, so the weights are reset and the channel adapter is put
                            // back.
                            if (prevChannelType != selectedChannelType && TextUtils.equals(AppConstants.channelGroupIds[2], prevId)) {
                                applyColumnWeights(false);
                                channelRecycler.setAdapter(channelAdapter);
                            }
                        }
                    };
                    // '-4' is the parent id loadFavoriteChannels stamps on its results, so this
                    // branch reloads local and server favorites.
                    if ("-4".equals(id)) {
                        disposables.add(loadFavoriteChannels().subscribeWith(ob));
                    } else if (AppConstants.channelGroupIds[2].equals(id)) {
                        // The province list is read from the database only while provinces is
                        // empty; later taps on this category reuse the kept list.
                        disposables.add(Observable.create(new ObservableOnSubscribe<List<AreaEntity>>() {

                            @Override
                            public void subscribe(ObservableEmitter<List<AreaEntity>> em) throws Exception {
                                if (provinces.isEmpty()) {
                                    List<AreaEntity> list = DbManager.getInstance().getNationLocalAllProvinces();
                                    if (list != null && !list.isEmpty()) {
                                        provinces.addAll(list);
                                    }
                                }

                                em.onNext(provinces);
                                em.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<AreaEntity>>() {
                            @Override
                            public void onNext(List<AreaEntity> entities) {
                                areaAdapter.setData(entities);
                                // Switches the middle column to the province list and gives the
                                // sub-channel column the larger share.
                                if (prevChannelType != selectedChannelType) {
                                    channelRecycler.setAdapter(areaAdapter);
                                    applyColumnWeights(true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
                    } else {
                        // Any other category loads on an io thread: the first group id uses the
                        // recommend cache or a blocking hot-channel fetch, every other id reads
                        // channels by parent id.
                        String catId = id;
                        disposables.add(Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {

                            @Override
                            public void subscribe(ObservableEmitter<List<ChannelEntity>> em) {
                                List<ChannelEntity> channels;
                                if (TextUtils.equals(AppConstants.channelGroupIds[0], catId)) {
                                    channels = hasRecommendCache() ? recommendCache : RecommendPageDataManager.getHotChannelsBlocking();
                                } else {
                                    channels = DbManager.getInstance().getChannelByParentId(catId);
                                }

                                // A null or empty result emits nothing, so onNext never runs and
                                // the middle column keeps its previous list.
                                if (channels != null && channels.size() > 0) {
                                    em.onNext(channels);
                                }
                                em.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(ob));
                    }
                }
            }
        });
        // Channel click: highlights the row, then either defers a VIP channel until login or
        // records it as selected, reports it with its list and dismisses the popup.
        channelAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                channelAdapter.refreshCurrentChannelCheckState(position);
                int size = channels == null ? 0 : channels.size();
                if (position < 0 || position >= size) {
                    return;
                }
                ChannelEntity entity = channels.get(position);
                // Example: with isVipAllowed false and getIsVip 1 the holder is kept and a login
                // starts with request code 30032; onLoginSuccess with that code clicks the same
                // row again, and if access is now allowed the else branch runs.
                if (!LoginUserManager.getInstance().isVipAllowed() && entity.getIsVip() == 1) { //Vip频道
                    pendingChannelHolder = holder;
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 30032);
                } else {
                    selectedChannel = entity;
                    ChannelPopupWindow.OnChannelClickListener listener = getListener();
                    if (listener != null) {
                        // The listener receives the shared channels field itself, so a later
                        // category load changes the list it was given.
                        listener.onChannelClick(entity, channels);
                    }
                    dismiss();
                }
            }
        });
        // Province click: finds the province, rereads provinces from the database when the list is
        // empty or the province has no children, then shows its channels in the sub-channel column
        // and highlights the province.
        areaAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Any throwable here, such as a position beyond the provinces list, is logged and
                // the click is dropped.
                try {
                    if (provinces == null || provinces.isEmpty()) {
                        List<AreaEntity> list = DbManager.getInstance().getNationLocalAllProvinces();
                        if (list != null && !list.isEmpty()) {
                            provinces.addAll(list);
                        }
                    }
                    AreaEntity entity = provinces.get(position);
                    // A province without children triggers a fresh read that replaces the whole
                    // list, and the entity is taken again at the same position from the new list.
                    if (entity.getChildren() == null || entity.getChildren().size() == 0) {
                        List<AreaEntity> list = DbManager.getInstance().getNationLocalAllProvinces();
                        if (list != null && !list.isEmpty()) {
                            provinces.clear();
                            provinces.addAll(list);
                            entity = provinces.get(position);
                        }
                    }
                    String code = entity.getCode();
                    if (!TextUtils.equals(code, selectedAreaCode)) {
                        selectedAreaCode = code;
                    }
                    List<ChannelEntity> children = entity.getChildren();
                    if (children != null && !children.isEmpty()) {
                        // selectedPosition stays -1 when the playing channel is not among this
                        // province's children.
                        int selectedPosition = -1;
                        for (int i = 0; i < children.size(); i++) {
                            if (selectedChannel != null && selectedChannel.equals(children.get(i))) {
                                selectedPosition = i;
                                break;
                            }
                        }
                        // subChannels and the adapter each get their own copy of the children, so
                        // clearing subChannels later leaves the province's own list intact.
                        ArrayList<ChannelEntity> temp = new ArrayList<>(children);
                        subChannels.clear();
                        subChannels.addAll(temp);
                        subChannelAdapter.setData(temp);
                        if (selectedPosition >= 0) {
                            subChannelAdapter.refreshCurrentChannelCheckState(selectedPosition);
                        }
                        // A hidden column gets the adapter, scrolls and slides in; an already
                        // visible one keeps its adapter and only scrolls.
                        if (subChannelRecycler.getVisibility() != View.VISIBLE) {
                            subChannelRecycler.setAdapter(subChannelAdapter);
                            if (selectedPosition >= 0) {
                                subChannelRecycler.scrollToPosition(selectedPosition);
                            }
                            showSubChannelPanel();
                        } else {
                            subChannelRecycler.scrollToPosition(selectedPosition);
                        }
                        areaAdapter.refreshCurrentChannelCheckState(position);
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }
        });
        // Sub-channel click mirrors the channel click with request code 30033 and the subChannels
        // list, except that no row is highlighted before the VIP check.
        subChannelAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int size = subChannels == null ? 0 : subChannels.size();
                if (position < 0 || position >= size) {
                    return;
                }
                ChannelEntity entity = subChannels.get(position);
                if (!LoginUserManager.getInstance().isVipAllowed() && entity.getIsVip() == 1) { //Vip频道
                    pendingSubChannelHolder = holder;
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 30033);
                } else {
                    selectedChannel = entity;
                    ChannelPopupWindow.OnChannelClickListener listener = getListener();
                    if (listener != null) {
                        listener.onChannelClick(entity, subChannels);
                    }
                    dismiss();
                }
            }
        });

        // Inflated without a parent because the view becomes the popup's whole content; touches
        // intercepted by this layout call the player's cancelGuideMaskHide.
        rootLayout = (CustomTouchInterceptConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_channel_popup_window2, null);
        rootLayout.setOnTouchCallBack(new CustomTouchInterceptConstraintLayout.TouchCallback() {
            @Override
            public void onTouchIntercepted() {
                if (popupCloseListener != null) {
                    popupCloseListener.cancelGuideMaskHide();
                }
            }
        });
        // Progress view shown by showForChannel and hidden when loadPopupData delivers or fails.
        loadingView = rootLayout.findViewById(R.id.list_loading_pb);
        categoryRecycler = rootLayout.findViewById(R.id.popup_category_list);
        categoryLayoutManager = new LinearLayoutManager(categoryRecycler.getContext());
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        // Item animations are off on all three lists, so the full-range change notifications from
        // the check-state helpers rebind rows without animating each one.
        categoryRecycler.setItemAnimator(null);

        channelRecycler = rootLayout.findViewById(R.id.popup_channel_list);
        channelLayoutManager = new LinearLayoutManager(channelRecycler.getContext());
        channelRecycler.setLayoutManager(channelLayoutManager);
        // Up to 20 off-screen rows stay bound in the view cache, so scrolling back to them does
        // not rebind them and start their status and programme lookups again.
        channelRecycler.setItemViewCacheSize(20);
        channelRecycler.setDrawingCacheEnabled(true);
        channelRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        channelRecycler.setHasFixedSize(true);
        channelRecycler.setItemAnimator(null);
        categoryRecycler.setAdapter(categoryAdapter);
        subChannelRecycler = rootLayout.findViewById(R.id.subChannelList);
        subChannelRecycler.setItemAnimator(null);
        subChannelRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Example: a screen height of 1080 px gives a popup width of (int)(0.5 + 712.8) = 713 px.
        final int popupWindowWidth = (int) (0.5 + screenHeight * 0.66);
        setupPopupWindow(rootLayout, popupWindowWidth, screenWidth);
    }

    /**
     * Indicator shown while loadPopupData is running.
     */
    private View loadingView;

    /**
     * Slides the sub-channel column left by slideDistance while fading it out over 300 ms, then
     * hides it and gives the middle column back the wider share.
     */
    private void hideSubChannelPanel() {
        if (subChannelRecycler.getVisibility() != View.VISIBLE) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(subChannelRecycler, "translationX", 0, -slideDistance);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(subChannelRecycler, "alpha", 1, 0);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(300);
        animSet.playTogether(animator, alphaAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.makeInvisible(subChannelRecycler);
                applyColumnWeights(false);
                // Removing the listeners after the end releases the anonymous listener, which
                // refers to this popup, from the finished set.
                animation.removeAllListeners();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        animSet.start();
    }


    /**
     * Slides the middle column in from 500 px to the left over 666 ms each time the popup is
     * shown.
     */
    private void slideInChannelList() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(channelRecycler, "translationX", -500, 0);
        animator.setDuration(666);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
            }
        });
        animator.start();
    }

    /**
     * Reverse of hideSubChannelPanel: slides in from -slideDistance and fades in over 600 ms; the
     * column becomes visible when the animation starts, so it first appears at its start offset
     * with zero alpha.
     */
    private void showSubChannelPanel() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(subChannelRecycler, "translationX", -slideDistance, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(subChannelRecycler, "alpha", 0, 1);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(600);
        animatorSet.playTogether(x, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewUtils.showViews(subChannelRecycler);
            }
        });
        animatorSet.start();
    }

    /**
     * Configures the popup once with the given width, not focusable but touchable, drawing allowed
     * past the screen edges, outside touches enabled and a transparent background.
     */
    private void setupPopupWindow(View view, int popupWindowWidth, int popupWindowHeight) {
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(popupWindowWidth);
        // -1 is MATCH_PARENT, so the popup spans the full height of the window it is shown in.
        popupWindow.setHeight(-1);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_left_window_anim_style);
        popupWindow
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent e) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }

        });
        // Any touch the root receives itself, one not consumed by a child list, dismisses the
        // popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        // Every dismissal, whether from a click, a touch or the back key, calls
        // cancelGuideMaskHide and cancels all pending loads and row lookups.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupCloseListener != null) {
                    popupCloseListener.cancelGuideMaskHide();
                }
                if (disposables != null) {
                    disposables.clear();
                }
            }
        });
    }

    /**
     * Tells whether a category is hidden. Ids are read lazily from preferences as a '#'-separated
     * string, defaulting to two group ids joined by '#'; example: a stored 'a#b' gives ['a', 'b'],
     * so a category with id 'b' returns true. A null category returns false.
     */
    private boolean isChannelTypeFiltered(ChannelType mChannel) {
        if (mChannel != null) {
            String id = mChannel.getId();
            if (filterIds == null || filterIds.length == 0) {
                String defIds = AppConstants.channelGroupIds[5] + "#" + AppConstants.channelGroupIds[6];
                String s = PreferenceStore.getInstance().getStringOr("KEY_SWITCH_CHANNEL_FILTER_CACHE", defIds);
                // An empty stored value leaves filterIds unset, so the preference is read again on
                // the next call.
                if (!TextUtils.isEmpty(s)) {
                    String[] arr = s.split("#");
                    if (arr.length > 0) {
                        filterIds = arr;
                    }
                }
            }
            if (filterIds != null && filterIds.length > 0) {
                for (String f : filterIds) {
                    if (TextUtils.equals(f, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads local and server favorites in parallel and concatenates them, local first; example: 2
     * local and 3 server entries give one list of 5, all with parent id '-4'. Results arrive on
     * the main thread.
     */
    private Observable<List<ChannelEntity>> loadFavoriteChannels() {
        return Observable.zip(Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ChannelEntity>> em) {
                List<ChannelEntity> temp = DbManager.getInstance().getUserLocalCollectChannels();
                em.onNext(temp == null ? new ArrayList<ChannelEntity>() : temp);
                em.onComplete();
            }
        }), Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ChannelEntity>> em) {
                // The server call is asynchronous, so the latch blocks this io subscription until
                // either callback runs; the finally block emits whatever was collected even when
                // the wait is interrupted, so zip still gets its second value.
                final CountDownLatch latch = new CountDownLatch(1);
                final List<ChannelEntity> channels = new ArrayList<>();
                CollectManager.loadCollectChannelFromServerAsync(new ResultCallback3<ChannelEntity>() {
                    @Override
                    public void resultSuccess(ChannelEntity e) {

                    }

                    @Override
                    public void resultSuccess(List<ChannelEntity> result) {
                        if (result != null && result.size() > 0) {
                            channels.addAll(result);
                        }
                        // The favorite cache is updated with the raw result, including when it is
                        // null or empty.
                        CollectChannelCache.updateFavorite(result);
                        latch.countDown();
                    }

                    @Override
                    public void resultFail(Throwable t) {
                        t.printStackTrace();
                        latch.countDown();

                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    em.onNext(channels);
                    em.onComplete();
                }
            }
        }), new BiFunction<List<ChannelEntity>, List<ChannelEntity>, List<ChannelEntity>>() {

            @Override
            public List<ChannelEntity> apply(List<ChannelEntity> localChannels, List<ChannelEntity> serverChannels) throws Exception {
                List<ChannelEntity> channels = new ArrayList<>();
                // Stamping every entry with '-4' lets loadPopupData take its favorites branch when
                // one of these channels is later passed to showForChannel.
                for (ChannelEntity ch : localChannels) {
                    ch.setParentItemId("-4");
                }
                for (ChannelEntity ch : serverChannels) {
                    ch.setParentItemId("-4");
                }
                channels.addAll(localChannels);
                channels.addAll(serverChannels);
                return channels;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves the activity from the weakly held context; false when it is gone or finishing.
     */
    private boolean isActivityAlive() {
        Context context = contextRef.get();
        Activity activity = ActivityTracker.getActivity(context);
        return activity != null && !activity.isFinishing();
    }

    /**
     * A null lookup result is retried on every call; a non-null one, even empty, is kept and never
     * looked up again.
     */
    private boolean hasRecommendCache() {
        if (recommendCache == null) {
            recommendCache = RecommendPageDataManager.findCache();
        }
        return recommendCache != null && !recommendCache.isEmpty();
    }

    /**
     * Rebuilds all popup state for the given channel and shows the window: cancels earlier work,
     * waits for favorites, assembles a RecyclerViewPopupInitDataSource on an io thread and applies
     * it on the main thread. Returns without loading when the item or its parent id is missing.
     */
    private void loadPopupData(ChannelEntity item) {
        if (disposables == null || item == null) {
            return;
        }
        if (disposables != null) {
            disposables.clear();
        }
        String parentId = item.getParentItemId();
        String regionId = item.getRegionId();
        // The item's origin picks the channel source: hot, local by region id (only when a region
        // id exists), the national province list, or channels by parent id. A national item
        // without a region id gives hitNationalLocal true and hitLocal false.
        boolean hitCache = item.isFromLocal(), hitHot = item.isFromHot();
        boolean hitLocal = hitCache && !TextUtils.isEmpty(regionId);
        boolean hitNationalLocal = item.isFromNationalLocal();
        String name = item.getName();
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        // Applies the assembled data: highlights and scrolls the category, puts either the
        // province list or the channel list in the middle column, then shows the popup.
        DisposableObserver<RecyclerViewPopupInitDataSource> listObserver = new DisposableObserver<RecyclerViewPopupInitDataSource>() {

            @Override
            public void onNext(RecyclerViewPopupInitDataSource dataSource) {
                ViewUtils.hideViews(loadingView);
                List<ChannelType> categories = dataSource.getAllChannelCatList();
                categoryAdapter.setData(categories);
                categoryAdapter.refreshCurrentChannelCatCheckState(dataSource.getChannelCateIndex());
                categoryRecycler.scrollToPosition(dataSource.getChannelCateIndex());
                String id = prevChannelType == null ? "" : prevChannelType.getId();
                // Weights change only when the middle column switches between province and channel
                // layouts, judged against the category that was selected before this load.
                boolean prevLand = TextUtils.equals(id, AppConstants.channelGroupIds[2]);
                if (dataSource.isHitNationalLocal()) {
                    //全国地区
                    List<AreaEntity> mAreaEntities = dataSource.getAllProvinceList();
                    int size = mAreaEntities == null ? 0 : mAreaEntities.size();
                    int areaIndex = -1;
                    for (int i = 0; i < size; i++) {
                        AreaEntity ae = mAreaEntities.get(i);
                        String code = ae.getCode();
                        // Provinces are matched by code against the channel's area; with no match
                        // areaIndex stays -1 and nothing is highlighted or scrolled.
                        if (TextUtils.equals(code, item.getChannelArea())) {
                            areaIndex = i;
                            break;
                        }
                    }
                    areaAdapter.setData(mAreaEntities);
                    if (areaIndex >= 0) {
                        areaAdapter.refreshCurrentChannelCheckState(areaIndex);
                    }
                    //加载省列表
                    channelRecycler.setAdapter(areaAdapter);
                    if (areaIndex >= 0) {
                        channelRecycler.scrollToPosition(areaIndex);
                    }
                    if (!prevLand) {
                        applyColumnWeights(true);
                    }
                } else {
                    channelAdapter.setData(dataSource.getCurrentChannels());
                    int channelIndex = dataSource.getChannelIndex();
                    // A negative index, given to local and national items without a match, skips
                    // highlighting and scrolling.
                    if (channelIndex >= 0) {
                        channelAdapter.refreshCurrentChannelCheckState(channelIndex);
                    }
                    channelRecycler.setAdapter(channelAdapter);
                    if (channelIndex >= 0) {
                        channelRecycler.scrollToPosition(channelIndex);
                    }
                    if (prevLand) {
                        applyColumnWeights(false);
                    }
                }
                try {
                    // Shown only while the activity is alive, anchored at the decor view's start
                    // edge; any exception while showing is logged and the popup stays closed.
                    if (isActivityAlive()) {
                        popupWindow.showAtLocation(decorView, Gravity.START, 0, 0);
                        slideInChannelList();
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error only the loading view is hidden; the popup is not shown.
                ViewUtils.hideViews(loadingView);
            }

            @Override
            public void onComplete() {

            }
        };

        // This map runs on an io thread, so the database reads and the blocking hot-channel fetch
        // inside it stay off the main thread; the result is delivered back on the main thread.
        disposables.add(loadFavoriteChannels().observeOn(Schedulers.io()).map(new Function<List<ChannelEntity>, RecyclerViewPopupInitDataSource>() {

            @Override
            public RecyclerViewPopupInitDataSource apply(List<ChannelEntity> favoriteChannels) throws Exception {
                // Categories are read and filtered only while the list is empty, so later loads
                // reuse them and only redo the id-based removals and additions below.
                if (categories.isEmpty()) {
                    List<ChannelType> temp = DbManager.getInstance().querySortedChannelCategoryData();
                    if (temp != null && !temp.isEmpty()) {
                        for (ChannelType ct : temp) {
                            if (isChannelTypeFiltered(ct)) {
                                continue;
                            }
                            categories.add(ct);
                        }
                    }
                }
                // channels is the shared field; it is cleared and refilled here on the io thread
                // before the main thread hands it to the adapter.
                channels.clear();
                if (hitHot) {
                    if (hasRecommendCache()) { //拿推荐的热门数据
                        // removeAdChannels edits the cached list in place, so ads stay out of it
                        // for later reads as well.
                        removeAdChannels(recommendCache);
                        channels.addAll(recommendCache);
                    } else {
                        List<ChannelEntity> list = RecommendPageDataManager.getHotChannelsBlocking();
                        removeAdChannels(list);
                        if (list != null && !list.isEmpty()) {
                            channels.addAll(list);
                        }
                    }
                } else if (hitLocal && !hitNationalLocal) {
                    //本地点击：按地区id取频道
                    List<ChannelEntity> temp = DbManager.getInstance().getLocalAreaByRegionId(regionId);
                    if (temp != null && !temp.isEmpty()) {
                        channels.addAll(temp);
                    }
                } else if (hitNationalLocal && !hitLocal) {
                    //全国地区点击：所有省列表
                    List<AreaEntity> list = DbManager.getInstance().getNationLocalAllProvinces();
                    if (list != null && !list.isEmpty()) {
                        provinces.clear();
                        provinces.addAll(list);
                    }
                } else {
                    //常规频道点击
                    List<ChannelEntity> recommend = DbManager.getInstance().getChannelByParentId(parentId);
                    // A '9001' parent with no channels falls back to the channels under the 'ty'
                    // parent.
                    if (parentId.equals("9001") && recommend.isEmpty()) {
                        recommend = DbManager.getInstance().getChannelByParentId("ty");
                    }
                    if (recommend != null && !recommend.isEmpty()) {
                        channels.addAll(recommend);
                    }
                }
                int channelIndex = 0;
                int channelCatIndex = 0;
                boolean hitChannelItem = false;
                if (categories != null) {
                    // The ids removed include '-2' and '-4', which are appended again below only
                    // when custom or favorite channels exist; since categories persists between
                    // loads, this keeps those entries from piling up. The entry for group id 1 is
                    // renamed with LocationRepository's app city name, with a fixed fallback.
                    Iterator<ChannelType> typeIterator = categories.iterator();
                    while (typeIterator.hasNext()) {
                        ChannelType type = typeIterator.next();
                        String idi = type.getId();
                        if (TextUtils.equals("-1", idi) || TextUtils.equals(AppConstants.channelGroupIds[3], idi)
                                || TextUtils.equals(AppConstants.channelGroupIds[4], idi)
                                || TextUtils.equals("-2", idi)
                                || TextUtils.equals("-4", idi)
                        ) {
                            typeIterator.remove();
                        }
                        if (TextUtils.equals(AppConstants.channelGroupIds[1], idi)) {
                            String locacity = LocationRepository.getInstance().getAppCityName("北京");
                            type.setChineseName(locacity);
                        }

                    }
                    // channelCatIndex counts categories until one matches the parent id, or is the
                    // hot group for a hot item, or the local group for a local item. Example: with
                    // [hot, local, news] and a news parent id it ends at 2 and news becomes
                    // selected.
                    for (ChannelType i : categories) {
                        boolean hitCategoryHot = TextUtils.equals(AppConstants.channelGroupIds[0], i.getId()) && hitHot;
                        boolean hitCategoryLocal = TextUtils.equals(AppConstants.channelGroupIds[1], i.getId()) && hitLocal;
                        if (TextUtils.equals(parentId, i.getId()) || hitCategoryLocal || hitCategoryHot) {
                            hitChannelItem = true;
                            prevChannelType = selectedChannelType;
                            selectedChannelType = i;
                            break;
                        }
                        channelCatIndex++;
                    }
                }
                // channelIndex counts channels until the item's name matches, and is skipped for
                // national items without a region. Example: channels [A, B, C] and name B give 1;
                // with no match it ends at channels.size(), which the adapter's check-state helper
                // ignores.
                if ((!hitNationalLocal || hitLocal) && (channels != null)) {
                    for (ChannelEntity channel : channels) {
                        String cName = channel.getName();
                        if (hitChannelItem && TextUtils.equals(name, cName)) {
                            break;
                        }
                        channelIndex++;
                    }
                }
                // The custom category '-2' is appended last, and only when it has channels.
                List<ChannelEntity> customChannels = DbManager.getInstance().getChannelByParentId("-2");
                if (customChannels != null && customChannels.size() > 0) {
                    ChannelType mCustom = new ChannelType();
                    mCustom.setId("-2");
                    mCustom.setChineseName("自建");
                    categories.add(mCustom);
                }
                if (!hitChannelItem) {
                    // An item under '-2' that no remaining category matched switches to the custom
                    // category: channels are replaced by the custom list and the index is
                    // recounted by name. The last category is used because the custom entry, when
                    // present, was appended just above.
                    if ("-2".equals(parentId)) {//没有命中分类，但id正好为自建分类的id
                        channels.clear();
                        prevChannelType = selectedChannelType;
                        selectedChannelType = categories.get(categories.size() - 1);
                        channels.addAll(customChannels);
                        channelIndex = 0;
                        for (ChannelEntity cm : customChannels) {
                            if (TextUtils.equals(name, cm.getName())) {
                                hitChannelItem = true;
                                break;
                            }
                            channelIndex++;
                        }
                    } else {
                        // Otherwise the count moves one past the end; it is reset to 0 below
                        // unless the favorites branch finds the item.
                        channelCatIndex++;
                    }
                }

                // Favorites are appended after the custom category, under '-4', only when the zip
                // returned any.
                if (favoriteChannels != null && favoriteChannels.size() > 0) {
                    ChannelType mCollect = new ChannelType();
                    mCollect.setId("-4");
                    mCollect.setChineseName("收藏");
                    categories.add(mCollect);
                }
                // Same fallback as for '-2', for items that loadFavoriteChannels stamped with
                // '-4'.
                if (!hitChannelItem && "-4".equals(parentId)) {//没有命中分类，但id正好为收藏分类的id
                    channels.clear();
                    prevChannelType = selectedChannelType;
                    selectedChannelType = categories.get(categories.size() - 1);
                    channels.addAll(favoriteChannels);
                    channelIndex = 0;
                    for (ChannelEntity cm : favoriteChannels) {
                        if (TextUtils.equals(name, cm.getName())) {
                            hitChannelItem = true;
                            break;
                        }
                        channelIndex++;
                    }
                }
                // Without a match the first category is highlighted, and the first channel except
                // for local and national items, which get -1 so no row is highlighted. A national
                // match also gets -1 because its middle column shows provinces.
                if (!hitChannelItem) {
                    if (hitLocal || hitNationalLocal) {
                        channelIndex = -1;
                    } else {
                        channelIndex = 0;
                    }
                    channelCatIndex = 0;
                } else if (hitNationalLocal) {
                    channelIndex = -1;
                }
                // For a PPTV channel left at category index 0, the index moves to the first
                // category with id 'ty', if there is one.
                if (channelCatIndex == 0 && selectedChannel.isPPTV()) {
                    for (int i = 0; i < categories.size(); i++) {
                        ChannelType cType = categories.get(i);
                        if (cType.getId().equals("ty")) {
                            channelCatIndex = i;
                            break;
                        }
                    }
                }
                // For a PPTV channel left at channel index 0, the index moves to the first channel
                // with the same name; with no such channel it stays 0.
                if (channelIndex == 0 && selectedChannel.isPPTV()) {
                    for (int i = 0; i < channels.size(); i++) {
                        ChannelEntity channel = channels.get(i);
                        if (channel.getName().equals(selectedChannel.getName())) {
                            channelIndex = i;
                            break;
                        }
                    }
                }

                RecyclerViewPopupInitDataSource res = new RecyclerViewPopupInitDataSource();
                res.setAllProvinceList(provinces);
                // The province layout is chosen only when hitLocal is false, matching the province
                // branch that filled provinces above.
                res.setHitNationalLocal(hitNationalLocal && !hitLocal);
                res.setChannelIndex(channelIndex);
                res.setChannelCateIndex(channelCatIndex);
                res.setCurrentChannels(channels);
                res.setAllChannelCatList(categories);
                return res;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(listObserver));
    }

    /**
     * Sets the three columns' horizontal weights on a copy of the root's constraints and applies
     * it: 0.2, 0.3, 0.5 in province mode, otherwise 0.2, 0.5, 0.3. Example: a 713 px popup in
     * province mode splits into about 143, 214 and 357 px, so the sub-channel column is about
     * slideDistance wide.
     */
    private void applyColumnWeights(boolean isNationalLocal) {
        if (rootLayout == null || !(rootLayout instanceof ConstraintLayout)) return;
        ConstraintLayout constraintLayout = (ConstraintLayout) rootLayout;
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        if (isNationalLocal) {
            set.setHorizontalWeight(R.id.popup_category_list, 0.2f);
            set.setHorizontalWeight(R.id.popup_channel_list, 0.3f);
            set.setHorizontalWeight(R.id.subChannelList, 0.50f);

        } else {
            set.setHorizontalWeight(R.id.popup_category_list, 0.2f);
            set.setHorizontalWeight(R.id.popup_channel_list, 0.5f);
            set.setHorizontalWeight(R.id.subChannelList, 0.30f);
        }
        set.applyTo(constraintLayout);
    }

    /**
     * Removes, in place, entries with an empty name and entries marked as ads. They are gathered
     * first and removed after the loop, because removing inside a for-each would throw
     * ConcurrentModificationException; removeAll also drops any other entry equal to a gathered
     * one. Null or empty input is left untouched.
     */
    public void removeAdChannels(List<ChannelEntity> src) {
        if (src == null || src.isEmpty()) {
            return;
        }
        List<ChannelEntity> dels = new ArrayList<>();
        for (ChannelEntity e : src) {
            if ((e != null && TextUtils.isEmpty(e.getName())) || e.isAdType()) {
                dels.add(e);
            }
        }
        if (!dels.isEmpty()) {
            src.removeAll(dels);
        }
    }

    /**
     * Cancels handler callbacks and all subscriptions and stops login callbacks; the popup window
     * itself is not dismissed here.
     */
    public void release() {
        HandlerUtil.cancelAll(mainHandler);
        if (disposables != null) {
            disposables.clear();
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    /**
     * Dismisses only while showing and while the activity is alive, so calls on a closed popup or
     * a finishing activity do nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing() && isActivityAlive()) {
            popupWindow.dismiss();
        }
    }

    public ChannelPopupWindow.OnChannelClickListener getListener() {
        return listener;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setListener(ChannelPopupWindow.OnChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point: records the playing channel, which loadPopupData reads for its PPTV handling,
     * hides the sub-channel column, shows the loading view and starts the load; the popup appears
     * when the load delivers. A null entity is ignored, and a collected context stops it after the
     * channel is recorded.
     */
    public void showForChannel(ChannelEntity entity) {
        if (entity == null) {
            return;
        }
        selectedChannel = entity;
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        ViewUtils.makeInvisible(subChannelRecycler);
        ViewUtils.showViews(loadingView);
        loadPopupData(entity);
        // Registered on every show and unregistered in release.
        DsjLoginMgr.getInstance().registerLoginListener(this);
    }

    /**
     * Replays the deferred click for the matching request code. Any throwable from the replay,
     * including a missing holder, is swallowed, and the holder is cleared either way.
     */
    @Override
    public void onLoginSuccess(int requestCode) {
        if (requestCode == 30032) {
            try {
                pendingChannelHolder.itemView.performClick();
            } catch (Throwable e) {

            }
            pendingChannelHolder = null;
        } else if (requestCode == 30033) {
            try {
                pendingSubChannelHolder.itemView.performClick();
            } catch (Throwable e) {

            }
            pendingSubChannelHolder = null;
        }
    }

    @Override
    public void onLoginFailure(Throwable tr) {

    }

    /**
     * Receives the chosen channel together with the list it was chosen from, just before the popup
     * dismisses.
     */
    public interface OnChannelClickListener {
        void onChannelClick(ChannelEntity current, List<ChannelEntity> currentChannels);
    }

    /**
     * Category column adapter; the checked flag lives on each ChannelType, and since categories
     * persists between loads, the flag persists with it.
     */
    private static class CategoryAdapter2 extends AbsRecyclerViewAdapter<ChannelType, BaseRecyclerViewHolder> {

        public CategoryAdapter2() {
            super();
        }

        /**
         * Checks exactly one category and unchecks the rest, then rebinds every row; out-of-range
         * positions change nothing. Example: position 2 of 5 leaves only index 2 checked.
         */
        public void refreshCurrentChannelCatCheckState(int position) {
            int itemCount = getItemCount();
            if (position < 0 || position >= itemCount) {
                return;
            }
            ChannelType entity = null;
            for (int i = 0; i < itemCount; i++) {
                entity = getItem(i);
                if (position == i) {
                    entity.setChecked(true);
                } else {
                    entity.setChecked(false);
                }
            }
            notifyItemRangeChanged(0, itemCount);
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.dialog_channel_category_popup_item2;
        }

        @Override
        public int obtainAdLayoutId() {
            // Ad rows use the same layout as regular rows.
            return R.layout.dialog_channel_category_popup_item2;
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View view) {
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder helper, ChannelType t) {

            // The background is set on both paths because holders are recycled and would otherwise
            // keep another row's highlight.
            if (t.isChecked()) {
                helper.itemView.setBackgroundColor(0xff2469fe);
            } else {
                helper.itemView.setBackground(null);
            }
            ((TextView) helper.findViewById(R.id.item_name_tv)).setText(t.getChineseName());
        }


    }

    /**
     * Adapter for both the channel and the sub-channel column. The play flag on each ChannelEntity
     * marks the highlighted row; binding also starts an offline-status lookup and, when needed, a
     * programme load for the row.
     */
    private static class ChannelAdapter2 extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {
        /**
         * Held weakly; once the popup has been collected, rows bind without the status and
         * programme lookups.
         */
        private WeakReference<ChannelPopupWindow> ownerRef;

        private int titleMaxWidth;

        public ChannelAdapter2(ChannelPopupWindow owner, int[] res) {
            super();
            if (owner != null) {
                ownerRef = new WeakReference<>(owner);
            }
            // Example: a screen height of 1080 px and a 3x density give (int)(356.4 + 0.5) - 300 =
            // 56 px; zero or less turns the cap off in bindHolder.
            titleMaxWidth = (int) (res[1] * 0.66 * 0.5 + 0.5) - DisplayUtil.dpToPx(GlobalApplication.appContext, 100f);
        }

        /**
         * Sets play on exactly one row and clears it on the rest, then rebinds all rows; positions
         * outside the adapter are ignored, which covers the -1 and past-the-end indexes
         * loadPopupData can produce.
         */
        public void refreshCurrentChannelCheckState(int position) {
            int itemCount = getItemCount();
            if (position < 0 || position >= itemCount) {
                return;
            }
            ChannelEntity entity = null;
            for (int i = 0; i < itemCount; i++) {
                entity = getItem(i);
                if (position == i) {
                    entity.setPlay(true);
                } else {
                    entity.setPlay(false);
                }
            }
            notifyItemRangeChanged(0, itemCount);
        }

        /**
         * Clears play on every row, used when the playing channel is absent from a newly loaded
         * category.
         */
        public void resetCurrentChannelCheckState() {
            int itemCount = getItemCount();
            ChannelEntity entity = null;
            for (int i = 0; i < itemCount; i++) {
                entity = getItem(i);
                if (entity.isPlay()) {
                    entity.setPlay(false);
                }
            }
            notifyItemRangeChanged(0, itemCount);
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.dialog_channel_popup_item2;
        }

        @Override
        public int obtainAdLayoutId() {
            return R.layout.dialog_channel_popup_item2;
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View view) {
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity u) {
            // The rhythm view marks the playing row and is made invisible, not gone, on the
            // others, so it still takes up its layout space.
            View res = (RhythmView) holder.findViewById(R.id.rhy_vw);
            if (u.isPlay()) {
                ViewUtils.showViews(res);
                res.setSelected(true);
            } else {
                ViewUtils.makeInvisible(res);
                res.setSelected(false);
            }
            TextView item_name_tv = (TextView) holder.findViewById(R.id.item_name_tv);
            TextView item_epg_title_tv = (TextView) holder.findViewById(R.id.item_epg_title_tv);
            TagView tag_channel_sb = (TagView) holder.findViewById(R.id.tag_channel_sb);
            TagView tag_channel_vip = (TagView) holder.findViewById(R.id.tag_channel_vip);
            String name = u.getName();
            //名称过长时限制宽度
            int pixWidth = (int) (0.5f + item_name_tv.getPaint().measureText(name));
            item_name_tv.setText(name);
            if (titleMaxWidth > 0 && pixWidth >= titleMaxWidth) {
                item_name_tv.setMaxWidth(titleMaxWidth);
                item_name_tv.postInvalidate();
            }
            // The tag records which name this holder was bound to; the programme callbacks compare
            // against it so a holder recycled for another channel is left alone.
            item_epg_title_tv.setTag(name);
            if (ownerRef != null) {
                ChannelPopupWindow parent = ownerRef.get();
                if (parent != null) {
                    // Added to the popup's disposables, so dismissing or reloading cancels it. The
                    // self-built tag wins; otherwise the VIP tag shows only for VIP channels when
                    // the user lacks VIP access.
                    parent.disposables.add(DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(u).subscribeWith(new DisposableObserver<ChannelOfflineStatus>() {
                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull ChannelOfflineStatus channelOfflineStatus) {
                            if (channelOfflineStatus.isEnableShowSelfBuildTag()) { //自建频道
                                tag_channel_sb.setType(1);
                                ViewUtils.showViews(tag_channel_sb);
                                ViewUtils.hideViews(tag_channel_vip);
                            } else {
                                ViewUtils.hideViews(tag_channel_sb);
                                if (!u.isVipChannel()) {
                                    ViewUtils.hideViews(tag_channel_vip);
                                } else if (LoginUserManager.getInstance().isVipAllowed()) {
                                    //已是VIP用户
                                    ViewUtils.hideViews(tag_channel_vip);
                                } else {
                                    tag_channel_vip.setType(2);
                                    ViewUtils.showViews(tag_channel_vip);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error both tags are hidden.
                            ViewUtils.hideViews(tag_channel_vip, tag_channel_sb);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
                    // Without valid programme data the title is hidden and playbills are loaded;
                    // the result is stored on the entity, so a later bind of the same entity takes
                    // the else branch directly when the data is valid.
                    if (!u.isEpgValid()) {
                        ViewUtils.hideViews(item_epg_title_tv);
                        DisposableObserver<List<ContentEntity>> epgDispos = new DisposableObserver<List<ContentEntity>>() {
                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull List<ContentEntity> contentEntities) {
                                u.setPlaybills(contentEntities);
                                try {
                                    if (!name.equals(item_epg_title_tv.getTag())) {
                                        return;
                                    }
                                    boolean epgValid = u.isEpgValid();
                                    if (epgValid) {
                                        ViewUtils.showViews(item_epg_title_tv);
                                        ContentEntity currentEntity = u.getCurrentEpgItem();
                                        item_epg_title_tv.setText(currentEntity.getTitle());
                                    } else {
                                        ViewUtils.makeInvisible(item_epg_title_tv);
                                    }
                                } catch (Throwable t) {
                                    LogUtil.i(t);
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                try {
                                    if (name.equals(item_epg_title_tv.getTag())) {
                                        ViewUtils.makeInvisible(item_epg_title_tv);
                                    }
                                } catch (Throwable t) {
                                    LogUtil.i(t);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        };
                        VideoDetailDataManager.getInstance().loadPlaybills(u.getId(), 0).compose(RxSchedulers.applySchedulers()).subscribe(epgDispos);
                    } else {
                        ViewUtils.showViews(item_epg_title_tv);
                        ContentEntity currentEntity = u.getCurrentEpgItem();
                        item_epg_title_tv.setText(currentEntity.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Province column adapter; each province's checked flag picks its text color and is set by
     * refreshCurrentChannelCheckState as in the other adapters.
     */
    private static class AreaAdapter extends AbsRecyclerViewAdapter<AreaEntity, BaseRecyclerViewHolder> {
        @Override
        public int obtainLayoutId() {
            return R.layout.dialog_channel_area_popup_item2;
        }

        @Override
        public int obtainAdLayoutId() {
            return R.layout.dialog_channel_area_popup_item2;
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View view) {
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, AreaEntity u) {
            // The color is chosen on every bind from the checked flag, so a recycled row never
            // keeps another province's color.
            holder
                    .setText(R.id.item_name_tv, u.getShortName())
                    .setTextColor(R.id.item_name_tv, u.isChecked() ? R.color.area_item_checked_color : com.bytedance.sdk.openadsdk.R.color.white);
        }

        /**
         * Checks one province and unchecks all others, ignoring out-of-range positions, then
         * rebinds every row.
         */
        public void refreshCurrentChannelCheckState(int position) {
            int itemCount = getItemCount();
            if (position < 0 || position >= itemCount) {
                return;
            }
            AreaEntity entity = null;
            for (int i = 0; i < itemCount; i++) {
                entity = getItem(i);
                if (position == i) {
                    entity.setChecked(true);
                } else {
                    entity.setChecked(false);
                }
            }
            notifyItemRangeChanged(0, itemCount);
        }
    }


}
