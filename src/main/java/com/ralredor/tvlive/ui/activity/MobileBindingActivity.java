/*
 * Lets the user bind a phone number using an SMS code. A click on the code button checks the
 * number and requests a code, and a successful reply starts a 60-second countdown on that button.
 * A click on the bind button submits the number and code and closes the page on success. Both
 * requests are blocking OkHttp calls inside Observable.create whose bodies are parsed into
 * BaseRes; the observer shows a toast for a failure or a non-zero errCode. The two requests share
 * compositeDisposable, and one text watcher on both fields keeps the bind button enabled only
 * while the input looks complete.
 */
package com.ralredor.tvlive.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registered in initViews as the TextWatcher of both input fields.
 */
public class MobileBindingActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.verify_code_get_btn)
    TextView mVerifyCodeGetBtn;
    @BindView(R.id.mobile_binding_btn)
    TextView mMobileBindingBtn;
    @BindView(R.id.mobile_edit)
    EditText mMobileEditTextView;
    @BindView(R.id.verify_code_edit)
    EditText mVerifyCodeEditTextView;

    /**
     * Handle of the running countdown. It is kept apart from compositeDisposable, so clearing
     * pending requests does not stop a countdown, and startCountdown disposes the old one before
     * starting a new one.
     */
    private Disposable countdownDisposable;
    /**
     * Holds at most one pending request observer, because each send or bind clears it before
     * adding its own. onDestroy clears it so that no reply reaches a finished page.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Ticks once a second, starting at once. The button shows the remaining seconds from 60 down
     * to 1 and is re-enabled on the tick where 60 minus the tick count reaches zero.
     */
    private void startCountdown() {
        // Disposing a previous countdown keeps two timers from writing to the button when the user
        // requests another code.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        final Observer countdownObserver = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored here so that the final tick can stop its own timer.
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Example: tick 0 gives 60 and disables the button with the countdown text, tick
                // 59 gives 1, and tick 60 gives 0, which takes the else branch.
                long l = 60 - aLong;
                if (l > 0) {
                    // A failure while updating the button is only logged, and the next tick tries
                    // again.
                    try {
                        mVerifyCodeGetBtn.setEnabled(false);
                        mVerifyCodeGetBtn.setText(String.format(Locale.CHINA, "%ds后重新获取", l));
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                } else {
                    // Observable.interval never completes by itself, so disposing here is the only
                    // thing that ends the countdown.
                    if (countdownDisposable != null) {
                        countdownDisposable.dispose();
                        countdownDisposable = null;
                    }
                    try {
                        mVerifyCodeGetBtn.setEnabled(true);
                        mVerifyCodeGetBtn.setText("点击领取");
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The thread the ticks arrive on comes from RxSchedulers.applySchedulers.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(countdownObserver);
    }

    /**
     * A number that fails TrackFix.isMobileNum gets a toast and sends nothing. Otherwise the
     * method GETs the send endpoint with the number as query parameter "pn", and it starts the
     * countdown only when the reply has errCode 0.
     */
    private void sendVerifyCode() {
        final String phoneNumber = mMobileEditTextView.getText().toString();
        if (!TrackFix.getInstance().isMobileNum(phoneNumber)) {
            Toast.makeText(GlobalApplication.appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        DisposableObserver<BaseRes> sendCodeObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.i(e);
                Toast.makeText(GlobalApplication.appContext, "获取短信验证码失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BaseRes res) {
                // A non-zero errCode shows the server's msg, or a generic failure text when msg is
                // empty, and leaves the button usable for another try.
                if (res.errCode == 0) {
                    startCountdown();
                } else {
                    String msg = res.msg;
                    Toast.makeText(GlobalApplication.appContext, TextUtils.isEmpty(msg) ? "获取短信验证码失败,请稍后再试" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The blocking executeSync call and the body read run inside create, so an exception they
        // throw reaches sendCodeObserver.onError just like the explicit error below.
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(ObservableEmitter<BaseRes> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/sms/send")).newBuilder()
                                .addQueryParameter("pn", phoneNumber).build()).get().build();

                final Response response = HttpClientHelper.executeSync(request);
                String resText = response.body().string();

                if (!TextUtils.isEmpty(resText)) {
                    BaseRes res = GsonUtil.getInstance().fromJson(resText, BaseRes.class);
                    if (res != null) {
                        emitter.onNext(res);
                        emitter.onComplete();
                        return;
                    }
                }
                // Reached when the body is empty or Gson yields null. A reply with a non-zero
                // errCode still goes to onNext, whatever this message says.
                emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(sendCodeObserver);

        // clear disposes any send or bind request still pending before the new observer is added,
        // so only the newest request's reply is handled.
        compositeDisposable.clear();
        compositeDisposable.add(sendCodeObserver);
    }

    /**
     * Submits the number and code for verification. It returns silently when the number fails
     * DeviceInfoUtil.isMobileNumber or the code is empty. The button's enabled state is decided
     * separately, by TrackFix.isMobileNum in afterTextChanged.
     */
    private void bindMobile() {
        final String phone = mMobileEditTextView.getText().toString();
        final String code = mVerifyCodeEditTextView.getText().toString();
        if (!DeviceInfoUtil.isMobileNumber(phone) || TextUtils.isEmpty(code)) {
            return;
        }
        // On errCode 0 this shows a success toast, refreshes user info with type 0 and finishes
        // the page. Otherwise it shows msg, or a fallback text when msg is empty.
        DisposableObserver<BaseRes> bindObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.i(e);
                Toast.makeText(GlobalApplication.appContext, "绑定失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BaseRes res) {
                if (res.errCode == 0) {
                    Toast.makeText(GlobalApplication.appContext, "绑定成功,请前往提现吧", Toast.LENGTH_SHORT).show();
                    LoginUserManager.getInstance().refreshUserInfoWithType(0);
                    finish();
                } else {
                    String msg = res.msg;
                    Toast.makeText(GlobalApplication.appContext, TextUtils.isEmpty(msg) ? "绑定失败,请稍后再试" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(ObservableEmitter<BaseRes> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/sms/verifyCode")).newBuilder()
                                .addQueryParameter("pn", phone).addQueryParameter("code", code).build()).get().build();

                final Response response = HttpClientHelper.executeSync(request);
                String resText = response.body().string();

                if (!TextUtils.isEmpty(resText)) {
                    BaseRes res = GsonUtil.getInstance().fromJson(resText, BaseRes.class);
                    if (res != null) {
                        emitter.onNext(res);
                        emitter.onComplete();
                        return;
                    }
                }
                emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
            }
        }).map(new Function<BaseRes, BaseRes>() {
            @Override
            public BaseRes apply(BaseRes baseRes) throws Exception {
                // On success, syncUserInfo runs in this map step before the observer sees the
                // reply. A successful bind therefore triggers both this sync and the refresh in
                // onNext.
                if (checkResult(baseRes)) {
                    LoginUserManager.getInstance().syncUserInfo();
                }
                return baseRes;
            }

            private boolean checkResult(BaseRes res) {
                return res.errCode == 0;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(bindObserver);
        compositeDisposable.clear();
        compositeDisposable.add(bindObserver);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).titleBarMarginTop(R.id.back).statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true).transparentNavigationBar().navigationBarEnable(false).init();
        // Because one watcher is shared by both fields, editing either field re-evaluates the bind
        // button.
        mMobileEditTextView.addTextChangedListener(this);
        mVerifyCodeEditTextView.addTextChangedListener(this);
    }

    /**
     * Handles clicks for the three views that MobileBindingActivity_ViewBinding wires up; the
     * annotation itself lists no ids.
     */
    @OnClick
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.verify_code_get_btn:
                sendVerifyCode();
                break;
            case R.id.mobile_binding_btn:
                bindMobile();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing disposes a pending send or bind request, so its callbacks cannot toast or
        // finish after destruction.
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_mobile_binding;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read instead of s, since s is only the field that changed. Example: a
        // number that passes TrackFix.isMobileNum with an empty code keeps the button disabled.
        final String phone = mMobileEditTextView.getText().toString();
        final String code = mVerifyCodeEditTextView.getText().toString();
        if (TrackFix.getInstance().isMobileNum(phone) && !TextUtils.isEmpty(code)) {
            mMobileBindingBtn.setEnabled(true);
        } else {
            mMobileBindingBtn.setEnabled(false);
        }
    }
}
