/*
 * Confirms a scanned QR code on the phone, either logging a TV in with a ticket or binding a
 * remote-control device by appId and uuid. handleIntent reads the scan data and album extras,
 * initViews picks loginMode from the values that arrived and sets the texts, and the confirm
 * button calls doConfirm, which routes to loginByTicket or bindVoiceDevice. Each request runs a
 * synchronous HTTP GET inside an Observable, parses a BaseRes and reacts with a toast, navigation
 * or a sticky EventBus event. The observers are held in a private CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.event.QvcConnectEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class QrLoginActivity extends BaseActivity {
    @BindView(R.id.title) TextView mTitleTv;
    @BindView(2131299465) TextView mDescTv;

    private String ticket;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The qr_data bundle carries ticket, appid and uuid; when it is absent those fields keep
        // their current values, which are null on a new instance.
        if(intent.hasExtra("qr_data")) {
            Bundle data = intent.getBundleExtra("qr_data");
            ticket = data.getString("ticket");
            appId = data.getString("appid");
            uuid = data.getString("uuid");
        }
        // If reading this extra throws, albumH5Url is set to null.
        try {
            albumH5Url = intent.getStringExtra("albumH5url");
        } catch (Exception ex) {
            albumH5Url = null;
        }
        fromAlbum = intent.getBooleanExtra("isAlbum", false);
    }

    private String albumH5Url;
    private boolean fromAlbum;
    private String appId;
    private String uuid;

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(2131297123).navigationBarEnable(false).init();

        // Binding mode 1 is chosen only when there is no ticket and both appId and uuid are
        // present; every other combination, including all three empty, falls back to ticket mode
        // 0, where loginByTicket then rejects an empty ticket.
        if (TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(uuid)) {
            mTitleTv.setText("二维码连接");
            mDescTv.setText("电视家遥控器连接确认");
            loginMode = 1;
        } else {
            loginMode = 0;
            mTitleTv.setText("二维码登录");
            mDescTv.setText("电视家登录确认");
        }
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492932;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes pending observers so a late response no longer reaches their callbacks,
        // and it leaves the container reusable.
        if(disposables != null) disposables.clear();
    }

    @OnClick
    void onPageClick(View v) {
        switch (v.getId()) {
            case 2131299464:
                doConfirm();
                break;
            case 2131296650:
                finish();
                break;
        }
    }

    /**
     * Set by initViews and read by doConfirm.
     */
    int loginMode = 0; // 0==ticket login; 1==appId/uuid binding

    private void doConfirm() {
        if (loginMode == 0) loginByTicket();
        else bindVoiceDevice();
    }

    private void loginByTicket() {
        if(TextUtils.isEmpty(ticket)) {
            ToastUtil.show("遇到错误了，请退出后再试一试");
            return;
        }
        final DisposableObserver<BaseRes> ret = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes data) {
                // On errCode 0 an albumH5Url opens in a web page, or else a true fromAlbum opens
                // the TV album home, and the page then closes; other codes and request failures
                // send the user back to QrScanActivity through goPageAndClear.
                if(data.errCode == 0) {
                    ToastUtil.show("电视端登录成功");
                    if(!TextUtils.isEmpty(albumH5Url)) {
                        IntentHelper.goWebActivity(QrLoginActivity.this, albumH5Url, "", false);
                    } else if(fromAlbum) {
                        IntentHelper.goTvAlbumHomePage();
                    }
                    finish();
                } else if (data.errCode == 7000) {
                    //ticket失效过期等
                    ToastUtil.show("二维码失效，请刷新重试");
                    IntentHelper.goPageAndClear(QrLoginActivity.this, QrScanActivity.class);
                    finish();
                } else {
                    ToastUtil.show("登录失败，请刷新重试");
                    IntentHelper.goPageAndClear(QrLoginActivity.this, QrScanActivity.class);
                    finish();
                }
            }
            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show("登录失败，请刷新重试");
                IntentHelper.goPageAndClear(QrLoginActivity.this, QrScanActivity.class);
                finish();
            }
            @Override
            public void onComplete() {}
        };
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseRes> emitter) throws Exception {
                // The blocking call runs inside subscribe; the ticket is added through the HttpUrl
                // builder, which encodes it. Exceptions thrown here, including parse failures, are
                // delivered to onError.
                Response rsp = HttpClientHelper.executeSync(new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/scan/login")).newBuilder()
                                .addQueryParameter("ticket", ticket)
                                .build())
                        .get().build());
                String body = rsp.body().string();
                BaseRes data = GsonUtil.getInstance().fromJson(body, BaseRes.class);
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(ret);
        disposables.add(ret);
    }

    private void bindVoiceDevice() {
        // Without both appId and uuid the click does nothing.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(uuid)) return;
        final DisposableObserver<BaseRes> ret = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes data) {
                // Success posts a sticky QvcConnectEvent(true, data) so a subscriber that
                // registers later still receives it; other codes except 7000 post it with false.
                // The finish() after the branches runs for every response.
                if(data.isSuccess()) {
                    ToastUtil.show("连接成功.");
                    EventBus.getDefault().postSticky(new QvcConnectEvent(true, data));
                } else if (data.errCode == 7000) {
                    ToastUtil.show("二维码失效，请刷新重试");
                    IntentHelper.goPageAndClear(QrLoginActivity.this, QrScanActivity.class);
                    finish();
                } else {
                    EventBus.getDefault().postSticky(new QvcConnectEvent(false, data));
                    ToastUtil.show("服务器异常，请稍后再试!");
                }
                finish();
            }
            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show("连接失败，请刷新重试");
                IntentHelper.goPageAndClear(QrLoginActivity.this, QrScanActivity.class);
                finish();
            }
            @Override
            public void onComplete() {}
        };
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseRes> emitter) throws Exception {
                // uuid is sent as rUuid and appId as rAppid query parameters.
                Response rsp = HttpClientHelper.executeSync(new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/voice/binding")).newBuilder()
                                .addQueryParameter("rUuid", uuid)
                                .addQueryParameter("rAppid", appId)
                                .build())
                        .get().build());
                String body = rsp.body().string();
                BaseRes data = GsonUtil.getInstance().fromJson(body, BaseRes.class);
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(ret);
        disposables.add(ret);
    }
}
