/*
 * Hosts the short-video home screen, a tab strip above a ViewPager whose pages come from a
 * category list fetched from the server, with an optional web tab spliced in. onCreateView binds
 * views, initViews sets up the status bar, adapter and page listener, and loadTypes fetches the
 * categories and hands them through its observer to setupTabs. setupTabs fills tabNames,
 * typeEntities and the adapter. EventBus messages, registered between onStart and onStop, trigger
 * reloads, tab jumps, opening a related channel or a video detail page, and re-enabling the sort
 * button. An orientation change switches a landscape mode that hides the tabs and locks paging.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ShortVideoImmerEvent;
import com.ralredor.tvlive.entity.ShortVideoRefresh;
import com.ralredor.tvlive.entity.ShortVideoResortFocusEvent;
import com.ralredor.tvlive.entity.ShortVideoSelect;
import com.ralredor.tvlive.entity.ShortVideoTypeEntity;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.YlClickEnent;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CitySelectEvent3;
import com.ralredor.tvlive.entity.event.ShortVideoTouchEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoClickEvent;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.shortvideo.CacheSaveable;
import com.ralredor.tvlive.shortvideo.SvFragmentAdapter;
import com.ralredor.tvlive.shortvideo.SvNormalFragment;
import com.ralredor.tvlive.shortvideo.SvWtfNormalFragment;
import com.ralredor.tvlive.shortvideo.dragsort.SvDragSortDialog;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.esaysidebar.bean.CitySortModel;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the login listener so that a login started from the sort button with request code
 * 30011 opens the sort dialog once it succeeds.
 */
@SuppressLint("NonConstantResourceId")
public class ShortVideoHomeFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    /**
     * Inflated once and reused by later onCreateView calls, so a recreated view keeps the same
     * hierarchy and only the bindings are renewed.
     */
    private View rootView = null;
    @BindView(R.id.shortvideo_tab_layout)
    DsjTabLayout mTab;
    @BindView(R.id.shortvideo_typeimg)
    View mTypeimg;
    @BindView(R.id.shortvideo_viewpager)
    FixFlashViewPager mViewPager;
    @BindView(R.id.shortvideo_loading_rel)
    RelativeLayout shortvideoLoading;
    @BindView(R.id.home_empty_img)
    AppCompatImageView homeEmptyImg;
    @BindView(R.id.home_empty_txt)
    TextView homeEmptyTxt;
    @BindView(R.id.tab_layer)
    View mTabLayer;
    @BindView(R.id.status_bar_view)
    View mStatu;
    /**
     * Released before each rebind and in onDestroyView, which clears the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Index of the selected pager page, updated in onPageSelected. It is used to find the page
     * fragment for caching and pausing, and by getCurrentCateId.
     */
    private int currentPosition = 0;
    /**
     * When true, setupTabs opens the sort dialog as soon as the tabs are rebuilt and then resets
     * the flag.
     */
    private boolean pendingSortDialog = false;
    private boolean hasYlClick = false;
    /** Set while the selected page is in landscape; see onConfigurationChanged. */
    private boolean fullscreen = false;
    /**
     * Titles of the checked categories only, in page order, so index i names pager page i;
     * reportPageEvent relies on this.
     */
    private ArrayList<String> tabNames = new ArrayList<>();
    /**
     * Every category from the last load, checked or not, passed to the sort dialog.
     */
    private ArrayList<ShortVideoTypeEntity> typeEntities = new ArrayList<>();
    /**
     * Created lazily on first use in openRelatedChannel.
     */
    private ChannelInfoDao channelInfoDao;
    private SvFragmentAdapter fragmentAdapter;
    /**
     * Channel opened when a VIP play message arrives; nothing is opened while it is null or empty.
     */
    private String pendingChannelId = null;
    /**
     * Subscription of the latest category load, disposed in onDestroyView so that a late result
     * does not reach unbound views.
     */
    private Disposable typesDisposable;

    /**
     * Splices an optional web tab, described by the JSON config string str, into entities, then
     * renames every local-type entry to the user's city. The config is read from actions[0].data.
     * A missing key or bad JSON is logged and only skips the web tab, so the city renaming still
     * runs.
     */
    private void addSpecialType(String str, List<ShortVideoTypeEntity> entities) {
        // A null list gets neither the web tab nor the city renaming.
        if (entities == null) {
            return;
        }

        try {
            JSONObject entry = new JSONObject(str);
            JSONArray actionArr = entry.getJSONArray("actions");
            JSONObject wrap = actionArr.getJSONObject(0);
            JSONObject data = wrap.getJSONObject("data");

            // The tab is added only when type_switch reads as "true". Any other value leaves
            // entities unchanged apart from the city renaming below.
            boolean show = TextUtils.equals(data.getString("type_switch"), "true");
            if (show) {
                String name = data.getString("type_name");
                String url = data.getString("type_web_url");

                ShortVideoTypeEntity typeEntity = new ShortVideoTypeEntity();
                // Marks the entry as the web tab: cateId -1 and type -1 set it apart from server
                // categories, and checked 1 makes setupTabs show it as a page.
                typeEntity.setCateId(-1);
                typeEntity.setName(name);
                typeEntity.setWebUrl(url);
                typeEntity.setDisable(1);
                typeEntity.setChecked(1);
                typeEntity.setType(-1);

                // Insert index, 0-based. It stays -1 when no explicit position is configured or
                // the position fails to parse.
                int sortIndex = -1;
                try {
                    boolean find = TextUtils.equals(data.getString("type_sort_switch"), "true");
                    if (find) {
                        // The configured position is 1-based: "3" becomes index 2, while "0" gives
                        // -1, which falls back to the search below.
                        sortIndex = Integer.parseInt(data.getString("type_sort_position")) - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a usable position, the web tab goes before the first entry whose
                // getDisable() is true. If there is no such entry, sortIndex stays -1 and the tab
                // is appended.
                if (sortIndex < 0) {
                    for (int i = 0; i < entities.size(); i++) {
                        if (entities.get(i).getDisable()) {
                            sortIndex = i;
                            break;
                        }
                    }
                }

                // An index equal to size is a valid position for List.add. Larger values, such as
                // position 10 on a 4-item list (index 9), append at the end instead of throwing.
                if (sortIndex >= 0 && sortIndex <= entities.size()) {
                    entities.add(sortIndex, typeEntity);
                } else {
                    entities.add(typeEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to a fixed default city name when no user location is stored.
        CitySortModel m = LocationRepository.getInstance().getUserLocation();
        String cityName = m == null? "北京" : m.getName();
        for (ShortVideoTypeEntity entity : entities) {
            if (entity.getType() == 2) { // 本地
                entity.setName(cityName);
            }
        }
    }

    /**
     * Applies the status bar setup, then creates a new adapter and page listener and attaches them
     * to the pager. Called from onCreateView, and again by a refresh event whose freshUI is set.
     */
    private void initViews() {
        ImmersionBar.with(this)
                .statusBarView(mStatu)
                .navigationBarEnable(false)
                .init();
        // The dark status-bar font is requested only on devices that support it.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(ShortVideoHomeFragment.this)
                    .statusBarDarkFont(true, 0.4f)
                    .init();
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        fragmentAdapter = new SvFragmentAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                boolean first = hasYlClick;
                currentPosition = position;
                // Reports the analytics event named by tabNames[position] before the page caches.
                reportPageEvent(position);
                // Lets the newly selected page save its cache. A failure is logged, so a page
                // error does not interrupt paging.
                try {
                    Fragment f = fragmentAdapter.getExistingFragment(position);
                    if (f instanceof CacheSaveable) {
                        ((CacheSaveable)f).saveCache();
                    }
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Rebuilds the tabs from a loaded list. A null or empty list, or a missing adapter, shows the
     * empty view instead. The loading indicator is hidden on both paths.
     */
    private void setupTabs(List<ShortVideoTypeEntity> entities) {
        shortvideoLoading.setVisibility(View.GONE);
        if (entities == null || entities.isEmpty() || fragmentAdapter == null) {
            showEmptyView();
            return;
        }

        tabNames.clear();
        typeEntities.clear();
        try {
            List<ShortVideoTypeEntity> showedList = new ArrayList<>();
            for (ShortVideoTypeEntity item : entities) {
                if (null != item) {
                    // Category 10000 is renamed to a fixed alternate title when the SWITCH_TUIJIAN
                    // preference is off. The preference defaults to on.
                    if (item.getCateId() == 10000) {
                        boolean tuijian = PreferenceStore.getInstance().getBooleanOr("SWITCH_TUIJIAN", true);
                        if (!tuijian) {
                            item.setName("最热");
                        }
                    }
                }
                // Only checked items become pages and titles, which keeps tabNames aligned with
                // adapter positions. Every item still goes into typeEntities for the sort dialog.
                // For example, A checked, B unchecked and C checked give pages [A, C] and tabNames
                // [A, C].
                if (item.getChecked()) {
                    showedList.add(item);
                    tabNames.add(item.getName());
                }
                typeEntities.add(item);
            }
            // The adapter gets its entities before the tabs are bound, so the tab count matches
            // the page count.
            fragmentAdapter.setEntities(showedList);
            mTab.setViewPager(mViewPager, tabNames.toArray(new String[0]));
            // A reload always returns to the first page. It reports that page explicitly, because
            // ViewPager does not call onPageSelected when it is already on page 0.
            mViewPager.setCurrentItem(0);
            reportPageEvent(0);

            // Serves a sort request that was waiting for the tabs; typeEntities is now filled for
            // the dialog.
            if (pendingSortDialog) {
                pendingSortDialog = false;
                showSortDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the channel in the local database and opens its detail page through the application
     * context. An unknown id shows a toast and opens nothing.
     */
    private void openRelatedChannel(String channelId) {
        if (channelInfoDao == null){
            // Created only on first use; later calls reuse the same DAO.
            channelInfoDao = ChannelInfoDao.getInstance(getActivity());
        }
        ChannelEntity channelEntity = channelInfoDao.queryChannelById(channelId);
        if (channelEntity == null) {
            ToastUtil.show("查询节目失败,请重启应用后再试!");
            return;
        }

        Intent intent = IntentHelper.getVideoDetailActivityIntent(getContext());
        intent.putExtra("page_from", "短视频关联");
        intent.putExtra("info", channelEntity);
        // The channel's parent item id is passed as the detail page's type.
        intent.putExtra("type", channelEntity.getParentItemId());
        intent.putExtra("forbidShowSmallWindow", false);
        IntentHelper.goPage(GlobalApplication.getAppInstance(), intent);
    }

    /**
     * Consumes any pending sticky refresh and clears the adapter's pages, then fetches the
     * categories. The request runs through ApiRequester.fetchWithCache under the key
     * KEY_CACHE_SHORT_VIDEO_TYPES, and the callback parses the body, adds the web tab and emits
     * the list.
     */
    private void loadTypes() {
        // Removing the sticky refresh keeps it from being delivered again when the fragment next
        // registers in onStart.
        ShortVideoRefresh c = EventBus.getDefault().getStickyEvent(ShortVideoRefresh.class);
        if (null != c) {
            EventBus.getDefault().removeStickyEvent(c);
        }

        // 刷新界面前，清理页面状态
        if (null != fragmentAdapter) {
            fragmentAdapter.clearAll();
        }

        Observable.create(new ObservableOnSubscribe<List<ShortVideoTypeEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShortVideoTypeEntity>> emitter) throws Exception {
                String url = ApiUrls.buildUrl("/api/v1/shortvideo/uconfig/cate");

                // The web-tab config is read before the request, so the callback can pass it to
                // addSpecialType.
                String str = CopyWritingManager.getInstance().getActionString("type_web_shortvideo", false);
                ApiRequester.fetchWithCache(new Request.Builder().url(url).get().build(), response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        // An errCode other than 0, or any parse failure, becomes an error, and
                        // setupTabs(null) turns that into the empty view.
                        if (object.getInt("errCode") == 0) {
                            JSONArray arr = object.getJSONArray("data");
                            List<ShortVideoTypeEntity> data = new ArrayList<>();
                            // Each array element is deserialized separately with Gson. An empty
                            // array yields an empty list, which can still become non-empty when
                            // the web tab is added.
                            if (arr.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < arr.length(); i++) {
                                    data.add(gson.fromJson(arr.getString(i), ShortVideoTypeEntity.class));
                                }
                            }
                            addSpecialType(str, data);
                            emitter.onNext(data);
                        } else {
                            emitter.onError(new NullPointerException());
                        }
                    } catch (Throwable e) {
                        emitter.onError(new NullPointerException());
                    }
                    // Runs after both emitting and erroring; RxJava ignores the completion when an
                    // error came first.
                    emitter.onComplete();
                }, "KEY_CACHE_SHORT_VIDEO_TYPES");
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<List<ShortVideoTypeEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroyView can cancel delivery of a load still in flight.
                typesDisposable = d;
            }

            @Override
            public void onNext(List<ShortVideoTypeEntity> entities) {
                try {
                    // If building the tabs throws, the empty view is shown instead.
                    setupTabs(entities);
                } catch (Exception e) {
                    setupTabs(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                setupTabs(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Makes the tab container visible and loads the empty-state image at 120 by 120 dp. The
     * loading indicator is hidden by setupTabs before this runs.
     */
    private void showEmptyView() {
        rootView.findViewById(R.id.shortvideo_tab_rel).setVisibility(View.VISIBLE);
        ViewUtils.loadImageSizedDp(rootView.findViewById(R.id.home_empty_img), R.drawable.shortvideo_empty_img, 120, 120);
    }

    /**
     * Makes the sort button unclickable while the dialog is open; a ShortVideoResortFocusEvent
     * makes it clickable again. The dialog receives every category, including unchecked ones.
     */
    private void showSortDialog() {
        mTypeimg.setClickable(false);
        SvDragSortDialog.getInstance().show(getContext(), typeEntities);;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view outlives view destruction, so a second onCreateView reuses it instead of
        // inflating again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_shortvideo_home, container, false);
        }
        // Releases any earlier binding before binding again.
        if (null != unbinder) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so login callbacks follow the view's
        // lifetime.
        DsjLoginMgr.getInstance().registerLoginListener(this);

        // Views must be bound before initViews uses mStatu and mViewPager, and the adapter must
        // exist before the results of loadTypes arrive.
        initViews();
        loadTypes();
        return rootView;
    }

    /**
     * Sends the page title as the analytics parameter. A position outside tabNames throws, and the
     * exception is caught and logged, so no event is sent.
     */
    private void reportPageEvent(int position) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("页面", tabNames.get(position));
            MobclickAgent.onEvent(GlobalApplication.getAppInstance(), "shortvideo_event_fragment", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a pending load from calling setupTabs on views that are unbound
        // below.
        if (null != typesDisposable) {
            typesDisposable.dispose();
            typesDisposable = null;
        }
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        if (null != fragmentAdapter) {
            fragmentAdapter.clearAll();
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    /**
     * True while the selected page is shown in landscape (its video full screen, tabs hidden).
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public synchronized boolean isCurrentPageReady() {
        if (fragmentAdapter == null) {
            return false;
        }
        Fragment fragment = fragmentAdapter.getExistingFragment(mViewPager.getCurrentItem());
        if (fragment == null) return false;
        return false;
    }

    /**
     * Returns the category id of the selected page as a string. It returns null when there is no
     * adapter or currentPosition is past the adapter's list. For the web tab it is "-1".
     */
    public String getCurrentCateId() {
        if (null != fragmentAdapter) {
            ArrayList<ShortVideoTypeEntity> entities = fragmentAdapter.entities;
            if (null != entities) {
                if (entities.size() <= currentPosition) {
                    return null;
                }
                ShortVideoTypeEntity item = entities.get(currentPosition);
                return item.getCateId() + "";
            }
        }
        return null;
    }

    /**
     * Returns the already-created fragment at posi, or null. An exception, including one from a
     * null adapter, is logged and gives null.
     */
    public Fragment getPageFragment(int posi) {
        try {
            return fragmentAdapter.getExistingFragment(posi);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isHomeTabSelected = isHomeTabSelected();
        if (!isHomeTabSelected) {
            return;
        }

        if (null == fragmentAdapter) {
            return;
        }

        Fragment fragment = fragmentAdapter.getExistingFragment(mViewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        // Any orientation other than portrait, including undefined, counts as landscape.
        boolean isLand = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        if(mViewPager!=null){
            // Paging is locked in landscape, so a swipe cannot switch pages while the video fills
            // the screen.
            mViewPager.setCanScroll(!isLand);
        }
        fullscreen = isLand;

        if (isLand) {
            ViewUtils.hideViews(mStatu,mTabLayer);
        }else {
            ViewUtils.showViews(mStatu,mTabLayer);
        }
        // The page is told about the new state after the tabs have been hidden or shown.
        if (fragment instanceof SvNormalFragment) {
            ((SvNormalFragment) fragment).onMultiWindowChanged(isLand, newConfig);
        }
        // Back in portrait, the status bar setup is reapplied because landscape hid its view.
        if (!isLand) {
            ImmersionBar.with(this)
                    .statusBarView(mStatu)
                    .navigationBarEnable(false)
                    .init();
        }
    }

    /**
     * Reapplies the status bar setup whenever this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoImmerEvent event) {
        ImmersionBar.with(this)
                .statusBarView(mStatu)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * A logged-out user gets the login dialog with request code 30011; onLoginSuccess then opens
     * the sort dialog for that code.
     */
    @OnClick(R.id.shortvideo_typeimg)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.shortvideo_typeimg) {
            if (LoginUserManager.getInstance().isLogin()) {
                showSortDialog();
            } else {
                DsjLoginMgr.getInstance().showLoginDialog(30011, null);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        super.onFragmentInVisible();
        Fragment fragment = getPageFragment(currentPosition);
        if (null != fragment) {
            if (fragment instanceof SvNormalFragment) {
                ((SvNormalFragment) fragment).onFragmentReady();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoTouchEvent event) {
        if (event == null) {
            return;
        }
        if (null == mViewPager) {
            return;
        }
        if (null == fragmentAdapter) {
            return;
        }

        Fragment p = fragmentAdapter.getExistingFragment(mViewPager.getCurrentItem());
        if (p == null) {
            return;
        }
        if (p instanceof SvNormalFragment) {
            ((SvNormalFragment)p).onPageSelected(event.getState());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids EventBus's error on double registration. Registering also
        // delivers pending sticky events such as ShortVideoRefresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are missed unless they are sticky.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoRefresh event) {
        ShortVideoRefresh c = EventBus.getDefault().getStickyEvent(ShortVideoRefresh.class);
        if (null != c) {
            EventBus.getDefault().removeStickyEvent(c);
            if (c.freshUI){
                initViews();
            }
        }

        shortvideoLoading.setVisibility(View.VISIBLE);

        SvDragSortDialog.getInstance().dismissDialog();

        loadTypes();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YlClickEnent enent) {
        YlClickEnent c = EventBus.getDefault().getStickyEvent(YlClickEnent.class);
        if (null != c) {
            EventBus.getDefault().removeStickyEvent(c);
        }
        hasYlClick =  true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoResortFocusEvent event) {
        mTypeimg.setClickable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey event) {
        if (isDisableClick()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (TextUtils.equals("KEY_USER_CLICK_VIP_SHORTVIDEO_PLAY", event.message)) {
            if (!TextUtils.isEmpty(pendingChannelId)) {
                openRelatedChannel(pendingChannelId);
            }
        } else if (TextUtils.equals("KEY_USER_CLICK_VIP_SHORTVIDEO_CLICK", event.message)) {
            String code = event.getCode();
            if (TextUtils.isEmpty(code)) {
                return;
            }

            openRelatedChannel(code);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoClickEvent event) {
        if (null == event) return;

        // 在跳转播放页面前，保存状态
        try {
            Fragment f = getPageFragment(currentPosition);
            if (f instanceof CacheSaveable) {
                ((CacheSaveable)f).saveCache();
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }

        IntentHelper.goShortVideoDetail(getActivity(), getCurrentCateId(), event.getVideo(), event.isFromLocal());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CitySelectEvent3 event) {
        CitySelectEvent3 c = EventBus.getDefault().getStickyEvent(CitySelectEvent3.class);
        if (null != c) {
            EventBus.getDefault().removeStickyEvent(c);
        }

        if (event.getLocationModel() == null) {
            return;
        }
        List<ShortVideoTypeEntity> list = null;
        if (null != fragmentAdapter) {
            list = fragmentAdapter.getEntities();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == 2) { // 本地
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoSelect event) {
        if (event == null) {
            return;
        }

        try {
            int cateId = event.getCateId();
            if (null == fragmentAdapter || fragmentAdapter.getEntities().isEmpty()) {
                return;
            }

            List<ShortVideoTypeEntity> list = fragmentAdapter.getEntities();

            int target = -1;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCateId() == cateId || cateId == list.get(i).getYlIdInteger()) {
                    target = i;
                    break;
                }
            }

            if (target >= 0) {
                mViewPager.setCurrentItem(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean canInvokeFragmentVisible() {
        boolean home = false;
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            HomeFragment hf = ((HomeActivity) getActivity()).getHomeFragment();
            if (hf != null) {
                home = hf.isSameCityTabSelected();
            }
        }
        boolean ok = isResumed() && !isHaveBeenExposured && home;
        return ok;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtil.debug("ShortVideoHomeMultiCallBug", ShortVideoHomeFragment.class.getSimpleName() + " onFragmentVisible is called ....");
        Fragment fragment = getPageFragment(currentPosition);
        if (null != fragment) {
            if (fragment instanceof SvWtfNormalFragment) {
                ((SvWtfNormalFragment)fragment).releasePlayer();
            }
        }
    }

    /**
     * Returns false when the host is not a HomeActivity or its home fragment is null.
     */
    private boolean isHomeTabSelected() {
        boolean home = false;
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            HomeFragment hf = ((HomeActivity) getActivity()).getHomeFragment();
            if (hf != null) {
                home = hf.isSameCityTabSelected();
            }
        }
        return home;
    }


    @Override
    public void onLoginSuccess(int type) {
        if (type == 30011) {
            showSortDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null == fragmentAdapter) {
            return;
        }

        Fragment fragment = fragmentAdapter.getExistingFragment(mViewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        if (fragment instanceof SvWtfNormalFragment) {
            ((SvWtfNormalFragment) fragment).setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }

}
