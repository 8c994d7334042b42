/*
 * Binds a PayShopActivity to its inflated layout so the activity can use its views without looking
 * them up itself. The constructor finds each required view in source and stores a typed reference
 * in one of the activity's package-visible fields. For each clickable view it also installs a
 * listener that forwards to target.onPageClick, and it keeps that view in a private field of its
 * own. unbind later walks the same lists, so the constructor must finish before unbind is called,
 * and unbind may be called only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.SwitchButton;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;

/**
 * Wires the views of PayShopActivity's layout into its fields and routes twenty clickable views to
 * onPageClick. unbind reverses both.
 */
public class PayShopActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it, and unbind treats null
   * as meaning the bindings are already gone, which is why a second unbind throws instead of
   * running again.
   */
  private PayShopActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, because from item_ticket
   * onward they have no activity field at all. unbind still has to reach each of them to remove
   * its listener, and these twenty fields are its only way to do that.
   */
  private View backView;

  private View buyBtnView;

  private View albumCountView;

  private View ticketCountView;

  private View songCountView;

  private View itemTicketView;

  private View itemSongView;

  private View disBtnView;

  private View disCloseView;

  private View songLocalLyView;

  private View albumLocalLyView;

  private View btnVipDescView;

  private View btnCoinDetailsView;

  private View zoomExchangeGift1View;

  private View zoomExchangeGift2View;

  private View tvBuyYouzanView;

  private View albumTvView;

  private View ticketUseView;

  private View ticketNoUseView;

  private View tvBuySongView;

  /**
   * Every lookup here is a required one. If an id is missing from source, Butter Knife throws
   * IllegalStateException; if a view is not of the expected class, the cast throws as well. The
   * quoted string names the field or method and appears in that message. So a layout change that
   * removes or retypes any of these ids fails at bind time, not later as a null field inside the
   * activity.
   */
  @UiThread
  public PayShopActivity_ViewBinding(PayShopActivity target, View source) {
    this.target = target;

    // view is reused as a scratch variable. Each clickable view is found once, cast into the
    // activity's field when it has one, saved into its private field for unbind, and then given
    // its listener.
    View view;
    // Found untyped first and cast afterwards, because this one view serves both as the mBack
    // field and as a click source.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onPageClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // Each listener captures the activity through target. DebouncingOnClickListener drops a click
    // that arrives before the main looper has handled the previous one. That gate is shared by all
    // such listeners, so two buttons tapped in the same frame give only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    // mStateView, mDisLayer, mFillView and mBottomIcon are stored as plain View with no cast, so
    // any view class is accepted for those four ids.
    target.mStateView = Utils.findRequiredView(source, R.id.state_view, "field 'mStateView'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", AppCompatTextView.class);
    target.mUserDateTv = Utils.findRequiredViewAsType(source, R.id.user_date_tv, "field 'mUserDateTv'", AppCompatTextView.class);
    target.mCointTv = Utils.findRequiredViewAsType(source, R.id.cointtv, "field 'mCointTv'", TextView.class);
    // The buy button follows the same find, cast, save and listen pattern as back. Its clicks
    // reach the same onPageClick, which has to tell the views apart by the View it receives.
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'onPageClick'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    target.mTopBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'mTopBg'", AppCompatImageView.class);
    target.mUserBg = Utils.findRequiredViewAsType(source, R.id.user_bg, "field 'mUserBg'", AppCompatImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", DSJGifLoadingView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitleTv'", TextView.class);
    target.mOperateRv = Utils.findRequiredViewAsType(source, R.id.operate_rv, "field 'mOperateRv'", DsjOperateBannerView.class);
    target.mDisLayer = Utils.findRequiredView(source, R.id.dis_layer, "field 'mDisLayer'");
    target.mDisTv = Utils.findRequiredViewAsType(source, R.id.dis_tv, "field 'mDisTv'", AppCompatTextView.class);
    target.mDisCheck = Utils.findRequiredViewAsType(source, R.id.dis_check, "field 'mDisCheck'", SwitchButton.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", AppCompatTextView.class);
    target.mFillView = Utils.findRequiredView(source, R.id.fill_view, "field 'mFillView'");
    target.mRecommendTicketTv = Utils.findRequiredViewAsType(source, R.id.recommend_ticket_tv, "field 'mRecommendTicketTv'", AppCompatTextView.class);
    target.mRecommendTicketDis = Utils.findRequiredViewAsType(source, R.id.recommend_ticket_dis, "field 'mRecommendTicketDis'", AppCompatTextView.class);
    target.mBottomImg = Utils.findRequiredViewAsType(source, R.id.bottom_img, "field 'mBottomImg'", AppCompatImageView.class);
    target.mBottomIcon = Utils.findRequiredView(source, R.id.bottom_icon, "field 'mBottomIcon'");
    // The three count text views are bound both as typed fields and as click sources. The activity
    // can set their text, and taps on them still go to onPageClick.
    view = Utils.findRequiredView(source, R.id.album_count_tv, "field 'mAlbumCountTv' and method 'onPageClick'");
    target.mAlbumCountTv = Utils.castView(view, R.id.album_count_tv, "field 'mAlbumCountTv'", AppCompatTextView.class);
    albumCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_count_tv, "field 'mTicketCountTv' and method 'onPageClick'");
    target.mTicketCountTv = Utils.castView(view, R.id.ticket_count_tv, "field 'mTicketCountTv'", AppCompatTextView.class);
    ticketCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.song_count_tv, "field 'mSongCountTv' and method 'onPageClick'");
    target.mSongCountTv = Utils.castView(view, R.id.song_count_tv, "field 'mSongCountTv'", AppCompatTextView.class);
    songCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    // From here to the end, the views are used only for clicks. The activity gets no field for
    // them, and the private field is the only reference that is kept.
    view = Utils.findRequiredView(source, R.id.item_ticket, "method 'onPageClick'");
    itemTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_song, "method 'onPageClick'");
    itemSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis_btn, "method 'onPageClick'");
    disBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis_close, "method 'onPageClick'");
    disCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.song_local_ly, "method 'onPageClick'");
    songLocalLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_local_ly, "method 'onPageClick'");
    albumLocalLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_desc, "method 'onPageClick'");
    btnVipDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_coin_details, "method 'onPageClick'");
    btnCoinDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_exchange_gift1, "method 'onPageClick'");
    zoomExchangeGift1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_exchange_gift2, "method 'onPageClick'");
    zoomExchangeGift2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_youzan, "method 'onPageClick'");
    tvBuyYouzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_tv, "method 'onPageClick'");
    albumTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_use_tv, "method 'onPageClick'");
    ticketUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_no_use, "method 'onPageClick'");
    ticketNoUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_song, "method 'onPageClick'");
    tvBuySongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
  }

  /**
   * The local copy is taken and this.target is cleared before any other work. Because of that
   * order, a repeated call fails at the null check rather than trying to clear views that are
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-five view fields the constructor filled on the activity. Any activity code
    // that reads these fields after unbind will see null.
    target.mBack = null;
    target.mStateView = null;
    target.mRv = null;
    target.mUserHead = null;
    target.mUserNameTv = null;
    target.mUserDateTv = null;
    target.mCointTv = null;
    target.mBuyBtn = null;
    target.mTopBg = null;
    target.mUserBg = null;
    target.mLoading = null;
    target.mTitleTv = null;
    target.mOperateRv = null;
    target.mDisLayer = null;
    target.mDisTv = null;
    target.mDisCheck = null;
    target.mSubTitleTv = null;
    target.mFillView = null;
    target.mRecommendTicketTv = null;
    target.mRecommendTicketDis = null;
    target.mBottomImg = null;
    target.mBottomIcon = null;
    target.mAlbumCountTv = null;
    target.mTicketCountTv = null;
    target.mSongCountTv = null;

    // Removing each listener matters because the listener captured target. While the listener is
    // still attached, the view keeps the activity reachable. Each view is detached and then
    // dropped, for all twenty clickable ids.
    backView.setOnClickListener(null);
    backView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    albumCountView.setOnClickListener(null);
    albumCountView = null;
    ticketCountView.setOnClickListener(null);
    ticketCountView = null;
    songCountView.setOnClickListener(null);
    songCountView = null;
    itemTicketView.setOnClickListener(null);
    itemTicketView = null;
    itemSongView.setOnClickListener(null);
    itemSongView = null;
    disBtnView.setOnClickListener(null);
    disBtnView = null;
    disCloseView.setOnClickListener(null);
    disCloseView = null;
    songLocalLyView.setOnClickListener(null);
    songLocalLyView = null;
    albumLocalLyView.setOnClickListener(null);
    albumLocalLyView = null;
    btnVipDescView.setOnClickListener(null);
    btnVipDescView = null;
    btnCoinDetailsView.setOnClickListener(null);
    btnCoinDetailsView = null;
    zoomExchangeGift1View.setOnClickListener(null);
    zoomExchangeGift1View = null;
    zoomExchangeGift2View.setOnClickListener(null);
    zoomExchangeGift2View = null;
    tvBuyYouzanView.setOnClickListener(null);
    tvBuyYouzanView = null;
    albumTvView.setOnClickListener(null);
    albumTvView = null;
    ticketUseView.setOnClickListener(null);
    ticketUseView = null;
    ticketNoUseView.setOnClickListener(null);
    ticketNoUseView = null;
    tvBuySongView.setOnClickListener(null);
    tvBuySongView = null;
  }
}
