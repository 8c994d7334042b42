/*
 * Finds the web view and loading view in the inflated root by id, failing if either is missing or
 * of another type. unbind nulls both fields and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;

public class TabH5ActivityFragment_ViewBinding implements Unbinder {
	private TabH5ActivityFragment target;

	@UiThread
	public TabH5ActivityFragment_ViewBinding(TabH5ActivityFragment target, View source) {
		this.target = target;

		target.mWebView = Utils.findRequiredViewAsType(source, 2131299783, "field 'mWebView'", DsjWebView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, 2131298400, "field 'mLoadingView'", DSJGifLoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TabH5ActivityFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWebView = null;
		target.mLoadingView = null;
	}
}
