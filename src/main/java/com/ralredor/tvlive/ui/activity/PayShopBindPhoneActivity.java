/*
 * Collects a phone number for a product purchase and requests a pre-order for it. initViews fills
 * in the last saved phone and reads the product, deductType, couponId and button label from the
 * launching intent, then wires the button to createOrder. createOrder checks the product and the
 * phone, saves the phone, and subscribes to UserCoinDataModel.createPreOrder. When that returns
 * errCode 0, it posts the WxPayOrder as a sticky EventBus event and closes the page. onDestroy
 * drops any pending subscription and resets the shared PayTicketHolder.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.ads.WxPayOrder;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.manager.PayTicketHolder;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class PayShopBindPhoneActivity extends BaseActivity {

  @BindView(R.id.bind_phone_tool)
  Toolbar mTool;

  @BindView(R.id.phone_edit)
  AppCompatEditText mPhoneEdit;

  @BindView(R.id.btn)
  AppCompatTextView mBtn;

  /**
   * Comes from the intent's "data" extra. It stays null when there is no intent or no such extra,
   * and createOrder then shows a toast instead of ordering.
   */
  private ProductData product;
  /**
   * deductType and couponId are passed to createPreOrder exactly as read. Either is null when its
   * extra is absent.
   */
  private String deductType;
  /**
   * Created lazily on the first order attempt and cleared in onDestroy, so a request still in
   * flight cannot deliver to a destroyed page.
   */
  private CompositeDisposable disposables;
  private String couponId;

  @Override
  protected int inflateLayoutId() {
    return R.layout.activity_pay_shop_bind_phone;
  }

  @Override
  protected void initViews() {
    super.initViews();

    ImmersionBar bar = ImmersionBar.with(this);
    bar.statusBarView(R.id.bind_phone_status_bar_view);
    if (ImmersionBar.isSupportStatusBarDarkFont()) {
      bar.statusBarDarkFont(true, 0.2f);
    }
    bar.init();
    setSupportActionBar(mTool);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    mTool.setNavigationIcon(R.drawable.back_icon);
    mTool.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Uses the same key that createOrder writes, so the number from the last order attempt is
    // pre-filled next time.
    String storePhone = PreferenceStore.getInstance().getStringOr("Key_Pay_Vip_KuMiaoPhone", "");
    if (!TextUtils.isEmpty(storePhone)) {
      mPhoneEdit.setText(storePhone);
    }

    Intent intent = getIntent();
    // Returning here leaves the button with no click listener, so without an intent the page
    // cannot place an order.
    if (intent == null) {
      return;
    }

    // The listener is set last inside the try. Any exception while reading the extras, such as a
    // failed cast of "data", is only logged, and the button is again left without a handler.
    try {
      product = (ProductData) intent.getSerializableExtra("data");
      deductType = intent.getStringExtra("deductType");
      couponId = intent.getStringExtra("couponId");
      mBtn.setText(intent.getStringExtra("priceStr"));

      mBtn.setOnClickListener(v -> {
        createOrder();
      });
    } catch (Exception e) {
      LogUtil.i(e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      disposables.clear();
      disposables = null;
    }
    // PayTicketHolder is a process-wide singleton that createOrder reads for its report. It is
    // reset when this page goes away.
    PayTicketHolder.getInstance().reset();
  }

  private void createOrder() {
    if (product == null) {
      ToastUtil.show("哎呀，出了点意外！请重新打开页面再试~");
      return;
    }
    // An empty or null input stops here. A non-empty input must also pass
    // DeviceInfoUtil.isMobileNumber before any request is made.
    if (mPhoneEdit.getText() == null || TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
      ToastUtil.show("电话号码不能为空");
      return;
    } else {
      String phone = mPhoneEdit.getText().toString();
      if (!DeviceInfoUtil.isMobileNumber(phone)) {
        ToastUtil.show("收货人手机号码不合法！");
        return;
      }
    }
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    // The phone is saved before the request is sent, so it is kept even if the order later fails.
    PreferenceStore.getInstance()
        .putString("Key_Pay_Vip_KuMiaoPhone", mPhoneEdit.getText().toString());
    DisposableObserver<WxPayOrder> disposableObserver = new DisposableObserver<WxPayOrder>() {
      @Override
      public void onNext(WxPayOrder wxPayOrder) {
        if (wxPayOrder.errCode == 0) {
          // A sticky post stays stored in EventBus, so a subscriber that registers after this page
          // finishes still receives the order.
          EventBus.getDefault().postSticky(wxPayOrder);
          finish();
        } else {
          ToastUtil.show("获取订单失败:" + wxPayOrder.msg);
        }
      }

      @Override
      public void onError(Throwable e) {
        ToastUtil.show("获取订单异常，请稍后再试.");
      }

      @Override
      public void onComplete() {

      }
    };
    // Each tap that passes validation starts a new request with a new observer. Adding it to
    // disposables lets onDestroy cancel every one of them.
    UserCoinDataModel.getInstance()
        .createPreOrder(product.getCode(), deductType, couponId, true)
        .subscribe(disposableObserver);
    disposables.add(disposableObserver);
    PayTicketHolder holder = PayTicketHolder.getInstance();
    // The purchase is reported as soon as the request starts, whatever the order's outcome turns
    // out to be.
    TeaUtil.reportPurchase(product, holder.getTicketCount(), holder.isLoaded(), holder.getUserId());
  }
}
