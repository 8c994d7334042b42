/*
 * Butter Knife binding for IvttActivity. It looks up seventeen required views by id and assigns
 * them to the activity's fields. It attaches no listeners, and unbind sets the same seventeen
 * fields back to null.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DsjIvttTip;

public class IvttActivity_ViewBinding implements Unbinder {
    private IvttActivity target;

    /**
     * Each lookup fails with the field's description if the layout lacks the id or the view has a
     * different type.
     */
    @UiThread
    public IvttActivity_ViewBinding(IvttActivity target, View source) {
        this.target = target;

        target.mTopBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'mTopBg'", AppCompatImageView.class);
        target.mCodeBg = Utils.findRequiredViewAsType(source, R.id.code_bg, "field 'mCodeBg'", AppCompatImageView.class);
        target.mCodeTitle = Utils.findRequiredViewAsType(source, R.id.code_title, "field 'mCodeTitle'", AppCompatTextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageView.class);
        target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'mCodeTv'", AppCompatTextView.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", AppCompatTextView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", NestedScrollView.class);
        target.mBroadTv = Utils.findRequiredViewAsType(source, R.id.broad_tv, "field 'mBroadTv'", AppCompatTextView.class);
        target.mFriendTab1 = Utils.findRequiredViewAsType(source, R.id.friend_tab1, "field 'mFriendTab1'", AppCompatTextView.class);
        target.mFriendTab2 = Utils.findRequiredViewAsType(source, R.id.friend_tab2, "field 'mFriendTab2'", AppCompatTextView.class);
        // indicator and data_view are bound as plain View with no type check, unlike the other
        // fields.
        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", AppCompatTextView.class);
        target.mDataView = Utils.findRequiredView(source, R.id.data_view, "field 'mDataView'");
        target.mNullView = Utils.findRequiredViewAsType(source, R.id.null_view, "field 'mNullView'", AppCompatTextView.class);
        target.mRuleImg = Utils.findRequiredViewAsType(source, R.id.rule_img, "field 'mRuleImg'", AppCompatImageView.class);
        target.mPop = Utils.findRequiredViewAsType(source, R.id.pop, "field 'mPop'", DsjIvttTip.class);
    }

    /**
     * A second call throws IllegalStateException. The first clears the target reference and every
     * bound field, so the activity must not touch these views afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        IvttActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopBg = null;
        target.mCodeBg = null;
        target.mCodeTitle = null;
        target.mBack = null;
        target.mCodeTv = null;
        target.mBtn = null;
        target.mRoot = null;
        target.mBroadTv = null;
        target.mFriendTab1 = null;
        target.mFriendTab2 = null;
        target.mIndicator = null;
        target.mRv = null;
        target.mLoadMore = null;
        target.mDataView = null;
        target.mNullView = null;
        target.mRuleImg = null;
        target.mPop = null;
    }
}
