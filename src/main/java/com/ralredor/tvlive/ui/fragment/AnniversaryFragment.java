/*
 * Lists the channels of one channel group in a RecyclerView and opens the video detail page when
 * one is tapped. onCreateView reuses a single root view, rebinds its views, reads groupType from
 * the arguments and calls fetchData. fetchData queries the database off the main thread, passes
 * the list through the channel image fetcher and hands it to the adapter on the main thread. A
 * click looks the channel up again by id, then by name, before starting the detail activity. While
 * started, the fragment listens on EventBus for a VIP event that replays a click on
 * pendingChannel.
 */
package com.ralredor.tvlive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.callback.ChannelClickListener;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.adapter.AnniversaryAdapter;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.IndentDriver;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnniversaryFragment extends CommonFragmentV2 {
    /**
     * Kept across view recreations: it is inflated only once, and ButterKnife is rebound to it
     * each time.
     */
    private View rootView;
    @BindView(R.id.bg_img)
    ImageView mBgImg;
    @BindView(R.id.rvContent)
    RecyclerView mRv;
    @BindView(R.id.loading)
    TvLiveProgressBar mLoading;

    private AnniversaryAdapter adapter = null;
    private Unbinder unbinder;

    /**
     * Channel replayed by onMessageEvent; set to null whenever a click gets through to the detail
     * page.
     */
    private ChannelEntity pendingChannel = null;
    /**
     * Parent id for the database query; when empty, the "dsj" group is queried.
     */
    private String groupType = "";

    /**
     * Looked up lazily on the first click that passes the early checks.
     */
    private ChannelInfoDao channelInfoDao;

    /**
     * Shows the loading view and runs the query. When the result arrives, it hides the loading
     * view and sets the adapter's list; on error the adapter gets an empty list instead.
     */
    public void fetchData() {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {
            @Override
            public void onNext(List<ChannelEntity> itemList) {
                // The views or adapter may be gone by the time results arrive; these null checks
                // skip them in that case.
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.setChannels(itemList);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.setChannels(new ArrayList<ChannelEntity>());
                }
            }

            @Override
            public void onComplete() {
            }
        };

        Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<ChannelEntity>> emitter) throws Exception {
                        List<ChannelEntity> itemList = null;
                        // A failed query is logged and treated as an empty result, so this source
                        // emits a list rather than an error.
                        try {
                            itemList = DbManager.getInstance().getChannelByParentId(TextUtils.isEmpty(groupType) ? "dsj" : groupType);
                        } catch (Exception e) {
                            LogUtil.d("Tag", Log.getStackTraceString(e));
                        }
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }
                        emitter.onNext(itemList);
                        emitter.onComplete();
                    }
                })
                .flatMap(ChannelImageCache.<List<ChannelEntity>>createChannelImagesFetcher())
                .compose(RxSchedulers.<List<ChannelEntity>>ioToMain())
                .subscribe(observer);

        // The observer is added to the fragment's disposables so it can be disposed along with
        // them.
        getDispos().add(observer);

    }


    //频道单击事件响应
    ChannelClickListener channelClickListener = new ChannelClickListener() {
        @Override
        public void onChannelSelected(String pageFrom, String pageTo) {
        }

        @Override
        public void onChannelClick(String pageFrom, ChannelEntity info) {
            if (info == null) {
                return;
            }

            if (isDisableClick()) {
                return;
            }

            if (channelInfoDao == null) {
                channelInfoDao = ChannelInfoDao.getInstance(getActivity());
            }

            // The tapped item is read again from ChannelInfoDao by id, falling back to name, so
            // the detail page receives the stored entity.
            ChannelEntity channel = channelInfoDao.queryChannelById(info.getChannelId());
            if (channel == null) {
                channel = channelInfoDao.queryChannelByName(info.getName());
            }

            // Stops when no channel is found, when the activity is gone or finishing, or when the
            // channel id is the string form of Integer.MAX_VALUE; the toast appears only in the
            // not-found case with a live activity.
            if (channel == null || getActivity() == null || getActivity().isFinishing() || TextUtils.equals(channel.getChannelId(), String.valueOf(Integer.MAX_VALUE))) {
                if (channel == null && getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "查询节目失败,请重启应用后再试!", Toast.LENGTH_LONG).show();
                }
                return;
            }

            pendingChannel = null;

            //打开详情播放页
            AnalyticsUtils.onEventWithParam("channel_play", "channel_play_anniversary", info.getName());
            // Any exception while building or starting the intent is logged, not thrown.
            try {
                LogUtil.debug("goPlayActivity_");
                Intent intent = IntentHelper.getVideoDetailActivityIntent(getActivity());
                intent.putExtra("page_from", "频道组");
                intent.putExtra("info", channel);
                // Carries the pageFrom given by the adapter, which is empty when the click is
                // replayed from onMessageEvent.
                intent.putExtra("type", pageFrom);
                intent.putExtra("forbidShowSmallWindow", false);
                IntentHelper.goPage(getActivity(), intent);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    };

    protected void initView() {
        // Requires non-null arguments; a missing groupType key falls back to an empty string.
        groupType = getArguments().getString("groupType", "");

        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // mRv is reused with rootView, so any IndentDriver from an earlier call is removed first
        // to keep decorations from stacking; iterating from the end keeps the remaining indexes
        // valid while removing.
        for (int i = mRv.getItemDecorationCount() - 1; i >= 0; i--) {
            if (mRv.getItemDecorationAt(i) instanceof IndentDriver) {
                mRv.removeItemDecorationAt(i);
            }
        }
        mRv.addItemDecoration(new IndentDriver(getContext(), 1,
                R.drawable.empty_divider_10px,
                new int[]{DisplayUtil.dpToPx(getContext(), 15F), 0, 0, 0},
                0xFFFFF5E6,
                0));

        adapter = new AnniversaryAdapter(this);
        adapter.setItemClickListener(channelClickListener);
        adapter.setHasStableIds(true);
        mRv.setAdapter(adapter);

        mDsjFragmentImgOptimizer.attach(this, mRv);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The previous binding is cleared before binding again to the same reused root view.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);

        initView();

        // Data is reloaded on every view creation, not only the first.
        fetchData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRv != null) {
            // Clears scroll listeners on the RecyclerView, which is kept with rootView.
            mRv.clearOnScrollListeners();
        }
    }

    public int getLayoutId() {
        return R.layout.anniversary_layout_content;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey event) {
        if (event != null) {
            if (TextUtils.equals("KEY_USER_CLICK_VIP_ANNIVERSARY", event.message)) {
                if (pendingChannel != null && channelClickListener != null) {
                    channelClickListener.onChannelClick("", pendingChannel);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events sent while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
