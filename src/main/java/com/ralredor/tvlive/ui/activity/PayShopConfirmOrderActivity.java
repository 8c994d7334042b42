/*
 * Shows the order confirmation page. initViews sets up the status bar and toolbar and loads the
 * saved address into mLocalView, and loadData passes the product, the cash flag and an optional
 * ticket from the intent to mProductView. While the page is started it is registered on EventBus,
 * and it hands each PayShopTicktChooseEvent's ticket to mProductView.selectTicket. A matching
 * result from another page reloads the address, and destroying the page resets the shared
 * PayTicketHolder.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.cash.PayShopTicktChooseEvent;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.manager.PayTicketHolder;
import com.ralredor.tvlive.widget.PayShopLocalView;
import com.ralredor.tvlive.widget.PayShopProductView;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayShopConfirmOrderActivity extends BaseActivity {


  @BindView(R.id.tool)
  Toolbar mTool;

  @BindView(R.id.local_view)
  PayShopLocalView mLocalView;

  @BindView(R.id.product_view)
  PayShopProductView mProductView;

  @Override
  protected int inflateLayoutId() {
    return R.layout.activity_pay_shop_confirm_order;
  }

  @Override
  protected void initViews() {
    super.initViews();
    ImmersionBar bar = ImmersionBar.with(this);
    bar.statusBarView(R.id.status_bar_view);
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
    mLocalView.loadSavedData();
  }

  @Override
  protected void loadData() {
    super.loadData();
    Intent intent;
    // Without an intent nothing is bound, and mProductView keeps whatever state it was created
    // with.
    if (getIntent() == null) {
      return;
    }

    // A failed cast of either serializable extra is only logged. In that case bindProduct is not
    // called at all.
    try {
      intent = getIntent();
      ProductData p = (ProductData) intent.getSerializableExtra("data");
      boolean cashChecked = intent.getBooleanExtra("cashChecked", false);
      PayTicket ticket = null;
      // The hasExtra check leaves ticket null when the caller sent none. bindProduct then receives
      // null as the ticket.
      if (intent.hasExtra("ticket")) {
        ticket = (PayTicket) intent.getSerializableExtra("ticket");
      }
      mProductView.bindProduct(p, cashChecked, ticket);
    } catch (Exception e) {
      LogUtil.i(e);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reload the address once the edit page reports a change
    if (requestCode == AppConstants.requestCode && resultCode == AppConstants.pageSize) {
      // mLocalView is null once the views have been unbound, so a late result is ignored instead
      // of crashing.
      if (mLocalView != null) {
        mLocalView.loadSavedData();
      }
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    PayTicketHolder.getInstance().reset();
  }

  /**
   * MAIN thread mode makes selectTicket run on the UI thread even when the event is posted from
   * another thread. Because this subscriber is not sticky, events posted while the page is stopped
   * are not delivered to it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PayShopTicktChooseEvent event) {
    if (event == null) {
      return;
    }
    if (mProductView != null) {
      mProductView.selectTicket(event.getTicket());
    }
  }

  @Override
  public void onStart() {
    // EventBus throws if the same object registers twice, so the isRegistered check keeps a
    // repeated onStart safe.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    super.onStart();

  }

  @Override
  public void onStop() {
    super.onStop();
    // Unregistering in onStop pairs with the register in onStart, so selections are only applied
    // while the page is started.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
