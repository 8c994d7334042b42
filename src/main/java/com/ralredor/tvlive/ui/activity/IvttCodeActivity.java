/*
 * Lets a user enter an invitation code and bind it to their account on the server. When the screen
 * is created, it loads a tip text from copywriting configuration, falling back to a built-in
 * default. On submit, it validates the code and, for a logged-in user, sends an asynchronous GET
 * request with the user's nickname, avatar, id and the code. The screen closes straight away,
 * without waiting for the reply. Results arrive later as toasts, and a successful bind posts a
 * sticky refresh event.
 */
package com.ralredor.tvlive.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.event.TaskCompleteRefreshCoinEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class IvttCodeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivtt);
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();
        // The 100 ms fade transitions are only set on API 21 and above, where these window
        // transition methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade().setDuration(100));
            getWindow().setExitTransition(new Fade().setDuration(100));
        }
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
        String tips = "补填邀请码领取奖励";
        try {
            // If reading the configuration throws for any reason, the exception is only logged and
            // the default tip text stays in place.
            String hint = CopyWritingManager.getInstance().getActionObject("sign1", false).optString("ivi_code_fillup_dialog_hint");
            if (!TextUtils.isEmpty(hint)) {
                tips = hint;
            }
        } catch (Exception e) {
            LogUtil.i(e);
        } finally {
            // Falls back to the default hint when the configured one is missing
            TextView textView = (TextView) findViewById(R.id.ivtt_code_tips);
            if (textView != null) {
                textView.setText(tips);
            }
        }
        findViewById(R.id.ivtt_code_tool_bar_back).setOnClickListener(this);
        findViewById(R.id.ivtt_code_submit).setOnClickListener(this);
        findViewById(R.id.ivtt_code_selector).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivtt_code_tool_bar_back:
                onBackPressed();
                break;

            case R.id.ivtt_code_submit:
                // The null check guards against a layout that has no such input field; in that
                // case the screen simply closes.
                EditText editText = (EditText) findViewById(R.id.et_ivtt_code);
                if (editText != null) {
                    String content = editText.getText().toString();
                    // This is the only path that keeps the screen open: an empty code shows a
                    // toast and returns before onBackPressed.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show("请填写完整的邀请码！");
                        return;
                    }
                    // A user who is not logged in sends nothing and gets no message; the screen
                    // just closes below.
                    if (LoginUserManager.getInstance().isLoggedIn()) {
                        try {
                            String nickname = LoginUserManager.getInstance().getNickname();
                            String headImgUrl = LoginUserManager.getInstance().getHeadImgUrl();
                            String uid = LoginUserManager.getInstance().getUserId();
                            // If HttpUrl.parse cannot parse the built URL, the resulting exception
                            // is caught by the empty catch below and no request is sent.
                            Request request = new Request.Builder().get().url(HttpUrl.parse(ApiUrls.buildUrl("/api/activity/invite/bind")).newBuilder().addQueryParameter("ename", nickname).addQueryParameter("eavatar", headImgUrl).addQueryParameter("uid", uid).addQueryParameter("inviteCode", content).build()).build();
                            // The callback runs after this screen has likely closed, so it only
                            // shows toasts and posts events, and never touches views.
                            HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    ToastUtil.show("邀请码绑定失败，请稍后再试");
                                }

                                @Override
                                public void onResponseSafely(Call call, Response response) throws Exception{
                                    try {
                                        String json = response.body().string();
                                        BaseRes baseRes = GsonUtil.getInstance().fromJson(json, BaseRes.class);
                                        // Any errCode other than 0 counts as failure and shows the
                                        // same message as a network failure.
                                        if(baseRes.errCode == 0) {
                                            ToastUtil.show("邀请码绑定成功");
                                            // The event is posted as sticky, so a subscriber that
                                            // registers after this point still receives the latest
                                            // one.
                                            EventBus.getDefault().postSticky(new TaskCompleteRefreshCoinEvent());
                                        } else {
                                            ToastUtil.show("邀请码绑定失败，请稍后再试");
                                        }
                                    } catch (Exception e) {
                                        // A missing body or malformed JSON lands here and shows
                                        // the generic failure toast.
                                        ToastUtil.show("邀请码绑定失败，请稍后再试");
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
                // This runs after the request is only enqueued, so closing never waits for the
                // server's answer.
                onBackPressed();
                break;
        }
    }
}
