/*
 * Attaches the write-off screen's views from a layout to a WriteOffActivity using ButterKnife
 * helpers, and detaches them again. The constructor looks up each required view by id and stores
 * it in the activity's fields. The back button and the write-off button both forward clicks to the
 * same onViewClicked, which has to tell them apart by the view passed in. unbind releases
 * everything and may run only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class WriteOffActivity_ViewBinding implements Unbinder {
  private WriteOffActivity target;

  /**
   * Kept so that unbind can remove the click listener attached in the constructor.
   */
  private View writeBackView;

  private View doWriteoffView;

  @UiThread
  public WriteOffActivity_ViewBinding(WriteOffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout lacking any of these ids stops the binding.
    view = Utils.findRequiredView(source, R.id.write_back, "field 'writeBack' and method 'onViewClicked'");
    target.writeBack = Utils.castView(view, R.id.write_back, "field 'writeBack'", AppCompatImageView.class);
    writeBackView = view;
    // The debouncing listener drops repeat clicks that arrive in the same burst as an earlier one,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.writeOffDesc = Utils.findRequiredViewAsType(source, R.id.tv_write_off_desc, "field 'writeOffDesc'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_do_write_off, "field 'mDoWriteoff' and method 'onViewClicked'");
    target.mDoWriteoff = Utils.castView(view, R.id.tv_do_write_off, "field 'mDoWriteoff'", AppCompatTextView.class);
    doWriteoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mOtherEdit = Utils.findRequiredViewAsType(source, R.id.edit_other_reason, "field 'mOtherEdit'", AppCompatEditText.class);
    target.mFamilyTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_title, "field 'mFamilyTitle'", AppCompatTextView.class);
    target.mFamilyDesc = Utils.findRequiredViewAsType(source, R.id.tv_family_desc, "field 'mFamilyDesc'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteOffActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writeBack = null;
    target.mRv = null;
    target.writeOffDesc = null;
    target.mDoWriteoff = null;
    target.mOtherEdit = null;
    target.mFamilyTitle = null;
    target.mFamilyDesc = null;

    writeBackView.setOnClickListener(null);
    writeBackView = null;
    doWriteoffView.setOnClickListener(null);
    doWriteoffView = null;
  }
}
