/*
 * Binds BaseRvFragment's annotated view fields to views found by id inside the source view, and
 * clears them again on unbind. The constructor assigns each field from source, and unbind nulls
 * the same fields and drops the target, so an instance can be unbound only once.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class BaseRvFragment_ViewBinding implements Unbinder {
    private BaseRvFragment target;

    @UiThread
    public BaseRvFragment_ViewBinding(BaseRvFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, and the quoted
        // field name is used in that error message.
        target.mBaseRvList = Utils.findRequiredViewAsType(source, R.id.base_rv_list, "field 'mBaseRvList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mEmptyRefreshBtn = Utils.findRequiredViewAsType(source, R.id.base_empty_refresh_text, "field 'mEmptyRefreshBtn'", TextView.class);
        target.mEmptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'mEmptyGroup'", Group.class);
        target.noLoginView = Utils.findRequiredView(source, R.id.no_login_view, "field 'noLoginView'");
        target.loginHintBtn = Utils.findRequiredViewAsType(source, R.id.base_no_vip_hint, "field 'loginHintBtn'", RelativeLayout.class);
        target.mLoginLayer = Utils.findRequiredView(source, R.id.base_login_container, "field 'mLoginLayer'");
        target.mTvCoinPageUnLoginTv0 = Utils.findRequiredViewAsType(source, R.id.tv_coin_page_un_login_tv0, "field 'mTvCoinPageUnLoginTv0'", TextView.class);
        target.mTvCoinPageUnLoginTv1 = Utils.findRequiredViewAsType(source, R.id.tv_coin_page_un_login_tv1, "field 'mTvCoinPageUnLoginTv1'", TextView.class);
        target.mSpServerErrorHintViewStub = Utils.findRequiredViewAsType(source, R.id.sp_server_error_hint_tv_stub, "field 'mSpServerErrorHintViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRvFragment target = this.target;
        // A second unbind throws, because the target is dropped before the fields are cleared, so
        // any repeat call trips this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these ten fields are cleared; listeners and the adapter set up in initView remain
        // on the views themselves.
        target.mBaseRvList = null;
        target.emptyView = null;
        target.mEmptyRefreshBtn = null;
        target.mEmptyGroup = null;
        target.noLoginView = null;
        target.loginHintBtn = null;
        target.mLoginLayer = null;
        target.mTvCoinPageUnLoginTv0 = null;
        target.mTvCoinPageUnLoginTv1 = null;
        target.mSpServerErrorHintViewStub = null;
    }
}
