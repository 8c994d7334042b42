/*
 * Lets the user redeem a six-character code for VIP access and shows the outcome in a dialog. The
 * input's text watcher enables the button once any text exists, and a click runs submitCode, which
 * validates the code, disables the button and subscribes to an Observable built from
 * ExchangeRequest. ExchangeRequest sends a GET request and hands the emitter to
 * ExchangeResponseCallback, which parses the reply and pushes it to the observer. The observer
 * calls showResultDialog, which sizes the dialog from the screen width and makes the button
 * clickable again. loadData fills the rule text from a stored JSON preference.
 */
package com.ralredor.tvlive.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralredor.tvlive.GlobalApplication
import com.ralredor.tvlive.R
import com.ralredor.tvlive.base.BaseActivity
import com.ralredor.tvlive.config.ApiRequester
import com.ralredor.tvlive.config.ApiUrls
import com.ralredor.tvlive.entity.ExchangeVipCoceResponse
import com.ralredor.tvlive.entity.cash.VipShopEntity
import com.ralredor.tvlive.imagelib.ImageLoader2
import com.ralredor.tvlive.imagelib.ImageOptions
import com.ralredor.tvlive.net.RxSchedulers
import com.ralredor.tvlive.preference.PreferenceStore
import com.ralredor.tvlive.theme.LoginUserManager
import com.ralredor.tvlive.utils.DisplayUtil
import com.ralredor.tvlive.widget.dialog.DialogClickListener
import com.ralredor.tvlive.widget.dialog.DialogViewBinder
import com.ralredor.tvlive.widget.dialog.DialogViewHolder
import com.ralredor.tvlive.widget.dialog.OxDialog
import com.ralredor.tvlive.widget.toast.ToastUtil
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.HttpUrl
import okhttp3.Request

class ExchangeVipActivity : BaseActivity() {
    private lateinit var mToolbar: Toolbar
    private lateinit var mEdit: AppCompatEditText
    private lateinit var mBtn: AppCompatTextView
    private lateinit var mRule: AppCompatTextView
    /**
     * Set on every submit so onDestroy can cancel the latest exchange; an earlier subscription is
     * replaced without being disposed.
     */
    private var mExchangeDisposable: Disposable? = null

    /**
     * Turns the string callback from ApiRequester into Rx events on the emitter it was given.
     */
    class ExchangeResponseCallback(private val emitter: ObservableEmitter<ExchangeVipCoceResponse>) : ApiRequester.StringCallback {
        override fun callStr(str: String?) {
            try {
                val response = Gson().fromJson(str, ExchangeVipCoceResponse::class.java)
                emitter.onNext(response)
            } catch (e: Exception) {
                // Any parse failure reaches the observer as a bare NullPointerException, so the
                // original cause is lost.
                emitter.onError(NullPointerException())
            }
            // Runs after onError as well, but by then the emitter has already terminated and this
            // call has no effect.
            emitter.onComplete()
        }

    }

    /**
     * The code is sent as the "code" query parameter, so it is URL-encoded by HttpUrl.
     */
    class ExchangeRequest(private val code: String?) : ObservableOnSubscribe<ExchangeVipCoceResponse> {
        override fun subscribe(emitter: ObservableEmitter<ExchangeVipCoceResponse>) {
            // If parsing fails, the !! throws inside subscribe; Observable.create catches it and
            // passes it to onError, so the user sees the generic failure dialog.
            val url = HttpUrl.parse(ApiUrls.buildUrl("/api/user/redemptionCode/exchange"))!!
                    .newBuilder()
                    .addQueryParameter("code", code)
                    .build()
            val request: Request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
            ApiRequester.fetchWithFallback(request, ExchangeResponseCallback(emitter), false)
        }

    }

    /**
     * 处理输入兑换码的提交
     */
    private fun submitCode() {
        val code = mEdit.text.toString()
        // Empty input only moves focus to the field and shows no toast.
        if (TextUtils.isEmpty(code)) {
            mEdit.requestFocus()
            return
        }
        // Length must be exactly 6 characters: "ABC12" or "ABC1234" shows the format toast and is
        // not sent.
        if (code.length != 6) {
            mEdit.requestFocus()
            ToastUtil.show("兑换码格式不正确")
            return
        }
        // Blocks repeat taps while a request is in flight; showResultDialog turns clicking back
        // on. Editing the text can also re-enable it through the watcher.
        mBtn.isClickable = false
        Observable.create(ExchangeRequest(code))
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : Observer<ExchangeVipCoceResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mExchangeDisposable = d
                    }

                    override fun onNext(response: ExchangeVipCoceResponse) {
                        showResultDialog(response)
                    }

                    // Every failure, whether network or parsing, takes the same path as a missing
                    // response and shows the generic failure message.
                    override fun onError(e: Throwable) {
                        showResultDialog(null)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * width is used for both dimensions of the image load size, while the view's own layout height
     * comes from height.
     */
    private class ResultDialogBinder(var width: Int, private var height: Int, private var resId: Int, private var message: String?) : DialogViewBinder {
        override fun bindView(holder: DialogViewHolder?) {
            if (holder == null) {
                return
            }
            val img = holder.getView<AppCompatImageView>(R.id.exchange_code_dialog_img)
            if (img != null) {
                // The cast requires the image's parent to be a ConstraintLayout; any other parent
                // throws ClassCastException.
                val params = img.layoutParams as ConstraintLayout.LayoutParams
                params.width = width
                params.height = height

                val bob = ImageOptions.ImageOptionsBuilder()
                bob.setPlaceholder(resId)
                bob.setSize(width, width)
                ImageLoader2.getInstance().display(img, bob.build())


                // The message view is looked up only when the image view exists. A null message
                // (the success case) keeps the layout's own text.
                val text = holder.getView<AppCompatTextView>(R.id.exchange_code_dialog_msg)
                if (text != null) {
                    if (!TextUtils.isEmpty(message)) {
                        text.text = message
                    }
                }
            }
        }

    }

    private class DismissClickListener : DialogClickListener {
        override fun click(view: View?, dialog: OxDialog?) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

    }

    /**
     * Example with screenWidth 1080 and integer division: success gives 1080*53/75 = 763 wide and
     * 1080*11/15 = 792 high; failure gives 1080*227/375 = 653 wide and 1080*230/375 = 662 high.
     */
    private fun showResultDialog(response: ExchangeVipCoceResponse?) {
        val builder = OxDialog.Builder(this);
        val screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        var width = 0;
        var height = 0;
        var resId = 0;
        var message: String? = null
        // Only errCode 0 counts as success. A null response or any other code uses the failure
        // layout.
        if (response != null && response.errCode == 0) {
            width = screenWidth * 53 / 75;
            height = screenWidth * 11 / 15;
            resId = R.drawable.dialog_vip_exchange_suc;
            // On success the stored user info is refreshed so VIP status can update.
            LoginUserManager.getInstance().refreshUserInfo()
        } else {
            width = screenWidth * 227 / 375;
            height = screenWidth * 230 / 375;
            resId = R.drawable.dialog_vip_exchange_fail;
            // The server's message is preferred; the fixed retry text is used only when it is null
            // or empty.
            if (response != null && !TextUtils.isEmpty(response.msg)) {
                message = response.msg
            } else {
                message = "领取失败\n请稍后再试";
            }
        }
        // Both the close view and a tap outside dismiss the dialog. DismissClickListener only
        // dismisses when the dialog is still showing.
        builder.setLayoutId(R.layout.dialog_vip_receive_result).setWidth(width).setCancelable(true).setCanceledOnTouchOutside(true).setViewBinder(ResultDialogBinder(width, height, resId, message)).closeViewId(R.id.exchange_code_close).setClickListener(DismissClickListener()).build().show();
        mBtn.isClickable = true;
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_exchange_vip
    }

    override fun initViews() {
        super.initViews()
        // Dark status-bar icons are asked for only where the device supports them; otherwise the
        // bar keeps its default style.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).statusBarView(R.id.exchange_status_bar_view).statusBarDarkFont(true, 0.2f).init()
        } else {
            ImmersionBar.with(this).statusBarView(R.id.exchange_status_bar_view).init()
        }
        mToolbar = findViewById<Toolbar>(R.id.exchange_toolbar)!!
        mToolbar.setNavigationIcon(R.drawable.back_black)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        mEdit = findViewById<AppCompatEditText>(R.id.exchange_code_edit)!!
        mBtn = findViewById<AppCompatTextView>(R.id.exchange_code_btn)!!
        // The button starts unclickable and waits for the text watcher to see input.
        mBtn.isClickable = false
        mRule = findViewById<AppCompatTextView>(R.id.exchange_rule_desc)!!

        mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This checks only that the text is non-empty; the six-character length is checked
                // later in submitCode.
                if (TextUtils.isEmpty(mEdit.text.toString())) {
                    mBtn.setBackgroundResource(R.drawable.bg_exchange_btn_disabled)
                    mBtn.isClickable = false
                } else {
                    mBtn.setBackgroundResource(R.drawable.bg_exchange_btn_enabled)
                    mBtn.isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        mBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitCode()
            }

        })
    }

    override fun loadData() {
        super.loadData()
        var text: String = "本页面用户兑换乐看VIP会员，兑换后立即获得相应权益"
        try {
            // The rule text comes from JSON stored under "key_rule_exchangevip". A missing or
            // empty value keeps the default text.
            val jsonStr = PreferenceStore.getInstance().getStringOr("key_rule_exchangevip", "");
            if (!TextUtils.isEmpty(jsonStr)) {
                val shopEntity = Gson().fromJson(jsonStr, VipShopEntity().javaClass)
                text = shopEntity.rule
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

        mRule.text = text
    }

    override fun onDestroy() {
        // Cancels a pending exchange so its observer does not try to open a dialog on a destroyed
        // activity.
        mExchangeDisposable?.dispose()
        super.onDestroy()
    }

    override fun getPageLabelName(): String {
        return "兑换码兑换页面";
    }
}
