/*
 * Confirms a scanned cast request and asks the server to carry it out. handleIntent reads a ticket
 * and a channel id from the "qr_data" bundle, and closes the screen when there is no ticket.
 * initViews looks the channel up in the local database through an Rx chain and stores it in
 * channel. Pressing the confirm view sends the ticket to the scan endpoint; success opens the
 * player for the stored channel and finishes, while each failure shows a toast and reports an
 * "Unlocking_failed" event. onDestroy disposes the lookup subscription.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class TvCastMakeSureActivity extends BaseActivity {
    /**
     * Set only by the lookup's onNext; stays null when the lookup fails or has not yet emitted,
     * and then a successful scan just closes the screen.
     */
    private ChannelEntity channel;
    /**
     * The raw "cid" value; used for the lookup and as the fallback channel id in failure reports.
     */
    private String channelId;
    /**
     * Held so onDestroy can cancel the channel lookup.
     */
    private Disposable disposable;
    /**
     * Sent as the query parameter of the scan request; an empty value closes the screen in
     * handleIntent.
     */
    private String ticket;

    /**
     * Fills each event field from the stored channel and replaces any missing value with "None".
     * Example: the lookup failed and cid was "42", so channelID is "42" and the name, class id and
     * classification are all "None".
     */
    private void reportUnlockFailure(String msg) {
        String typeName = null;
        String channelId = this.channel == null ? null : this.channel.getChannelId();
        String channelName = this.channel == null ? null : this.channel.getName();
        String typeId = this.channel != null ? this.channel.getParentItemId() : null;
        // The category table is queried only when the channel has a parent id.
        ChannelType type = TextUtils.isEmpty(typeId) ? null : DbManager.getInstance().getChannelTypeById(typeId);
        if (type != null) {
            typeName = type.getChineseName();
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = !TextUtils.isEmpty(this.channelId) ? this.channelId : "None";
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "None";
        }
        if (TextUtils.isEmpty(typeId)) {
            typeId = "None";
        }
        if (TextUtils.isEmpty(typeName)) {
            typeName = "None";
        }
        // Errors in building or sending the event are only logged, so reporting cannot disturb the
        // caller's toast or finish.
        try {
            TeaReporter teaReporter = new TeaReporter("Unlocking_failed");
            teaReporter.addParam("channel_classification", typeName);
            teaReporter.addParam("channel_classID", typeId);
            teaReporter.addParam("channel_name", channelName);
            teaReporter.addParam("channelID", channelId);
            teaReporter.addParam("Reason_for_failure", TextUtils.isEmpty(msg) ? "None" : msg);
            teaReporter.send();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    private void requestScan() {
        // With no network no request is sent and no failure event is reported, only a toast.
        if (!NetworkUtils.isNetworkAvailable(GlobalApplication.appContext)) {
            ToastUtil.showToast("手机暂时无网络，请稍后再试");
            return;
        }
        // addQueryParameter URL-encodes the ticket rather than splicing it into the string.
        Request request = new Request.Builder().url(HttpUrl.parse(ApiUrls.buildUrl("/api/chanunlock/scan")).newBuilder().addQueryParameter("ticket", this.ticket).build()).get().build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast("投屏播放失败,请稍后再试!");
                // The reason records whether the network looked reachable when the request failed.
                TvCastMakeSureActivity.this.reportUnlockFailure("IO exception, wifi connect state: " + NetworkUtils.isNetworkAvailable(GlobalApplication.appContext));
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    // Any exception from reading or parsing the body falls to the catch below and
                    // is reported as a failure.
                    String json = response.body().string();
                    BaseRes res = GsonUtil.getInstance().fromJson(json, BaseRes.class);
                    // An errCode of 0 is the only success; otherwise the server's msg is shown
                    // when present, else a generic message.
                    if (res == null || res.errCode != 0) {
                        String m = res != null ? res.msg : null;
                        ToastUtil.showToast(TextUtils.isEmpty(m) ? "投屏播放失败,请稍后再试!" : m);
                        TvCastMakeSureActivity.this.reportUnlockFailure("response is not success");
                        return;
                    }
                    ToastUtil.showToast("投屏播放成功!");
                    // channel can still be null here if the lookup failed or is unfinished; then
                    // no player opens, but the screen still closes.
                    if (TvCastMakeSureActivity.this.channel != null) {
                        IntentHelper.goPlayActivityReal(TvCastMakeSureActivity.this, TvCastMakeSureActivity.this.channel, "扫码投屏TV播放");
                        try {
                            String channelName = TvCastMakeSureActivity.this.channel == null ? "NONE" : TvCastMakeSureActivity.this.channel.getName();
                            TeaReporter teaReporter = new TeaReporter("Unlock");
                            teaReporter.addParam("channel", channelName);
                            teaReporter.send();
                        } catch (Exception e) {
                        }
                    }
                    // Runs on every success, whether or not the player was opened.
                    TvCastMakeSureActivity.this.finish();
                } catch (Exception e2) {
                    LogUtil.i(e2);
                    ToastUtil.showToast("投屏播放失败,请稍后再试!");
                    TvCastMakeSureActivity.this.reportUnlockFailure("IO exception");
                }
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492954;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without the extra, ticket stays null and the check below closes the screen.
        if (intent.hasExtra("qr_data")) {
            Bundle b = intent.getBundleExtra("qr_data");
            this.ticket = b.getString("ticket");
            this.channelId = b.getString("cid");
        }
        if (TextUtils.isEmpty(this.ticket)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // Emits the channel for channelId, or an error when the id is empty, has no row, or the
        // query throws.
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> emitter) {
                try {
                    ChannelEntity e = null;
                    if (!TextUtils.isEmpty(TvCastMakeSureActivity.this.channelId)) {
                        e = DbManager.getInstance().queryChannelEntityById(TvCastMakeSureActivity.this.channelId);
                    }
                    if (e == null) {
                        emitter.onError(new IllegalArgumentException("No channel id:" + TvCastMakeSureActivity.this.channelId));
                        return;
                    }
                    emitter.onNext(e);
                    emitter.onComplete();
                } catch (Exception e2) {
                    LogUtil.i(e2);
                    emitter.onError(e2);
                }
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<ChannelEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                TvCastMakeSureActivity.this.disposable = d;
            }

            @Override
            public void onNext(ChannelEntity o) {
                TvCastMakeSureActivity.this.channel = o;
            }

            // Errors are ignored, so a failed lookup leaves channel null.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late lookup result from being delivered to a destroyed activity.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    /**
     * These ids are the three views the binding class wires here; two of them close the screen and
     * the third sends the scan request.
     */
    @OnClick({2131297611, 2131299437, 2131299438})
    public void onPageClick(View v) {
        switch (v.getId()) {
            case 2131297611:
            case 2131299437:
                finish();
                return;
            case 2131299438:
                requestScan();
                return;
            default:
                return;
        }
    }
}
