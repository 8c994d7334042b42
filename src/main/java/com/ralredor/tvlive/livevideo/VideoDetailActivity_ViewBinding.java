/*
 * Binds the views of the video detail screen into fields of VideoDetailActivity and attaches the
 * page's click handler to five of them, then reverses both steps in unbind. Every lookup searches
 * the given root view and stops with an exception that names the field when a view is missing or
 * has the wrong type. The five clickable views are also kept in private fields of this binding, so
 * unbind can still reach them after the activity's fields are set to null. A binding can be
 * unbound only once, and a second call throws.
 */
package com.ralredor.tvlive.livevideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.AlwaysConsumeFrameLayout;
import com.ralredor.tvlive.widget.ColorLineView;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null means the bindings have already been cleared.
   */
  private VideoDetailActivity target;

  /**
   * Kept here rather than read back from the activity, because unbind nulls the activity fields
   * before it removes the listeners.
   */
  private View unfoldLayoutClickView;

  private View operateCardToggleClickView;

  private View frameOrderClickView;

  private View topOperateImageClickView;

  private View voiceLayerClickView;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the search root, so every view in the window's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    // Finds the view by id and casts it to the given class; the quoted text is used in the
    // exception message when either step fails.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.lo_video_detail_all, "field 'mRootLayout'", ConstraintLayout.class);
    target.mVideoPlayerContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'mVideoPlayerContainer'", FrameLayout.class);
    target.mVideoPlayerColorLineView = Utils.findRequiredViewAsType(source, R.id.color_line_view, "field 'mVideoPlayerColorLineView'", ColorLineView.class);
    target.mOperateFrameLayout = Utils.findRequiredViewAsType(source, R.id.lo_operate, "field 'mOperateFrameLayout'", ConstraintLayout.class);
    View view;
    // Clickable views are found and cast in two steps because the same View object is both stored
    // in a field and given a listener; the description names both the field and the method, so a
    // failure points at both.
    view = Utils.findRequiredView(source, R.id.vertical_operate_card_layout, "field 'mOperateFrameUnfoldLayout' and method 'onPageClick'");
    target.mOperateFrameUnfoldLayout = Utils.castView(view, R.id.vertical_operate_card_layout, "field 'mOperateFrameUnfoldLayout'", RelativeLayout.class);
    // Saved before the listener is attached so that unbind can detach exactly this instance.
    unfoldLayoutClickView = view;
    // All five clickable views call the same onPageClick, which has to tell them apart by the view
    // passed in. DebouncingOnClickListener drops a click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped, which lets the shared handler tell the five views apart.
        target.onPageClick(p0);
      }
    });
    target.mOperateFrameUnfoldBtnView = Utils.findRequiredViewAsType(source, R.id.img_unfold, "field 'mOperateFrameUnfoldBtnView'", ImageView.class);
    target.mOperateCardView = Utils.findRequiredViewAsType(source, R.id.img_unfold_card, "field 'mOperateCardView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vertical_operate_card_toggle_view, "field 'mOperateCardViewToggle' and method 'onPageClick'");
    target.mOperateCardViewToggle = Utils.castView(view, R.id.vertical_operate_card_toggle_view, "field 'mOperateCardViewToggle'", ImageView.class);
    operateCardToggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    target.mClickTopLayout = Utils.findRequiredViewAsType(source, R.id.tv_frame_order_click_area, "field 'mClickTopLayout'", LinearLayout.class);
    target.mFrameOrderGroup = Utils.findRequiredViewAsType(source, R.id.group_frame_order, "field 'mFrameOrderGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.vertical_operate_card_jump_body, "field 'mFrameOrderTv' and method 'onPageClick'");
    target.mFrameOrderTv = Utils.castView(view, R.id.vertical_operate_card_jump_body, "field 'mFrameOrderTv'", TextView.class);
    frameOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    target.mFrameOrderTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_frame_order_title, "field 'mFrameOrderTitleTv'", MarqueeTextView.class);
    target.mOperateFrameContentLayout = Utils.findRequiredViewAsType(source, R.id.lo_frame_content, "field 'mOperateFrameContentLayout'", ConstraintLayout.class);
    target.mOperateFrameWebView = Utils.findRequiredViewAsType(source, R.id.webview_operate_frame, "field 'mOperateFrameWebView'", DsjWebView.class);
    view = Utils.findRequiredView(source, R.id.qr_icon, "field 'mTopOperateImage' and method 'onPageClick'");
    target.mTopOperateImage = Utils.castView(view, R.id.qr_icon, "field 'mTopOperateImage'", AppCompatImageView.class);
    topOperateImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    target.mOperateFrameRv = Utils.findRequiredViewAsType(source, R.id.rv_operate_frame_content, "field 'mOperateFrameRv'", RecyclerView.class);
    target.mOperateFrameContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.lo_frame_content_frame, "field 'mOperateFrameContentFrameLayout'", AlwaysConsumeFrameLayout.class);
    target.mOperateFrameContentLoadingView = Utils.findRequiredViewAsType(source, R.id.gif_loading_operate_content, "field 'mOperateFrameContentLoadingView'", DSJGifLoadingView.class);
    // PageSwitchLayout and VideoDetailPageTabRv come from this package, which is why they have no
    // imports.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.lo_switch_video, "field 'mContentLayout'", PageSwitchLayout.class);
    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.lo_more_with_operate, "field 'mMoreLayout'", ConstraintLayout.class);
    target.mVideoDetailPageTabRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list_page_tab, "field 'mVideoDetailPageTabRv'", VideoDetailPageTabRv.class);
    target.mVideoDetailPageContentLayout = Utils.findRequiredViewAsType(source, R.id.lo_video_detail_page_content, "field 'mVideoDetailPageContentLayout'", LinearLayout.class);
    target.mSwitchChannelLayout = Utils.findRequiredViewAsType(source, R.id.lo_video_detail_switch_channel, "field 'mSwitchChannelLayout'", ConstraintLayout.class);
    target.mVideoContentRv = Utils.findRequiredViewAsType(source, R.id.rv_video_content_layout, "field 'mVideoContentRv'", RecyclerView.class);
    target.mPasterAdLayout = Utils.findRequiredViewAsType(source, R.id.tangram_frame_view, "field 'mPasterAdLayout'", FrameLayout.class);
    target.mLeftChannelGroupRv = Utils.findRequiredViewAsType(source, R.id.rv_left_channel_group, "field 'mLeftChannelGroupRv'", RecyclerView.class);
    target.mRightChannelRv = Utils.findRequiredViewAsType(source, R.id.rv_right_channel, "field 'mRightChannelRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vertical_search_layout, "field 'mVoiceLayer' and method 'onPageClick'");
    target.mVoiceLayer = Utils.castView(view, R.id.vertical_search_layout, "field 'mVoiceLayer'", ConstraintLayout.class);
    voiceLayerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first while the activity's view fields are still
    // reachable below.
    VideoDetailActivity target = this.target;
    // Guards against a second unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to views in this layout.
    target.mRootLayout = null;
    target.mVideoPlayerContainer = null;
    target.mVideoPlayerColorLineView = null;
    target.mOperateFrameLayout = null;
    target.mOperateFrameUnfoldLayout = null;
    target.mOperateFrameUnfoldBtnView = null;
    target.mOperateCardView = null;
    target.mOperateCardViewToggle = null;
    target.mClickTopLayout = null;
    target.mFrameOrderGroup = null;
    target.mFrameOrderTv = null;
    target.mFrameOrderTitleTv = null;
    target.mOperateFrameContentLayout = null;
    target.mOperateFrameWebView = null;
    target.mTopOperateImage = null;
    target.mOperateFrameRv = null;
    target.mOperateFrameContentFrameLayout = null;
    target.mOperateFrameContentLoadingView = null;
    target.mContentLayout = null;
    target.mMoreLayout = null;
    target.mVideoDetailPageTabRv = null;
    target.mVideoDetailPageContentLayout = null;
    target.mSwitchChannelLayout = null;
    target.mVideoContentRv = null;
    target.mPasterAdLayout = null;
    target.mLeftChannelGroupRv = null;
    target.mRightChannelRv = null;
    target.mVoiceLayer = null;

    // Each anonymous listener captures the final target parameter, so removing it stops the views
    // from holding a reference to the activity.
    unfoldLayoutClickView.setOnClickListener(null);
    unfoldLayoutClickView = null;
    operateCardToggleClickView.setOnClickListener(null);
    operateCardToggleClickView = null;
    frameOrderClickView.setOnClickListener(null);
    frameOrderClickView = null;
    topOperateImageClickView.setOnClickListener(null);
    topOperateImageClickView = null;
    voiceLayerClickView.setOnClickListener(null);
    voiceLayerClickView = null;
  }
}
