/*
 * Shows a vertical list of coin welfare entries built from a text configuration and opens a web
 * page or the pay shop when one is tapped. loadData triggers loadCoinWelfare, which reads the
 * coin_ware action string from CopyWritingManager and parses it with GsonUtil into a
 * CoinWelfareConfigResponse.Data. It maps up to four of that object's JSON string fields into
 * ProductData items and passes the list to setData, or shows the empty view. convert binds each
 * item's picture, rounded background and texts, and the click handler dispatches on the item's
 * type. Subscriptions go into a CompositeDisposable that onDestroy clears.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRvActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.coin.CoinWelfareConfigData;
import com.ralredor.tvlive.entity.coin.CoinWelfareConfigResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MineCoinWelfareActivity extends BaseRvActivity<ProductData> {

    /**
     * Collects the load observers so onDestroy can cancel any load still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int inflateLayoutId() {
        return 2131492892;
    }

    @Override
    public SparseIntArray getMultiItemType() {
        // Registers a single entry, keyed 1, with a row layout resource.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseIntArray.put(1,2131493237);
        return sparseIntArray;
    }

    @Override
    protected RecyclerView.LayoutManager createRvLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    protected CharSequence getPageTitle() {
        return "金币福利";
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view)
                .navigationBarEnable(false)
                .init();
        // Taps dispatch on the tapped item's type: 4 opens its web URL in X5WebActivity, 31 and 32
        // open the pay shop with this page named as the source, and any other type does nothing.
        // Any exception, such as a position outside the data, is logged and the tap is ignored.
        setItemClick(new BaseQuickAdapter.OnItemClickListener() {
                         @Override
                         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                             try {
                                 List<ProductData> data = ((List<ProductData>) adapter.getData());
                                 int type = data.get(position).getType();
                                 if (type == 4) {
                                     ProductData productData = data.get(position);
                                     String webUrl = productData.getWebUrl();
                                     // Leaves picture-in-picture before opening the web page.
                                     PipManager.getInstance().exitPipPage();
                                     String uid = LoginUserManager.getInstance().getUserId();
                                     Intent intent = new Intent(MineCoinWelfareActivity.this, X5WebActivity.class);
                                     // Appends the current user id to the item's URL as a uid
                                     // parameter through DeviceInfoUtil.appendParam.
                                     intent.putExtra("URL", DeviceInfoUtil.appendParam(webUrl, "uid=" + uid));
                                     intent.putExtra("title", "示例应用");
                                     // CLEAR_TOP finishes any activities above an existing
                                     // X5WebActivity in the task instead of stacking another copy
                                     // on top.
                                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                     startActivity(intent);
                                 } else if(type == 31 || type == 32){
                                     IntentHelper.startPayShopWithSource(MineCoinWelfareActivity.this, "金币福利");
                                 }
                             } catch (Exception e) {
                                 LogUtil.i(e);
                             }

                         }
                     }
        );
    }

    private void loadCoinWelfare() {
        // The loading indicator is hidden only when items arrive; an empty list or an error
        // switches to the empty view instead.
        showLoading();
        DisposableObserver dispos = new DisposableObserver<List<ProductData>>() {
            @Override
            public void onNext(List<ProductData> config) {
                // An empty list arrives here when the config is missing, cannot be parsed or has
                // no filled fields, so all those cases end in the empty view.
                if (!config.isEmpty()) {
                    hideLoading();
                    setData(config);
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showEmptyView();
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<CoinWelfareConfigResponse.Data>() {
            @Override
            public void subscribe(ObservableEmitter<CoinWelfareConfigResponse.Data> e) throws Exception {
                // Stays null if getActionString or fromJson throws, or if fromJson returns null.
                CoinWelfareConfigResponse.Data data = null;
                try {
                    String config = CopyWritingManager.getInstance().getActionString("coin_ware", false);
                    data = GsonUtil.getInstance().fromJson(config, CoinWelfareConfigResponse.Data.class);
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                } finally {
                    // 配置缺失或解析失败时仍发出一个空配置
                    if (data == null) {
                        data = new CoinWelfareConfigResponse.Data();
                    }
                    // Emitting inside finally sends exactly one item and then completion on every
                    // path through the try.
                    e.onNext(data);
                    e.onComplete();
                }
            }
        }).map(new Function<CoinWelfareConfigResponse.Data, List<ProductData>>() {
            @Override
            public List<ProductData> apply(CoinWelfareConfigResponse.Data data) {
                // Builds items in a fixed order: miangouwutai, dashang, money, then mianGuangGao.
                // A field that is null or empty is skipped, so the list holds zero to four items.
                List<ProductData> productData = new ArrayList<>();
                try {
                    String miangouwutai = data.getMiangouwutai();
                    String dashang = data.getDashang();
                    String money = data.getMoney();
                    String mianGuangGao = data.getMianGuangGao();

                    // Each filled field is itself JSON for a CoinWelfareConfigData: its picUrl
                    // becomes the item background and its mobilePicUrl the foreground picture,
                    // while type, cateType, url, code, name and subTitle come from its attribute.
                    if (!TextUtils.isEmpty(miangouwutai)) {
                        CoinWelfareConfigData configData = GsonUtil.getInstance().fromJson(miangouwutai, CoinWelfareConfigData.class);
                        ProductData data1 = new ProductData();
                        data1.setBgUrl(configData.getPicUrl());
                        data1.setPicUrl(configData.getMobilePicUrl());
                        data1.setCateType(configData.getAttribute().getCateType());
                        data1.setType(configData.getAttribute().getType());
                        data1.setWebUrl(configData.getAttribute().getUrl());
                        data1.setCode(configData.getAttribute().getCode());
                        data1.setName(configData.getAttribute().getName());
                        data1.setSubTitle(configData.getAttribute().getSubTitle());
                        productData.add(data1);
                    }
                    if (!TextUtils.isEmpty(dashang)) {
                        CoinWelfareConfigData configData = GsonUtil.getInstance().fromJson(dashang, CoinWelfareConfigData.class);
                        ProductData data1 = new ProductData();
                        data1.setBgUrl(configData.getPicUrl());
                        data1.setPicUrl(configData.getMobilePicUrl());
                        data1.setCateType(configData.getAttribute().getCateType());
                        data1.setCode(configData.getAttribute().getCode());
                        data1.setType(configData.getAttribute().getType());
                        data1.setWebUrl(configData.getAttribute().getUrl());
                        data1.setName(configData.getAttribute().getName());
                        data1.setSubTitle(configData.getAttribute().getSubTitle());
                        productData.add(data1);
                    }
                    if (!TextUtils.isEmpty(money)) {
                        CoinWelfareConfigData configData = GsonUtil.getInstance().fromJson(money, CoinWelfareConfigData.class);
                        ProductData data1 = new ProductData();
                        data1.setBgUrl(configData.getPicUrl());
                        data1.setPicUrl(configData.getMobilePicUrl());
                        data1.setCateType(configData.getAttribute().getCateType());
                        data1.setCode(configData.getAttribute().getCode());
                        data1.setWebUrl(configData.getAttribute().getUrl());
                        data1.setType(configData.getAttribute().getType());
                        data1.setName(configData.getAttribute().getName());
                        data1.setSubTitle(configData.getAttribute().getSubTitle());
                        productData.add(data1);
                    }
                    if (!TextUtils.isEmpty(mianGuangGao)) {
                        CoinWelfareConfigData configData = GsonUtil.getInstance().fromJson(mianGuangGao, CoinWelfareConfigData.class);
                        ProductData data1 = new ProductData();
                        data1.setBgUrl(configData.getPicUrl());
                        data1.setPicUrl(configData.getMobilePicUrl());
                        data1.setCateType(configData.getAttribute().getCateType());
                        data1.setCode(configData.getAttribute().getCode());
                        data1.setName(configData.getAttribute().getName());
                        data1.setType(configData.getAttribute().getType());
                        data1.setWebUrl(configData.getAttribute().getUrl());
                        data1.setSubTitle(configData.getAttribute().getSubTitle());
                        productData.add(data1);
                    }
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                }
                return productData;
            }
        }).compose(RxSchedulers.<List<ProductData>>applySchedulers())
                .subscribe(dispos);
         // Adding after subscribe is enough because the observer is itself the disposable;
         // clearing it later stops delivery to this page.
         disposables.add(dispos);
    }

    interface ActionCallback {
        public void onAction();
    }

    @Override
    protected void loadData() {
        // Runs the base loadData first, then starts the coin welfare load, which shows its own
        // loading view.
        super.loadData();
        loadCoinWelfare();
    }

    @Override
    public void convert(BaseViewHolder helper, ProductData item) {
        super.convert(helper, item);
        // Each row starts two image loads: picUrl into coin_iv, and bgUrl with roundedCorners(16)
        // into a custom target covering the whole row.
        String bgUrl = item.getBgUrl();
        String picUrl = item.getPicUrl();
        ImageView imageView = helper.getView(R.id.coin_iv);
        ImageLoader2 picLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder picOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        picOptionsBuilder.url(picUrl);
        picLoader.displayImage(imageView, picOptionsBuilder.build());
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.url(bgUrl);
        imageOptionsBuilder.roundedCorners(16);

        // 背景图加载完成后设置为整个条目的背景
        CustomViewTarget<View, Drawable> target = new CustomViewTarget<View, Drawable>(helper.itemView) {
            // Only a ready resource changes the row; clearing and failure leave the row's current
            // background as it is.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if(helper != null && helper.itemView != null) {
                    helper.itemView.setBackground(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }
        };
        imageLoader2.loadIntoTarget(this, target, imageOptionsBuilder.build());
        String name = item.getName();
        String subTitle = item.getSubTitle();
        // Title and subtitle come from the config attribute's name and subTitle.
        helper.setText(R.id.vip_benefit_list_item_title, name)
                .setText(R.id.vip_benefit_tv_sub_title, subTitle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every observer added so far and leaves the container usable.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * The generated binding wires left_button to this method; the back arrow just finishes the
     * page.
     */
    @OnClick({R.id.left_button})
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }
}
