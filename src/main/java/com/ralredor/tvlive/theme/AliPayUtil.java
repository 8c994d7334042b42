package com.ralredor.tvlive.theme;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Binding the user's Alipay account (for cash withdrawals) from the settings: the Alipay SDK's
 * account authorization (its address comes from the copy-writing config "alipay_auth_url"), then
 * the backend binds or unbinds the account (/api/user/alipay/bind with the auth code, or
 * /api/user/alipay/unbind). The bind state is kept under "STATE_ALIPAY_BIND".
 */
public class AliPayUtil {

    public static String getAuthCode(Bundle extras) {
        return extras == null ? null : extras.getString("auth_code");
    }

    public void startAuth(Activity activity, OpenAuthTask.Callback callback) {
        String authUrl = CopyWritingManager.getInstance().getActionString("alipay_auth_url", false);
        if (TextUtils.isEmpty(authUrl)) {
            ToastUtil.show("暂不支持绑定支付宝");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", authUrl);
        new OpenAuthTask(activity).execute(activity.getPackageName(), OpenAuthTask.BizType.AccountAuth, params, callback, true);
    }

    public void changeBindState(final boolean bind, String authCode, final BaseCallback<Boolean> callback) {
        final HttpUrl.Builder url = HttpUrl.parse(ApiUrls.getUrl(bind ? "/api/user/alipay/bind" : "/api/user/alipay/unbind")).newBuilder();
        if (bind) {
            url.addQueryParameter("authCode", authCode);
        }
        Observable.fromCallable(() -> {
            try (Response response = HttpClientHelper.executeSync(new Request.Builder().url(url.build()).get().build())) {
                String body = response.body() == null ? "" : response.body().string();
                return new JSONObject(body).optInt("errCode", -1) == 0;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(done -> {
            if (done) {
                PreferenceStore.getInstance().putBoolean("STATE_ALIPAY_BIND", bind);
            }
            ToastUtil.show(done ? (bind ? "绑定成功" : "已解除绑定") : "操作失败，请稍后再试");
            if (callback != null) {
                callback.call(done);
            }
        }, throwable -> {
            LogUtil.logThrowable(throwable);
            if (callback != null) {
                callback.call(false);
            }
        });
    }
}
