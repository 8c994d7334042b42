/*
 * Looks up the four view fields of SvNormalFragment in an inflated view by id, checking each
 * view's type, and sets them back to null on unbind. The fragment creates one binding per bind and
 * releases it in onDestroyView or before rebinding.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class SvNormalFragment_ViewBinding implements Unbinder {
	private SvNormalFragment target;

	@UiThread
	public SvNormalFragment_ViewBinding(SvNormalFragment target, View source) {
		this.target = target;

		target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
		target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", DSJGifLoadingView.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SvNormalFragment target = this.target;
		// A second unbind on the same object throws, so the fragment clears its unbinder after
		// use.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRootLayout = null;
		target.mRv = null;
		target.mLoading = null;
		target.mEmptyView = null;
	}
}
