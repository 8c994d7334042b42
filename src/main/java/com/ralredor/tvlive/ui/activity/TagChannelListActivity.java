/*
 * Lists the channels stored under one tag in the local database and returns the user to playback
 * of the channel they came from when leaving. handleIntent reads the tag and source channel and
 * finishes at once if either is absent. initViews sets the title, list, click handler and a
 * page-view report. loadData runs the tag query in an Observable composed with
 * RxSchedulers.applySchedulers and switches between loading, empty and list states. Back, by key
 * or button, opens the source channel and finishes; a sticky VIP-click event can open a held
 * channel.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.adapter.TagChannelListAdapter;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class TagChannelListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.loadingView)
    DSJGifLoadingView mLoadingView;

    @BindView(R.id.empty_group)
    Group mEmptyGroup;

    @BindView(R.id.empty_loading_container)
    View mEmptyAndLoadingView;

    @BindView(R.id.tag_channel_rv)
    RecyclerView mTagChannelRv;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String tag;
    private ChannelEntity channel;
    private TagChannelListAdapter adapter;
    /**
     * Channel opened by onMessageEvent on a normal VIP click; it is nulled after use so one click
     * opens it at most once.
     */
    private ChannelEntity pendingVipChannel;

    /**
     * Shared by onBackPressed and the back button: starts playback of the channel from the intent
     * with this page's source label, then closes the list.
     */
    private void playAndFinish() {
        IntentHelper.goPlayActivityReal(this, channel, "标签频道列表");
        finish();
    }

    /**
     * The loading view and the empty group sit in one container, so hiding the container hides
     * both; the show methods choose which child is visible inside it.
     */
    private void hideLoading() {
        ViewUtils.hideViews(mEmptyAndLoadingView);
    }

    private void showEmptyView() {
        ViewUtils.showViews(mEmptyAndLoadingView);
        ViewUtils.hideViews(mLoadingView);
        ViewUtils.showViews(mEmptyGroup);
    }

    private void showLoading() {
        ViewUtils.showViews(mEmptyAndLoadingView);
        ViewUtils.showViews(mLoadingView);
        ViewUtils.hideViews(mEmptyGroup);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        tag = intent.getStringExtra("tag");
        channel = (ChannelEntity) intent.getSerializableExtra("fromChannelInfo");
        // Both extras are required: an empty or missing tag, or no source channel, exits the
        // picture-in-picture page and finishes.
        if (TextUtils.isEmpty(tag) || channel == null) {
            PipManager.getInstance().exitPipPage();
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        titleTv.setText(tag);
        mTagChannelRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With no item animator, setData redraws rows without change animations.
        mTagChannelRv.setItemAnimator(null);

        adapter = new TagChannelListAdapter();
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                // NO_POSITION is reported while a holder is being removed or the data changed
                // since the last layout; such a click is ignored.
                int clickPosition = viewHolder.getAdapterPosition();
                if (clickPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                ChannelEntity clickEntity = adapter.getItem(clickPosition);
                IntentHelper.goPlayActivityReal(TagChannelListActivity.this, clickEntity, "标签频道列表");
            }
        });
        mTagChannelRv.setAdapter(adapter);
        // Any failure in building or sending the report is logged and swallowed so page setup
        // continues.
        try {
            TeaReporter tagPageEvent = new TeaReporter("Tag_page");
            tagPageEvent.addParam("label", tag);
            tagPageEvent.send();
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoading();
        DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {

            @Override
            public void onNext(List<ChannelEntity> channelEntities) {
                // An empty list, which is also what a failed query produces, shows the empty state
                // instead of a blank list.
                if (channelEntities.isEmpty()) {
                    showEmptyView();
                } else {
                    hideLoading();
                    adapter.setData(channelEntities);
                }
            }

            @Override
            public void onError(Throwable e) {
                showEmptyView();
            }

            @Override
            public void onComplete() {
            }
        };

        Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChannelEntity>> e) {
                // Emits exactly one list: a null, empty or throwing query all become an empty
                // list, so the observer sees empty data rather than an error from the query.
                List<ChannelEntity> resultList = new ArrayList<>();
                try {
                    List<ChannelEntity> dbQueryResult = DbManager.getInstance().queryByTag(tag);
                    if (dbQueryResult != null && !dbQueryResult.isEmpty()) {
                        resultList.addAll(dbQueryResult);
                    }
                } catch (Throwable e1) {
                    LogUtil.i(e1);
                }
                e.onNext(resultList);
                e.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the source channel is opened and this activity
        // finished.
        super.onBackPressed();
        playAndFinish();
    }

    @OnClick(R.id.back_btn)
    void onPageClick(View view) {
        // Checks the id, although back_btn is the only view bound to this method.
        if (view.getId() == R.id.back_btn) {
            playAndFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey entiey) {
        // The event is sticky, so it is removed once handled; otherwise EventBus would deliver it
        // again to later subscribers for this type.
        VipClickEntiey stickyEvent = EventBus.getDefault().getStickyEvent(VipClickEntiey.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        // Only the normal VIP-click message acts, and only when a channel is pending.
        if (TextUtils.equals("KEY_USER_CLICK_VIP_NORMAL", entiey.message)) {
            if (pendingVipChannel != null) {
                IntentHelper.goPlayActivityReal(this, pendingVipChannel, "标签频道列表");
                pendingVipChannel = null;
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_tag_channellist;
    }
}
