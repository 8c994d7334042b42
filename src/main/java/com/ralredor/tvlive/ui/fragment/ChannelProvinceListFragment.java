/*
 * Lists local TV channels for the user's location in a two-column grid, grouped under titles for
 * the city, the province and other cities. loadData builds an ordered map from titles to channels,
 * using the location repository and the local database on the scheduler set by
 * RxSchedulers.applySchedulers. The observer flattens that map into adapter rows: a title, up to
 * six channels, and an unfold row whose hidden channels are kept in foldedChannels under the group
 * code. Clicking an unfold or fold row swaps those cached channels into or out of the adapter in
 * place, while clicking a channel opens playback and reports the click. City selection and
 * location refresh events reload the list.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CitySelectEvent2;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent3;
import com.ralredor.tvlive.entity.local.ProvinceChannelFold;
import com.ralredor.tvlive.entity.local.ProvinceChannelTitle;
import com.ralredor.tvlive.entity.local.ProvinceChannelUnfold;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.location.LocationUtils;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.adapter.ChannelProvinceListAdapter;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.PagingReporter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class ChannelProvinceListFragment extends CommonFragmentV2 implements DsjLoginMgr.OnLoginListener {
    @BindView(R.id.load_view)
    View loadView;
    @BindView(R.id.rv_channel)
    RecyclerView mChannelSportsRv;
    private View rootView;
    private Unbinder unbinder;
    private ChannelProvinceListAdapter listAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Channel to play once a login with action 30002 succeeds; cleared after any such success.
     */
    private ChannelEntity pendingChannel;
    /**
     * Channels hidden behind each group's unfold row, keyed by group code; created lazily and
     * emptied on each reload.
     */
    private Map<String, List<ChannelEntity>> foldedChannels;

    /**
     * Replaces the unfold row at pos with that group's cached channels and a fold row after them.
     * Channels are inserted at the same pos from last to first, so they keep their original order:
     * hidden channels A, B, C with pos 7 give A, B, C at 7 to 9 and the fold row at 10. Does
     * nothing if the code has no cached channels.
     */
    private void expandChannelGroup(int pos, String code) {
        List<ChannelEntity> channelEntities = getFoldedChannels(code);
        if (channelEntities == null || listAdapter == null) {
            return;
        }
        int size = channelEntities.size();
        if (size > 0) {
            int itemCount = listAdapter.getItemCount();
            if (pos >= 0 && pos <= itemCount) {
                // replace the "unfold" item with the hidden channels followed by a "fold" item
                listAdapter.removeData(pos);
                for (int i = size - 1; i >= 0; i--) {
                    listAdapter.addData(pos, channelEntities.get(i));
                }
                ProvinceChannelFold provinceChannelFold = new ProvinceChannelFold();
                provinceChannelFold.setCode(code);
                listAdapter.addData(pos + size, provinceChannelFold);
            }
        }
    }

    /**
     * Stores the hidden tail of a group under its code; an empty code or an empty list is ignored.
     */
    private void cacheFoldedChannels(String code, List<ChannelEntity> channelEntities) {
        if (TextUtils.isEmpty(code) || channelEntities == null || channelEntities.isEmpty()) {
            return;
        }
        if (foldedChannels == null) {
            foldedChannels = new HashMap<>();
        }
        foldedChannels.put(code, channelEntities);
    }

    private void initViews() {
        listAdapter = new ChannelProvinceListAdapter(this);
        // Dispatches by row type. Channels start playback and report the click, using the current
        // programme title only when the EPG is valid. Unfold and fold rows toggle their group, and
        // only a title marked as header opens the city chooser.
        listAdapter.setListener(new BaseRecyclerViewOnClickListener<>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int adapterPosition = holder.getAdapterPosition();
                Object item = listAdapter.getItem(adapterPosition);
                if (item instanceof ChannelEntity) {
                    ChannelEntity item2 = (ChannelEntity) item;
                    IntentHelper.goPlayActivityReal(getActivity(), item2, "地方(定位)频道列表页");
                    PagingReporter.reportChannelClick(item2.getParentItemId(), item2.getName(),
                            item2.isEpgValid() ? item2.getCurrentEpgItem().getShowTitle() : "");
                } else if (item instanceof ProvinceChannelUnfold) {
                    ProvinceChannelUnfold unfold = (ProvinceChannelUnfold) item;
                    expandChannelGroup(adapterPosition, unfold.getCode());
                } else if (item instanceof ProvinceChannelFold) {
                    ProvinceChannelFold fold = (ProvinceChannelFold) item;
                    collapseChannelGroup(fold.getCode());
                } else if (item instanceof ProvinceChannelTitle) {
                    ProvinceChannelTitle title = (ProvinceChannelTitle) item;
                    if (title.isHeader()) {
                        LocationUtils.showCityChooser(getActivity());
                    }
                }
            }
        });
        // Two columns: titles, fold and unfold rows and any unknown row span both, and channels
        // take one.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object item = listAdapter.getItem(i);
                if (item instanceof ProvinceChannelTitle ||
                        item instanceof ProvinceChannelUnfold ||
                        item instanceof ProvinceChannelFold) {
                    return 2;
                }
                if (item instanceof ChannelEntity) {
                    return 1;
                }
                return 2;
            }
        });
        // With no item animator, rows added or removed by fold and unfold appear without
        // animation.
        mChannelSportsRv.setItemAnimator(null);
        // initViews runs on every onCreateView with the same reused RecyclerView, so without this
        // check it would collect one decoration per recreation.
        if (mChannelSportsRv.getItemDecorationCount() == 0) {
            mChannelSportsRv.addItemDecoration(new GridSpacingDecoration());
        }
        mChannelSportsRv.setLayoutManager(layoutManager);
        mChannelSportsRv.setAdapter(listAdapter);
    }

    /**
     * Scans the adapter for the group's cached channels and its fold row, removes them, and puts
     * an unfold row where the first removed channel was. If none of the channels is found, no
     * unfold row is added. Channels are matched with contains, so ChannelEntity equality decides
     * which rows go.
     */
    private void collapseChannelGroup(String code) {
        List<ChannelEntity> channelEntities = getFoldedChannels(code);
        if (channelEntities == null || listAdapter == null) {
            return;
        }
        // remove the folded channels and the "fold" item, then put an "unfold" item where they began
        int insertPos = -1;
        int pos = -1;
        for (Object item : listAdapter.getData()) {
            pos++;
            if (item instanceof ChannelEntity) {
                ChannelEntity channelEntity = (ChannelEntity) item;
                if (channelEntities.contains(channelEntity)) {
                    if (insertPos == -1) {
                        insertPos = pos;
                    }
                    listAdapter.removeData(channelEntity);
                }
            } else if (item instanceof ProvinceChannelFold
                    && TextUtils.equals(code, ((ProvinceChannelFold) item).getCode())) {
                listAdapter.removeData(item);
            }
        }
        if (insertPos != -1) {
            ProvinceChannelUnfold unfold = new ProvinceChannelUnfold();
            unfold.setCode(code);
            listAdapter.addData(insertPos, unfold);
        }
    }


    /**
     * Full-width rows get no offset. A channel in the left column gets 15dp outside and 5dp
     * inside, and the right column gets the mirror image, so neighbours sit 10dp apart with 15dp
     * at both edges. Every channel also gets 15dp on top.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;
        private int halfSpacing = 0;

        public GridSpacingDecoration() {
            spacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 15.0F);
            halfSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 5.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            try {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanSize() > 1) {
                    return;
                }
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = spacing;
                    outRect.right = halfSpacing;
                } else {
                    outRect.left = halfSpacing;
                    outRect.right = spacing;
                }
                outRect.top = spacing;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the cached hidden channels for a code, or null for an empty or unknown code.
     */
    private List<ChannelEntity> getFoldedChannels(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (foldedChannels == null) {
                foldedChannels = new HashMap<>();
            }
            return foldedChannels.get(code);
        }
        return null;
    }

    /**
     * Shows the loading view, builds the groups off the main thread and rebuilds the adapter rows
     * in onNext; the observer is added to the base class's disposable manager.
     */
    private void loadData() {
        ViewUtils.showViews(loadView);
        DisposableObserver<Map<ProvinceChannelTitle, List<ChannelEntity>>> observer = new DisposableObserver<>() {

            @Override
            public void onNext(@NonNull Map<ProvinceChannelTitle, List<ChannelEntity>> mapData) {
                ViewUtils.hideViews(loadView);
                // An empty result keeps the current rows; only the loading view is hidden.
                if (mapData.isEmpty()) {
                    return;
                }
                listAdapter.clearData();
                if (foldedChannels != null) {
                    foldedChannels.clear();
                }
                for (ProvinceChannelTitle title : mapData.keySet()) {
                    List<ChannelEntity> channelEntities = mapData.get(title);
                    // channels beyond this count are folded behind an "unfold" item
                    int shortCount = 6;
                    int channelSize = channelEntities == null ? 0 : channelEntities.size();
                    if (channelSize > 0) {
                        // The title is a header, which makes it open the city chooser on click,
                        // when it is the only group or the city group.
                        title.setHeader(mapData.size() == 1 || TextUtils.equals("loc_city", title.getCode()));
                        listAdapter.addData(title);
                        // Example: a group of ten channels shows the first six, caches channels 7
                        // to 10 under its code and ends with an unfold row.
                        if (channelSize > shortCount) {
                            List<ChannelEntity> subChannelEntities = channelEntities.subList(0, shortCount);
                            cacheFoldedChannels(title.getCode(), channelEntities.subList(shortCount, channelSize));
                            channelEntities = subChannelEntities;
                        }
                        for (ChannelEntity channel : channelEntities) {
                            listAdapter.addData(channel);
                        }
                        if (channelSize > shortCount) {
                            ProvinceChannelUnfold provinceChannelUnfold = new ProvinceChannelUnfold();
                            provinceChannelUnfold.setCode(title.getCode());
                            listAdapter.addData(provinceChannelUnfold);
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ViewUtils.hideViews(loadView);
            }

            @Override
            public void onComplete() {

            }
        };
        // Builds the city group, the province group and the other-cities group in that insertion
        // order, adding each only if it has channels.
        Observable.<Map<ProvinceChannelTitle, List<ChannelEntity>>>create(emitter -> {
                    Map<ProvinceChannelTitle, List<ChannelEntity>> uiData =
                            new LinkedHashMap<>();
                    String locationCity = LocationRepository.getInstance().getUserCityName("");
                    String locationProvince = LocationRepository.getInstance().getUserProvinceName("");
                    // Any failure in the database steps is logged and the map built so far is
                    // still emitted, so a partial list can be shown.
                    try {
                        DbManager.getInstance().initAreas();
                        if (!TextUtils.isEmpty(locationCity)) {
                            String cityAlias =
                                    TrackFix.getInstance().getKeyAliaName(locationCity);
                            String cityCode =
                                    DbManager.getInstance().getCityCode(cityAlias);
                            if (!TextUtils.isEmpty(cityCode)) {
                                List<ChannelEntity> channelEntities =
                                        DbManager.getInstance().queryByCity(cityCode);
                                if (channelEntities != null && !channelEntities.isEmpty()) {
                                    ProvinceChannelTitle provinceChannelTitle =
                                            new ProvinceChannelTitle();
                                    provinceChannelTitle.setTitle(locationCity);
                                    provinceChannelTitle.setCode("loc_city");
                                    uiData.put(provinceChannelTitle, channelEntities);
                                }
                            }
                        }
                        List<ChannelEntity> provChannels = new ArrayList<>();
                        List<ChannelEntity> othersCities = new ArrayList<>();
                        // The province is looked up from the city name; when one is found with a
                        // name, that name replaces the repository's province name as the title.
                        AreaEntity area = DbManager.getInstance().getProvince(locationCity);
                        if (area != null) {
                            List<ChannelEntity> channelEntities =
                                    DbManager.getInstance().queryByArea(area.getCode());
                            if (channelEntities != null) {
                                ChannelImageCache.prefetchChannelImages(channelEntities);
                                String cityAlias =
                                        TrackFix.getInstance().getKeyAliaName(locationCity);
                                String cityCode =
                                        DbManager.getInstance().getCityCode(cityAlias);
                                // Without a city code every channel of the area goes to the
                                // province group. Otherwise channels with no city go there,
                                // channels of other cities go to the other-cities group, and
                                // channels of the user's city are left out of both.
                                if (TextUtils.isEmpty(cityCode)) {
                                    provChannels.addAll(channelEntities);
                                } else {
                                    for (ChannelEntity channel : channelEntities) {
                                        if (TextUtils.isEmpty(channel.getCity())) {
                                            provChannels.add(channel);
                                        } else {
                                            if (TextUtils.isEmpty(cityCode)) {
                                                othersCities.add(channel);
                                            } else {
                                                if (!TextUtils.equals(channel.getCity(), cityCode)) {
                                                    othersCities.add(channel);
                                                }
                                            }
                                        }
                                    }
                                    // In this branch the queried list is emptied once its channels
                                    // have been sorted into the two groups.
                                    channelEntities.clear();
                                }
                            }
                            if (!TextUtils.isEmpty(area.getName())) {
                                locationProvince = area.getName();
                            }
                        }
                        // The province group needs both channels and a title name.
                        if (!provChannels.isEmpty() && !TextUtils.isEmpty(locationProvince)) {
                            ProvinceChannelTitle provinceChannelTitle = new ProvinceChannelTitle();
                            provinceChannelTitle.setTitle(locationProvince);
                            provinceChannelTitle.setCode("loc_province");
                            uiData.put(provinceChannelTitle, provChannels);
                        }
                        if (!othersCities.isEmpty()) {
                            ProvinceChannelTitle provinceChannelTitle = new ProvinceChannelTitle();
                            provinceChannelTitle.setTitle("其他");
                            provinceChannelTitle.setCode("loc_other_cities");
                            uiData.put(provinceChannelTitle, othersCities);
                        }
                    } catch (Throwable e) {
                        LogUtil.i(e);
                    }
                    // Emits even an empty map, which onNext treats as nothing to show.
                    emitter.onNext(uiData);
                    emitter.onComplete();
                }
        ).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        getDisposableMgr().add(observer);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, and any earlier binding is unbound before
        // binding again. View setup, a fresh load and login listener registration run on every
        // creation, and onDestroyView unregisters the listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.channel_province_fragment, container, false);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        loadData();
        DsjLoginMgr.getInstance().registerLoginListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onLoginSuccess(int action) {
        // Only login action 30002 plays the held channel.
        if (action == 30002) {
            if (pendingChannel != null) {
                IntentHelper.goPlayActivityReal(getActivity(), pendingChannel, "本地定位频道列表页");
            }
            pendingChannel = null;
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }

    /**
     * Because the subscription is sticky, an event posted while the fragment is stopped is
     * delivered on registering in onStart; removing it stops a repeat on later starts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CitySelectEvent2 evt) {
        CitySelectEvent2 event = EventBus.getDefault().getStickyEvent(CitySelectEvent2.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        loadData();
    }


    @Override
    public void onStart() {
        super.onStart();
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
     * Handled like the city selection event: the sticky copy is consumed and the list reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLocationEvent3 evt) {
        RefreshLocationEvent3 event = EventBus.getDefault().getStickyEvent(RefreshLocationEvent3.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        loadData();
    }

}
