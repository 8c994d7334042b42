/*
 * Binds the back text and the WebView into a WebActivity by resource id, with type checks.
 * unbind() nulls both fields and clears the target, and throws if it is called twice.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {

	protected T target;

	@UiThread
	public WebActivity_ViewBinding(T t, View view) {
		this.target = t;

		t.mBackTextView = Utils.findRequiredViewAsType(view, R.id.web_back_tv, "field 'mBackTextView'", TextView.class);
		// Both views are required. A layout lacking either id or type fails binding at
		// construction time.
		t.mWebView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'mWebView'", WebView.class);
	}

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBackTextView = null;
        target.mWebView = null;
        this.target = null;
    }
}
