/*
 * Loads an app list for a remote device from the "apklist_phone_remotepush" action stream and
 * shows it as a selectable list, or shows an empty state with an error message. Parsed entries
 * pass from the observer in loadData into appEntities, then through showAppListOrEmpty into the
 * adapter. Each adapter change calls notifyDataSetChanged, which reaches adapterObserver.onChanged
 * and re-syncs the select-all icon. On confirm, the chosen entries and the neighbor read from the
 * launch intent are posted as sticky EventBus events, and the activity then finishes.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.entity.VoiceSendApkListEvent;
import com.ralredor.tvlive.entity.WlanP2pDestoryEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class WlanRemoteAppListActivity extends BaseActivity {

    @BindView(R.id.empty_img)
    AppCompatImageView emptyImg;
    @BindView(R.id.empty_root)
    View emptyRoot;
    @BindView(R.id.empty_tv)
    AppCompatTextView emptyTv;
    @BindView(R.id.m_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.m_rv)
    RecyclerView mRv;
    @BindView(R.id.m_selectall_img)
    AppCompatImageView mSelectallImg;
    @BindView(R.id.m_selectall_tv)
    AppCompatTextView mSelectallTv;
    @BindView(R.id.remote_applist_selectall_select)
    LinearLayout remoteApplistSelectallSelect;
    @BindView(R.id.m_sure)
    AppCompatTextView mSure;

    /**
     * Filled by the observer in loadData and then handed whole to adapter.addData; the adapter's
     * list holds the same RemoteAppEntity objects, so selection flags set in the list are shared.
     */
    private List<RemoteAppEntity> appEntities = new ArrayList<>();

    /**
     * Created in initViews; every call site null-checks it before use.
     */
    private AppListAdapter adapter = null;

    /**
     * Read from the intent's "device" bundle under "neighbor"; it stays null if either is absent
     * or the value is not a P2PNeighbor, and it is forwarded unchanged in the send event.
     */
    private P2PNeighbor neighbor;

    // Keeps the select-all icon in sync with the adapter's selection state
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        // Only this callback does work: addData, toggleSelectAll and item clicks all notify
        // through notifyDataSetChanged, which arrives here.
        @Override
        public void onChanged() {
            super.onChanged();
            if (adapter != null) {
                mSelectallImg.setSelected(adapter.isAllSelected());
            }
        }

        // This and the other range callbacks only call super, since the adapter never issues range
        // notifications.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }
    };

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_wlan_remote_app_list;
    }

    /**
     * Called after a successful parse, after a parse exception and from onError, so every outcome
     * ends in either the list or the empty view. The body is posted to mRv so the view changes run
     * on the main thread.
     */
    private void showAppListOrEmpty() {
        mRv.post(() -> {
            // Example: a response with no "apklist" array leaves appEntities empty, so the empty
            // image and the failure text are shown.
            if (appEntities.isEmpty()) {
                mRv.setVisibility(View.GONE);
                emptyRoot.setVisibility(View.VISIBLE);
                ViewUtils.loadImageSizedDp(emptyImg, R.mipmap.nothing_tips, 89, 78);
                emptyTv.setText("获取应用列表失败，请稍后再试");
            } else {
                mRv.setVisibility(View.VISIBLE);
                emptyRoot.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.addData(appEntities);
                }
            }
        });
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void initViews() {
        super.initViews();
        // Fade transitions of 300 ms are set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade().setDuration(300));
            getWindow().setExitTransition(new Fade().setDuration(300));
        }

        ImmersionBar immersionBar = ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view);
        // Dark status-bar icons are requested only where ImmersionBar reports support for them.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.4f);
        }
        immersionBar.init();

        setSupportActionBar(mToolbar);
        // setSupportActionBar on the line above makes this non-null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setItemAnimator(null);

        adapter = new AppListAdapter();
        mRv.setAdapter(adapter);

        // Both checks guard a launch without the "device" bundle, leaving neighbor null.
        if (null != getIntent() && null != getIntent().getBundleExtra("device")) {
            Bundle bundle = getIntent().getBundleExtra("device");
            Serializable extra = bundle.getSerializable("neighbor");
            if (extra instanceof P2PNeighbor) {
                neighbor = (P2PNeighbor) extra;
            }
        }

        // Registered after the adapter is attached; the matching unregister is in onDestroy.
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each element of "apklist" is read as a string and parsed by Gson into a RemoteAppEntity.
        // If one fails, the catch still shows the entries parsed so far. For example, with three
        // elements and a malformed third, two apps are listed.
        DisposableObserver<JSONObject> observer = new DisposableObserver<JSONObject>() {
            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                try {
                    JSONArray apklist = jsonObject.optJSONArray("apklist");
                    if (null != apklist && apklist.length() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < apklist.length(); i++) {
                            RemoteAppEntity entity = gson.fromJson(apklist.getString(i), RemoteAppEntity.class);
                            appEntities.add(entity);
                        }
                    }
                    showAppListOrEmpty();
                } catch (Exception e) {
                    showAppListOrEmpty();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                showAppListOrEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
        // Emissions pass through RxSchedulers.applySchedulers() before reaching the observer
        // above.
        CopyWritingManager.getInstance().observeAction("apklist_phone_remotepush", false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    @OnClick({R.id.remote_applist_selectall_select, R.id.m_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.remote_applist_selectall_select:
                if (null == adapter) return;
                adapter.toggleSelectAll();
                break;
            case R.id.m_sure:
                // This event is posted before the empty-selection check, so it is sent even when
                // the toast is shown and the activity stays open.
                EventBus.getDefault().postSticky(new WlanP2pDestoryEvent());
                VoiceSendApkListEvent sendApkListEvent = new VoiceSendApkListEvent();
                // With a null adapter the event carries no entities; only the neighbor, possibly
                // null, is set.
                if (adapter != null) {
                    List<RemoteAppEntity> selectedEntities = adapter.getSelectedEntities();
                    if (selectedEntities.isEmpty()) {
                        ToastUtil.show("请先选择应用");
                        return;
                    }
                    sendApkListEvent.setEntities(selectedEntities);
                }
                sendApkListEvent.setNeighbor(neighbor);
                EventBus.getDefault().postSticky(sendApkListEvent);
                finish();
                break;
        }
    }

    /**
     * Keeps the selection state on the entities themselves. An entry counts as chosen when
     * isSelect or isDefaultSelect is true, but the select-all logic reads only isSelect.
     */
    private static class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

        private List<RemoteAppEntity> entities = new ArrayList<>();

        public AppListAdapter() {
        }

        public void addData(List<RemoteAppEntity> dataList) {
            if (null != dataList && !dataList.isEmpty()) {
                entities.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears isSelect on every entry when all are selected, and otherwise sets it on every
         * entry. Example: with three entries and one unselected, isAllSelected is false, so all
         * three become selected.
         */
        public void toggleSelectAll() {
            boolean select = isAllSelected();
            if (entities.isEmpty()) {
                return;
            }
            for (RemoteAppEntity entity : entities) {
                entity.setSelect(!select);
            }
            notifyDataSetChanged();
        }

        /**
         * Default-selected entries are included even when their isSelect flag is false.
         */
        public List<RemoteAppEntity> getSelectedEntities() {
            List<RemoteAppEntity> selectEntities = new ArrayList<>();
            if (entities.isEmpty()) {
                return selectEntities;
            }
            for (RemoteAppEntity entity : entities) {
                if (entity.isSelect() || entity.isDefaultSelect()) {
                    selectEntities.add(entity);
                }
            }
            return selectEntities;
        }

        /**
         * An empty list reports false, so the select-all icon stays off when there is nothing to
         * show.
         */
        public synchronized boolean isAllSelected() {
            if (entities.isEmpty()) {
                return false;
            }
            for (RemoteAppEntity entity : entities) {
                if (!entity.isSelect()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            // The icon shows selected for default or user selection; default-selected names get
            // the lighter grey 0xFF999999, others 0xFF666666.
            RemoteAppEntity entity = entities.get(position);
            holder.iconView.setSelected(entity.isDefaultSelect() || entity.isSelect());
            holder.nameView.setText(entity.getName());
            holder.nameView.setTextColor(entity.isDefaultSelect() ? 0xFF999999 : 0xFF666666);
            // The bound position is stored as a tag so the single shared itemClickListener can
            // find the entry.
            holder.rootView.setTag(R.id.tag_first, position);
            holder.rootView.setOnClickListener(itemClickListener);
        }

        /**
         * Flips only isSelect. A default-selected entry therefore still shows selected and is
         * still returned by getSelectedEntities. A bad tag or an out-of-range position is caught
         * and logged.
         */
        View.OnClickListener itemClickListener = view -> {
            Object tag = view.getTag(R.id.tag_first);
            if (tag == null) return;
            try {
                int position = Integer.parseInt(tag.toString());
                RemoteAppEntity entity = entities.get(position);
                entity.setSelect(!entity.isSelect());
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.i(e);
            }
        };

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the application context, using parent only for layout params without
            // attaching.
            return new AppViewHolder(LayoutInflater.from(GlobalApplication.getAppInstance())
                    .inflate(R.layout.item_remote_app_select_list, parent, false));
        }

        /**
         * Caches the three child views looked up once per inflated item.
         */
        static class AppViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            AppCompatImageView iconView;
            AppCompatTextView nameView;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.rootView);
                iconView = itemView.findViewById(R.id.iconView);
                nameView = itemView.findViewById(R.id.nameView);
            }
        }
    }
}
