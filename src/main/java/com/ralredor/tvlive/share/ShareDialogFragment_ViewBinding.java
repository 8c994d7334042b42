/*
 * Binds ShareDialogFragment's two share image views by id, failing when either view is missing or
 * has another type, and nulls them on unbind.
 */
package com.ralredor.tvlive.share;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ShareDialogFragment_ViewBinding<T extends ShareDialogFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShareDialogFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mWeChatSceneSession = Utils.findRequiredViewAsType(source, R.id.iv_wechat_people, "field 'mWeChatSceneSession'", ImageView.class);
        target.mWeChatSceneTimeline = Utils.findRequiredViewAsType(source, R.id.iv_wechat_circle, "field 'mWeChatSceneTimeline'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so any later call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mWeChatSceneSession = null;
        target.mWeChatSceneTimeline = null;
        this.target = null;
    }
}
