/*
 * Shows local TV channels in a RecyclerView driven by a Tangram engine. onCreateView binds the
 * views, builds the engine once in initView and calls fetchData. fetchData runs an Rx pipeline
 * that builds the user's city section, wraps it between a head item and the province sections, and
 * hands the result to engine.setData. The channelList field carries the city channels past the
 * third from that pipeline to the LoadMoreEvent handler, which inserts them on demand. EventBus
 * events, registered from onStart to onStop, reload data on city or location changes, hide the
 * progress bar, open the player for a clicked channel and resume a pending VIP channel.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CitySelectEvent2;
import com.ralredor.tvlive.entity.event.CollectLoginCompleteMsgEvent;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent3;
import com.ralredor.tvlive.local.view.ChannelLarge;
import com.ralredor.tvlive.local.view.ChannelSmall;
import com.ralredor.tvlive.local.view.LocalMore;
import com.ralredor.tvlive.local.view.LocalTg;
import com.ralredor.tvlive.localchannel.EventBusHelper;
import com.ralredor.tvlive.localchannel.cell.ChannelLargeHolder;
import com.ralredor.tvlive.localchannel.cell.ChannelSmallHolder;
import com.ralredor.tvlive.localchannel.cell.HeadHolder;
import com.ralredor.tvlive.localchannel.cell.LoadMoreHolder;
import com.ralredor.tvlive.localchannel.event.ChannelChangeEvent;
import com.ralredor.tvlive.localchannel.event.ChannelClickEvent;
import com.ralredor.tvlive.localchannel.event.LoadMoreEvent;
import com.ralredor.tvlive.localchannel.event.ShowVipEvent;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.location.LocationUtils;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.TvLiveProgressBar;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Cell;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class LocalFragmentNew extends CommonFragmentV2 {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.loading_progress)
    TvLiveProgressBar mLoadingProgress;

    /**
     * Unbinder from the latest ButterKnife bind; onCreateView unbinds it before binding again.
     */
    private Unbinder unbinder;
    // channels beyond the first three of the user's city, shown after "load more"
    private final List<ChannelEntity> channelList = new ArrayList<>();
    /**
     * Inflated once and reused, so each later onCreateView returns the same view tree and keeps
     * its RecyclerView.
     */
    private View rootView;
    /**
     * Set while the player is being started, so a click that arrives during that call is dropped.
     */
    private boolean isStartingPlayer = false;

    /**
     * Non-null from the first initView until onDestroy, and initView uses it as its run-once
     * guard.
     */
    TangramBuilder.InnerBuilder builder = null;
    /**
     * Holds the rendered card data; setData replaces it on every load, and the LoadMoreEvent
     * handler edits it in place.
     */
    TangramEngine engine = null;

    public int getLayoutId() {
        return R.layout.fragment_local_new;
    }

    /**
     * Called on every view creation and on city or location events, so the whole list is rebuilt
     * each time. The subscription is not kept, so a load that is still running is not cancelled.
     */
    public void fetchData() {
        loadCityChannels();
    }

    /**
     * Runs once per fragment instance: builder stays non-null until onDestroy, so later calls
     * return early. The keys registered here must match the "type" strings built in
     * loadCityChannels().
     */
    protected void initView() {
        if (builder != null) {
            return;
        }
        // Stays visible until the ChannelChangeEvent handler hides it, and the load pipeline posts
        // that event.
        mLoadingProgress.setVisibility(View.VISIBLE);
        builder = TangramBuilder.newInnerBuilder(getContext());
        builder.registerCell("head", HeadHolder.class, LocalTg.class);
        builder.registerCell("ChannelLarge", ChannelLargeHolder.class, ChannelLarge.class);
        builder.registerCell("ChannelSmall", ChannelSmallHolder.class, ChannelSmall.class);
        builder.registerCell("loadMore", LoadMoreHolder.class, LocalMore.class);
        engine = builder.build();

        // Every override only calls the superclass, so clicks get the default handling.
        engine.register(SimpleClickSupport.class, new SimpleClickSupport() {
            @Override
            public void onClick(View view, BaseCell viewHolder, int position) {
                super.onClick(view, viewHolder, position);
            }

            @Override
            public void destroy() {
                super.destroy();
            }

            @Override
            public void onClick(View view, Cell cell, int position) {
                super.onClick(view, cell, position);
            }

            @Override
            public void defaultClick(View view, BaseCell viewHolder, int item) {
                super.defaultClick(view, viewHolder, item);
            }

            @Override
            public void onClick(View view, BaseCell viewHolder, int item, Map<String, Object> additionalData) {
                super.onClick(view, viewHolder, item, additionalData);
            }

            @Override
            public void setOptimizedMode(boolean optimizedMode) {
                super.setOptimizedMode(optimizedMode);
            }
        });

        engine.register(CardLoadSupport.class, new CardLoadSupport());

        // Exposure callbacks are received and ignored.
        engine.register(ExposureSupport.class, new ExposureSupport() {
            @Override
            public void onExposure(@NonNull Card card, int offset, int position) {

            }
        });

        // Expansion is driven by LoadMoreEvent instead of the engine's own load-more on scroll.
        engine.enableAutoLoadMore(false);
        engine.bindView(mRv);
        // Forwards each scroll to the engine so its scroll-dependent logic sees the list move.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
        mDsjFragmentImgOptimizer.attach(this, mRv);
        engine.setPreLoadNumber(2);
    }

    /**
     * Builds the whole list as Tangram JSON in two chained stages. The first emits the user's city
     * section, which may be empty. The second prepends a head item and appends the province
     * sections. Each item's "type" must name a cell registered in initView or a container card
     * type.
     */
    private void loadCityChannels() {
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                // Area data is initialised before any city or province code lookup below.
                DbManager.getInstance().initAreas();
                // An empty default means an unknown user city yields no city section at all.
                String userCityName = LocationRepository.getInstance().getUserCityName("");
                List<ChannelEntity> cityList = null;
                // The name is mapped through its alias to a city code. Only a known code gives a
                // display name and that city's channels, so cityList stays null otherwise.
                if (!TextUtils.isEmpty(userCityName)) {
                    String aliaUserCityName = TrackFix.getInstance().getKeyAliaName(userCityName);
                    String code = DbManager.getInstance().getCityCode(aliaUserCityName);
                    if (!TextUtils.isEmpty(code)) {
                        userCityName = DbManager.getInstance().getShowName(aliaUserCityName);
                        cityList = DbManager.getInstance().queryByCity(code);
                    }
                }
                JSONArray jsonArray = new JSONArray();
                // With no city channels, an empty array is still emitted, so the province stage
                // always runs.
                if (cityList != null && !cityList.isEmpty()) {
                    ChannelImageCache.prefetchChannelImages(cityList);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "HeadType");
                        object.put("text", String.format("%s频道", userCityName));
                        // Only this city header has show set to false; both province headers below
                        // set it to true.
                        object.put("show", false);
                        jsonArray.put(object);

                        // The first city channel always gets the large cell.
                        JSONObject largeJson = new JSONObject();
                        largeJson.put("type", "ChannelLarge");
                        largeJson.put("channel", cityList.get(0).toString());
                        jsonArray.put(largeJson);

                        // Cleared before refilling, so repeated loads don't stack extra channels
                        // for "load more".
                        channelList.clear();
                        JSONArray smallJsonSrc = new JSONArray();
                        // Indices 1 and 2 become small cells and the rest wait in channelList. For
                        // 6 channels: 0 is large, 1 and 2 are small, and 3, 4 and 5 are held back.
                        for (int j = 1; j < cityList.size(); j++) {
                            if (j >= 3) {
                                channelList.add(cityList.get(j));
                            } else {
                                JSONObject smallJson = new JSONObject();
                                smallJson.put("type", "ChannelSmall");
                                smallJson.put("channel", cityList.get(j).toString());
                                smallJsonSrc.put(smallJson);
                            }
                        }
                        // Added even when cityList has only one channel, in which case the
                        // container has no items.
                        JSONObject smallJson = new JSONObject();
                        smallJson.put("type", "container-twoColumn");
                        smallJson.put("items", smallJsonSrc);
                        jsonArray.put(smallJson);

                        // Only more than three channels leave anything in channelList, so "load
                        // more" appears only then.
                        if (cityList.size() > 3) {
                            JSONObject local = new JSONObject();
                            local.put("type", "loadMore");
                            jsonArray.put(local);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                emitter.onNext(jsonArray);
                emitter.onComplete();
            }
        }).flatMap(new Function<JSONArray, ObservableSource<JSONArray>>() {
            @Override
            public ObservableSource<JSONArray> apply(JSONArray originJsonArray) throws Exception {
                return Observable.create(new ObservableOnSubscribe<JSONArray>() {
                    @Override
                    public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                        // The city name with a default is used as the province lookup key.
                        String provinceName = LocationRepository.getInstance().getUserCityName("北京");
                        String provinceNameShow = LocationRepository.getInstance().getUserProvinceName("");
                        // channels of other cities in the province
                        List<ChannelEntity> cityList1 = new ArrayList<>();
                        // channels without a city, belonging to the province itself
                        List<ChannelEntity> cityList2 = new ArrayList<>();
                        AreaEntity area = DbManager.getInstance().getProvince(provinceName);
                        if (area != null) {
                            List<ChannelEntity> tmpCityList = DbManager.getInstance().queryByArea(area.getCode());
                            if (tmpCityList != null) {
                                ChannelImageCache.prefetchChannelImages(tmpCityList);
                                // Re-read so the user code is computed the same way as the city
                                // code in the first stage.
                                provinceName = LocationRepository.getInstance().getUserCityName("北京");
                                String userCode = DbManager.getInstance().getCityCode(TrackFix.getInstance().getKeyAliaName(provinceName));
                                // Without a known city code, every province channel goes into the
                                // province section and no other-cities section is built.
                                if (TextUtils.isEmpty(userCode)) {
                                    cityList2.addAll(tmpCityList);
                                } else {
                                    // Channels with no city go to the province section. Channels
                                    // of other cities go to cityList1. Channels of the user's own
                                    // city match userCode and are dropped, since the first stage
                                    // already shows them.
                                    for (ChannelEntity channel : tmpCityList) {
                                        if (TextUtils.isEmpty(channel.getCity())) {
                                            cityList2.add(channel);
                                        } else if (!TextUtils.isEmpty(userCode) && !TextUtils.equals(channel.getCity(), userCode)) {
                                            cityList1.add(channel);
                                        }
                                    }
                                    tmpCityList.clear();
                                }
                            }
                            // The area's own name, when present, overrides the display name read
                            // from the location repository.
                            if (!TextUtils.isEmpty(area.getName())) {
                                provinceNameShow = area.getName();
                            }
                        }

                        // Posted even when no section will be shown, so the progress bar is hidden
                        // over the head item. It is sticky so the fragment still receives it when
                        // it registers after the post.
                        EventBus.getDefault().postSticky(new ChannelChangeEvent());
                        // The head item always comes first, even when no channel sections follow.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject headerJson = new JSONObject();
                        headerJson.put("type", "head");
                        headerJson.put("title", "values");
                        jsonArray.put(headerJson);

                        // The city section from the first stage is copied in its original order.
                        if (originJsonArray != null && originJsonArray.length() > 0) {
                            for (int i = 0; i < originJsonArray.length(); i++) {
                                jsonArray.put(originJsonArray.get(i));
                            }
                        }

                        // Unlike the city section, all province channels after the first go
                        // straight into one container, with no "load more".
                        if (!cityList2.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "HeadType");
                                object.put("text", String.format("%s频道", provinceNameShow));
                                object.put("show", true);
                                jsonArray.put(object);

                                JSONObject largeJson = new JSONObject();
                                largeJson.put("type", "ChannelLarge");
                                largeJson.put("channel", cityList2.get(0).toString());
                                jsonArray.put(largeJson);

                                JSONArray smallJsonSrc = new JSONArray();
                                for (int j = 1; j < cityList2.size(); j++) {
                                    JSONObject smallJson = new JSONObject();
                                    smallJson.put("type", "ChannelSmall");
                                    smallJson.put("channel", cityList2.get(j).toString());
                                    smallJsonSrc.put(smallJson);
                                }
                                JSONObject smallJson = new JSONObject();
                                smallJson.put("type", "container-twoColumn");
                                smallJson.put("items", smallJsonSrc);
                                jsonArray.put(smallJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Other cities' channels form the last section, under a fixed header text.
                        if (!cityList1.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "HeadType");
                                object.put("text", "省内频道");
                                object.put("show", true);
                                jsonArray.put(object);

                                JSONObject largeJson = new JSONObject();
                                largeJson.put("type", "ChannelLarge");
                                largeJson.put("channel", cityList1.get(0).toString());
                                jsonArray.put(largeJson);

                                JSONArray smallJsonSrc = new JSONArray();
                                for (int j = 1; j < cityList1.size(); j++) {
                                    JSONObject smallJson = new JSONObject();
                                    smallJson.put("type", "ChannelSmall");
                                    smallJson.put("channel", cityList1.get(j).toString());
                                    smallJsonSrc.put(smallJson);
                                }
                                JSONObject smallJson = new JSONObject();
                                smallJson.put("type", "container-twoColumn");
                                smallJson.put("items", smallJsonSrc);
                                jsonArray.put(smallJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        emitter.onNext(jsonArray);
                        emitter.onComplete();
                    }
                });
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<JSONArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONArray jsonArray) {
                        // Replaces all current cards with the new list.
                        engine.setData(jsonArray);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the bindings from the previous view creation, since unbinding the same binding
        // twice throws.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Rebinds mRv and mLoadingProgress to the reused rootView.
        unbinder = ButterKnife.bind(this, rootView);
        // Returns early after the first call, so the engine stays bound to the same RecyclerView.
        initView();
        // Reloads on every view creation, including when rootView is reused.
        fetchData();
        EventBusHelper.attach(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing builder lets initView build a fresh engine if this instance creates a view
        // again.
        builder = null;
        if (engine != null) {
            engine.destroy();
        }
        if (mRv != null) {
            mRv.clearOnScrollListeners();
        }
        EventBusHelper.detach();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CitySelectEvent2 event) {
        // Removing the sticky copy stops it from replaying and reloading again at the next onStart
        // registration.
        CitySelectEvent2 stickyEvent = EventBus.getDefault().getStickyEvent(CitySelectEvent2.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        fetchData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers any pending sticky events straight away, so a city change made
        // while stopped reloads here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLocationEvent3 event) {
        RefreshLocationEvent3 stickyEvent = EventBus.getDefault().getStickyEvent(RefreshLocationEvent3.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        fetchData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelChangeEvent event) {
        ChannelChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(ChannelChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowVipEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        LocationUtils.showCityChooser(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelClickEvent event) {
        if (event == null || event.getChannel() == null) {
            return;
        }
        if (event.getPosition() < 0) {
            return;
        }
        ChannelEntity channel = event.getChannel();
        if (isStartingPlayer) {
            return;
        }
        try {
            // The flag is reset whether the start call returns or throws, so a failure never
            // blocks later clicks.
            isStartingPlayer = true;
            int position = event.getPosition();
            IntentHelper.goPlayActivityWithObj(getContext(), channel, position, "typeFrom", "LocalType", "频道组");
            isStartingPlayer = false;
        } catch (Exception e) {
            isStartingPlayer = false;
            LogUtil.i(e);
        }
    }

    /**
     * Channel waiting for a VIP step; both VIP handlers start it once and then clear it.
     */
    private ChannelEntity pendingVipChannel = null;

    // Replaces the item before "load more" with the remaining city channels
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadMoreEvent event) {
        // engine is null before initView has run.
        if (engine == null) {
            return;
        }
        int loadMore = -1;
        for (int i = 0, count = engine.getGroupBasicAdapter().getItemCount(); i < count; i++) {
            int type = engine.getGroupBasicAdapter().getItemViewType(i);
            String typeStr = engine.getGroupBasicAdapter().getCellTypeFromItemType(type);
            if (TextUtils.equals(typeStr, "loadMore")) {
                loadMore = i;
                break;
            }
        }
        int localMorePosition = loadMore - 1;
        // Positions 0 and below are skipped, including the not-found case.
        if (localMorePosition > 0) {
            engine.removeBy(localMorePosition);
            if (!channelList.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int index = 0; index < channelList.size(); index++) {
                        JSONObject smallJson = new JSONObject();
                        smallJson.put("type", "ChannelSmall");
                        smallJson.put("channel", channelList.get(index).toString());
                        jsonArray.put(smallJson);
                    }
                    JSONObject smallJson = new JSONObject();
                    smallJson.put("type", "container-twoColumn");
                    smallJson.put("items", jsonArray);
                    JSONArray json = new JSONArray();
                    json.put(smallJson);
                    engine.insertData(localMorePosition, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing makes the held-back channels insert only once, until the next load
                // refills the list.
                channelList.clear();
            }
            // Refreshes after the remove and any insert so the list redraws.
            engine.refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectLoginCompleteMsgEvent event) {
        CollectLoginCompleteMsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(CollectLoginCompleteMsgEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Only this message starts the pending channel. The sticky copy is still removed for any
        // message.
        if (event != null && TextUtils.equals("KEY_USER_CLICK_VIP_NORMAL", event.message)) {
            if (pendingVipChannel != null) {
                IntentHelper.goPlayActivityReal(getContext(), pendingVipChannel, "频道组(除推荐)");
                pendingVipChannel = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey entiey) {
        // The sticky copy is removed only for the matching message; other messages leave it in
        // place.
        if (entiey == null || !TextUtils.equals("KEY_USER_CLICK_VIP_NORMAL", entiey.message)) {
            return;
        }
        VipClickEntiey stickyEvent = EventBus.getDefault().getStickyEvent(VipClickEntiey.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (pendingVipChannel != null) {
            IntentHelper.goPlayActivityReal(getContext(), pendingVipChannel, "频道组(除推荐)");
            pendingVipChannel = null;
        }
    }
}
