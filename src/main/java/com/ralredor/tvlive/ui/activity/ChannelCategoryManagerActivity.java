/*
 * Shows channel categories from the local database in a four-column grid and lets the user either
 * open one or reorder them by dragging. Categories are queried on an IO thread and delivered on
 * the main thread to the adapter. They are also copied into channelTypes, with each sort weight
 * saved to tempSortWeight. viewMode decides what touches do: in mode 2 a tap posts a sticky
 * TargetChannelCategoryTabEvent and closes the page, and a long press switches to mode 1; in mode
 * 1 a tap only reaches setHeaderCount, and a long press past the fixed items starts a drag. The
 * right button toggles the two modes, while cancel returns to mode 2 and hands the saved copy back
 * to the adapter.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.db.DataCallApi;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.ui.adapter.CategoryAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ShortVideoTabUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.drag.BouncyItHelperCallback;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：分类管理页
 */
@SuppressLint("NonConstantResourceId")
public class ChannelCategoryManagerActivity extends BaseActivity {

    @BindView(2131296650)
    AppCompatImageView mBackBtn;
    @BindView(2131299229)
    TextView mCancelTv;
    @BindView(com.ralredor.tvlive.R.id.title)
    TextView mTitle;
    @BindView(2131298689)
    TextView mRightBtn;
    @BindView(2131298695)
    RecyclerView mChannelCateListView;

    /**
     * Holds the category load so that onDestroy can dispose it.
     */
    private CompositeDisposable disposables;
    private CategoryAdapter adapter;
    /**
     * A separate list from the one handed to the adapter. It stays null until a non-empty load
     * arrives, and it is what cancel passes back to the adapter.
     */
    private List<ChannelType> channelTypes;
    private BouncyItHelperCallback dragCallback;

    private int viewMode = 2;//当前视图模式 1-编辑交换模式 2-常规情况下的浏览模式

    @Override
    protected int inflateLayoutId() {
        return 2131492905;
    }


    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarView(2131297123)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true) //状态栏字体为深色
                .navigationBarEnable(false)
                .init();
        mTitle.setText("全部分类");
        mRightBtn.setText("管理");
        ViewUtils.showViews(mRightBtn);
        disposables = new CompositeDisposable();
        mChannelCateListView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CategoryAdapter(this);
        dragCallback = new BouncyItHelperCallback(adapter);
        // The helper stays local but is captured by the long-click listener below, which starts
        // drags itself through startDrag.
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(mChannelCateListView);
        adapter.setOnItemClickListener(holder -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // setHeaderCount receives the tapped position on every tap, before the mode check, so
            // it runs in both modes.
            if (adapter != null) {
                adapter.setHeaderCount(position);
            }
            if (viewMode == 1) {
                return;
            }
            holder.itemView.setBackgroundColor(ContextCompat.getColor(GlobalApplication.appContext, 2131099729));
            if (this.adapter == null) {
                // Sticky posting keeps the last event of this type in EventBus, so a subscriber
                // that registers after this page finishes still receives it. With an adapter, the
                // event carries position -1 plus the tapped ChannelType's id; only without an
                // adapter does it carry the raw position.
                EventBus.getDefault().postSticky(new TargetChannelCategoryTabEvent(position));
            } else {
                Object item = adapter.getItem(position);
                if (item instanceof ChannelType) {
                    TargetChannelCategoryTabEvent event = new TargetChannelCategoryTabEvent(-1);
                    event.setTypeId(((ChannelType) item).getId()); // 打开某一类
                    EventBus.getDefault().postSticky(event);
                }
            }
            // finish runs even when the item is not a ChannelType and no event was posted.
            finish();
        });
        adapter.setOnItemLongClickListener(holder -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (adapter != null) {
                adapter.setHeaderCount(position);
            }
            // In mode 2 a long press only enters mode 1, like the right button, but without
            // scrolling to position 0. No drag starts until a further long press.
            if (viewMode == 2) {
                viewMode = 1;
                mRightBtn.setText("完成");
                ViewUtils.showViews(mCancelTv);
                ViewUtils.hideViews(mBackBtn);
                if (adapter != null) {
                    adapter.setEditMode(false);
                }
            } else if (this.viewMode == 1) {
                // The comparison is strict, so the item at index fixedItemCount is fixed too. With
                // a value of 2, positions 0 to 2 stay put and a drag can start from position 3
                // onward.
                if (adapter != null && position > CategoryAdapter.fixedItemCount) {//固定项不可拖拽
                    helper.startDrag(holder);
                }
            }
        });
        mChannelCateListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending load stops onNext from touching the adapter after the activity is
        // destroyed.
        disposables.clear();
    }

    @OnClick
    void onPageClick(View view) {
        switch (view.getId()) {
            case 2131298689:// 切换编辑模式
                toggleEditMode();
                break;
            case 2131296650:
                finish();
                break;
            case 2131299229:
                // Cancel acts only in mode 1. It returns to mode 2 like toggleEditMode does, then
                // gives channelTypes back to the adapter and calls updateDragLogos(false).
                if (viewMode == 1) {
                    viewMode = 2;
                    mRightBtn.setText("管理");
                    ViewUtils.hideViews(mCancelTv);
                    ViewUtils.showViews(mBackBtn);
                    if (adapter != null) {
                        adapter.setEditMode(true);
                        adapter.addData(channelTypes);
                        adapter.updateDragLogos(false);
                    }
                }
                break;
        }
    }

    private void toggleEditMode() {
        // The adapter flag is the inverse of the mode: entering mode 1 passes false to setEditMode
        // and leaving it passes true. Unlike cancel, leaving mode 1 here does not hand
        // channelTypes back to the adapter.
        switch (viewMode) {
            case 1://编辑模式切换至自由浏览
                viewMode = 2;
                mRightBtn.setText("管理");
                ViewUtils.hideViews(mCancelTv);
                ViewUtils.showViews(mBackBtn);
                if (adapter != null) {
                    adapter.setEditMode(true);
                }
                break;
            case 2://浏览模式切换为编辑交换模式
                viewMode = 1;
                mRightBtn.setText("完成");
                ViewUtils.showViews(mCancelTv);
                ViewUtils.hideViews(mBackBtn);
                if (adapter != null) {
                    adapter.setEditMode(false);
                }
                mChannelCateListView.scrollToPosition(0);
                break;
        }
    }

    private void loadCategories() {
        DisposableObserver<List<ChannelType>> observer = new DisposableObserver<List<ChannelType>>() {
            @Override
            public void onNext(List<ChannelType> types) {
                // The previous copy is emptied and replaced rather than reused. The new copy is
                // its own ArrayList built from types, while the adapter gets types itself; the
                // ChannelType objects are shared between the two.
                if (channelTypes != null) {
                    channelTypes.clear();
                    channelTypes = null;
                }
                channelTypes = new ArrayList<>(types);
                for (ChannelType tp : channelTypes) {
                    tp.setTempSortWeight(tp.sortWeight);//缓存原始排序权重，取消编辑操作时使用该值
                }
                adapter.addData(types);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // An empty result emits only onComplete, so the adapter and channelTypes are left as they
        // were.
        Observable.create((ObservableOnSubscribe<List<ChannelType>>) emitter -> {
            final List<ChannelType> categories = queryCategories();
            if (categories != null && categories.size() > 0) {
                emitter.onNext(categories);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);
    }

    /**
     * 从本地数据库获取缓存的排序分类
     */
    private List<ChannelType> queryCategories() {
        DataCallApi dataApi = DbManager.getInstance();
        List<ChannelType> list = new ArrayList<>();
        try {
            List<ChannelType> channelTypes = dataApi.querySortedChannelCategoryData();
            if (channelTypes != null && !channelTypes.isEmpty()) {
                Iterator<ChannelType> iterator = channelTypes.iterator();
                while (iterator.hasNext()) {
                    ChannelType channelType = iterator.next();
                    // Only the first category whose id equals channelGroupIds[5] is dropped; the
                    // loop stops right after removing it.
                    if (TextUtils.equals(channelType.getId(), AppConstants.channelGroupIds[5])) {
                        iterator.remove();
                        break;
                    }
                }
                list.addAll(channelTypes);
            }
        } catch (Exception ex) {
            LogUtil.i(ex);
        }
        ShortVideoTabUtil.addRecommendType(list);
        return list;
    }
}
