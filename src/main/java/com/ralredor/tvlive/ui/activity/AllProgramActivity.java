/*
 * Shows a three-column grid of programs filtered by a type name and a category name, with one tab
 * row for each filter. The intent supplies the starting names, and loadData fetches the
 * type/category tree and the first page together, marks the matching tabs checked and fills the
 * adapter. A type tab click reloads that type's categories before refreshing the list, and a
 * category tab click refreshes the list directly. Scrolling near the end appends further pages
 * keyed by lastFeedId. isLoading, hasMore and lastFeedId are shared by these paths, and one lazily
 * created ProgramRepository serves every request and is cleared in onDestroy.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.entity.ProgramSearchNoResultItem;
import com.ralredor.tvlive.entity.program.AllProgramCateBean;
import com.ralredor.tvlive.entity.program.AllProgramCateData;
import com.ralredor.tvlive.entity.program.AllProgramCateNodeBean;
import com.ralredor.tvlive.entity.program.AllProgramInfo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.ProgramRepository;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.widget.FixedScrollGridLayoutManager;
import com.ralredor.tvlive.widget.HotProgramCateTabView;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check on resource ids in annotations, since BindView and OnClick need
 * constant ids here.
 */
@SuppressLint("NonConstantResourceId")
public class AllProgramActivity extends BaseActivity {

    /**
     * The bound view fields are package-private because AllProgramActivity_ViewBinding in the same
     * package assigns them directly; they become null after unbind.
     */
    @BindView(R.id.toolbar_all_program)
    Toolbar mHeaderView;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView mTitleView;

    @BindView(R.id.iv_toolbar_search)
    AppCompatImageView mSearchView;

    /**
     * Tab row for choosing the type; its click sets typeName and rebuilds the category row below.
     */
    @BindView(R.id.v_hot_program_type)
    HotProgramCateTabView mProgramTypeView;

    /**
     * Tab row for the categories of the selected type; its click sets cateName.
     */
    @BindView(R.id.v_hot_program_cate)
    HotProgramCateTabView mProgramCateView;

    @BindView(R.id.rv_all_program)
    RecyclerView mProgramListView;

    /**
     * Shown by showEmptyView when a first-page or refresh request fails.
     */
    @BindView(R.id.ll_program_error)
    View mEmptyView;

    @BindView(R.id.v_all_program_loading)
    DSJGifLoadingView mLoadingView;

    /**
     * Current type filter; empty when the intent gave none, in which case loadData adopts the
     * first type's name.
     */
    private String typeName;
    /**
     * Current category filter; loadData replaces it with the first category's name when the
     * selected type has no category of this name.
     */
    private String cateName;

    private AllProgramAdapter adapter;
    private ProgramRepository repository;
    /**
     * True while a paging or refresh request is in flight, so scroll events do not start a second
     * page request; both callbacks reset it.
     */
    private boolean isLoading;
    /**
     * Set false only when loadData fails, which stops loadMoreIfNeeded from requesting further
     * pages.
     */
    private boolean hasMore = true;
    /**
     * Feed id of the last item received, passed as the paging cursor; refreshList passes an empty
     * cursor instead to start from page one.
     */
    private String lastFeedId;
    /**
     * Flat tab list for the type row, cleared and rebuilt on each successful loadData.
     */
    private List<AllProgramCateBean> cateBeans;

    /**
     * Read from the intent, default true; when false the title and search icon change and a
     * full-width item is placed first in the list.
     */
    private boolean hasProgramId = true;

    /**
     * Created on first use, so onDestroy clears a repository only if some request actually made
     * one.
     */
    private ProgramRepository getRepository() {
        if (repository == null) {
            repository = new ProgramRepository();
        }
        return repository;
    }

    /**
     * The three view states (content, loading, empty) each show one of the list, the loading view
     * and the empty view and hide the other two.
     */
    private void showContent() {
        ViewUtils.hideViews(mLoadingView, mEmptyView);
        ViewUtils.showViews(mProgramListView);
    }

    /**
     * Runs on every scroll event; GridLayoutManager extends LinearLayoutManager, so the grid
     * passes the instanceof check.
     */
    private synchronized void loadMoreIfNeeded(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int itemCount = layoutManager.getItemCount();
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                // load the next page once the list is scrolled near its end
                if (lastVisiblePosition >= itemCount - 2) {
                    // Scroll events keep firing while a request runs, so both flags must pass
                    // before another page is requested.
                    if (hasMore && !isLoading) {
                        isLoading = true;
                        getRepository().loadPrograms(typeName, cateName, lastFeedId, new ProgramRepository.ProgramListCallback() {
                            @Override
                            public void onSuccess(List<AllProgramInfo> programInfo) {
                                isLoading = false;
                                // The last item's feed id becomes the cursor for the following
                                // page.
                                lastFeedId = programInfo.get(programInfo.size() - 1).getFeedId();
                                hasMore = true;

                                if (adapter != null) {
                                    for (AllProgramInfo info : programInfo) {
                                        adapter.addData(info);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only isLoading is reset, so the next scroll event retries the
                                // same cursor.
                                isLoading = false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Reloads page one for the current typeName and cateName; the adapter is cleared before the
     * new items go in, so a tab change replaces the list instead of appending to it.
     */
    private void refreshList() {
        showLoading();
        isLoading = true;
        getRepository().loadPrograms(typeName, cateName, "", new ProgramRepository.ProgramListCallback() {
            @Override
            public void onSuccess(List<AllProgramInfo> programInfo) {
                showContent();
                isLoading = false;
                lastFeedId = programInfo.get(programInfo.size() - 1).getFeedId();
                hasMore = true;

                if (adapter != null) {
                    adapter.clearData();
                    for (AllProgramInfo info : programInfo) {
                        adapter.addData(info);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                // A failed refresh leaves the previous items in the adapter but hides the list
                // behind the empty view.
                showEmptyView();
            }
        });
    }

    private void showLoading() {
        ViewUtils.showViews(mLoadingView);
        ViewUtils.hideViews(mProgramListView, mEmptyView);
    }

    private void showEmptyView() {
        ViewUtils.showViews(mEmptyView);
        ViewUtils.hideViews(mProgramListView, mLoadingView);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        hasProgramId = intent.getBooleanExtra("isHasProgramId", true);
        typeName = intent.hasExtra("typeName") ? intent.getStringExtra("typeName") : "";
        cateName = intent.hasExtra("cateName") ? intent.getStringExtra("cateName") : "";
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_all_program_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Binds the layout's status-bar placeholder view and asks for dark status-bar icons only
        // where the library reports support for them.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(R.id.v_status_bar);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true, 0.2f);
        }

        mImmersionBar.init();

        mHeaderView.setNavigationIcon(R.drawable.ic_factory_bar_back);
        mHeaderView.setNavigationOnClickListener(v -> finish());

        mProgramListView.setHasFixedSize(true);
        // Three columns, where a ProgramSearchNoResultItem spans all 3 to fill a whole row and
        // each program takes 1.
        GridLayoutManager layoutManager = new FixedScrollGridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = adapter.getItem(position);
                if (object instanceof ProgramSearchNoResultItem) {
                    return 3;
                }
                return 1;
            }
        });
        mProgramListView.setLayoutManager(layoutManager);
        // With no item animator, adding or clearing items shows no change animations.
        mProgramListView.setItemAnimator(null);
        mProgramListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadMoreIfNeeded(recyclerView);
            }
        });

        adapter = new AllProgramAdapter();
        // Holders being removed report NO_POSITION and are ignored; only view type 0 holding an
        // AllProgramInfo opens the play-bill screen with its program id, so the full-width item
        // does nothing on click.
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    int itemViewType = adapter.getItemViewType(adapterPosition);
                    Object object = adapter.getItem(adapterPosition);
                    if (itemViewType == 0 && object instanceof AllProgramInfo) {
                        IntentHelper.goPlayBillAct(AllProgramActivity.this, ((AllProgramInfo) object).getProgramId(), "热门节目");
                    }
                }
            }
        });
        mProgramListView.setAdapter(adapter);

        // The tapped type tab is marked selected right away; the category row and the list update
        // only when the category request returns.
        mProgramTypeView.setTabClickListener(new HotProgramCateTabView.TabClickListener() {
            @Override
            public void onTabClick(AllProgramCateBean tabBean) {
                typeName = tabBean.getName();
                getRepository().loadCategoryNode(typeName, new ProgramRepository.CategoryNodeCallback() {
                    @Override
                    public void onSuccess(AllProgramCateNodeBean cateNodeBean) {
                        // The field is null after unbind, so a reply arriving after the views are
                        // released does nothing.
                        if (mProgramCateView != null) {
                            // The first category becomes both cateName and the checked tab before
                            // refreshList reads cateName.
                            cateName = cateNodeBean.getCategory().get(0).getName();
                            cateNodeBean.getCategory().get(0).setChecked(true);
                            mProgramCateView.setTabData("全部分类", cateNodeBean.getCategory());

                            refreshList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure typeName has already changed, but the category row and the
                        // list keep the previous type's content.
                        ToastUtil.show("服务器出错拉～");
                    }
                });
                if (mProgramTypeView != null) {
                    mProgramTypeView.setSelectedTab(tabBean.getName());
                }
            }
        });

        // Changing the category keeps typeName and reloads page one at once.
        mProgramCateView.setTabClickListener(new HotProgramCateTabView.TabClickListener() {
            @Override
            public void onTabClick(AllProgramCateBean tabBean) {
                cateName = tabBean.getName();
                refreshList();
                if (mProgramCateView != null) {
                    mProgramCateView.setSelectedTab(tabBean.getName());
                }
            }
        });

        // Without a program id the fixed title text replaces the toolbar title and the search icon
        // is hidden.
        if (!hasProgramId) {
            mTitleView.setText("猜你喜欢");
            ViewUtils.hideViews(mSearchView);
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoading();
        hasMore = true;
        getRepository().loadCategoryPrograms(typeName, cateName, new ProgramRepository.CategoryProgramsCallback() {
            @Override
            public void onSuccess(AllProgramCateData cateData, List<AllProgramInfo> allProgramInfoList) {
                showContent();

                lastFeedId = allProgramInfoList.get(allProgramInfoList.size() - 1).getFeedId();
                hasMore = true;
                if (cateBeans == null) {
                    cateBeans = new ArrayList<>();
                }
                cateBeans.clear();
                // One tab bean is built per type node; which tab and which category get checked
                // depends on whether typeName was given.
                int size = cateData.getType().size();
                List<AllProgramCateBean> defaultTab = null;
                for (int i = 0; i < size; i++) {
                    AllProgramCateNodeBean allProgramCateNodeBean = cateData.getType().get(i);
                    AllProgramCateBean allProgramCateBean = new AllProgramCateBean();
                    allProgramCateBean.setId(allProgramCateNodeBean.getId());
                    allProgramCateBean.setName(allProgramCateNodeBean.getName());
                    // With no type requested, the first type is checked, its categories become the
                    // category row, its name becomes typeName and its first category is checked.
                    if (TextUtils.isEmpty(typeName)) {
                        allProgramCateBean.setChecked(i == 0);
                        if (i == 0) {
                            defaultTab = allProgramCateNodeBean.getCategory();
                            typeName = allProgramCateNodeBean.getName();
                            allProgramCateNodeBean.getCategory().get(0).setChecked(true);
                        }
                    }else {
                        // For the requested type, the category named cateName is checked and all
                        // others unchecked; with categories y and x and cateName x, only x is
                        // checked, while cateName z checks nothing and the fallback below picks y.
                        if (TextUtils.equals(allProgramCateNodeBean.getName(), typeName)) {
                            allProgramCateBean.setChecked(true);
                            defaultTab = allProgramCateNodeBean.getCategory();
                            if (allProgramCateNodeBean.getCategory() != null && !allProgramCateNodeBean.getCategory().isEmpty()) {
                                AllProgramCateBean selectedItem = null;
                                if (!TextUtils.isEmpty(cateName)) {
                                    for (AllProgramCateBean item : allProgramCateNodeBean.getCategory()) {
                                        if (TextUtils.equals(item.getName(), cateName)) {
                                            item.setChecked(true);
                                            selectedItem = item;
                                        } else {
                                            item.setChecked(false);
                                        }
                                    }
                                }
                                // fall back to the first category when the requested one is missing
                                if (selectedItem == null) {
                                    AllProgramCateBean item = allProgramCateNodeBean.getCategory().get(0);
                                    item.setChecked(true);
                                    cateName = item.getName();
                                }
                            }
                        } else {
                            allProgramCateBean.setChecked(false);
                        }
                    }
                    cateBeans.add(allProgramCateBean);
                }

                // When no type matched typeName, the first type's categories fill the category
                // row; any exception here is logged and defaultTab stays null.
                if (defaultTab == null) {
                    try {
                        defaultTab = cateData.getType().get(0).getCategory();
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                }

                if (mProgramTypeView != null) {
                    mProgramTypeView.setTabData("全部类型", cateBeans);
                }
                if (mProgramCateView != null) {
                    mProgramCateView.setTabData("全部分类", defaultTab);
                }

                // Replaces whatever the adapter held with the first page, preceded by the
                // full-width item when hasProgramId is false.
                if (adapter != null) {
                    adapter.clearData();
                    if (!hasProgramId) {
                        adapter.addData(new ProgramSearchNoResultItem());
                    }
                    for (AllProgramInfo allProgramInfo : allProgramInfoList) {
                        adapter.addData(allProgramInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stops paging and shows the empty view in place of the list.
                hasMore = false;
                showEmptyView();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (repository != null) {
            repository.clear();
        }
    }

    @OnClick({R.id.iv_toolbar_search})
    public void onViewClicked() {
        IntentHelper.goSearch(this, null);
    }

    /**
     * Holds mixed Object items: AllProgramInfo entries get view type 0 and the item layout, and a
     * ProgramSearchNoResultItem gets view type 2 and its own layout.
     */
    private static class AllProgramAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, Object item) {
            // Only programs need binding; the full-width item shows its layout unchanged.
            if (item instanceof AllProgramInfo) {
                AllProgramInfo allProgramInfo = (AllProgramInfo) item;
                AppCompatImageView mProgramIcon = (AppCompatImageView) holder.findViewById(R.id.iv_all_program_list_item_icon);
                AppCompatTextView mProgramName = (AppCompatTextView) holder.findViewById(R.id.tv_all_program_list_item_name);

                mProgramName.setText(allProgramInfo.getName());
                String img = allProgramInfo.getImg();
                // GIF URLs go through the GIF loader with 5dp corners; all others are requested at
                // a computed size with a placeholder.
                if (!TextUtils.isEmpty(img) && img.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(mProgramIcon, img, DisplayUtil.dpToPx(5));
                } else {
                    // On a 1080px-wide screen where 10dp is 30px, width is 1050 and height is 1050
                    // * 164 / 123 = 1400, using integer division.
                    int screenWidth = GlobalApplication.getInstance().getScreenWidth();
                    int width = (screenWidth - DisplayUtil.dpToPx(10));
                    // keep the poster's 123:164 aspect ratio
                    int height = width * 164 / 123;
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setCircle(false);
                    builder.setRadius(DisplayUtil.dpToPx(5));
                    builder.setSize(width, height);
                    builder.setUrl(img);
                    builder.setPlaceholder(R.drawable.dsj_default_bg);
                    imageLoader.loadImage(mProgramIcon, builder.build());
                }


            }
        }

        @Override
        protected int getMulTypeLayoutResId(int viewType) {
            // View type 2 maps to the full-width layout; every other type, including any from
            // super, uses the program item layout.
            if (viewType == 2) {
                return R.layout.program_search_no_result_item;
            }
            return R.layout.item_all_program_layout;
        }

        @Override
        public int obtainLayoutId() {
            return 0;
        }

        /**
         * Returns the type by the item's class; the span lookup and the click listener both depend
         * on these values.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            if (object instanceof ProgramSearchNoResultItem) {
                return  2;
            } else if (object instanceof AllProgramInfo) {
                return 0;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View itemView) {
            return new BaseRecyclerViewHolder(itemView);
        }
    }

}
