/*
 * Shows the user's reservations as a paged list. loadData fetches one page per call: page 1
 * replaces the list and later pages are appended. Scrolling near the end fetches the next page
 * while hasMore is true and no load is running. A long press on an item opens a dialog whose
 * button removes the item from the adapter, sends a cancel request through ProgramAndOrderManager
 * and reloads from page 1 on success. After a successful cancel, leaving by the back view or a
 * back press sets RESULT_OK.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.OnOrderCancelListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.OrderResponse;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.adapter.OrderAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * My reservation list page
 */
@SuppressLint("NonConstantResourceId")
public class OrderActivity extends BaseActivity {

    private OrderAdapter adapter;
    private List<ContentEntity> orderList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1, is reset to 1 after a cancel, and advances only
     * after a non-empty page.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in onNext or onError, so onScroll cannot start a second
     * request while one is in flight.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Stays false until a full page arrives, so scrolling cannot request more before loadData has
     * succeeded once.
     */
    private boolean hasMore = false;

    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.order_list_view)
    ListView mListView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.product_detail_loading_view)
    DSJGifLoadingView mLoadingView;

    /**
     * Set on the adapter in initViews; the position it passes is what the dialog deletes from the
     * adapter.
     */
    OnOrderCancelListener orderCancelListener = new OnOrderCancelListener() {
        @Override
        public void onCancel(int position) {
            showCancelOrderDialog(position);
        }
    };

    /**
     * Set only by a successful cancel, and read by notifyResultIfCancelled.
     */
    private boolean hasCancelledOrder = false;

    /**
     * Pushes orderList to the adapter, hides the loader, and shows the empty view exactly when the
     * list has no items.
     */
    private void refreshViews() {
        adapter.setEntities(orderList);
        ViewUtils.hideViews(mLoadingView);
        if (orderList.isEmpty()) {
            ViewUtils.showViews(mEmptyView);
        } else {
            ViewUtils.hideViews(mEmptyView);
        }
    }

    /**
     * Leaves the result untouched when nothing was cancelled, so the caller sees RESULT_OK only
     * after at least one successful cancel.
     */
    private void notifyResultIfCancelled() {
        if (!hasCancelledOrder) {
            return;
        }
        this.setResult(RESULT_OK);
    }

    /**
     * Any click on the cancel button dismisses the dialog right after starting the request,
     * without waiting for its result.
     */
    private void showCancelOrderDialog(final int position) {
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_cancel_order);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                TextView textView = (TextView) holder.getView(R.id.btn_cancel_order);
                textView.setText("取消预约");
            }
        });
        builder.setDimAmount(0.75f);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.addClickableId(R.id.btn_cancel_order);
        builder.setClickListener(new DialogClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void click(View v, OxDialog dialog) {
                switch (v.getId()) {
                    case R.id.btn_cancel_order:
                        // The item leaves the adapter before the server answers; a failed request
                        // only shows a toast.
                        ContentEntity c = adapter.delete(position);
                        ProgramAndOrderManager.getInstance().sendOrderRequest(OrderActivity.this, c, false, new ProgramAndOrderManager.OrderCallback() {
                            @Override
                            public void onOrderSuccess(boolean isOrder) {
                                ToastUtil.showToast("取消预约成功");
                                hasCancelledOrder = true;
                                // Reloading from page 1 replaces orderList with the server's
                                // current list.
                                page = 1;
                                loadData();
                            }

                            @Override
                            public void onOrderFailure(boolean isOrder, Throwable e) {
                                ToastUtil.showToast("取消预约失败");
                            }

                            @Override
                            public void onOrderPermissionRequest() {

                            }

                            @Override
                            public void onOrderComplete() {

                            }
                        });
                    default:
                        break;
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        builder.setTag("CancelOrderDialog");
        builder.build().show();
    }

    @OnClick
    public void handleOnclick() {
        notifyResultIfCancelled();
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view)
                .navigationBarEnable(false).init();
        View orderLogo = findViewById(R.id.choice_logo);
        // The logo is a square at 28/75 of the screen width. For example, 1080 px gives 1080 * 28
        // / 75 = 403 px after integer division.
        int size = GlobalApplication.getInstance().getScreenWidth() * 28 / 75;
        ViewUtils.loadImageSized(orderLogo, R.drawable.icon_choice_logo, size, size);
        ViewUtils.setViewMarginsIfChanged(mEmptyView, 0, 0, 0, DisplayUtil.dpToPx(GlobalApplication.appContext, 50));
        mTitle.setText(R.string.order_title);
        adapter = new OrderAdapter(this);
        adapter.setLongClickListener(orderCancelListener);
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipped while the list is empty, which also covers the time before the first
                // page arrives.
                if (orderList.isEmpty()) {
                    return;
                }
                // Only load more when at most 5 items remain below the visible ones
                if (totalItemCount - firstVisibleItem - visibleItemCount > 5) {
                    return;
                }
                if (isLoading.get()) {
                    return;
                }
                // No further page to load
                if (!hasMore) {
                    return;
                }
                // Example: 40 items, with item 30 first visible and 8 visible, leave 2 below the
                // view, so the next page loads if hasMore is set.
                loadData();
            }
        });
    }

    /**
     * Requests page `page`; page 1 replaces orderList, later pages are appended to it.
     */
    @Override
    protected void loadData() {
        super.loadData();
        ViewUtils.showViews(mLoadingView);
        isLoading.set(true);
        final DisposableObserver<List<ContentEntity>> observer = new DisposableObserver<List<ContentEntity>>() {
            @Override
            public void onNext(@NonNull List<ContentEntity> list) {
                // Page 1 clears the old entries first, so a reload after a cancel does not keep
                // removed items.
                if (page == 1) {
                    orderList.clear();
                }
                if (!list.isEmpty()) {
                    orderList.addAll(list);
                }
                refreshViews();
                if (!list.isEmpty()) {
                    // A page of 20 or more items means another page may follow. For example, 20
                    // items set hasMore and move page from 1 to 2, while 12 items stop paging.
                    hasMore = list.size() >= 20 ? true : false;
                    page++;
                } else {
                    hasMore = false;
                }
                isLoading.set(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // page was not advanced, so setting hasMore lets a later scroll retry the same
                // page.
                hasMore = true;
                refreshViews();
                isLoading.set(false);
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<List<ContentEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ContentEntity>> emitter) {
                // Any failure in the request or the parse is logged, and an empty list is emitted
                // instead. It reaches onNext as an empty page and ends paging; on page 1 it also
                // clears the list and shows the empty view.
                List<ContentEntity> orders = new ArrayList<>();
                try {
                    String url = ApiUrls.getUrl("/api/livePreview/list");
                    final Response response = HttpClientHelper.executeSync(new Request.Builder().url(HttpUrl.parse(url).newBuilder()
                            .addQueryParameter("page", String.valueOf(page)).build()).get().build());
                    OrderResponse result = new Gson().fromJson(response.body().string(), OrderResponse.class);
                    List<ContentEntity> contents = result.getContents();
                    if (contents != null && !contents.isEmpty()) {
                        orders.addAll(contents);
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                emitter.onNext(orders);
                emitter.onComplete();
            }

        }).compose(RxSchedulers.<List<ContentEntity>>applySchedulers()).subscribe(observer);
        // Registered with the base activity's disposables rather than disposed here.
        getDispos().add(observer);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        notifyResultIfCancelled();
        super.onBackPressed();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_order;
    }


}
