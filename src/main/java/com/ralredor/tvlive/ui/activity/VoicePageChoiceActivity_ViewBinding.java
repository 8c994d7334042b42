/*
 * Binds the activity's six view fields from the inflated layout by id; each lookup requires the
 * view to exist, and the five typed lookups also require the declared class. unbind later nulls
 * the same fields so the activity drops its references to the views.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VoicePageChoiceActivity_ViewBinding implements Unbinder {
  private VoicePageChoiceActivity target;

  @UiThread
  public VoicePageChoiceActivity_ViewBinding(VoicePageChoiceActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or, for the typed
    // lookups, when the view has the wrong class.
    target.mState = Utils.findRequiredView(source, R.id.state, "field 'mState'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mModename = Utils.findRequiredViewAsType(source, R.id.modename, "field 'mModename'", AppCompatTextView.class);
    target.mModedesc = Utils.findRequiredViewAsType(source, R.id.modedesc, "field 'mModedesc'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoicePageChoiceActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because target was cleared just above, a repeated unbind can never reach these assignments.
    target.mState = null;
    target.mToolbar = null;
    target.mRv = null;
    target.mIndicator = null;
    target.mModename = null;
    target.mModedesc = null;
  }
}
