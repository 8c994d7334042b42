/*
 * Fills BaseRvActivity's view fields by looking up each id in a root view, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup fails when the view is missing or has the wrong type, and the error names the field. The
 * ids and field names mirror the @BindView annotations on BaseRvActivity, so the two must change
 * together. unbind nulls every field it set and then the target, so a binding can be cleared only
 * once.
 */
package com.ralredor.tvlive.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseRvActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private BaseRvActivity target;

  @UiThread
  public BaseRvActivity_ViewBinding(BaseRvActivity target) {
    // Binds against the whole window, which only works after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRvActivity_ViewBinding(BaseRvActivity target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, 2131297123, "field 'statusBarView'");
    target.headerLayout = Utils.findRequiredView(source, 2131298292, "field 'headerLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBaseRvList = Utils.findRequiredViewAsType(source, 2131298741, "field 'mBaseRvList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, 2131297313, "field 'emptyView'");
    target.mEmptyRefreshBtn = Utils.findRequiredViewAsType(source, 2131299319, "field 'mEmptyRefreshBtn'", TextView.class);
    target.mEmptyGroup = Utils.findRequiredViewAsType(source, 2131297191, "field 'mEmptyGroup'", Group.class);
    target.mBackView = Utils.findRequiredView(source, 2131296650, "field 'mBackView'");
    target.noLoginView = Utils.findRequiredView(source, 2131297314, "field 'noLoginView'");
    target.loginHintBtn = Utils.findRequiredViewAsType(source, 2131298726, "field 'loginHintBtn'", RelativeLayout.class);
    target.mLoginLayer = Utils.findRequiredView(source, 2131299554, "field 'mLoginLayer'");
    // Bound as a ViewStub before inflation. After fetchData inflates it, the field still points to
    // the stub, not the inflated view.
    target.mSpServerErrorHintViewStub = Utils.findRequiredViewAsType(source, 2131299748, "field 'mSpServerErrorHintViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRvActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.headerLayout = null;
    target.mTitle = null;
    target.mBaseRvList = null;
    target.emptyView = null;
    target.mEmptyRefreshBtn = null;
    target.mEmptyGroup = null;
    target.mBackView = null;
    target.noLoginView = null;
    target.loginHintBtn = null;
    target.mLoginLayer = null;
    target.mSpServerErrorHintViewStub = null;
  }
}
