/*
 * Binds SearchActivity's view fields by looking each one up in the given source view, and sends
 * clicks on five of those views to the activity's single cancelClick method. The constructor does
 * every lookup and attaches the listeners. The five View fields keep their own references to the
 * clickable views so that unbind can later detach those listeners. unbind may run only once per
 * binding: it clears the target and its fields, and a second call throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.tagview.ExtTagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared, which
   * unbind checks.
   */
  private SearchActivity target;

  /**
   * The clickable views are kept here as well as on the activity, because unbind nulls the
   * activity's fields before it removes the listeners.
   */
  private View btnCancelView;

  private View btnClearView;

  private View btnDeleteView;

  private View voiceViewRef;

  private View searchIconView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key, "field 'editKey'", EditText.class);
    // Clickable views are found as a plain View first, so one reference serves both the cast into
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap runs
    // cancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
    // This close button, the delete button, the voice layout and the search icon all call
    // cancelClick too, so that method has to tell them apart by the View it is passed.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnclear' and method 'cancelClick'");
    target.btnclear = Utils.castView(view, R.id.btn_close, "field 'btnclear'", AppCompatImageView.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_history, "field 'btnDelete' and method 'cancelClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete_history, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
    target.searchFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_flow_layout, "field 'searchFlowLayout'", ExtTagFlowLayout.class);
    target.fuzzy_tips_list = Utils.findRequiredViewAsType(source, R.id.fuzzy_tips_list, "field 'fuzzy_tips_list'", RecyclerView.class);
    target.mProgramRv = Utils.findRequiredViewAsType(source, R.id.id_recycle_view, "field 'mProgramRv'", RecyclerView.class);
    target.mChannelRv = Utils.findRequiredViewAsType(source, R.id.channel_recycleView, "field 'mChannelRv'", RecyclerView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_voice_search, "field 'mVoiceView' and method 'cancelClick'");
    target.mVoiceView = Utils.castView(view, R.id.layout_voice_search, "field 'mVoiceView'", ConstraintLayout.class);
    voiceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearchIcon' and method 'cancelClick'");
    // No cast is needed here because mSearchIcon takes a plain View.
    target.mSearchIcon = view;
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind call reaches the exception above.
    this.target = null;

    target.editKey = null;
    target.btnCancel = null;
    target.btnclear = null;
    target.btnDelete = null;
    target.searchFlowLayout = null;
    target.fuzzy_tips_list = null;
    target.mProgramRv = null;
    target.mChannelRv = null;
    target.mRoot = null;
    target.mVoiceView = null;
    target.mSearchIcon = null;

    // Each anonymous listener captures the target activity, so it stays reachable from these views
    // until the listener is set to null.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    voiceViewRef.setOnClickListener(null);
    voiceViewRef = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
  }
}
