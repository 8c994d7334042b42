/*
 * Shows the user's favorite channels and lets them play one, pin it to the top, or delete one or
 * many. loadData fetches the list into mChannels, and refreshChannelList then shows it through a
 * FavoriteChannelAdapter or shows the empty layout. In manage mode (adapter mode 1), item taps and
 * select-all fill mSelectedChannels. Deletions run through a confirm dialog, then delete(list),
 * then CollectManager.delFavorites, and a successful response reloads the list. mChanged records
 * that a deletion succeeded, so leaving the screen returns RESULT_OK. The login listener and the
 * local login-expired receiver are registered in initViews and removed in onDestroy, and a login
 * with request code 20000 reloads the data.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.channel.ChannelCollectRequest;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.FavoriteChannelAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class CollectActivity extends BaseActivity implements DsjLoginMgr.OnLoginListener {

    @BindView(com.ralredor.tvlive.R.id.title)
    TextView mTitle;

    @BindView(2131298689)
    TextView mFavoriteManagementView;

    @BindView(2131298700)
    RelativeLayout mFavoriteManagementBar;

    @BindView(2131296713)
    ImageView mFavoriteAllCheckCb;

    @BindView(2131299338)
    TextView mFavoriteAllDeleteTv;

    @BindView(2131298414)
    ListView mFavoriteChannelListView;

    @BindView(2131298394)
    DSJGifLoadingView mLoadingLayout;

    @BindView(2131298299)
    LinearLayout mNoFavoriteChannelLayout;

    @BindView(2131297108)
    TextView mFavoriteLabelView;

    /**
     * Backing list for the screen; it is only changed in place (clear, addAll, remove, add) and
     * never reassigned, so positions from the list view index into it directly.
     */
    private List<ChannelEntity> mChannels = new ArrayList<>();
    /**
     * Channels picked in manage mode, kept in step with each entity's favoriteOperation flag by
     * item taps and toggleSelectAll; its size is compared with mChannels to drive the select-all
     * box.
     */
    private ArrayList<ChannelEntity> mSelectedChannels = new ArrayList<>();
    private FavoriteChannelAdapter mAdapter;
    /**
     * True from the start of a delete request until a fail or success callback; while set, the
     * select-all and delete-button clicks are ignored.
     */
    private boolean mDeleting;

    /**
     * Handles the local "user_should_login_event" broadcast by clearing login state and posting a
     * sticky LogoutEvent, so subscribers that register later still receive it.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "user_should_login_event".equals(intent.getAction())) {
                LoginUserManager.getInstance().clearLoginState();
                EventBus.getDefault().postSticky(new LogoutEvent());
                ToastUtil.show("您登陆过期了，请先登陆吧！");
            }
        }
    };

    /**
     * Single click dispatcher for the bound buttons; only the listed ids do anything.
     */
    @OnClick
    @SuppressLint("NonConstantResourceId")
    public void handleOnclick(View v) {
        switch (v.getId()) {
            case com.ralredor.tvlive.R.id.back:
                // The result is set before finish so the caller sees it when this screen closes.
                setResultIfChanged();
                finish();
                break;

            case com.ralredor.tvlive.R.id.iv_select_all:
                if (mDeleting) return;
                //全选取消全选
                toggleSelectAll();
                break;

            case com.ralredor.tvlive.R.id.delete_tv:
                if (mDeleting) return;
                delete();
                break;

            case com.ralredor.tvlive.R.id.right_view:
                toggleManageMode();
                break;

            case com.ralredor.tvlive.R.id.activity_collect_login_txt_tv:
                // The login dialog is only shown when logged out; its request code 20000 is the
                // one onLoginSuccess checks before reloading.
                if (!LoginUserManager.getInstance().isLogin()) {
                    DsjLoginMgr.getInstance().showLoginDialog(20000, null);
                }
                break;
        }
    }

    /**
     * Flips the select-all box and applies the opposite of its old state to every channel. Example
     * with 3 channels and the box unselected: all three get favoriteOperation set and are added to
     * mSelectedChannels, and the contains check skips any already picked by tap. With the box
     * selected, every flag is cleared and the selection emptied. With no channels the loop does
     * nothing but the box still flips.
     */
    private void toggleSelectAll() {
        Map<String, String> props = new HashMap<>(1);
        props.put("channel_collections", "频道收藏:全选");
        MobclickAgent.onEvent(getApplicationContext(), "channel_collections", props);
        int channelSize = mChannels == null ? 0 : mChannels.size();
        boolean isSelectColl = mFavoriteAllCheckCb.isSelected();
        mFavoriteAllCheckCb.setSelected(!isSelectColl);

        for (int i = 0; i < channelSize; i++) {
            ChannelEntity channel = mChannels.get(i);
            if (!isSelectColl) {
                if (!channel.isFavoriteOperation())
                    channel.setFavoriteOperation(true);

                if (!mSelectedChannels.contains(channel))
                    mSelectedChannels.add(channel);
            } else {
                if (channel.isFavoriteOperation())
                    channel.setFavoriteOperation(false);

                mSelectedChannels.clear();
            }
        }

        // The adapter is only created once a non-empty list has loaded, so it can still be null
        // here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(com.ralredor.tvlive.R.id.status_bar_view).navigationBarEnable(false).init();
        View leftView = findViewById(com.ralredor.tvlive.R.id.title_left_tv);
        // The back icon is a 24 dp square in the 48 dp title bar.
        int iconDimenSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 24);
        ViewUtils.loadImageSized(leftView, com.ralredor.tvlive.R.drawable.scan_back, iconDimenSize, iconDimenSize);
        mTitle.setText(com.ralredor.tvlive.R.string.use_collect);

        mFavoriteManagementView.setText(com.ralredor.tvlive.R.string.activity_channel_favorite_tv_text);
        ViewUtils.showViews(mFavoriteManagementView);
        // These two registrations are undone in onDestroy.
        DsjLoginMgr.getInstance().registerLoginListener(this);
        LocalBroadcastManager.getInstance(GlobalApplication.appContext).registerReceiver(mLoginReceiver, new IntentFilter("user_should_login_event"));
        bindListListeners();
        // Loading starts last, after all views and listeners are in place.
        loadData();
    }

    private void bindListListeners() {
        // Item clicks go through mItemClickListener, which branches on the adapter's mode.
        mFavoriteChannelListView.setOnItemClickListener(mItemClickListener);
        mFavoriteChannelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> props = new HashMap<>(1);
                props.put("channel_collections", "频道收藏:长按");
                MobclickAgent.onEvent(getApplicationContext(), "channel_collections", props);
                // Returning true consumes the long press, so no item click follows it.
                showChannelActionDialog(position);
                return true;
            }
        });

        mFavoriteChannelListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Glide.with rejects an activity that is destroyed, so scroll events that arrive
                // while closing are ignored.
                if (isFinishing() || isDestroyed()) return;

                try {
                    // Image loading continues while idle or while a finger drags, and pauses only
                    // during a fling, so rows that fly past do not start loads.
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        Glide.with(CollectActivity.this).resumeRequests();
                    } else {
                        Glide.with(CollectActivity.this).pauseRequests();
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Flips the adapter between normal mode (0) and manage mode, then reads the new mode. Back in
     * 0, the label returns to its manage text and the bottom bar hides. Otherwise the label reads
     * as finish and the bar shows. With no adapter there is no list to manage, so nothing happens.
     */
    private void toggleManageMode() {
        if (mAdapter == null) return;
        mAdapter.switchMode();
        if (mAdapter.getMode() == 0) {
            mFavoriteManagementView.setText(com.ralredor.tvlive.R.string.activity_channel_favorite_tv_text);
            ViewUtils.hideViews(mFavoriteManagementBar);
            Map<String, String> props = new HashMap<>(1);
            props.put("channel_collections", "频道收藏:完成");
            MobclickAgent.onEvent(getApplicationContext(), "channel_collections", props);
        } else {
            mFavoriteManagementView.setText(com.ralredor.tvlive.R.string.favorite_finish);
            ViewUtils.showViews(mFavoriteManagementBar);
            Map<String, String> props = new HashMap<>(1);
            props.put("channel_collections", "频道收藏:管理");
            MobclickAgent.onEvent(getApplicationContext(), "channel_collections", props);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return com.ralredor.tvlive.R.layout.activity_favorite_collect;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Management controls stay hidden while loading; refreshChannelList shows them again only
        // when the list is non-empty.
        ViewUtils.showViews(mLoadingLayout);
        ViewUtils.hideViews(mFavoriteManagementBar, mFavoriteManagementView, mNoFavoriteChannelLayout);
        ChannelCollectRequest req = new ChannelCollectRequest();
        req.fetchCollectChannels(new HttpCallback<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> channelEntities) {
                // Contents are replaced rather than appended, because this runs on every reload,
                // including after deletes and login.
                mChannels.clear();
                mChannels.addAll(channelEntities);
                refreshChannelList();
            }

            @Override
            public void onFail(int errCode, String msg) {
                // On failure mChannels keeps its previous contents, so an earlier list stays
                // shown, or the empty layout appears if there was none.
                CollectActivity.this.refreshChannelList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResultIfChanged();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Adapter resources are released after the superclass teardown, then the receiver and
        // login listener registered in initViews are removed.
        if (mAdapter != null)
            mAdapter.release();

        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalApplication.appContext).unregisterReceiver(mLoginReceiver);
        }

        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    /**
     * Set when delFavorites reports a success response, and read by setResultIfChanged when the
     * screen is left by back button or back view.
     */
    private boolean mChanged = false;

    /**
     * Sends the deletion for the given channels, and does nothing for a null or empty list. A fail
     * callback clears mDeleting and shows a toast. A success with errCode 0 resets manage mode and
     * the selection on the main thread, then reloads. errCode 8 or 6 shows a login toast and
     * closes the screen. Any other code only clears mDeleting.
     */
    public void delete(final ArrayList<ChannelEntity> channels) {
        if (null == channels || channels.isEmpty()) return;
        mDeleting = true;
        CollectManager.delFavorites(channels, new ResultCallback3<BaseRes>() {
            @Override
            public void resultSuccess(List<BaseRes> o) {
            }

            @Override
            public void resultFail(Throwable error) {
                mDeleting = false;
                ToastUtil.show("删除失败");
            }

            @Override
            public void resultSuccess(BaseRes res) {
                mChanged = true;
                mDeleting = false;
                if (res.errCode == 0) {
                    // The reset touches views, so it is posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setMode(0);
                            mSelectedChannels.clear();
                            mFavoriteAllCheckCb.setSelected(false);
                            mFavoriteManagementView.setText(com.ralredor.tvlive.R.string.activity_channel_favorite_tv_text);
                            ViewUtils.hideViews(mFavoriteManagementBar);
                            ViewUtils.hideViews(mFavoriteManagementView);
                            // The list is refetched from the server instead of removing the
                            // deleted entries locally.
                            loadData();
                            ToastUtil.show("删除成功");
                        }
                    });
                } else if (res.errCode == 8 || res.errCode == 6) {
                    ToastUtil.show("请先登录");
                    CollectActivity.this.finish();
                }
            }
        });
    }


    /**
     * RESULT_OK is only set after a deletion succeeded; otherwise the caller gets the default
     * result.
     */
    private void setResultIfChanged() {
        if (!mChanged) return;
        setResult(Activity.RESULT_OK);
    }

    /**
     * In mode 0 a tap marks the row as playing and opens the player for that channel. In mode 1
     * the channel's flag as it stands before toggleSelection decides whether the channel leaves or
     * joins mSelectedChannels. After that, the select-all box is recomputed.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (mAdapter == null) return;
            if (mAdapter.getMode() == 0) {
                MobclickAgent.onEvent(CollectActivity.this, "collect_item_click_count");
                ChannelEntity channel = mChannels.get(position);
                if (channel == null) return;
                mAdapter.setPlayingPosition(position);
                IntentHelper.goPlayActivityReal(CollectActivity.this, channel, "我的-收藏");
            } else if (mAdapter.getMode() == 1) {
                ChannelEntity channel = mChannels.get(position);
                if (channel == null) return;
                if (channel.isFavoriteOperation()) {
                    mSelectedChannels.remove(channel);
                } else {
                    mSelectedChannels.add(channel);
                }

                mAdapter.toggleSelection(position);
                updateCheckAllState();
            }
        }
    };

    /**
     * 判断是否已经全部选中
     */
    private void updateCheckAllState() {
        // Example: 4 channels with 4 selected checks the box, and 3 of 4 unchecks it; this relies
        // on mSelectedChannels holding no duplicates.
        mFavoriteAllCheckCb.setSelected(mChannels.size() == mSelectedChannels.size());
    }

    /**
     * Called after every load attempt. An empty result still passes the empty list to an existing
     * adapter so stale rows disappear, then shows the empty layout with a 52 dp bottom margin and
     * a label that depends on login state. A non-empty result creates the adapter once and
     * afterwards only swaps its data.
     */
    private void refreshChannelList() {
        ViewUtils.hideViews(mLoadingLayout);
        if (mChannels == null || mChannels.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.setData(mChannels);
            }
            ViewUtils.showViews(mNoFavoriteChannelLayout);
            ViewUtils.hideViews(mFavoriteManagementBar);
            ViewUtils.hideViews(mFavoriteManagementView);

            ViewUtils.setViewMarginsIfChanged(mNoFavoriteChannelLayout, 0, 0, 0, DisplayUtil.dpToPx(GlobalApplication.appContext, 52.0F));

            if (!LoginUserManager.getInstance().isLogin()) {
                mFavoriteLabelView.setText("点击登录可查看已收藏数据");
            } else {
                mFavoriteLabelView.setText("您还未收藏任何频道");
            }
        } else {
            ViewUtils.hideViews(mNoFavoriteChannelLayout);
            ViewUtils.showViews(mFavoriteManagementView);
            if (mAdapter == null) {
                mAdapter = new FavoriteChannelAdapter(this, mChannels);
                mFavoriteChannelListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mChannels);
            }

            // Every channel flagged isPlay is passed on in order, so if several are flagged the
            // last one ends up as the playing position.
            for (int i = 0; i < mChannels.size(); i++) {
                if (mChannels.get(i).isPlay()) {
                    mAdapter.setPlayingPosition(i);
                }
            }
        }
    }

    private void delete() {
        Map<String, String> props = new HashMap<>(1);
        props.put("channel_collections", "频道收藏:删除");
        MobclickAgent.onEvent(getApplicationContext(), "channel_collections", props);
        // A non-empty selection goes through the confirm dialog; an empty one only shows a tip
        // toast.
        if (mSelectedChannels.size() > 0) {
            showDeleteConfirmDialog(mSelectedChannels);
        } else {
            Toast.makeText(this, com.ralredor.tvlive.R.string.favorite_delete_empty_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 长按弹出频道操作界面
     */
    private void showChannelActionDialog(final int position) {
        final OxDialog.Builder dialogBuilder = new OxDialog.Builder(this);
        dialogBuilder.setLayoutRes(com.ralredor.tvlive.R.layout.dialog_favorite_long_click);
        dialogBuilder.setWidthRatio(0.75f);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.addClickViews(com.ralredor.tvlive.R.id.favorite_dialog_top_view, com.ralredor.tvlive.R.id.favorite_dialog_ok_view);

        dialogBuilder.setOnClickListener(new DialogClickListener() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public void click(View v, OxDialog dialog) {
                switch (v.getId()) {
                    case com.ralredor.tvlive.R.id.favorite_dialog_top_view:
                        dialog.dismiss();
                        // 置顶：移到列表首位并更新收藏时间
                        if (mChannels != null && mChannels.size() > position) {
                            if (position != 0) {
                                ChannelEntity clickedChannel = mChannels.get(position);
                                mChannels.remove(position);
                                mChannels.add(0, clickedChannel);
                                mAdapter.notifyDataSetChanged();
                                DbManager.getInstance().updateCollectChannelTime(clickedChannel);
                            }
                            Toast.makeText(GlobalApplication.appContext, com.ralredor.tvlive.R.string.favorite_top_success, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case com.ralredor.tvlive.R.id.favorite_dialog_ok_view:
                        dialog.dismiss();
                        if (mChannels != null && mChannels.size() > position) {
                            ChannelEntity clickedChannel = mChannels.get(position);
                            ArrayList<ChannelEntity> channels = new ArrayList<>(1);
                            channels.add(clickedChannel);
                            // A single-channel delete from this menu goes straight to the request,
                            // with no confirm dialog.
                            delete(channels);
                        }
                        break;
                }
            }
        });

        dialogBuilder.setTag("TopAndCancelCollectedChannelDialog");
        dialogBuilder.build().show();
    }

    /**
     * Confirm dialog for a batch delete; it cannot be dismissed by touching outside, so only its
     * cancel or confirm button closes it. The list passed in is mSelectedChannels itself, which
     * the success path clears.
     */
    private void showDeleteConfirmDialog(final ArrayList<ChannelEntity> channels) {
        final OxDialog.Builder dialogBuilder = new OxDialog.Builder(this);
        dialogBuilder.setLayoutRes(com.ralredor.tvlive.R.layout.dialog_favorite_delete);
        dialogBuilder.setWidthRatio(0.75f);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setGravity(Gravity.CENTER);
        dialogBuilder.addClickViews(com.ralredor.tvlive.R.id.favorite_dialog_cancel_view, com.ralredor.tvlive.R.id.favorite_dialog_make_sure_view);

        dialogBuilder.setOnClickListener(new DialogClickListener() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public void click(View v, OxDialog dialog) {
                switch (v.getId()) {
                    case com.ralredor.tvlive.R.id.favorite_dialog_cancel_view:
                        dialog.dismiss();
                        break;

                    case com.ralredor.tvlive.R.id.favorite_dialog_make_sure_view:
                        dialog.dismiss();
                        delete(channels);
                        break;
                }
            }
        });

        dialogBuilder.setTag("MakeSureDeleteCollectedChannelDialog");
        dialogBuilder.build().show();
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        // Only logins started from this screen's login text (request code 20000) trigger a reload.
        if (requestCode == 20000) {
            loadData();
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }

}
