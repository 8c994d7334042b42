/*
 * Shows the user's paid-shop orders in a list and lets them attach a shipping address to an order
 * whose state is false. loadData fetches the order list through an Observable and switches between
 * the list and the empty layout. Tapping a child view of such a row stores its id in
 * selectedOrderId and opens showAddressDialog. That dialog shows four address values saved in
 * PreferenceStore; confirming it runs submitOrderAddress, which posts them with the stored id and
 * reloads the list when the server answers errCode 0. Both requests add their observers to
 * getDispos().
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.PayOrder;
import com.ralredor.tvlive.entity.PayOrderResponce;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.adapter.PayshopListAdapter;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PayshopOrderListActivity extends BaseActivity {
    @BindView(2131298550)
    Toolbar mTool;
    @BindView(2131298548)
    RecyclerView mRv; //列表rv
    @BindView(2131298547)
    DSJGifLoadingView mLoading; //加载动画
    @BindView(2131298546)
    View mEmptyLayout; //空数据布局

    private PayshopListAdapter adapter;
    /**
     * Id of the order whose row was last tapped. The click listener sets it before
     * showAddressDialog, and submitOrderAddress reads it later inside its Observable, so it stays
     * null until a row has been chosen.
     */
    private String selectedOrderId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar is bound to the given view, dark status-bar text is requested only where
        // ImmersionBar reports support for it, and init() applies the settings.
        ImmersionBar barLayout = ImmersionBar.with(this);
        barLayout.statusBarView(2131298549);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            barLayout.statusBarDarkFont(true, 0.2f);
        }
        barLayout.init();
        // The toolbar serves as the action bar with its default title hidden, and its navigation
        // icon triggers onBackPressed.
        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(2131231286);
        mTool.setNavigationOnClickListener(view -> onBackPressed());
        //创建适配器
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data and is filled later by setNewData in loadData.
        adapter = new PayshopListAdapter(null);
        mRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            try {
                // Orders whose getState() is true return at once, so only rows with a false state
                // can open the address dialog; the try/catch swallows failures such as an index
                // outside the adapter's data.
                PayOrder payOrder = adapter.getData().get(i);
                if (payOrder.getState()) return;
                // Stored before the dialog opens because submitOrderAddress reads it only after
                // the user confirms.
                selectedOrderId = payOrder.getoId();
                showAddressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        DisposableObserver<PayOrderResponce> observer = new DisposableObserver<PayOrderResponce>() {
            @Override
            public void onNext(PayOrderResponce villageBonusResponce) {
                ViewUtils.hideViews(mLoading);
                if (villageBonusResponce != null && villageBonusResponce.getData() != null && !villageBonusResponce.getData().isEmpty()) {
                    ViewUtils.hideViews(mEmptyLayout);
                    ViewUtils.showViews(mRv);
                    if (adapter != null) {
                        adapter.setNewData(villageBonusResponce.getData());
                    }
                } else {
                    ViewUtils.showViews(mEmptyLayout);
                    ViewUtils.hideViews(mRv);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // The request runs inside Observable.create, and compose(RxSchedulers.ioToMain()) sets the
        // schedulers the work runs on and the result is observed on.
        Observable.create((ObservableOnSubscribe<PayOrderResponce>) e -> {
            String url = ApiUrls.getUrl("/api/payorder/list");
            // fetchWithFallback gets the GET request and a callback that receives the response
            // body as a string; the callback emits one item and then completes.
            ApiRequester.fetchWithFallback(new Request.Builder().url(url).build(), body -> {
                PayOrderResponce res = null;
                try {
                    if (!TextUtils.isEmpty(body)) {
                        res = new Gson().fromJson(body, PayOrderResponce.class);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // An empty body or one Gson cannot parse leaves res null, so a new
                // PayOrderResponce is emitted instead and the observer still receives one value.
                if (res == null) res = new PayOrderResponce();
                e.onNext(res);
                e.onComplete();
            }, false);
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        getDispos().add(observer);
    }

    /**
     * If any of the four saved values (name, phone, address, room) is empty, the user is sent to
     * the shipping-address page and no dialog appears.
     */
    private void showAddressDialog() {
        PreferenceStore sh = PreferenceStore.getInstance();
        String name = sh.getStringOr("Key_Pay_Vip_Name", "");
        String phone = sh.getStringOr("Key_Pay_Vip_Phone", "");
        String address = sh.getStringOr("Key_Pay_Vip_Address", "");
        String room = sh.getStringOr("Key_Pay_Vip_Num", "");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(room)) {
            IntentHelper.goShippingAddress(this);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Example: name "A", phone "1", address "X Road" and room "5" give "A\n1\nX Road5";
        // address and room are joined with no separator, just as recAddr is built in
        // submitOrderAddress.
        builder.append(name).append("\n").append(phone).append("\n").append(address).append(room);
        String info = builder.toString();
        NormalDialog.Builder dialogBuilder = new NormalDialog.Builder(this);
        // The positive and negative callbacks only dismiss; the real actions are wired to the
        // buttons inside bind.
        dialogBuilder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void bind(View view, NormalDialog dialog) {
                AppCompatTextView textView = view.findViewById(2131296382);
                textView.setText(info);

                // One listener serves both buttons in the dialog layout: one id opens the
                // shipping-address page, the other submits the address; in both cases the dialog
                // is dismissed afterwards.
                View.OnClickListener clickListener = v -> {
                    switch (v.getId()) {
                        case 2131296380:
                            IntentHelper.goShippingAddress(PayshopOrderListActivity.this);
                            break;
                        case 2131296381:
                            submitOrderAddress();
                            break;
                    }
                    dialog.dismiss();
                };
                view.findViewById(2131296380).setOnClickListener(clickListener);
                view.findViewById(2131296381).setOnClickListener(clickListener);
            }
        });
        dialogBuilder.create(2131493057, true, false).show();
    }

    /**
     * The list is hidden and its data cleared while the loading animation shows, so the old orders
     * are not visible while the update is pending.
     */
    private void submitOrderAddress() {
        ViewUtils.showViews(mLoading);
        ViewUtils.hideViews(mRv);
        if (adapter != null) adapter.setNewData(null);
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                ViewUtils.hideViews(mLoading);
                // When success is true the list is cleared and shown and loadData() fetches fresh
                // orders; when it is false only the loading animation is hidden.
                if (success) {
                    ViewUtils.hideViews(mEmptyLayout, mLoading);
                    if (adapter != null) adapter.setNewData(null);
                    ViewUtils.showViews(mRv);
                    loadData();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The address values are read again from PreferenceStore here rather than taken from
            // the dialog, so they reflect the preferences at submit time.
            PreferenceStore sh = PreferenceStore.getInstance();
            String name = sh.getStringOr("Key_Pay_Vip_Name", "");
            String phone = sh.getStringOr("Key_Pay_Vip_Phone", "");
            String address = sh.getStringOr("Key_Pay_Vip_Address", "");
            String room = sh.getStringOr("Key_Pay_Vip_Num", "");
            JSONObject object = new JSONObject();
            object.put("oId", selectedOrderId);
            object.put("recPhone", phone);
            object.put("recName", name);
            // recAddr joins address and room with no separator, matching the text shown in the
            // dialog.
            object.put("recAddr", address + room);
            final String json = object.toString();
            final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            String url = ApiUrls.getUrl("/api/payorder/update");
            // The JSON is sent as a POST body with the content type application/json;
            // charset=utf-8.
            ApiRequester.fetchWithFallback((new Request.Builder()).url(url).post(RequestBody.create(mediaType, json)).build(), body -> {
                BaseRes res = null;
                try {
                    if (!TextUtils.isEmpty(body)) {
                        res = new Gson().fromJson(body, BaseRes.class);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A missing or unparsable response becomes errCode -1, so only an explicit errCode
                // of 0 counts as success.
                if (res == null) {
                    res = new BaseRes();
                    res.errCode = -1;
                }
                e.onNext(res.errCode == 0);
                e.onComplete();
            }, false);
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        getDispos().add(observer);
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492931;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
