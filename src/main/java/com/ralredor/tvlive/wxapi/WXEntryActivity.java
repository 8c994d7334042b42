/*
 * Receives the results the WeChat SDK delivers to this screen and turns them into toasts, an
 * analytics event or sign-in broadcasts. initData makes sure the share helper has an API object,
 * then hands it the launch intent with this activity as the event handler. A successful type 1
 * reply that is a SendAuth.Resp starts a two-step HTTP chain: its code is exchanged for an access
 * token and openid, and those fetch the user profile, which is saved before a success broadcast. A
 * successful type 2 reply logs a share_success event and shows a toast. Every onResp branch
 * finishes the activity, and onResume finishes it too.
 */
package com.ralredor.tvlive.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import com.ralredor.tvlive.activities.BaseActivity;
import com.ralredor.tvlive.net.HttpHelper;
import com.ralredor.tvlive.net.JsonUtils;
import com.ralredor.tvlive.share.WXAccessTokenEntity;
import com.ralredor.tvlive.share.WXUserEntity;
import com.ralredor.tvlive.share.WeChatShareHelper;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 微信活动
 * 
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Nothing to build; the screen closes without showing content.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// WeChat may start this screen in a fresh process, before anything else set the helper up.
		if (WeChatShareHelper.getInstance().getApi() == null) {
			// The application context is passed so the helper does not keep a reference to this
			// short-lived activity.
			WeChatShareHelper.getInstance().init(getApplicationContext());
		}
		// Read again after the possible init, because the first check may have seen null.
		IWXAPI api = WeChatShareHelper.getInstance().getApi();
		// If init still left no API, the intent is dropped and only onResume closes the screen.
		if (api != null) {
			// The SDK decodes the intent and calls back onReq or onResp on this activity.
			api.handleIntent(getIntent(), this);
		}
	}

	/**
	 * Incoming requests are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The outer switch picks on the result code and the inner one on the reply type, so
		// success and failure are handled per type.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			// Only a SendAuth.Resp carries the code needed for the token request.
			case 1:
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;
					requestAccessToken(sendResp.code);
				}

				// The activity closes at once, even when the reply was not a SendAuth.Resp; the
				// HTTP callbacks report the outcome later by broadcast, not through this screen.
				finish();
				break;
			case 2:
				// A share counts as successful only with ERR_OK and type 2.
				MobclickAgent.onEvent(this, "share_success");
				showToast("分享成功");
				finish();
				break;
			default:
				finish();
				break;
			}
			break;
		// Cancel and deny fall through to the same handling.
		case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权被拒绝
			// Type 2 gets a failure toast, and every other type, including type 1, gets a sign-in
			// failure broadcast.
			if (2 == resp.getType()) {
				showToast("分享失败");
			} else {
				notifySignIn(false);
			}
			finish();
			break;
		// Other error codes close the screen with no toast and no broadcast.
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The activity finishes on every resume, so it closes whether or not onResp ran.
		finish();
	}

	/**
	 * Exchanges the code for an access token and openid, then chains to requestUserInfo. A
	 * transport failure or an unusable reply broadcasts failure.
	 */
	private void requestAccessToken(String code) {

		// The URL carries the code and app credentials in its query string.
		Request request = new Request.Builder().url(buildAccessTokenUrl(code)).get().build();

		// The callbacks run after finish() has been called in onResp.
		HttpHelper.executeWithCallback(request, new HttpHelper.HttpCallback() {

			@Override
			public void handleResponse(Call call, Response response) throws IOException {

				// The body is read as a string in full before parsing.
				String jsonData = response.body().string();

				WXAccessTokenEntity wXAccessTokenEntity = JsonUtils.fromJson(jsonData, WXAccessTokenEntity.class);
				// A reply that cannot be parsed counts as failure.
				if (wXAccessTokenEntity == null) {
					notifySignIn(false);
					return;
				}

				String access_token = wXAccessTokenEntity.getAccess_token();

				String openid = wXAccessTokenEntity.getOpenid();

				// A reply that parses but lacks either field also fails, and no second request is
				// made.
				if (access_token == null || openid == null) {
					notifySignIn(false);
					return;
				}
				requestUserInfo(access_token, openid);
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				Log.e("WXEntryActivity", "wxRequest onFailure");
				notifySignIn(false);
			}
		});
	}

	/**
	 * Fetches the profile for the given token and openid and reports success only when it parses.
	 */
	private void requestUserInfo(final String access_token, final String openId) {
		Request request = new Request.Builder().url(buildUserInfoUrl(access_token, openId)).get().build();

		HttpHelper.executeWithCallback(request, new HttpHelper.HttpCallback() {

			@Override
			public void handleResponse(Call call, Response response) throws IOException {

				String jsonData = response.body().string();

				WXUserEntity wXUserEntity = JsonUtils.fromJson(jsonData, WXUserEntity.class);
				if (wXUserEntity != null) {
					// The user is saved before the success broadcast, so a receiver reacting to it
					// can already read the saved user.
					WeChatShareHelper.getInstance().saveUser(wXUserEntity);
					notifySignIn(true);
				} else {
					notifySignIn(false);
				}
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				Log.e("WXEntryActivity", "wxRequest onFailure");
				notifySignIn(false);
			}
		});
	}

	/**
	 * Receivers must register these exact action strings, spelled as they are here.
	 */
	private void notifySignIn(boolean isSuccess) {
		if (isSuccess) {
			sendBroadcast(new Intent("android.intent.action.SIGH_IN_SUCCESS"));
		} else {
			sendBroadcast(new Intent("android.intent.action.SIGH_IN_FAILED"));
		}
	}

	/**
	 * Replaces the placeholders in turn; a code "abc" gives base +
	 * "/sns/oauth2/access_token?appid=<app id>&secret=<app
	 * secret>&code=abc&grant_type=authorization_code". Values go in as they are, without URL
	 * encoding.
	 */
	private String buildAccessTokenUrl(String code) {
		String urlString = WechatConfig.getInstance().getApiBase() + "/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
		urlString = urlString.replace("APPID", WechatConfig.getInstance().getAppId()).replace("SECRET",WechatConfig.getInstance().getAppSecret())
				.replace("CODE", code);
		return urlString;
	}

	/**
	 * Built the same way, with ACCESS_TOKEN and OPENID replaced by the given values.
	 */
	public static String buildUserInfoUrl(String access_token, String openid) {
		String urlString = WechatConfig.getInstance().getApiBase() + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
		urlString = urlString.replace("ACCESS_TOKEN", access_token).replace("OPENID", openid);
		return urlString;
	}
	
	private void showToast(String msg){
		// A short toast tied to this activity.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
