/*
 * Binds the activity's annotated view fields to the layout views with matching ids, and routes
 * clicks on the close button to onPageClick through a debouncing listener that ignores rapid
 * repeat clicks. Construction must happen after the activity's layout exists, because each lookup
 * is required and fails if the view is missing. unbind nulls every bound field and the listener,
 * and a second unbind throws IllegalStateException.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.webview.DsjWebView;

public class WebTaskActivity_ViewBinding implements Unbinder {
  private WebTaskActivity target;

  private View pageClickView;

  @UiThread
  public WebTaskActivity_ViewBinding(final WebTaskActivity target, View source) {
    this.target = target;

    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mPageTitle'", TextView.class);
    target.mWebTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.web_task_title_tv, "field 'mWebTaskTitleTv'", TextView.class);
    target.mWebTaskDescTv = Utils.findRequiredViewAsType(source, R.id.web_task_desc_tv, "field 'mWebTaskDescTv'", TextView.class);
    target.mWebTaskProgressBar = Utils.findRequiredViewAsType(source, R.id.web_task_progress_bar, "field 'mWebTaskProgressBar'", ProgressBar.class);
    target.mWebTaskProgressHintView = Utils.findRequiredViewAsType(source, R.id.web_task_progress_hint_view, "field 'mWebTaskProgressHintView'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", DsjWebView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mTaskTimerView = Utils.findRequiredViewAsType(source, R.id.task_timer_view, "field 'mTaskTimerView'", TextView.class);
    // The close button is kept in a field only so unbind can remove its listener.
    pageClickView = Utils.findRequiredView(source, R.id.close_btn, "method 'onPageClick'");
    pageClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebTaskActivity target = this.target;
    // The target is nulled first, so this check makes a second unbind call fail instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTitle = null;
    target.mWebTaskTitleTv = null;
    target.mWebTaskDescTv = null;
    target.mWebTaskProgressBar = null;
    target.mWebTaskProgressHintView = null;
    target.mWebView = null;
    target.mLoadingView = null;
    target.mTaskTimerView = null;

    pageClickView.setOnClickListener(null);
    pageClickView = null;
  }
}
